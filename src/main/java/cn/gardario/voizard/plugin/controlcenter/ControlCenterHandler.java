/*
 * Calls the manager's refreshData for every message, whatever its what code, on the looper it was
 * built for.
 */
package cn.gardario.voizard.plugin.controlcenter;

import android.os.Handler;
import android.os.Message;

class ControlCenterHandler extends Handler {

	final ControlCenterManager manager;

	ControlCenterHandler(ControlCenterManager manager) {
		this.manager = manager;
	}

	@Override
	public void handleMessage(Message msg) {
		manager.refreshData();
	}

}

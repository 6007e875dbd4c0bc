/*
 * Broadcast receiver that reads each broadcast's action and compares it with
 * cn.gardario.arsmodel.success, taking no further action.
 */
package cn.gardario.voizard.action;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AsrModelRecevicer extends BroadcastReceiver {

	public AsrModelRecevicer() {
		super();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("cn.gardario.arsmodel.success")) {
			
		}
	}
}

/*
 * Click listener that keeps a reference to a ControlCenterFloatView but does nothing on click.
 */
package cn.gardario.voizard.view;

import android.view.View;

class ControlCenterIdleClickListener implements View.OnClickListener {

	final ControlCenterFloatView controlCenterView;

	ControlCenterIdleClickListener(ControlCenterFloatView controlCenterView) {
		this.controlCenterView = controlCenterView;
	}

	@Override
	public void onClick(View v) {
	}
}

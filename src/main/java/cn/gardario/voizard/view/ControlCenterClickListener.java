/*
 * Control center click handler: it closes an open plugin box, and only when none is showing does
 * it send a dismiss action to the float view's listener.
 */
package cn.gardario.voizard.view;

import android.view.View;

class ControlCenterClickListener implements View.OnClickListener {

	final ControlCenterFloatView controlCenterView;

	ControlCenterClickListener(ControlCenterFloatView controlCenterView) {
		this.controlCenterView = controlCenterView;
	}

	@Override
	public void onClick(View v) {
		// A plugin box that is null or not shown falls through to the dismiss action.
		if (controlCenterView.pluginBox != null && controlCenterView.pluginBox.isShown()) {
			controlCenterView.hidePluginBox();
		} else {
			controlCenterView.floatViewListener.onSystemAction("PLUGIN_COMMON_TYPE_DISSMISS");
		}
	}
}

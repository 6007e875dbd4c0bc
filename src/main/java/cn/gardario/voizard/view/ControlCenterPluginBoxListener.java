package cn.gardario.voizard.view;

/**
 * Opens the plugin picked in the plugin box through the float view's listener.
 */
class ControlCenterPluginBoxListener implements PluginBoxView.PluginBoxListener {

	final ControlCenterFloatView view;
	
	ControlCenterPluginBoxListener(ControlCenterFloatView view){
		this.view = view;
	}
	
	@Override
	public void onPluginSelected(String key) {
		// The picked key is passed on as a system action; floatViewListener must be set before a
		// pick.
		view.floatViewListener.onSystemAction(key);
	}

}

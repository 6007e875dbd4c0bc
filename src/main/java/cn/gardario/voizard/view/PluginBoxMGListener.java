package cn.gardario.voizard.view;

/**
 * Opens the plugin picked in the plugin box through the float view's listener.
 */
class PluginBoxMGListener implements PluginBoxView.PluginBoxListener {

	final ControlCenterFloatView view;
	
	PluginBoxMGListener(ControlCenterFloatView view){
		this.view = view;
	}
	
	@Override
	public void onPluginSelected(String key) {
		view.floatViewListener.onSystemAction(key);
	}

}

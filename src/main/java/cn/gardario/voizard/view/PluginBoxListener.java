package cn.gardario.voizard.view;

/**
 * Opens the plugin picked in the plugin box through the float view's listener.
 */
class PluginBoxListener implements PluginBoxView.OnPluginSelectedListener {

	final ControlCenterFloatView view;
	
	PluginBoxListener(ControlCenterFloatView view){
		this.view = view;
	}
	
	@Override
	public void onPluginSelected(String key) {
		view.floatViewListener.openPlugin(key);
	}

}

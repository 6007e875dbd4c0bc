package cn.gardario.voizard.plugin;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;

import cn.gardario.voizard.plugin.controlcenter.ControlCenterManager;
import cn.gardario.voizard.plugin2.PluginConstants;

/**
 * Shows the control centre over the whole screen; a tap beside its panel dismisses it.
 */
public class ControlCenterPlugin extends BasePlugin {

	public static final String TAG = "ControlCenterPlugin";

	private ControlCenterManager manager;

	public ControlCenterPlugin(Context context, Handler handler) {
		super(context, handler);

		manager = new ControlCenterManager(context);
		manager.setListener(new ControlCenterPluginListener(this));
	}

	@Override
	public View getView() {
		return manager.getView();
	}

	@Override
	public boolean isViewShown() {
		return manager.getView().isShown();
	}

	@Override
	protected void adjustLayoutParams(int screenHeight, WindowManager.LayoutParams layoutParams) {
		super.adjustLayoutParams(screenHeight, layoutParams);

		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
	}

	@Override
	public void onResume() {
		super.onResume();
		manager.registerListener();
		manager.resume();
		manager.show();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		manager.unregisterListener();
	}

	/**
	 * Asks the plugin manager to show the plugin of the type in place of this one.
	 */
	final void startPlugin(String type) {
		outHandler.obtainMessage(PluginConstants.REQUEST_START_PLUGIN, type).sendToTarget();
	}

	@Override
	public String getPluginType() {
		return "PLUGIN_TYPE_CONTROL_CENTER";
	}

}

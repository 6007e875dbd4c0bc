package cn.gardario.voizard.plugin;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;

import cn.gardario.voizard.plugin.controlcenter.ControlCenterManager;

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
	protected void adjustLayoutParams(int screenHeight, WindowManager.LayoutParams mLayoutParams) {
		super.adjustLayoutParams(screenHeight, mLayoutParams);

		mLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		mLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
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
		outHandler.obtainMessage(60005, type).sendToTarget();
	}

	@Override
	public String getPluginType() {
		return "PLUGIN_TYPE_CONTROL_CENTER";
	}

}

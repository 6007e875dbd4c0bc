/*
 * Shows one PluginWakeupView, built in the constructor, as the plugin's view. Its layout
 * parameters place it on the left, and it reports the type PLUGIN_TYPE_WAKEUP.
 */
package cn.gardario.voizard.plugin;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import cn.gardario.voizard.view.PluginWakeupView;

public class WakeupPlugin extends BasePlugin {
	
	public static final String TAG = "WakeupPlugin";
	
	private PluginWakeupView wakeupView;

	public WakeupPlugin(Context context ,Handler handler) {
		super(context ,handler);
		
		wakeupView = new PluginWakeupView(context);
	}
	
	@Override
	protected void adjustLayoutParams(int screenHeight, WindowManager.LayoutParams layoutParams) {
		// The base adjustments run first so the left gravity set here overrides any gravity they
		// chose.
		super.adjustLayoutParams(screenHeight, layoutParams);
		
		layoutParams.gravity = Gravity.LEFT;
	}
	
	@Override
	public View getView() {
		return wakeupView;
	}

	@Override
	public boolean isViewShown() {
		return wakeupView != null ? wakeupView.isShown() : false;
	}
	
	@Override
	public String getPluginType() {
		return "PLUGIN_TYPE_WAKEUP";
	}

}

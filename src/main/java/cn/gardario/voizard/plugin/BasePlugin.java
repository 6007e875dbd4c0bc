package cn.gardario.voizard.plugin;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import cn.gardario.voizard.plugin2.PluginConstants;

/**
 * A plugin shown by TalkController in its window. outHandler is the manager's handler: 60001
 * dismisses the plugin, 60002 shows obj as a message, 60003 refreshes the view, 60004 hands
 * the talk result in obj to the voice box and 60005 starts the plugin of the type in obj instead.
 */
public abstract class BasePlugin {

	protected Context context;

	protected Handler outHandler;

	public BasePlugin(Context context, Handler handler) {
		this.context = context;
		this.outHandler = handler;
	}

	public abstract View getView();

	public abstract boolean isViewShown();

	public abstract String getPluginType();

	/**
	 * The default window sits at the bottom, as wide and tall as its view.
	 */
	protected void adjustLayoutParams(int screenHeight, WindowManager.LayoutParams layoutParams) {
		layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
	}

	public void showText(String text) {
		outHandler.obtainMessage(PluginConstants.REQUEST_SHOW_MESSAGE, text).sendToTarget();
	}

	public void dismissPlugin() {
		outHandler.obtainMessage(PluginConstants.REQUEST_DISMISS, this).sendToTarget();
	}

	public void onResume() {
	}

	public void onDestroy() {
	}
}

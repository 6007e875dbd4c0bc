package cn.gardario.voizard.plugin;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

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
	protected void adjustLayoutParams(int screenHeight, WindowManager.LayoutParams mLayoutParams) {
		mLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		mLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		mLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
	}

	public void showText(String text) {
		outHandler.obtainMessage(60002, text).sendToTarget();
	}

	public void dismissPlugin() {
		outHandler.obtainMessage(60001, this).sendToTarget();
	}

	public void onResume() {
	}

	public void onDestroy() {
	}
}

package cn.gardario.voizard.plugin;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import cn.gardario.util.log.Logger;
import cn.gardario.voizard.view.PluginViewContainer;

/**
 * The plugin manager: creates a plugin by its type, shows its view in one system-alert window and
 * passes on what the plugin asks for through its handler (see BasePlugin).
 */
public class TalkController {
	public static final String TAG = "TalkController";

	Context context;
	TalkListener listener = null;
	BasePlugin plugin = null;
	Handler handler = new TalkControllerHandler(this);

	private WindowManager windowManager;
	private PluginViewContainer container;
	private LayoutParams layoutParams = new LayoutParams();

	public TalkController(Context context) {
		this.context = context;
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		container = new PluginViewContainer(context);
		container.setListener(new PluginContainerListener(this));
	}

	public void setListener(TalkListener listener) {
		this.listener = listener;
	}

	/**
	 * Replaces the current plugin with a new one of the type. The window follows on start().
	 */
	public void startPlugin(String type, Object[] args) {
		Logger.debug(TAG, "startPlugin:" + type);
		if (plugin != null) {
			plugin.onDestroy();
		}
		plugin = createPlugin(type);
	}

	/**
	 * One branch for each plugin type.
	 */
	BasePlugin createPlugin(String type) {
		if ("PLUGIN_TYPE_MICROPHONE".equals(type)) {
			return new MicrophonePlugin(context, handler);
		} else if ("PLUGIN_TYPE_VOICEBOX".equals(type)) {
			return new VoiceBoxPlugin(context, handler);
		} else if ("PLUGIN_TYPE_WAKEUP".equals(type)) {
			return new WakeupPlugin(context, handler);
		} else if ("PLUGIN_TYPE_CONTROL_CENTER".equals(type)) {
			return new ControlCenterPlugin(context, handler);
		} else if ("PLUGIN_TYPE_TRANSLATION".equals(type)) {
			return new TranslationPlugin(context, handler);
		}
		Logger.error(TAG, "unknown plugin type " + type);
		return null;
	}

	/**
	 * Shows the current plugin and resumes it.
	 */
	public void start() {
		if (plugin != null) {
			showView();
			plugin.onResume();
		}
	}

	/**
	 * The wake-up indicator is no talk: it gives way to any other plugin.
	 */
	public boolean isBusy() {
		return plugin != null && !(plugin instanceof WakeupPlugin);
	}

	public void release() {
		dismissPlugin();
	}

	/**
	 * Puts the plugin's current view in the window, adding the window if it is not shown.
	 */
	void showView() {
		container.removeAllViews();
		View view = plugin.getView();
		if (view != null) {
			if (view.getParent() != null) {
				((ViewGroup) view.getParent()).removeView(view);
			}
			container.addView(view);
		}
		layoutParams.type = LayoutParams.TYPE_SYSTEM_ALERT;
		layoutParams.format = PixelFormat.RGBA_8888;
		// Focusable for the back key; touches outside come as ACTION_OUTSIDE.
		layoutParams.flags = LayoutParams.FLAG_NOT_TOUCH_MODAL | LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		plugin.adjustLayoutParams(dm.heightPixels, layoutParams);
		if (container.getParent() == null) {
			windowManager.addView(container, layoutParams);
			if (listener != null) {
				listener.onTalkStart();
			}
		} else {
			windowManager.updateViewLayout(container, layoutParams);
		}
	}

	/**
	 * The talk result goes to a voice box, which makes the session that carries it out; a session
	 * that asks for free text gets the next talk (SessionTalkListener).
	 */
	void handleTalkResult(String result) {
		startPlugin("PLUGIN_TYPE_VOICEBOX", new Object[0]);
		start();
		VoiceBoxPlugin voiceBox = (VoiceBoxPlugin) plugin;
		voiceBox.handleResult(result);
		voiceBox.talkListener = new SessionTalkListener(this, voiceBox);
		voiceBox.talkListener.listen();
	}

	void dismissPlugin() {
		Logger.debug(TAG, "dismissPlugin");
		if (plugin != null) {
			plugin.onDestroy();
			plugin = null;
		}
		container.removeAllViews();
		if (container.getParent() != null) {
			windowManager.removeViewImmediate(container);
			if (listener != null) {
				listener.onTalkEnd();
			}
		}
	}
}

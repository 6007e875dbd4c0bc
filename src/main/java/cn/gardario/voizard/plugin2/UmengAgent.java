/*
 * Provides a static wrapper over the Umeng analytics, feedback and update libraries. Events and
 * lifecycle calls go to MobclickAgent, and update checks go to UmengUpdateAgent. initFeedback
 * fills a shared feedbackAgent, which FeedbackSyncListener reads after a user reply is sent, and
 * clearFeedback drops it. That callback therefore depends on initFeedback having run since the
 * last clearFeedback.
 */
package cn.gardario.voizard.plugin2;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.util.Log;
import com.umeng.update.UmengUpdateAgent;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class UmengAgent {
	/**
	 * Serves as the log tag in FeedbackSyncListener.
	 */
	public static final String PREFERENCE_NAME = "UMengPreference";

	public static final String VALUE_ON = "ON";
	public static final String VALUE_OFF = "OFF";

	public static final String KEY_FLOAT_WINDOW_SWITCH = "FLOAT_WINDOW_SWITCH";
	public static final String KEY_FAST_STARTUP_SWITCH = "FAST_STARTUP_SWITCH";
	public static final String KEY_WAKEUP_SWITCH = "WAKEUP_SWITCH";
	public static final String KEY_CHECK_UPDATE = "CHECK_UPDATE";
	public static final String KEY_VIEW_HELP = "VIEW_HELP";
	public static final String KEY_ASR = "ASR";
	public static final String KEY_WAKEUP = "WAKEUP";
	public static final String KEY_GRAMMAR_STRUCT = "GRAMMAR_STRUCT";
	public static final String KEY_TRIGGER_SCENE = "TRIGGER_SCENE";

	/**
	 * Package-private so that FeedbackSyncListener can read it; it is null before initFeedback and
	 * after clearFeedback.
	 */
	static FeedbackAgent feedbackAgent;

	private static Conversation.SyncListener syncListener = new FeedbackSyncListener();

	public static void initFeedback(Context context) {
		MobclickAgent.updateOnlineConfig(context);
		// Replaces any earlier agent, so after two calls only the second agent is kept in the
		// field.
		feedbackAgent = new FeedbackAgent(context);
		feedbackAgent.sync();
	}

	/**
	 * 设置调试模式
	 * 
	 * @param isDebug
	 */
	public static void setDebugMode(boolean isDebug) {
		// Switches Umeng's own feedback log flag and the analytics debug mode together.
		Log.LOG = isDebug;
		MobclickAgent.setDebugMode(isDebug);
	}

	/**
	 * 提供统计用户数据
	 * 
	 * @param context
	 * @param event
	 */
	public static void onEvent(Context context, String event) {
		MobclickAgent.onEvent(context, event);
	}

	/**
	 * 提供统计用户数据,支持带时长
	 * 
	 * @param context
	 * @param event
	 * @param map
	 */
	public static void onEventWithDuration(Context context, String event,
			HashMap<String, String> map, long duration) {
		// Writes into the caller's map, so the map must be non-null and mutable, and the __ct__
		// entry stays in it afterwards; a duration of 1500 is stored as the string 1500.
		map.put("__ct__", String.valueOf(duration));
		MobclickAgent.onEvent(context, event, map);
	}

	/**
	 * 提供统计用户数据,支持带value
	 * 
	 * @param context
	 * @param event
	 * @param value
	 */
	public static void onEventWithValue(Context context, String event,
			String value) {
		// A fresh map on each call keeps the caller's data untouched; the event goes out with
		// value plus a __ct__ of 0.
		HashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("value", value);
		onEventWithDuration(context, event, map, 0L);
	}

	/**
	 * 调用Activity或Service的onPause()
	 * 
	 * @param context
	 */
	public static void onPause(Context context) {
		MobclickAgent.onPause(context);
	}

	/**
	 * 调用Activity或Service的onResume()
	 * 
	 * @param context
	 */
	public static void onResume(Context context) {
		MobclickAgent.onResume(context);
	}

	public static void startFeedbackActivity(Context context) {
		// Builds a new agent on each call, independent of feedbackAgent.
		FeedbackAgent agent = new FeedbackAgent(context);
		agent.startFeedbackActivity();
	}

	/**
	 * 更新升级
	 * 
	 * @param context
	 */
	public static void forceUpdate(Context context) {
		UmengUpdateAgent.setDefault();
		UmengUpdateAgent.forceUpdate(context);
	}

	/**
	 * 销毁反馈类对象
	 */
	public static void clearFeedback() {
		feedbackAgent = null;
	}

}

package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the Umeng analytics SDK (com.umeng.analytics): no server is reached; events are
 * only written to the log.
 */
public class MobclickAgent {
	private static final String TAG = "MobclickAgent";
	private static boolean debug = false;

	public static void onEvent(Context context, String event) {
		Log.d(TAG, "event " + event);
	}

	public static void onEvent(Context context, String event, Map<String, String> map) {
		Log.d(TAG, "event " + event + " " + map);
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onError(Context context) {
	}

	public static void updateOnlineConfig(Context context) {
	}

	public static void setDebugMode(boolean isDebug) {
		// Never read here, unlike the real agent's debug logging.
		debug = isDebug;
	}
}

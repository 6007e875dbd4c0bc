package cn.gardario.analytics.upload;

import android.content.Context;

/**
 * Stand-in for the speech SDK's usage-log upload (its log server can't be had): the entries the
 * engine code logs are dropped.
 */
public class UsageLogger {

	public static String getUserId() {
		return "";
	}

	public static void addEventEntry(String key, String value) {
	}

	public static void addVoiceEntry(String key, String value) {
	}

	public static void addSemanticEntry(String key, String value) {
	}

	public static void sendKeyValue(Context context, String key, String value) {
	}

	public static void pushEventLog(Context context) {
	}
}

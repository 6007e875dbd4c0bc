package cn.gardario.util.log;

import android.util.Log;

/**
 * The app's one log helper: every tag/message call form the code uses, on android.util.Log.
 */
public class Logger {

	/**
	 * When false, every method returns without logging.
	 */
	public static boolean enabled = true;

	public static void debug(String tag, String msg) {
		// String.valueOf passes a null message on as the text "null".
		if (enabled) Log.d(tag, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		debug(tag, msg);
	}

	public static void log(String tag, String msg) {
		debug(tag, msg);
	}

	public static void info(String tag, String msg) {
		if (enabled) Log.i(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		info(tag, msg);
	}

	public static void w(String tag, String msg) {
		if (enabled) Log.w(tag, String.valueOf(msg));
	}

	public static void error(String tag, String msg) {
		if (enabled) Log.e(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		error(tag, msg);
	}

	public static void logException(Throwable e) {
		// Every exception goes under the tag "Exception" with its full stack trace.
		if (enabled) Log.e("Exception", Log.getStackTraceString(e));
	}

	public static void printStackTrace(Throwable e) {
		logException(e);
	}
}

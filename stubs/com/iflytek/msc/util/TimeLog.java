package com.iflytek.msc.util;

import android.os.SystemClock;
import android.util.Log;

/**
 * Stand-in for the speech SDK's timing log (not in the tree): logs each mark with the time since
 * the last reset.
 */
public class TimeLog {
	private static long start = SystemClock.elapsedRealtime();

	public static void reset() {
		start = SystemClock.elapsedRealtime();
	}

	public static void log(String msg, boolean show) {
		if (show) {
			Log.d("TimeLog", msg + " " + (SystemClock.elapsedRealtime() - start) + "ms");
		}
	}
}

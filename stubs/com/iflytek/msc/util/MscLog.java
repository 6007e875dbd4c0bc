package com.iflytek.msc.util;

import android.util.Log;

/**
 * Stand-in for the speech SDK's log (not in the tree).
 */
public class MscLog {
	private static final String TAG = "MSC";

	public static void i(String msg) {
		Log.i(TAG, msg);
	}

	public static void log(String msg) {
		Log.d(TAG, msg);
	}
}

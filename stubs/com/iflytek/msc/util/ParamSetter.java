package com.iflytek.msc.util;

import android.content.Context;

/**
 * Stand-in for the speech SDK's default session params (not in the tree): the stand-in engine needs
 * none, so a session without params runs with its defaults.
 */
public class ParamSetter {
	public static void apply(Context context) {
	}
}

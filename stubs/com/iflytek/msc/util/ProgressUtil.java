package com.iflytek.msc.util;

/**
 * Stand-in for the speech SDK's transfer progress hook (not in the tree): the stand-in engine shows
 * no progress.
 */
public class ProgressUtil {
	public static void tick() {
	}
}

package com.iflytek.msc;

/**
 * Stand-in for the speech SDK's string helper (not in the tree).
 */
public class StringUtils {
	public static boolean isValid(String s) {
		return s != null && s.trim().length() > 0;
	}
}

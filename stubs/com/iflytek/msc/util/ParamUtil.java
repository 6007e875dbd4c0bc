package com.iflytek.msc.util;

/**
 * Stand-in for the speech SDK's param reader (not in the tree). Params are "key=value" pairs
 * separated by commas; the key is given with its "=", e.g. "bft=".
 */
public class ParamUtil {
	public static String getString(String params, String key) {
		if (params == null) {
			return null;
		}
		for (String pair : params.split(",")) {
			pair = pair.trim();
			if (pair.startsWith(key)) {
				return pair.substring(key.length());
			}
		}
		return null;
	}

	public static int getInt(String params, String key, int defaultValue) {
		String value = getString(params, key);
		try {
			return value == null ? defaultValue : Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}
}

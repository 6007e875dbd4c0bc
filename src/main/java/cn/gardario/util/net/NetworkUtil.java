package cn.gardario.util.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.gardario.voizard.knowledge.MiscUtils;

/**
 * The network state, kept up to date by the connectivity broadcasts (onConnectivityChanged); the
 * network counts as up until a broadcast says otherwise.
 */
public class NetworkUtil {

	/**
	 * Starts true, so until the first broadcast the network counts as available.
	 */
	private static boolean available = true;

	public static void onConnectivityChanged(Context context) {
		available = MiscUtils.isNetworkAvailable(context);
	}

	public static boolean isNetworkAvailable() {
		return available;
	}

	/**
	 * Same value as isNetworkAvailable; there is no separate connected check.
	 */
	public static boolean isNetworkConnected() {
		return available;
	}

	/** "TYPE_WIFI", "TYPE_MOBILE" or "TYPE_NONE". */
	public static String getNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null) {
			return "TYPE_NONE";
		}
		// Any active type other than Wi-Fi, Ethernet included, is reported as "TYPE_MOBILE".
		return info.getType() == ConnectivityManager.TYPE_WIFI ? "TYPE_WIFI" : "TYPE_MOBILE";
	}
}

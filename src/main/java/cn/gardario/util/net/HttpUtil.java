package cn.gardario.util.net;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import cn.gardario.util.log.Logger;

public class HttpUtil {
	public static final String TAG = "HttpUtil";

	/**
	 * Sends the request and returns the body as UTF-8 text, or null when the request fails.
	 */
	public static String request(String url, String method, int timeout) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod(method);
			// The same timeout, in milliseconds, bounds connecting and each read; 0 means no
			// limit.
			connection.setConnectTimeout(timeout);
			connection.setReadTimeout(timeout);
			// An HTTP error status makes getInputStream throw, so that case also returns null.
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			// The body is decoded as UTF-8 whatever charset the server declares.
			return out.toString("UTF-8");
		} catch (Exception e) {
			Logger.error(TAG, "request failed: " + e);
			return null;
		} finally {
			// Runs after both success and failure.
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}

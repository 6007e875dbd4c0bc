package cn.gardario.util.update;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import cn.gardario.common.util.ErrorInfo;

/**
 * Stand-in for the update SDK (which can't be had). Without an update server every check answers
 * that there is no update. The server is the one handed to setServerUrl, else the setting (system
 * property) "voizard.update.server", e.g. the loopback UpdateServer beside this file: it is asked
 * off the main thread for the download address of a version other than the app's, and the answer
 * comes on the main thread.
 */
public class UpdateManager {

	private UpdateCallback listener;
	private String serverUrl = System.getProperty("voizard.update.server", "");
	private String appVersion = "";
	private volatile boolean cancelled = false;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public void setListener(UpdateCallback listener) {
		this.listener = listener;
	}

	/** Checks for an update: without a server there is none. */
	public void start() {
		cancelled = false;
		if (serverUrl == null || serverUrl.length() == 0) {
			if (listener != null) {
				listener.onResult("");
			}
			return;
		}
		new Thread("UpdateManager") {
			@Override
			public void run() {
				check();
			}
		}.start();
	}

	private void check() {
		String url = null;
		ErrorInfo error = null;
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl + "/check?version="
					+ URLEncoder.encode(appVersion, "UTF-8")).openConnection();
			if (connection.getResponseCode() == 200) {
				InputStream in = connection.getInputStream();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				for (int len; (len = in.read(buffer)) != -1;) {
					body.write(buffer, 0, len);
				}
				in.close();
				url = body.toString("UTF-8").trim();
			} else {
				error = new ErrorInfo(connection.getResponseCode(), "update server error");
			}
		} catch (Exception e) {
			error = new ErrorInfo(-1, e.toString());
		}
		final String result = url;
		final ErrorInfo failure = error;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (cancelled || listener == null) {
					return;
				}
				if (failure != null) {
					listener.onError(failure);
				} else {
					listener.onResult(result);
				}
			}
		});
	}

	public void cancel() {
		cancelled = true;
	}

	public void setServerUrl(String url) {
		if (url != null) {
			serverUrl = url;
		}
	}

	public void setVendor(String vendor) {
	}

	public void setProjectType(String type) {
	}

	public void setAppVersion(String version) {
		appVersion = version == null ? "" : version;
	}

	public void setChannel(String channel) {
	}

	public void setDeviceId(String deviceId) {
	}
}

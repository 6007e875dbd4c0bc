package cn.gardario.voizard.session;

import android.os.Handler;
import android.os.Message;

import cn.gardario.util.net.NetworkUtil;
import cn.gardario.util.log.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Translates text with an HTTP request on a worker thread. The joined result is delivered through
 * TranslationCallback on the handler's thread.
 */
public class TranslationSession {
	public static final String LANG_EN = "en";
	public static final String LANG_ZH = "zh";
	String url = "";
	String result = "";
	String tag = "TranslationSession";
	String errorCodeKey = "error_code";
	String resultKey = "trans_result";
	List<String> results = new ArrayList<String>();
	TranslationCallback callback = null;

	/**
	 * setCallback must be called first, since errors are reported through the callback
	 * synchronously. -1 means no URL could be built; -2 means no network.
	 */
	public void translate(String from, String to, String query) {
		try {
			url = String
					.format(
							// The setting voizard.translation.url points the requests at another server.
							System.getProperty("voizard.translation.url", "http://openapi.baidu.com/public/2.0/bmt/translate") + "?client_id=YOUR_CLIENT_ID&q=%1$s&from=%2$s&to=%3$s",
							URLEncoder.encode(query, "UTF-8"), from, to);

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			url = "";
		}
		if (url == null || url.equals("")) {
			callback.onError(-1, "url is null");
			return;
		} else if (!NetworkUtil.isNetworkConnected()) {
			callback.onError(-2, "network don't connect!");
			return;
		} else {
			Thread thread = new Thread(new TranslationTask(this));
			thread.start();
		}

	}

	/**
	 * Created along with the session, so it binds to the Looper of the constructing thread.
	 */
	Handler handler = new TranslationHandler(this);

	/**
	 * Runs on the worker thread. The "dst" values are joined by newlines, so entries "a" and "b"
	 * give "a\nb". A null or empty response (a failed request) posts an empty result. An answer
	 * with an error code goes to onError. A JSON error posts whatever was joined before it.
	 */
	final void parseResult() {
		String baiduString = result;
		StringBuilder resultString = new StringBuilder();
		if (baiduString != null && !baiduString.equals("")) {

			try {
				JSONObject baiduJson = new JSONObject(baiduString);
				Logger.debug(tag, "TransJsonString-->>"
						+ baiduJson.toString());
				if (baiduJson.has(errorCodeKey)) {
					handler.obtainMessage(1, baiduJson.getInt(errorCodeKey), 0, baiduJson.optString("error_msg")).sendToTarget();
					return;
				}
				JSONArray baiduResult = baiduJson.getJSONArray("trans_result");
				for (int i = 0; i < baiduResult.length(); i++) {
					JSONObject userJson = baiduResult.getJSONObject(i);
					String content = userJson.getString("dst");
					Logger.debug(tag, "result-->>" + content);
					if (resultString.length() > 0) {
						resultString.append("\n");
						resultString.append(content);
					} else {
						resultString.append(content);
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		Message msg = Message.obtain();
		msg.what = 0;
		msg.obj = resultString.toString();
		handler.sendMessage(msg);
	}

	public interface TranslationCallback {
		public void onResult(String result);

		public void onError(int code, String message);
	}

	public void setCallback(TranslationCallback callback) {
		this.callback = callback;
	}
}

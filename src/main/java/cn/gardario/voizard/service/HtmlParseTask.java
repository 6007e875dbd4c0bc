/*
 * Runs an HTTP GET on a worker thread and hands the response body to the subclass's parse. Only
 * the first URL is used, with a 10000 timeout, and a cancel before or after the request returns
 * null without parsing.
 */
package cn.gardario.voizard.service;

import android.os.AsyncTask;

import cn.gardario.util.net.HttpUtil;

public abstract class HtmlParseTask<T> extends AsyncTask<String, Integer, T> {
	public static final String TAG = "AsyncHtmlParseTask";
	
	@Override
	protected T doInBackground(String... params) {
		return fetchAndParse(params);
	}
	
	protected T fetchAndParse(String... urls) {
		if (urls == null || urls.length == 0) {
			return null;
		}
		if(isCancelled()) {
			return null;
		}
		String html = null;
		try {
			html = HttpUtil.request(urls[0], "GET", 10000);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(isCancelled()) {
			return null;
		}
		return parse(html);
	}
	
	protected abstract T parse(String html);

}

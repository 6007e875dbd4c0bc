/*
 * Turns a recognized request into a web page. Video, news and novel services fill a matching
 * template with a URL-encoded name or keyword, and news and novel open a fixed home page when no
 * keyword applies. Anything else, or a service branch that yields no URL, becomes a search for the
 * spoken text. The URL goes to the browser through RomControl, a fixed text is spoken and
 * broadcast, and 1004 is posted to finish.
 */
package cn.gardario.voizard.session;

import android.content.Context;
import android.os.Handler;

import cn.gardario.util.JsonUtil;
import cn.gardario.util.TextFormat;
import cn.gardario.voizard.oem.RomControl;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class WebSession extends BaseSession {

	public static final String TAG = "WebSession";
	private static final String SEARCH_URL_TEMPLATE = "http://m.sm.cn/s?from=200200&q={0}";
	private static final String VIDEO_URL_TEMPLATE = "http://tv.uc.cn/mobile/4.0.4/index.html?from=200200&uc_param_str=frdnsnpfvecplabtbmntnwpvsslibi#!/search-result/{0}";
	private static final String NOVEL_URL_TEMPLATE = "http://m.sm.cn/novel/?from=200200&uc_param_str=frvednpintnwsspfgijbprbi#s/{0}";
	private static final String NOVEL_HOME_URL = "http://m.sm.cn/novel/?from=200200";
	private static final String NEWS_URL_TEMPLATE = "http://m.sm.cn/news?q={0}&from=200200";
	private static final String NEWS_HOME_URL = "http://m.sm.cn/news?from=200200";

	public WebSession(Context context, Handler handler) {
		super(context, handler);
	}

	@Override
	public String getType() {
		// Reports null; this session sets no type.
		return null;
	}

	@Override
	public void handle(JSONObject jsonObject) {
		String text = getString(jsonObject, "text");
		// A missing service gives "", which matches no branch and leads to the search fallback.
		String service = JsonUtil.optString(jsonObject, "service", "");
		String url = "";
		if ("cn.gardario.video".equals(service)) {
			JSONObject semantic = JsonUtil.getJsonObject(jsonObject,
					"semantic");
			if (semantic != null) {
				JSONObject intent = JsonUtil
						.getJsonObject(semantic, "intent");
				if (intent != null) {
					String keyword = JsonUtil.getString(intent, "keyword");
					String videoName = JsonUtil
							.getString(intent, "name");
					// Video prefers the name and uses the keyword only when the name is null or
					// empty; if both are empty, this branch makes no URL.
					if (videoName == null || videoName.equals("")) {
						videoName = keyword;
					}
					if (videoName != null && !videoName.equals("")) {
						url = TextFormat.format(VIDEO_URL_TEMPLATE,
								new Object[] { urlEncode(videoName) });
					}
				}
			}
		} else if ("cn.gardario.news".equals(service)) {
			JSONObject semantic = JsonUtil.getJsonObject(jsonObject,
					"semantic");
			if (semantic != null) {
				JSONObject intent = JsonUtil
						.getJsonObject(semantic, "intent");
				if (intent != null) {
					String keyword = JsonUtil.getString(intent, "keyword");
					// No keyword, or the keyword HEADLINE, opens the news home page instead of a
					// keyword search.
					if (keyword == null || keyword.equals("") || "HEADLINE".equals(keyword)) {
						url = NEWS_HOME_URL;
					} else {
						url = TextFormat.format(NEWS_URL_TEMPLATE,
								new Object[] { urlEncode(keyword) });
					}
				}
			}
		} else if ("cn.gardario.novel".equals(service)) {
			JSONObject semantic = JsonUtil.getJsonObject(jsonObject,
					"semantic");
			if (semantic != null) {
				JSONObject intent = JsonUtil
						.getJsonObject(semantic, "intent");
				if (intent != null) {
					String keyword = JsonUtil.getString(intent, "keyword");
					// Same rule for novels: no keyword or HEADLINE opens the novel home page.
					if (keyword == null || keyword.equals("") || "HEADLINE".equals(keyword)) {
						url = NOVEL_HOME_URL;
					} else {
						url = TextFormat.format(NOVEL_URL_TEMPLATE,
								new Object[] { urlEncode(keyword) });
					}
				}
			}
		}
		// Fall back to a plain web search of the spoken text
		if (url == null || url.equals("")) {
			url = TextFormat.format(SEARCH_URL_TEMPLATE,
					new Object[] { urlEncode(stripPunctuation(text)) });
		}

		// The URL is handed to the browser, then 1004 is posted to finish, as SmsSession
		// does on completion.
		RomControl.sendCommand(context.getApplicationContext(), "ROM_BROWSER_URL", url);
		// The same fixed text is spoken and broadcast.
		sendText("\u6b63\u5728\u4e3a\u60a8\u641c\u7d22");
		broadcastMessage("\u6b63\u5728\u4e3a\u60a8\u641c\u7d22");
		handler.sendEmptyMessage(1004);

	}

	/**
	 * Null becomes an empty string. Every occurrence of the three characters in the pattern is
	 * removed, so the search query carries none of them.
	 */
	private String stripPunctuation(String text) {
		if (text == null) {
			text = "";
		}

		return text.replaceAll("\uff0c|\u3002|\uff1f", "");
	}

	/**
	 * Encodes as UTF-8 form data, so "a b" becomes "a+b". Null input or an encoding failure yields
	 * an empty string.
	 */
	private String urlEncode(String urlString) {
		String result = "";
		if (urlString == null) {
			urlString = "";
		}
		try {
			result = URLEncoder.encode(urlString, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}
}

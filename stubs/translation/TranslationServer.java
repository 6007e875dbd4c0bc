package translation;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the online translation web API that session/TranslationSession calls: a small HTTP
 * server on loopback. GET with q, from and to (zh or en) answers
 * {"from":..,"to":..,"trans_result":[{"src":line,"dst":translation},..]}, one entry a line of q;
 * a bad request answers {"error_code":..,"error_msg":..}. It translates word by word with a tiny
 * Chinese-English dictionary; words it does not know are kept as they are. Point the app at it
 * with the system property voizard.translation.url = url().
 */
public class TranslationServer implements HttpHandler {

	private static final String[] DICTIONARY = { "你好", "hello", "世界", "world", "谢谢", "thank you",
			"早上好", "good morning", "晚安", "good night", "再见", "goodbye", "我们", "we", "我", "I",
			"你", "you", "他", "he", "她", "she", "是", "am", "爱", "love", "喜欢", "like", "朋友", "friend",
			"学生", "student", "老师", "teacher", "今天", "today", "明天", "tomorrow", "天气", "weather",
			"很", "very", "好", "good", "中国", "China", "苹果", "apple", "水", "water", "吃", "eat",
			"喝", "drink", "书", "book", "猫", "cat", "狗", "dog", "一个", "a", "的", "of" };

	private final Map<String, String> zhToEn = new HashMap<String, String>();
	private final Map<String, String> enToZh = new HashMap<String, String>();
	private final HttpServer server;

	private TranslationServer() throws IOException {
		for (int i = 0; i < DICTIONARY.length; i += 2) {
			zhToEn.put(DICTIONARY[i], DICTIONARY[i + 1]);
			enToZh.put(DICTIONARY[i + 1].toLowerCase(), DICTIONARY[i]);
		}
		enToZh.put("is", "是");
		enToZh.put("are", "是");
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this);
		server.start();
	}

	public static TranslationServer start() throws IOException {
		return new TranslationServer();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/translate";
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		Map<String, String> params = parseQuery(exchange.getRequestURI().getRawQuery());
		String q = params.get("q");
		String from = params.get("from");
		String to = params.get("to");
		JSONObject answer = new JSONObject();
		try {
			if (q == null || q.trim().length() == 0) {
				answer.put("error_code", "400").put("error_msg", "q is empty");
			} else if (!("zh".equals(from) && "en".equals(to)) && !("en".equals(from) && "zh".equals(to))) {
				answer.put("error_code", "400").put("error_msg", "unsupported language pair " + from + "-" + to);
			} else {
				JSONArray results = new JSONArray();
				for (String line : q.split("\n")) {
					String dst = "zh".equals(from) ? translateChinese(line) : translateEnglish(line);
					results.put(new JSONObject().put("src", line).put("dst", dst));
				}
				answer.put("from", from).put("to", to).put("trans_result", results);
			}
		} catch (JSONException e) {
			throw new IOException(e);
		}
		byte[] body = answer.toString().getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** Longest dictionary word first at each place; English words are joined by spaces. */
	private String translateChinese(String text) {
		StringBuilder sb = new StringBuilder();
		int i = 0;
		while (i < text.length()) {
			String word = null;
			for (int end = text.length(); end > i && word == null; end--) {
				if (zhToEn.containsKey(text.substring(i, end))) {
					word = text.substring(i, end);
				}
			}
			String piece = word != null ? zhToEn.get(word) : text.substring(i, i + 1);
			if (sb.length() > 0 && !piece.trim().isEmpty() && Character.isLetterOrDigit(piece.charAt(0))) {
				sb.append(' ');
			}
			sb.append(piece.replace('，', ',').replace('。', '.').replace('？', '?').replace('！', '!'));
			i += word != null ? word.length() : 1;
		}
		return sb.toString();
	}

	/** Two-word phrases before single words; punctuation stays where it was. */
	private String translateEnglish(String text) {
		String[] words = text.trim().split("\\s+");
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < words.length; i++) {
			String word = words[i].replaceAll("\\p{Punct}+$", "");
			String tail = words[i].substring(word.length());
			if (i + 1 < words.length) {
				String next = words[i + 1].replaceAll("\\p{Punct}+$", "");
				String phrase = enToZh.get((word + " " + next).toLowerCase());
				if (phrase != null) {
					sb.append(phrase).append(words[i + 1].substring(next.length()));
					i++;
					continue;
				}
			}
			String zh = enToZh.get(word.toLowerCase());
			sb.append(zh != null ? zh : (sb.length() > 0 ? " " : "") + word).append(tail);
		}
		return sb.toString();
	}

	private static Map<String, String> parseQuery(String query) throws UnsupportedEncodingException {
		Map<String, String> params = new HashMap<String, String>();
		if (query != null) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return params;
	}
}

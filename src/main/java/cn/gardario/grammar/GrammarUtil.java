/*
 * Normalizes recognizer text by removing tags and symbols, spacing characters apart, or squeezing
 * spaces out. It keeps a per-event table that maps each squeezed phrase back to the phrase it came
 * from. The register methods fill the table, lookupOriginal reads it and clearCache empties it,
 * and every table access locks on the shared cache map. It also joins word lists with tags and
 * pulls a number from the start of a string.
 */
package cn.gardario.grammar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GrammarUtil {
	
	public static final String TAG = "GrammarUtil";
	
	/**
	 * The outer key is the event name, and each inner map goes from a phrase's compactText form to
	 * the phrase last registered with that form. Both levels are plain HashMaps, so all access
	 * locks on this outer map.
	 */
	private static HashMap<String, HashMap<String, String>> cache = 
		new HashMap<String, HashMap<String, String>>(3);
	
	/**
	 * 去除非字/数词字符 
	 * “年初&lt;一&gt;，锦绣，世纪&lt;恋更SUFFIX&gt;” ->“年初一锦绣世纪恋更SUFFIX”
	 */
	public static String stripNonWordChars(String original){
		// Tags are removed only when their content is ASCII letters, digits, '_' or '/'. Other
		// brackets fall to the second pass, so "年初<一>" loses just "<" and ">" and becomes "年初一".
		if (original == null || original.equals(""))
			return "";
		return original.
				replaceAll("<[a-zA-Z0-9_/]*>", "").trim(). // 去除语义标签
				replaceAll("([^\u4e00-\u9fa5a-zA-Z0-9])", "").trim(); // 去除非字字符
	}
	
	/**
	 * 在字/数词之后插入空格<br>
	 * 拟真巴塞隆纳 -> 拟 真 巴 塞 隆 纳
	 */
	public static String spaceOutChars(String original) {
		if (original == null || original.equals(""))
			return "";
		// The trim drops the trailing space the first pass adds, and the last pass collapses runs
		// of spaces: "拟 真" becomes "拟  真 ", then "拟 真".
		return original.
				replaceAll("([\u4e00-\u9fa5a-zA-Z0-9])", "$1 ").trim().
				replaceAll("[ ]+", " ");				
	}
	
	/**
	 * 去除所有空格、制表符、回车及尖括号<br>
	 * "巴&lt;塞&gt;&nbsp;罗  纳 今日  放假" -> "巴塞罗纳今日放假"
	 */
	public static String compactText(String original) { 
		return (original == null || original.equals("")) ? "" : 
			      original.
						trim().
						replaceAll("[ ]+", "").
						replaceAll("\r", "").
						replaceAll("\t", "").
						replaceAll("<", "").
						replaceAll(">", "");
	}
	
	/**
	 * 去除字/数词之后的一个空格<br>
	 * "巴 塞 罗 纳" -> "巴塞罗纳"
	 */
	public static String collapseSpaces(String original) {
		// Only the one space right after each word character goes, so "a  b" becomes "a b", and a
		// space after punctuation stays.
		return (original == null || original.equals("")) ? "" : 
				 original.
						trim().
						replaceAll("([\u4e00-\u9fa5a-zA-Z0-9]) ", "$1");
	}
	
	public static String identity(String original) {
		return original;
	}
	
	/**
	 * 把字符串压缩(去空格)并建立一张归一化映射表<br>
	 * 如："巴 塞 罗 纳" 处理后为 "巴塞罗纳"，其中("巴塞罗纳" -> "巴 塞 罗 纳")映射会保存在映射表中 <br>
	 * 最后，返回压缩后的字符串；压缩结果为空时返回原字符串
	 */
	public static String registerNormalized(String event, String original) {
		// The map is found or created under the lock but used after it is released, so the later
		// put must take the same lock.
		HashMap<String, String> map = null;
		synchronized (cache) {
			if (cache.containsKey(event)) {
				map = cache.get(event);
			} else {
				map = new HashMap<String, String>();
				cache.put(event, map);
			}
		}
		
		String normalized = compactText(original);
		// A phrase that compacts to nothing, such as "<>", is returned unchanged and not recorded.
		if (normalized == null || normalized.equals("")) {
			return original;
		}
		synchronized (cache) {
			// A later phrase with the same compact form wins: after "巴 塞" and then "巴<塞>", "巴塞"
			// maps to "巴<塞>".
			map.put(normalized, original);
		}
		return normalized;
	}
	
	/**
	 * 对register方法的封装<br>
	 * 接收List参数，返回该映射表中的所有归一化词组
	 * @see #registerNormalized(String, String)
	 */
	public static List<String> registerNormalizedList(String event, 
			List<String> original) {
		List<String> origin = new ArrayList(original);
		HashMap<String, String> map = null;
		synchronized (cache) {
			if (cache.containsKey(event)) {
				map = cache.get(event);
			} else {
				map = new HashMap<String, String>();
				cache.put(event, map);
			}
		}
		
		if (origin ==  null) 
			return new ArrayList<String>(map.keySet());
		
		for (int i = 0; i < origin.size(); i++) {
			String phrase = origin.get(i);
			String normalized = compactText(phrase);
			if (normalized != null && !normalized.equals("")){
				synchronized (cache) {
					map.put(normalized, phrase);
				}
			}
		}
		
		synchronized (cache) {
			return new ArrayList<String>(map.keySet());
		}
	}
	
	
	/**
	 * 根据归一化的映射表找回原始输入的词组<br>
	 * 假如识别的词组为"巴塞罗纳"，而映射表中有("巴塞罗纳" -> "巴 塞 罗 纳")这样的映射，会找到原词"巴 塞 罗 纳"<br>
	 * 如果不能找到的话，返回原输入仅去除了多余空格的输入
	 */
	public static String lookupOriginal(String event, String text) {
		if (text == null || text.equals(""))
			return "";

		String trimmed = text.trim().replaceAll("[ ]+", " ");
		synchronized (cache) {
			// Every event's map is searched, not only the named one, and the first that holds the
			// key answers, in HashMap order.
			for (String name : cache.keySet()) {
				if (cache.get(name).containsKey(trimmed)) {
					return cache.get(name).get(trimmed);
				}
			}
		}
		return trimmed;
	}
	
	/**
	 * 连接识别结果中词与词之间的关系<br>
	 * 如，词条"汉字"、"年"，标签"S:CNT"连接后为："汉 字\nS:CNT年"<br>
	 * 每个词条先用 {@link #spaceOutChars(String)} 插入空格
	 * @param results 词条
	 * @param tag 标签
	 */
	public static String joinNormalized(List<String> results, String tag) {
		StringBuilder sb = new StringBuilder();
		
		// The tag follows each newline and comes before every entry but the first: ["a","b","c"]
		// with tag "T" gives "a\nTb\nTc". An empty list gives "".
		for (int i = 0; i < results.size(); i++) {
			String entry = spaceOutChars(results.get(i));
			if (i != 0) {
				sb.append("\n");
				sb.append(tag);
			}
			sb.append(entry);
		}
		
		return sb.toString();
	}
	
	/**
	 * 连接识别结果中词与词之间的关系<br>
	 * 如，词条"汉字"、"年"，标签"S:CNT"连接后为："汉字\nS:CNT年"<br>
	 * @param results 词条
	 * @param tag 标签
	 */
	public static String joinRaw(List<String> results, String tag) {
		StringBuilder sb = new StringBuilder();
		
		for (int i = 0; i < results.size(); i++) {
			String entry = results.get(i);
			if (i != 0) {
				sb.append("\n");
				sb.append(tag);
			}
			sb.append(entry);
		}
		
		return sb.toString();
	}
	
	/**
	 * 按"([+-]*[0-9.]*)"模式表达式去截取字符串<br>
	 * "0.1米" -> "0.1"
	 */
	public static String extractNumber(String str) {
		// Both parts may match nothing, so find always succeeds at index 0 and reads only a
		// leading number: "0.1米" gives "0.1", but "米0.1" gives "".
		Pattern p = Pattern.compile("([+-]*[0-9.]*)");
		Matcher m = p.matcher(str);
		if (m.find()) {
			MatchResult mr = m.toMatchResult();
			if (mr.groupCount() >= 1) {
				return mr.group(1);
			}
		}
		return "";
	}
	
	/**
	 * 清空引擎词组归一化映射表
	 */
	public static void clearCache() {
		synchronized (cache) {
			for (String key : cache.keySet()) {
				cache.get(key).clear();
			}
			cache.clear();
		}
	}
}

/*
 * Holds one recognized result: a format kind, a template text, an ordered key list, and per-key
 * value lists, with a display text for each value. addValue fills the two maps, isComplete checks
 * them against keys, and expand turns them into output strings. expand builds one candidate list
 * per key in key order, takes their combinations through TextFormat.combinations, fills the
 * MESSAGE slot by replacing each "<key>" in the template with that combination's text, and formats
 * each result with kind.
 */
package cn.gardario.grammar;

import cn.gardario.util.TextFormat;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 组合数据项类
 */
public class GrammarDataItem {
	/**
	 * 类型名称
	 */
	public static final String TYPE_NAME = "GrammarDataItem";

	/**
	 * 项的类型
	 */
	public String kind = "";

	/**
	 * 模版文本
	 */
	public String template = "";

	/**
	 * 键字符串列表
	 */
	public ArrayList<String> keys = new ArrayList<String>();

	/**
	 * 值字符串哈希表
	 */
	private HashMap<String, ArrayList<String>> valuesByKey = new HashMap<String, ArrayList<String>>();

	/**
	 * 文本字符串哈希表
	 */
	private HashMap<String, String> textByValue = new HashMap<String, String>();

	/**
	 * 添加一个值
	 */
	public void addValue(String key, String value, String text) {
		// 添加值到哈希表
		if (valuesByKey.containsKey(key)) {
			// textByValue is keyed by value alone, so one value added under two keys shares one
			// text, and the last call wins.
			ArrayList<String> list = valuesByKey.get(key);
			list.add(value);
		} else {
			ArrayList<String> list = new ArrayList<String>();
			list.add(value);
			valuesByKey.put(key, list);
		}

		// 添加文本到哈希表
		textByValue.put(value, text);
	}

	/**
	 * 判断组合数据项是否完整
	 */
	public boolean isComplete() {
			// An empty keys list counts as complete; MESSAGE never needs values because expand
			// fills it from the template.
			for (String key : keys) {
				// 判断是否含有没有数据的键
				if (!"MESSAGE".equals(key) && !valuesByKey.containsKey(key))
					return false;

			}
			
	
			return true;
	}

	/**
	 * 获取组合数据项的键字符串列表
	 */
	public ArrayList<String> getKeys() {
		// 返回键列表
		return new ArrayList<String>(valuesByKey.keySet());
	}

	/**
	 * 展开当前组合数据项
	 */
	public ArrayList<String> expand() {
		// 初始化列表
		ArrayList<ArrayList<String>> list = new ArrayList<ArrayList<String>>();

		// 添加各个值的列表
		for (int i = 0; i < keys.size(); i++) {
			ArrayList<String> candidates = null;
			// 添加消息数据
			if ("MESSAGE".equals(keys.get(i))) {
				// A single MESSAGE marker keeps the slot in every combination so it can be
				// replaced by the rendered template below.
				candidates = new ArrayList<String>();
				candidates.add("MESSAGE");
			} else {
				candidates = valuesByKey.get(keys.get(i));
				// A key with no values gets one empty candidate so the product is not empty; keys
				// [a, b] with only a1 and a2 for a still yield [a1, ""] and [a2, ""].
				if (candidates == null || candidates.size() <= 0) {// 避免没有值附加空
					candidates = new ArrayList<String>();
					candidates.add("");
				}
			}

			// 添加一个列表
			list.add(candidates);
		}

		// 获取组合
		ArrayList<Object> combinations = TextFormat.combinations(list);

		// 初始化列表
		ArrayList<String> result = new ArrayList<String>();

		// 展开列表
		for (Object combination : combinations) {
			// 转换为字符串列表
			ArrayList<String> array;
			// Each combination is taken as a list, as a lone string wrapped in a list, or
			// otherwise as an empty list.
			if (combination instanceof ArrayList)
				array = (ArrayList<String>) combination;
			else if (combination instanceof String) {
				array = new ArrayList<String>();
				array.add((String) combination);
			} else
				array = new ArrayList<String>();

			// 替换数据
			for (int i = 0; i < array.size(); i++) {
				if ("MESSAGE".equals(array.get(i))) {
					String str = template;
					// 替换值
					for (int j = 0; j < keys.size(); j++) {
						// 获取值
						String value = array.get(j);
						// Raw values are looked up in textByValue here because entries after
						// position i have not been swapped for their text yet; template "play
						// <song>" with song value s1 whose text is "Song One" gives "play Song
						// One" before stripNonWordChars.
						String valueText = value;
						// 查找文本
						if (textByValue.containsKey(valueText))
							valueText = textByValue.get(value);

						//替换值
						str = str.replace(
								TextFormat.format("<{0}>", keys.get(j)), valueText);
					}

					// 替换消息
					array.set(i, GrammarUtil.stripNonWordChars(str));
				} else {
					// 替换文本
					if (textByValue.containsKey(array.get(i)))
						array.set(i, textByValue.get(array.get(i)));
				}
			}

			// 添加文本到结果
			String str = TextFormat.format(kind, array);
			result.add(str);
		}

		// 返回结果
		return result;
	}

}

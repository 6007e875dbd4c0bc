/*
 * One grammar rule named by a type and a name. Each value's count is kept in counts, and toText
 * renders the distinct counted values in a form chosen by type ("action", "param", "tag" or
 * "main"). addValue also records the tokens between angle brackets, a regular-expression form and
 * the raw value. removeValue lowers only the count, so rawValues, tokensByValue and regexByValue
 * keep values that have been removed. priority starts at -1, which GrammarParamGroup.expandMatches
 * treats as excluded.
 */
package cn.gardario.grammar;

import cn.gardario.util.TextFormat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 语法结构项类
 */
public class GrammarStructItem {
	/**
	 * 类型名称
	 */
	public static final String TYPE_NAME = "GrammarStructItem";

	/**
	 * 项的类型
	 */
	public String type = "";

	/**
	 * 项的名称
	 */
	public String name = "";

	/**
	 * 值是否必须
	 */
	public boolean required = false;

	/**
	 * 结构优先级
	 */
	public int priority = -1;

	/**
	 * 结构是否启用
	 */
	public boolean enabled = true;
	
	/**
	 * 原生值列表
	 */
	public ArrayList<String> rawValues = new ArrayList<String>();

	/**
	 * 各值所对应的个数
	 */
	public HashMap<String, Integer> counts = new HashMap<String, Integer>();

	/**
	 * 各值所对应的标签列表
	 */
	public HashMap<String, ArrayList<String>> tokensByValue = new HashMap<String, ArrayList<String>>();

	/**
	 * 各值所对应的原始标签列表
	 */
	public HashMap<String, ArrayList<String>> tokenLists = new HashMap<String, ArrayList<String>>();

	/**
	 * 各值所对应的匹配表达式
	 */
	public HashMap<String, String> regexByValue = new HashMap<String, String>();

	/**
	 * 比较器
	 */
	private Comparator<String> lengthComparator = new StringLengthComparator(this);

	/**
	 * 构造空语法结构
	 */
	public GrammarStructItem() {

	}

	/**
	 * 根据类型和名字构造语法结构
	 */
	public GrammarStructItem(String type, String name) {
		// 初始化类型和名字
		this.type = type;
		this.name = name;
	}

	/**
	 * 根据类型、名字和值列表构造语法结构
	 */
	public GrammarStructItem(String type, String name, List<String> values) {
		// 初始化类型和名字
		this.type = type;
		this.name = name;

		// 添加值列表
		addValues(values);
	}

	/**
	 * 添加值列表
	 */
	public void addValues(List<String> values)
	{
		//添加值列表
		synchronized (values)
		{
			//遍历原生值
			for (int i = 0; i < values.size(); i ++)
			{
				//添加值
				addValue(values.get(i));
			}
		}
	}
	
	/**
	 * 添加值
	 */
	public void addValue(String value) {
		//查找标签
		ArrayList<String> list = new ArrayList<String>();
		// Collects the text between each "<" and the next ">"; "<a> to <b>" yields [a, b], and an
		// unclosed "<" ends the scan.
		int pos = 0;
		while (true) {
			int pos1 = value.indexOf("<", pos);
			if (pos1 < 0 || pos1 >= value.length())
				break;
			int pos2 = value.indexOf(">", pos1 + 1);
			if (pos2 < 0 || pos2 >= value.length() || pos2 <= pos1)
				break;
			list.add(value.substring(pos1 + 1, pos2));
			pos = pos2 + 1;
		}
		
		//注册字符串列表
		GrammarUtil.registerNormalized(name, value);
		
		//添加值
		if (counts.keySet().contains(value)) {
			// Adding the same value twice makes its count 2, so it needs two removals before
			// toText drops it.
			int num = counts.get(value);
			counts.put(value, num + 1);
		} else
			counts.put(value, 1);
		// tokensByValue holds the working copy that excludeValues changes, and tokenLists keeps
		// the tokens as found.
		tokensByValue.put(value, list);
		tokenLists.put(value, new ArrayList<String>(list));

		//生成表达式
		String str = value;
		try {// 去掉<UNK>
			// Removes each optional part written as ["<unk>"]; if the replacement throws, the
			// value is stored unchanged as its own expression.
			str = str.replaceAll("\\[\\\"<unk>\\\"\\]", "");
		} catch (Exception ex) {
			regexByValue.put(value, str);
			rawValues.add(value);
			return;
		}
		try {
			// Square brackets become a group repeated zero or more times and spaces are dropped,
			// so "a [b] c" becomes "a(b)*c".
			str = str.replaceAll("\\[", "(");
			str = str.replaceAll("\\]", ")*");
			str = str.replaceAll(" ", "");
		} catch (Exception ex) {
		}
		regexByValue.put(value, str);
		rawValues.add(value);		
		
	}
		
	/**
	 * 删除值列表
	 */
	public void removeValues(List<String> values)
	{
		//删除值列表
		synchronized (values)
		{
			//遍历原生值
			for (int i = 0; i < values.size(); i ++)
			{
				//删除值
				removeValue(values.get(i));
			}
		}			
	}
	
	
	/**
	 * 删除值
	 */
	public void removeValue(String value)
	{
		//删除值
		if (counts.containsKey(value))
		{
			//获取值的个数
			int num = counts.get(value);
			// At a count of one the value is removed from counts, so it no longer appears in
			// toText.
			if (num <= 1)
			{
				counts.remove(value);
			}
			else
			{
				//设置新的个数
				counts.put(value, num - 1);
			}
		}
	}
		
	/**
	 * 排除值列表 
	 */
	public void excludeValues(ArrayList<String> values)
	{
		//添加unk到列表
		values = new ArrayList<String>(values);
		// The list is copied before "unk" is added, so the caller's list is unchanged, and "unk"
		// is always excluded too.
		values.add("unk");
		synchronized (values)
		{
			//遍历原生值
			for (int i = 0; i < values.size(); i ++)
			{
				//获取值
				String value = values.get(i);
				
				//遍历标签列表
				for (String key : tokensByValue.keySet())
				{
					//更新标签列表
					ArrayList<String> list = new ArrayList<String>(tokensByValue.get(key));
					// Only the first occurrence of the value is removed from each token list, and
					// each list is replaced by a copy.
					if (list.contains(value))
						list.remove(value);
					tokensByValue.put(key, list);
				}
			}
		}		
	}

	/**
	 * 清空所有内容
	 */
	public void clear() {
		// 设置信息为空
		counts.clear();
		// rawValues and regexByValue are not cleared here.
		tokensByValue.clear();
		tokenLists.clear();
	}

	/**
	 * 转换为文本
	 */
	public String toText() {
		// 初始化字符串
		String str = "";

		// 生成关键字
		if (counts != null && counts.size() > 0) {
			// Values come from HashMap keys, so their order in the text is not fixed.
			ArrayList<String> values = new ArrayList<String>(counts.keySet());
			if ("action".equals(type)) // 行为
			{
				String word = GrammarUtil.joinNormalized(values, "|");
				// {0} is filled by name and {1} by the joined values; name "n" gives a rule for
				// <n> that wraps the alternatives in "<n_>" and "</n_>" markers.
				str = TextFormat.format("<{0}>=(\n\"<{0}_>\"(\n{1}\n)\"</{0}_>\"\n);", name, word);
			} else if ("param".equals(type)) // 参数
			{
				// A param item renders only the list that GrammarUtil.registerNormalizedList
				// returns, and renders nothing when that list is empty.
				List<String> words = GrammarUtil.registerNormalizedList(name, values);
				if (words != null && words.size() > 0) {
					String word = GrammarUtil.joinRaw(words, "");
					str = TextFormat.format("<{0}>\n{1}\n</{0}>\n", name, word);
				}
				else {
					str = "";
				}
			} else if ("tag".equals(type)) // 标签
			{
				String word = GrammarUtil.joinNormalized(values, "|");
				str = TextFormat.format("<{0}> = (\n{1}\n);", name, word);
			} else if ("main".equals(type)) // 主语法
			{
				// A main item joins its raw values with "|" and adds no wrapper.
				str = GrammarUtil.joinRaw(values, "|");
			}
		}

		return str;
	}

	/**
	 * 获取开标签
	 */
	public String getOpenTag() {
		// 获取关键字
		String word = "";
		// The main type returns its bare name, and any other unlisted type returns "".
		if ("action".equals(type)) // 行为
			word = TextFormat.format("<{0}>", name);
		else if ("param".equals(type)) // 参数
			word = TextFormat.format("<{0}>", name);
		else if ("tag".equals(type)) // 标签
			word = TextFormat.format("<{0}>", name);
		else if ("main".equals(type)) // 主语法
			word = name;

		return word;
	}

	/**
	 * 获取开标记
	 */
	public String getOpenMarker() {
		// 获取关键字
		String word = "";
		// Markers exist only for action items (<n_>) and param items (<_n_>); every other type
		// gets "".
		if ("action".equals(type)) // 行为
			word = TextFormat.format("<{0}_>", name);
		else if ("param".equals(type)) // 参数
			word = TextFormat.format("<_{0}_>", name);

		return word;
	}

	/**
	 * 获取闭标记
	 */
	public String getCloseMarker() {
		// 获取关键字
		String word = "";
		if ("action".equals(type)) // 行为
			word = TextFormat.format("</{0}_>", name);
		else if ("param".equals(type)) // 参数
			word = TextFormat.format("</_{0}_>", name);

		return word;
	}
	
	/**
	 * 按字符串长度排序
	 */
	public void sortByLength()
	{
		// 排序
		Collections.sort(rawValues, lengthComparator);
	}
}

/*
 * Keeps parameter grammar items, named value sets and a GrammarStructGroup whose "param" struct
 * items mirror both. addItem, addValues and addAlternatives register values in that structure, and
 * applyItems retires the items that fit a given value list, taking their values back out of the
 * structure. collectMatches walks the items newest first and turns the first one that fits the
 * head and the matched keys into a GrammarDataItem, if that item is complete. expandMatches first
 * retries a single matched key under the name of each structure item in the structure's current
 * order. applyItems and collectMatches lock the items list while they scan it.
 */
package cn.gardario.grammar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * 参数组类
 */
public class GrammarParamGroup {
	/**
	 * 类型名称
	 */
	public static final String TYPE_NAME = "GrammarParamGroup";

	/**
	 * 参数语法项列表
	 */
	public ArrayList<GrammarParamItem> items = new ArrayList<GrammarParamItem>();

	/**
	 * 参数值字符串哈希表
	 */
	private HashMap<String, GrammarParamValue> valuesByName = new HashMap<String, GrammarParamValue>();

	/**
	 * 语法结构组
	 */
	private GrammarStructGroup structure = new GrammarStructGroup();

	/**
	 * 添加参数语法项
	 */
	public void addItem(GrammarParamItem item) {
		// 添加到列表
		items.add(item);

		// 注册语法项
		registerItem(item);
	}

	/**
	 * 应用参数语法项
	 */
	public void applyItems(String name, ArrayList<String> values) {
		// 同步应用
		synchronized (items) {
			for (int i = 0; i < items.size(); i++) {
				GrammarParamItem item = items.get(i);
				// 计算个数
				int count = 0;
				// One for having any inputs, plus one per output other than MESSAGE; inputs [play]
				// and outputs [MESSAGE, song] give 2, so values must hold exactly 2 entries.
				if (item.inputs != null && item.inputs.size() > 0)
					count++;
				if (item.outputs != null && item.outputs.size() > 0) {
					if (item.outputs.contains("MESSAGE"))
						count += item.outputs.size() - 1;
					else
						count += item.outputs.size();
				}

				// 个数不相等则跳过
				if (count != values.size())
					continue;

				// 判断输入
				boolean flag = true;
				// One listed input found in values is enough.
				if (item.inputs != null && item.inputs.size() > 0) {
					flag = false;
					for (int k = 0; k < item.inputs.size(); k++) {
						if (values.contains(item.inputs.get(k))) {
							flag = true;
							break;
						}
					}
				}
				if (!flag)
					continue;

				// 判断输出
				flag = true;
				// Every output except MESSAGE must appear in values.
				if (item.outputs != null && item.outputs.size() > 0) {
					flag = true;
					for (int k = 0; k < item.outputs.size(); k++) {
						String output = item.outputs.get(k);
						if ("MESSAGE".equals(output))
							continue;
						if (!values.contains(output)) {
							flag = false;
						}
					}
				}
				if (!flag)
					continue;

				//转换值列表
				for (int k = 0; k < item.names.size(); k++) {
					//获取值
					String key = item.names.get(k); 
					
					//构造列表
					ArrayList<String> array = new ArrayList<String>();
					// All value groups for this name are flattened, and the values are removed
					// from the structure by count before the item itself is removed; i is stepped
					// back after the removal so the next item is not skipped.
					ArrayList<ArrayList<String>> lists = item.values.get(k);
					if (lists != null && lists.size() > 0)
					{
						for (ArrayList<String> list : lists)
							array.addAll(list);
					}
					
					//从结构中删除值
					structure.removeValues(key, array);
				}

				//删除项
				items.remove(i--);
			}
		}
	}

	/**
	 * 设置值是否必须
	 */
	public void setRequired(String name, boolean flag) {
		// setRequired, setPriority and setEnabled do nothing when the name has no struct item.
		GrammarStructItem item = structure.findItem(name);
		if (item != null)
			item.required = flag;
	}

	/**
	 * 设置优先级
	 */
	public void setPriority(String name, int priority) {
		GrammarStructItem item = structure.findItem(name);
		if (item != null)
			item.priority = priority;
	}

	/**
	 * 设置是否启用
	 */
	public void setEnabled(String name, boolean flag) {
		GrammarStructItem item = structure.findItem(name);
		if (item != null)
			item.enabled = flag;
	}

	/**
	 * 对语法结构排序
	 */
	public void sortStructs() {
		// 排序项
		structure.sort();
	}

	/**
	 * 判断值是否必须
	 */
	public boolean isRequired(String name) {
		// An unknown name counts as not required.
		GrammarStructItem item = structure.findItem(name);
		if (item != null)
			return item.required;

		return false;
	}

	/**
	 * 注册语法项
	 */
	private void registerItem(GrammarParamItem item) {
		// 注册值
		for (int i = 0; i < item.names.size(); i++) {
			// names and values are parallel, so the value groups at index i belong to
			// names.get(i).
			String name = item.names.get(i);
			GrammarStructItem structItem = structure.findItem(name);
			ArrayList<ArrayList<String>> values = item.values.get(i);
			if (structItem == null) // 创建项
			{
				// The first item to use a name creates its struct item; later items append to it,
				// so a value named twice is counted twice.
				structItem = new GrammarStructItem("param", name);
				if (values != null && values.size() > 0) {
					for (int j = 0; j < values.size(); j++)
						structItem.addValues(values.get(j));
				}
				structure.addItem(structItem);
			} else if (values != null && values.size() > 0) {
				for (int j = 0; j < values.size(); j++)
					structItem.addValues(values.get(j));
			}
		}
	}

	/**
	 * 注册值列表
	 */
	private void registerValues(String name, List<String> values) {
		// 查找项
		GrammarStructItem item = structure.findItem(name);
		// Shared by addValues and addAlternatives so that both plain values and alternative lists
		// reach the structure.
		if (item == null) // 创建项
		{
			item = new GrammarStructItem("param", name, values);
			structure.addItem(item);
		} else
			item.addValues(values);
	}

	/**
	 * 获取值名称集合
	 */
	public Set<String> getValueNames() {
		// Returns the HashMap's live key view, which changes as values are added or cleared.
		return valuesByName.keySet();
	}

	/**
	 * 获取指定名字的值
	 */
	public GrammarParamValue getValue(String name) {
		// 查询哈希表
		if (valuesByName.containsKey(name))
			return valuesByName.get(name);

		return null;
	}

	/**
	 * 添加参数值
	 */
	public void addValues(String name, List<String> values) {
		// 添加值到哈希表
		if (valuesByName.containsKey(name))
			valuesByName.get(name).addAll(values);
		else {
			GrammarParamValue value = new GrammarParamValue();
			value.addAll(values);
			valuesByName.put(name, value);
		}

		// 注册值
		registerValues(name, values);
	}

	/**
	 * 判断组中是否包含指定值
	 */
	public boolean hasValue(String name, String val) {
		// 查找值
		if (valuesByName.containsKey(name)) {
			// getValue returns "" when nothing matches, so only a non-empty standard value counts.
			String value = valuesByName.get(name).getValue(val);
			if (value != null && !value.equals(""))
				return true;
		}

		return false;
	}

	/**
	 * 添加值备选
	 */
	public void addAlternatives(String name, List<String> list) {
		// 添加值到哈希表
		if (valuesByName.containsKey(name))
			valuesByName.get(name).addAlternative(list);
		else {
			GrammarParamValue value = new GrammarParamValue();
			value.addAlternative(list);
			valuesByName.put(name, value);
		}

		// 注册值
		registerValues(name, list);
	}

	/**
	 * 扩展识别匹配结果
	 */
	public void expandMatches(String head, HashMap<String, ArrayList<String>> matches, String text, ArrayList<GrammarDataItem> items) {
		// 替换值
		if (matches != null && matches.size() == 1) {
			// The rename retry runs only when exactly one key was matched.
			for (String key : matches.keySet()) {
				ArrayList<String> values = matches.get(key);

				// 查找值
				GrammarStructItem matchedItem = structure.findItem(key);
				// A key with no struct item or with a negative priority skips the retry.
				if (matchedItem == null || matchedItem.priority < 0)
					continue;
				
				// The order of structure.items matters: after sortStructs it is highest priority
				// first, and the loop stops at the first negative or disabled item, so no later
				// item is tried.
				for (int i = 0; i < structure.items.size(); i++) {
					// 重新匹配
					GrammarStructItem candidate = structure.items.get(i);
					ArrayList<GrammarDataItem> candidateItems = new ArrayList<GrammarDataItem>();
					if (candidate.priority < 0 || !candidate.enabled)
						break;
					HashMap<String, ArrayList<String>> candidateMatches = new HashMap<String, ArrayList<String>>();
					candidateMatches.put(candidate.name, values);
					// key is used as a regular expression when it is replaced in the text;
					// candidate may be the matched item itself.
					collectMatches(head, candidateMatches, text.replaceAll(key, candidate.name), candidateItems);
					// The first candidate that yields data wins; if none does, the original
					// matches are collected below.
					if (candidateItems != null && candidateItems.size() > 0) {
						items.addAll(candidateItems);
						return;
					}
				}
			}
		}

		// 收集结果
		collectMatches(head, matches, text, items);

	}

	/**
	 * 收集识别匹配结果
	 */
	public void collectMatches(String head, HashMap<String, ArrayList<String>> matches, String text, ArrayList<GrammarDataItem> items) {
		// 同步收集
		synchronized (this.items) {
			// 逆序遍历参数语法项
			for (int i = this.items.size() - 1; i >= 0; i--) {
				// Walking from the end gives items added later precedence over earlier ones.
				GrammarParamItem item = this.items.get(i);
				
				// 判断输入
				if (head != null && !head.equals("")) {
					// With a head the item must list it as an input; without one, only items with
					// no inputs apply.
					if (!item.inputs.contains(head))
						continue;
				} else if (item.inputs.size() > 0)
					continue;

				// 判断输出
				boolean flag = true;
				// Together with the next check, this requires the matched keys to equal the item's
				// outputs other than MESSAGE.
				for (String key : matches.keySet()) {
					if (!item.outputs.contains(key)) {
						flag = false;
						break;
					}
				}

				// 判断标志
				if (!flag)
					continue;

				// 判断输出值个数
				for (int k = 0; k < item.outputs.size(); k++) {
					String key = item.outputs.get(k);
					if (!"MESSAGE".equals(key) && !matches.containsKey(key)) {
						flag = false;
						break;
					}
				}

				// 判断标志
				if (!flag)
					continue;

				// 生成数据
				GrammarDataItem data = new GrammarDataItem();
				// The data template is the recognized text itself, so expand replaces its "<key>"
				// slots.
				data.kind = item.tag;
				data.keys = new ArrayList<String>(item.outputs);
				data.template = text;

				// 添加值
				for (int k = 0; k < item.outputs.size(); k++) {
					//获取键
					String key = item.outputs.get(k);
					// 判断消息
					if ("MESSAGE".equals(key))
						continue;

					// 获取结构项
					GrammarStructItem structItem = structure.findItem(key);
					// A key with no struct item is treated as not required.
					boolean required = false;
					if (structItem != null)
						required = structItem.required;
					
					// 获取输出值
					ArrayList<String> outputs = matches.get(key);

					// 遍历输出值
					for (String value : outputs) {
						// 获取值列表
						String valueText = value;

						// 根据输入索引获取值列表
						int index = item.names.indexOf(key);
						// The item's own value groups come first; the first element of a group
						// holding the value is its text, and a value in several groups is added
						// once per group. For a required key with such groups, nothing further is
						// tried.
						if (index >= 0) {
							ArrayList<ArrayList<String>> list = item.values.get(index);

							// 判断值
							if (list != null && list.size() > 0) {
								// 查找值
								for (ArrayList<String> array : list) {
									if (array != null && array.contains(value)) {
										// 转换值
										valueText = array.get(0);

										// 添加到项
										data.addValue(key, value, valueText);
									}
								}
							}
							
							// 判断值是否必须							
							if (required)
								continue;
						}
						
						// 查找值
						if (valuesByName.containsKey(key)) {
							// Reached for keys that are not required, and for required keys the
							// item has no value groups for. If the named value set yields a
							// standard value, that value is added; otherwise a required value is
							// added as its raw text and any other value is dropped.
							String newval = valuesByName.get(key).getValue(value);
							if (newval != null && !newval.equals("")) {
								// 转换值
								valueText = newval;

								// 添加到项
								data.addValue(key, value, valueText);

								continue;
							}
						}
						
						// 添加到项
						if (required)
							data.addValue(key, value, valueText);

					}
				}

				// 判断组合结果是否完整
				if (data.isComplete()) {
					// Only the first complete item is kept; an incomplete one falls through to
					// earlier items.
					items.add(data);
					return;
				}

			}
		}
	}

	/**
	 * 获取结构组
	 */
	public GrammarStructGroup getStructure() {
		// 返回结构组
		return structure;
	}

	/**
	 * 获取识别结构文本
	 */
	public String getStructText() {
		// 返回结构文本
		return structure.toGrammarString();
	}

	/**
	 * 删除行为结构项
	 */
	public void removeStruct(String name) {
		// 删除结构项
		if (structure != null)
			structure.removeItems(name);
	}

	/**
	 * 清空所有内容
	 */
	public void clear() {
		// 清空参数语法项
		for (GrammarParamItem item : items)
			item.clear();
		// Nested lists are emptied in place before the outer collections are cleared.
		items.clear();

		// 清空值列表
		for (String name : valuesByName.keySet()) {
			GrammarParamValue value = valuesByName.get(name);
			value.clear();
		}
		valuesByName.clear();

		// 清空语法结构
		structure.clear();
	}

}

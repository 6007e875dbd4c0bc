/*
 * A list of struct items rendered as alternatives joined with "|". findItem returns the first item
 * with a name, while getTextFor joins the text of every such item. excludeValues and clear pass
 * through to each item.
 */
package cn.gardario.grammar;

import java.util.ArrayList;

/**
 * 语法结构头类
 */
public class GrammarStructHead {
	/**
	 * 类型名称
	 */
	public static final String TYPE_NAME = "GrammarStructHead";

	/**
	 * 语法结构项列表
	 */
	public ArrayList<GrammarStructItem> items = new ArrayList<GrammarStructItem>();

	/**
	 * 添加语法结构项
	 */
	public void addItem(GrammarStructItem item) {
		// 添加到列表
		items.add(item);
	}

	/**
	 * 从各结构项排除值列表
	 */
	public void excludeValues(ArrayList<String> values) {
		// 排除值
		for (int i = 0; i < items.size(); i++)
			items.get(i).excludeValues(values);
	}

	/**
	 * 查找语法结构项
	 */
	public GrammarStructItem findItem(String name) {
		// 查找语法项
		for (int i = 0; i < items.size(); i++) {
			// 判断名称
			GrammarStructItem item = items.get(i);
			// Null names are skipped, unlike GrammarStructGroup.findItem.
			if (item.name != null && item.name.equals(name))
				return item;
		}

		return null;
	}

	/**
	 * 转换为文本
	 */
	public String toText() {
		// 初始化列表
		ArrayList<String> list = new ArrayList<String>();

		// 获取语法项
		for (int i = 0; i < items.size(); i++)
			list.add(items.get(i).toText());

		// 返回连接结果
		return GrammarUtil.joinRaw(list, "|");
	}

	/**
	 * 获取指定标签的文本
	 */
	public String getTextFor(String name) {
		// 初始化列表
		ArrayList<String> list = new ArrayList<String>();

		// 查找语法项
		for (int i = 0; i < items.size(); i++) {
			// 判断名称
			GrammarStructItem item = items.get(i);
			// Each item with the name adds its text, so the result may hold several alternatives.
			if (item.name != null && item.name.equals(name))
				list.add(item.toText());
		}

		return GrammarUtil.joinRaw(list, "|");
	}

	/**
	 * 判断值是否必须
	 */
	public boolean isRequired(String name) {
		// The last item with the name decides; the result is false when no item has it.
		boolean flag = false;

		// 查找语法项
		for (int i = 0; i < items.size(); i++) {
			// 判断名称
			GrammarStructItem item = items.get(i);
			if (item.name != null && item.name.equals(name))
				flag = item.required;
		}

		return flag;
	}

	/**
	 * 清空所有内容
	 */
	public void clear() {
		// 清空语法项
		for (GrammarStructItem item : items)
			item.clear();
		items.clear();
	}
}

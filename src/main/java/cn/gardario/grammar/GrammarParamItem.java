/*
 * A parameter grammar entry: a type and tag, input and output key lists, and the parallel lists
 * names and values, where values.get(i) holds the value groups for names.get(i). addValues keeps
 * that pairing by index, and clear empties everything in place, including the nested group lists.
 */
package cn.gardario.grammar;

import java.util.ArrayList;

/**
 * 参数语法项类
 */
public class GrammarParamItem {
	/**
	 * 类型名称
	 */
	public static final String TYPE_NAME = "GrammarParamItem";

	/**
	 * 项的类型
	 */
	public String type = "";

	/**
	 * 项的标签
	 */
	public String tag = "";

	/**
	 * 输入键字符串列表
	 */
	public ArrayList<String> inputs = new ArrayList<String>();

	/**
	 * 输出键字符串列表
	 */
	public ArrayList<String> outputs = new ArrayList<String>();

	/**
	 * 值名字字符串列表
	 */
	public ArrayList<String> names = new ArrayList<String>();

	/**
	 * 值列表
	 */
	public ArrayList<ArrayList<ArrayList<String>>> values = new ArrayList<ArrayList<ArrayList<String>>>();

	/**
	 * 构造空语法项
	 */
	public GrammarParamItem() {

	}

	/**
	 * 根据类型构造语法项
	 */
	public GrammarParamItem(String type) {
		// 初始化类型
		this.type = type;
	}

	/**
	 * 添加输入
	 */
	public void addInput(String input) {
		// 添加输入到列表
		inputs.add(input);
	}

	/**
	 * 添加输出
	 */
	public void addOutput(String output) {
		// 添加输出到列表
		outputs.add(output);
	}

	/**
	 * 添加值
	 */
	public void addValues(String name, ArrayList<String> array) {
		// 查找名字索引
		int index = names.indexOf(name);

		// 判断是否含有此名字
		if (index >= 0) {
			// 直接添加值
			values.get(index).add(array);
		} else {
			// 添加到列表
			names.add(name);

			// A new name gets its groups list at the same index as in names.
			ArrayList<ArrayList<String>> lists = new ArrayList<ArrayList<String>>();
			lists.add(array);

			values.add(lists);
		}
	}

	/**
	 * 清空所有内容
	 */
	public void clear() {
		// 设置信息为空
		type = "";
		tag = "";

		// 清空列表
		inputs.clear();
		outputs.clear();
		names.clear();

		// 清空值列表
		if (values != null) {
			// The lists passed to addValues are stored by reference, so clearing them here also
			// empties them for any other holder.
			for (ArrayList<ArrayList<String>> array : values) {
				if (array != null) {
					// 清空值子列表
					for (ArrayList<String> list : array) {
						if (list != null)
							list.clear();
					}

					// 清空值组列表
					array.clear();
				}
			}
			values.clear();
		}
	}

}

package cn.gardario.grammar;

import java.util.ArrayList;

/**
 * 组合数据类
 */
public class GrammarData {
	/**
	 * 类型名称
	 */
	public static final String TYPE_NAME = "GrammarData";

	/**
	 * 会话文本
	 */
	public String text = "";

	/**
	 * 识别结果默认评分
	 */
	public double defaultScore = -99999.9999;

	/**
	 * 组合数据项列表
	 */
	public ArrayList<GrammarDataItem> items = new ArrayList<GrammarDataItem>();

}

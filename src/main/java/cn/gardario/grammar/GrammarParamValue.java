/*
 * The value set for one parameter name. Plain values stand for themselves; any member of an
 * alternative list stands for that list's first element. getValue returns that standard value, or
 * "" when nothing matches.
 */
package cn.gardario.grammar;

import java.util.ArrayList;
import java.util.List;

/**
 * 参数值类
 */
public class GrammarParamValue
{	
	/**
	 * 类型名称
	 */
	public static final String TYPE_NAME = "GrammarParamValue";	
	
	/**
	 * 普通字符串列表
	 */
	public ArrayList<String> plain = new ArrayList<String>();
	
	/**
	 * 备选字符串列表
	 */
	public ArrayList<ArrayList<String>> alternatives = new ArrayList<ArrayList<String>>();
	
	/**
	 * 清空所有内容
	 */	
	public void clear()
	{
		//清空列表
		plain.clear();
		for (ArrayList<String> alternative : alternatives) {
			alternative.clear();
		}
		alternatives.clear();
	}
	
	/**
	 * 添加一般值
	 */
	public void addValue(String value)
	{
		//添加
		plain.add(value);
	}
	
	/**
	 * 添加一般值
	 */
	public void addAll(List<String> values)
	{
		//添加
		plain.addAll(values);
	}
	
	/**
	 * 添加备选值 
	 */
	public void addAlternative(List<String> values)
	{
		//添加
		alternatives.add(new ArrayList<String>(values));
	}
	
	/**
	 * 获取标准值
	 */
	public String getValue(String value)
	{
		//判断一般列表
		if (plain.contains(value))
			return value;
		
		//遍历备选列表
		for (ArrayList<String> values : alternatives)
		{
			//判断列表						
			if (values.size() > 0 && values.contains(value))
			{
				// With alternatives ["yes", "ok"], getValue("ok") returns "yes"; plain values are
				// checked first.
				return values.get(0);
			}
		}
		
		// Callers treat the empty string as not found.
		return "";
	}
	
	/**
	 * 获取全部值 
	 */
	public ArrayList<String> getAllValues()
	{
		//获取列表
		ArrayList<String> values = new ArrayList<String>();
		// Alternatives come first, then plain values; duplicates are kept.
		for (ArrayList<String> array : alternatives)
			values.addAll(array);
		values.addAll(plain);
		
		return values;
	}
}

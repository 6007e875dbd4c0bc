/*
 * Orders strings longest first for GrammarStructItem.sortByLength.
 */
package cn.gardario.grammar;

import java.util.Comparator;

/**
 * 字符串长度比较器
 */
class StringLengthComparator implements Comparator
{
	/**
	 * 宿主语法结构项
	 */
	final GrammarStructItem owner;
	
	/**
	 * 构造函数
	 */
	StringLengthComparator(GrammarStructItem owner)
	{
		this.owner = owner;
	}


	@Override
	public int compare(Object first, Object second)
	{
		// 比较值 
		return compareLength((String) first, (String) second);
	}

	/**
	 * 比较字符串长度
	 */
	public int compareLength(String first, String second)
	{
		// If either string is null the pair compares as equal, so it is left in place.
		if (first == null || second == null) 
			return 0;
		
		//比较长度
		return second.length() - first.length();
	}
}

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
	public int compare(Object obj1, Object obj2)
	{
		// 比较值 
		return compareLength((String) obj1, (String) obj2);
	}

	/**
	 * 比较字符串长度
	 */
	public int compareLength(String str1, String str2)
	{
		// Longest first, so "abcd" sorts before "ab". A null on either side compares equal.
		if (str1 == null || str2 == null) 
			return 0;
		
		//比较长度
		return str2.length() - str1.length();
	}
}

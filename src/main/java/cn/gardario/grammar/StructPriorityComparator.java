/*
 * Orders struct items by priority, highest first, for GrammarStructGroup.sort.
 */
package cn.gardario.grammar;

import java.util.Comparator;

/**
 * 语法优先级比较器
 */
class StructPriorityComparator implements Comparator
{
	/**
	 * 语法结构组
	 */
	final GrammarStructGroup group;
	
	/**
	 * 构造函数
	 */
	StructPriorityComparator(GrammarStructGroup group)
	{
		this.group = group;
	}


	@Override
	public int compare(Object first, Object second)
	{
		// 比较值 
		return comparePriority((GrammarStructItem) first, (GrammarStructItem) second);
	}

	/**
	 * 比较结构优先级
	 */
	public int comparePriority(GrammarStructItem first, GrammarStructItem second)
	{
		// If either item is null the pair compares as equal; otherwise priorities 5 and 2 give 2 -
		// 5 = -3, which puts the priority 5 item first.
		if (first == null || second == null) 
			return 0;
		
		//比较优先级
		return second.priority - first.priority;
	}
}

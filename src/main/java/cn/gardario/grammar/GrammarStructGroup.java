/*
 * An ordered list of GrammarStructItem with lookup by name, removal of items or of counted values,
 * sorting by descending priority through StructPriorityComparator, and rendering. toGrammarString
 * joins each item's non-empty text with newlines, so the current order of items is the order of
 * the grammar text. Removal, clearing and rendering lock the items list.
 */
package cn.gardario.grammar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 语法结构组
 */
public class GrammarStructGroup
{
	/**
	 * 类型名称
	 */
	public static final String TYPE_NAME = "GrammarStructGroup";
	
	/**
	 * 语法结构项
	 */
	public ArrayList<GrammarStructItem> items = new ArrayList<GrammarStructItem>();
	/**
	 * 比较器
	 */
	private Comparator<GrammarStructItem> comparator = new StructPriorityComparator(this);
	
	/**
	 * 添加语法结构项
	 */
	public void addItem(GrammarStructItem item)
	{
		//添加语法结构项
		items.add(item);
	}
	
	/**
	 * 查找语法结构项
	 */
	public GrammarStructItem findItem(String name)
	{
		//遍历列表查找匹配的名称
		for (GrammarStructItem item : items)
		{
			// Returns the first item with the name; item.name must not be null here.
			if (item.name.equals(name))
			{
				return item;
			}
		}
		
		return null;
	}
	
	/**
	 * 清空所有内容
	 */
	public void clear()
	{
		//同步清空
		synchronized(items)
		{
			//清空语法项
			for (GrammarStructItem item : items)
				item.clear();
			// Each item is cleared before the list itself is emptied.
			items.clear();
		}
	}
	
	/**
	 * 删除语法结构项
	 */
	public void removeItems(String name)
	{
		//同步删除
		synchronized(items)
		{
			//遍历语法项
			for (int i = 0; i < items.size(); i++)
			{
				//删除语法结构项
				GrammarStructItem item = items.get(i);
				// Every item with the name is removed; the index steps back after each removal so
				// the next item is not skipped.
				if (item != null && item.name != null && item.name.equals(name))
				{
					item.clear();
					items.remove(i--);
				}
			}
		}
	}	
	
	/**
	 * 从结构项删除值
	 */
	public void removeValue(String name, String value)
	{
		//同步删除
		synchronized(items)
		{
			//遍历语法项
			for (int i = 0; i < items.size(); i++)
			{
				//删除语法结构项的值
				GrammarStructItem item = items.get(i);
				// The value is removed from every item with this name, not only the first.
				if (item != null && item.name != null && item.name.equals(name))
				{
					item.removeValue(value);
				}
			}
		}		
	}	
	
	/**
	 * 从结构项删除值列表
	 */
	public void removeValues(String name, List<String> values)
	{
		//同步删除
		synchronized(items)
		{
			//遍历语法项
			for (int i = 0; i < items.size(); i++)
			{
				//删除语法结构项的值
				GrammarStructItem item = items.get(i);
				// Each listed value loses one count in every item with this name.
				if (item != null && item.name != null && item.name.equals(name))
				{
					item.removeValues(values);
				}
			}
		}				
	}
	
	/**
	 * 对语法结构项排序
	 */
	public void sort()
	{
		//排序语法项
		Collections.sort(items, comparator);
	}
	
	/**
	 * 转换为语法字符串
	 */
	public String toGrammarString()
	{
		//初始化列表
		ArrayList<String> list = new ArrayList<String>();
		
		//添加语法字符串
		synchronized(items)
		{
			//遍历语法项
			for (int i = 0; i < items.size(); i ++)
			{
				//添加语法字符串
				String str = items.get(i).toText();
				// Items with empty text, such as a param item with no counted values, leave no
				// blank line.
				if (str != null && !str.equals(""))
					list.add(str);
			}
		}
		
		//连接语法字符串
		return GrammarUtil.joinRaw(list, "\n");
	}	
	
}

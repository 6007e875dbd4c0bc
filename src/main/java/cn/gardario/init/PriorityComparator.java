/*
 * The worker sorts the task list with this comparator before taking the first entry, so the
 * highest priority runs next.
 */
package cn.gardario.init;

import java.util.Comparator;

/**
 * 按优先级从高到低排列初始化任务，null排在最后<br>
 * 
 * 
 * 
 */
class PriorityComparator implements Comparator {

	final InitQueue queue;
	
	PriorityComparator(final InitQueue queue) {
		super();
		this.queue = queue;
	}

	
	public int comparePriority(final QueuedInit init1, final QueuedInit init2) {
		if (init1 == null) {
			return 1;
		} else if (init2 == null) {
			return -1;
		} else {
			// For example, priorities 5 and 2 give 2 - 5 = -3, so 5 sorts first.
			return init2.priority - init1.priority;
		}
	}

	@Override
	public int compare(Object object1, Object object2) {
		return comparePriority((QueuedInit) object1, (QueuedInit) object2);
	}

}

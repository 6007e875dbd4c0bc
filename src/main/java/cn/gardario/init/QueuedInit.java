/*
 * Holder created by enqueue; the worker logs the tag, orders by priority and runs the callback.
 */
package cn.gardario.init;

/**
 * 初始化队列中的一项：标签、优先级和初始化回调<br>
 * 
 * 
 * 
 */
class QueuedInit {
	final InitQueue queue;

	public String tag = "";
	public int priority = 0;
	public InitTask callback = null;
	
	public QueuedInit(InitQueue queue, String tag, int priority,
			InitTask callback) {
		super();
		this.queue = queue;
		this.tag = tag;
		this.callback = callback;
		this.priority = priority;
	}

}

package cn.gardario.init;

import java.util.Collections;

import cn.gardario.util.log.Logger;

/**
 * 初始化队列,轮询的方式，如果有初始化任务就启一个队列执行，如果当前有队列在执行就把初始化任务加入队列<br>
 * 通过{@link InitQueue#enqueue(String, int, InitTask)} 加入初始化队列<br>
 * 
 * 
 * 
 */
class InitWorker implements Runnable {

	final InitQueue queue;

	InitWorker(final InitQueue queue) {
		super();
		this.queue = queue;
	}

	@Override
	public void run() {
		queue.running = true;
		if (queue.tasks.size()>0) {
			while (queue.tasks.size()>0) {
				final QueuedInit init;
				synchronized (queue) {
				// Re-sorted on every pass so tasks enqueued while one runs still go in priority
				// order.
				Collections.<QueuedInit> sort(queue.tasks,
						new PriorityComparator(queue));
				init = (QueuedInit)queue.tasks.getFirst();
				}
				if (init != null && init.callback != null) {
					Logger.log(
							InitQueue.LOG_TAG,
							"init start: tag:" + init.tag + "; priority:"
									+ init.priority);
					try {
						init.callback.execute();
					} catch (RuntimeException e) {
						e.printStackTrace();
					}
					Logger.log(InitQueue.LOG_TAG, "init end");
				}
				// Removed only after execute returns or throws; entries with a null callback are
				// dropped without running. The last removal clears running under enqueue's lock,
				// so a task enqueued after it starts a new worker.
				synchronized (queue) {
					queue.tasks.removeFirst();
					if (queue.tasks.size() <= 0) {
						queue.running = false;
						return;
					}
				}
			}
		}
		queue.running = false;
	}

}

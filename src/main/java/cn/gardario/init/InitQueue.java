package cn.gardario.init;

import android.content.Context;

import java.util.LinkedList;

/**
 * 初始化队列,轮询的方式，如果有初始化任务就启一个队列执行，如果当前有队列在执行就把初始化任务加入队列<br>
 * 
 * 
 * 
 */
public class InitQueue {

	public static final String LOG_TAG = "InitWizardCenter";

	private static InitQueue instance = null;

	LinkedList tasks = new LinkedList();

	boolean running = false;

	private Thread worker = null;

	private InitQueue(Context context) {
	}

	/**
	 * The context is not stored; the first call creates the shared instance.
	 */
	public static InitQueue getInstance(Context context) {
		if (instance == null) {
			instance = new InitQueue(context);
		}
		return instance;
	}

	/**
	 * A worker starts only while none has set running; otherwise the task waits in the list for
	 * the current worker. The list and running change only under this queue's lock.
	 */
	public synchronized void enqueue(final String tag, final int priority, final InitTask callback) {
		tasks.add(new QueuedInit(this, tag, priority, callback));
		if (!running) {
			running = true;
			worker = new Thread(new InitWorker(this));
			worker.setPriority(Thread.MAX_PRIORITY);
			worker.setName(LOG_TAG);
			worker.start();
		}
	}

}

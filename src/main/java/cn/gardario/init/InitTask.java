/*
 * The worker prints any RuntimeException thrown by execute, then continues.
 */
package cn.gardario.init;

/**
 * 初始化任务回调，由初始化队列的工作线程调用<br>
 * 
 * 
 * 
 */
public interface InitTask {

	void execute();
}

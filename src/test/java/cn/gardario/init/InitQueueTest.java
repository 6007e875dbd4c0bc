package cn.gardario.init;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InitQueueTest {

	/**
	 * Synchronized because tasks add to it from another thread while the test reads it.
	 */
	private final List<String> ran = Collections.synchronizedList(new ArrayList<String>());

	/** A task that notes its tag when it runs, then takes the given time. */
	private InitTask task(final String tag, final long millis) {
		return new InitTask() {
			public void execute() {
				ran.add(tag);
				try {
					Thread.sleep(millis);
				} catch (InterruptedException e) {
				}
			}
		};
	}

	private void waitFor(int count) throws InterruptedException {
		for (int i = 0; i < 200 && ran.size() < count; i++) {
			Thread.sleep(10);
		}
	}

	@Test
	public void tasksEnqueuedTogetherRunOnceEach() throws Exception {
		InitQueue queue = InitQueue.getInstance(null);
		// "first" sleeps 100 ms while the others are enqueued. Each still runs exactly once, in
		// enqueue order, whatever the numbers 5, 3, 1.
		queue.enqueue("first", 5, task("first", 100));
		queue.enqueue("second", 3, task("second", 0));
		queue.enqueue("third", 1, task("third", 0));
		waitFor(3);
		assertEquals(Arrays.asList("first", "second", "third"), ran);
	}

	@Test
	public void aTaskThatFailsLeavesTheQueueWorking() throws Exception {
		InitQueue queue = InitQueue.getInstance(null);
		queue.enqueue("fails", 5, new InitTask() {
			public void execute() {
				ran.add("fails");
				throw new IllegalStateException("init failed");
			}
		});
		waitFor(1);
		// Lets the failed task unwind before the next enqueue.
		Thread.sleep(50);
		queue.enqueue("later", 1, task("later", 0));
		waitFor(2);
		assertEquals(Arrays.asList("fails", "later"), ran);
	}
}

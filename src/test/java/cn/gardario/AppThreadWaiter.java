package cn.gardario;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Surefire listener: after each test, waits (5 s at most) for the app's own threads that the test
 * left running, such as a TalkService's wake-up InitThread or a synthesis TransferThread. A
 * callback one of them posts to the main looper while the next test sets up its application would
 * otherwise run where Robolectric has no ActivityThread yet.
 */
public class AppThreadWaiter extends RunListener {

	@Override
	public void testFinished(Description description) throws InterruptedException {
		// 500 waits of 10 ms make the 5-second cap. After that the next test starts anyway.
		for (int i = 0; i < 500 && appThreadRunning(); i++) {
			Thread.sleep(10);
		}
	}

	private static boolean appThreadRunning() {
		for (java.util.Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
			for (StackTraceElement frame : thread.getValue()) {
				String name = frame.getClassName();
				// A thread counts if any frame on its stack is in one of these packages. The
				// current thread is never counted.
				if (thread.getKey() != Thread.currentThread() && (name.startsWith("cn.gardario.")
						|| name.startsWith("com.iflytek.") || name.startsWith("com.ht."))) {
					return true;
				}
			}
		}
		return false;
	}
}

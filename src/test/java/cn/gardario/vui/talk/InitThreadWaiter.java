package cn.gardario.vui.talk;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Surefire listener: after each test, waits for a TalkService's InitThread that the test's start
 * left running. Its onInitDone callback, posted to the main looper while the next test sets up its
 * application, would otherwise run where Robolectric has no ActivityThread yet.
 */
public class InitThreadWaiter extends RunListener {

	@Override
	public void testFinished(Description description) throws InterruptedException {
		for (int i = 0; i < 500 && initRunning(); i++) {
			Thread.sleep(10);
		}
	}

	private static boolean initRunning() {
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			for (StackTraceElement frame : stack) {
				if ("cn.gardario.vui.talk.InitThread".equals(frame.getClassName())) {
					return true;
				}
			}
		}
		return false;
	}
}

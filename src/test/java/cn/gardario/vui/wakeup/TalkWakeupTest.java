package cn.gardario.vui.wakeup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.gardario.config.WakeupHelper;
import cn.gardario.recognizer.Microphone;
import cn.gardario.voizard.MainApplication;
import cn.gardario.voizard.R;
import cn.gardario.voizard.service.recognizer.WakeupControl;
import cn.gardario.voizard.service.recognizer.WakeupCallback;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Wake-up: while it listens, hearing the wake-up command is reported; other words and a score
 * under the threshold are not, and once stopped it no longer listens.
 */
@RunWith(RobolectricTestRunner.class)
public class TalkWakeupTest {

	private final List<String> events = new ArrayList<String>();
	private WakeupControl wakeup;
	private String command;
	private double threshold;

	@Before
	public void setUp() throws Exception {
		// The microphone queue is static, so utterances left by an earlier test would be heard
		// first.
		Microphone.clear();
		MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
		command = app.getString(R.string.wakeup_command);
		// Kept to be set back in tearDown, because the threshold is static and one test raises it.
		threshold = WakeupHelper.wakeupThreshold;
		wakeup = (WakeupControl) app.lookupService("BASE_SERVER_WAKEUP");
		wakeup.setWakeupListener(new WakeupCallback() {
			public void onWakeupInitDone() { events.add("init"); }
			public void onWakeupStart() { events.add("start"); }
			public void onWakeupStop() { events.add("stop"); }
			public void onWakeupSuccess(String heard) { events.add("success:" + heard); }
			public void onWakeupError(int code, String message) { events.add("error:" + code); }
		});
		// waitFor gives up with false after 40 tries of 50 ms, so each negative check below costs
		// about two seconds.
		waitFor("init");
	}

	@After
	public void tearDown() throws Exception {
		WakeupHelper.wakeupThreshold = threshold;
		// Stopped so that no wake-up is still listening when the next test queues its words.
		wakeup.stopOffline();
		waitFor("stop");
	}

	private boolean waitFor(String event) throws Exception {
		for (int i = 0; i < 40; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (events.contains(event)) {
				return true;
			}
			Thread.sleep(50);
		}
		return false;
	}

	@Test
	public void hearingTheCommandWakesUp() throws Exception {
		wakeup.startOffline();
		assertTrue(events.toString(), waitFor("start"));
		Microphone.say("打开蓝牙");
		assertTrue(!waitFor("success:打开蓝牙"));
		// Other words are not taken from the microphone; they stay queued for the recognizer.
		assertEquals("打开蓝牙", Microphone.listen());
		Microphone.say(command);
		assertTrue(events.toString(), waitFor("success:" + command));
		// The command itself is taken off the queue when it wakes up.
		assertEquals("", Microphone.peek());
	}

	@Test
	public void aScoreUnderTheThresholdDoesNot() throws Exception {
		// Set above the score that a heard command gets here, so the command must not wake up.
		WakeupHelper.wakeupThreshold = 1.0;
		wakeup.startOffline();
		assertTrue(waitFor("start"));
		Microphone.say(command);
		assertTrue(events.toString(), !waitFor("success:" + command));
	}

	@Test
	public void stoppedItNoLongerListens() throws Exception {
		wakeup.startOffline();
		assertTrue(waitFor("start"));
		wakeup.stopOffline();
		assertTrue(waitFor("stop"));
		// Gives the listening thread time to end before the command is queued.
		Thread.sleep(300);
		Microphone.say(command);
		assertTrue(!waitFor("success:" + command));
		// Nothing took the command off the queue.
		assertEquals(command, Microphone.peek());
	}
}

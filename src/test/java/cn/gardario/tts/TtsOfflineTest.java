package cn.gardario.tts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ht.tts.SVTTS;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TtsOfflineTest {

	@Test
	public void playSpeaksTheTextAndEndsAfterItBegan() throws Exception {
		final List<String> events = new ArrayList<String>();
		OfflineTTS tts = OfflineTTS.getInstance();
		tts.initTTSEngine(RuntimeEnvironment.getApplication(), "model/");
		tts.setTTSListener(new TTSPlayerListener() {
			public void onPlayBegin() { events.add("begin"); }
			public void onPlayEnd() { events.add("end"); }
			public void onBuffer() { events.add("buffer"); }
		});
		// The spoken-text list is static and may hold texts from earlier tests.
		SVTTS.clearSpokenTexts();

		tts.play("测试张三, 来电");
		// Waits until an "end" follows the first "begin", at most 500 rounds of 10 ms. The main
		// looper is idled so callbacks posted to it can run.
		for (int i = 0; i < 500 && !(events.contains("begin") && events.lastIndexOf("end") > events.indexOf("begin")); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}

		assertEquals(Arrays.asList("测试张三, 来电"), SVTTS.getSpokenTexts());
		// Only the last two events are checked, since "buffer" events may come before them.
		assertEquals(Arrays.asList("begin", "end"), events.subList(events.size() - 2, events.size()));
	}
}

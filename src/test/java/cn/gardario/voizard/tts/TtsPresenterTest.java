package cn.gardario.voizard.tts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iflytek.audio.PcmPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.gardario.voizard.MainApplication;
import cn.gardario.voizard.plugin.VoiceBoxPlugin;
import cn.gardario.voizard.service.recognizer.OfflineTtsServer;
import cn.gardario.voizard.service.recognizer.TtsStateListener;

@RunWith(RobolectricTestRunner.class)
public class TtsPresenterTest {

	@Test
	public void replyShownIsSpokenThroughTheOfflineTtsComponent() throws Exception {
		MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
		final List<String> shown = new ArrayList<String>();
		VoiceBoxPlugin plugin = new VoiceBoxPlugin(app, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 60002) {
					shown.add((String) msg.obj);
				}
			}
		});
		final List<String> events = new ArrayList<String>();
		((OfflineTtsServer) app.lookupService("BASE_SERVER_OFFLINE_TTS")).setTtsStateListener(new TtsStateListener() {
			public void onPlayTTSBegin() { events.add("begin"); }
			public void onPlayTTSEnd() { events.add("end"); }
			public void onPlayTTSPause() { events.add("pause"); }
			public void onPlayTTSResume() { events.add("resume"); }
		});
		// Clears texts spoken in earlier tests so the compare below sees only this reply.
		PcmPlayer.clearSpokenTexts();

		// nothing recognized: the stock no-result reply is shown and spoken
		plugin.handleResult("");
		// Speech runs off the main thread: up to 500 rounds of 20 ms looper time and 10 ms real
		// sleep, until begin and end both came.
		for (int i = 0; i < 500 && events.size() < 2; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(10);
		}

		assertEquals(1, shown.size());
		// The one text shown is also the text spoken.
		assertEquals(shown, PcmPlayer.getSpokenTexts());
		// Begin then end, with no pause or resume between.
		assertEquals(Arrays.asList("begin", "end"), events);
	}
}

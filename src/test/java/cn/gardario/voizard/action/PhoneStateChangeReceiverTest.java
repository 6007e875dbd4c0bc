package cn.gardario.voizard.action;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import cn.gardario.host.ContactsProvider;
import cn.gardario.tts.OfflineTTS;
import cn.gardario.tts.TTSPlayerListener;
import cn.gardario.voizard.activity.MainActivity;
import cn.gardario.voizard.activity.MainActivityTest;
import cn.gardario.voizard.service.WindowService;

import com.ht.tts.SVTTS;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PhoneStateChangeReceiverTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private AudioManager audio;

	@Before
	public void setUp() throws Exception {
		// The incoming number below matches this contact, so the ringing announcement has a name
		// to find.
		Robolectric.setupContentProvider(ContactsProvider.class, ContactsProvider.AUTHORITY)
				.addContact("张三", "13800138000");
		// The background service runs, and the main screen's TTS row downloads the offline voice.
		Robolectric.buildService(WindowService.class).create();
		// true: the pack server listens, so the offline voice is in place before any test expects
		// speech.
		MainActivityTest.pressTtsRow(Robolectric.setupActivity(MainActivity.class), true);
		audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		// Ring volume 5 in normal mode is the baseline that idleRestoresTheRingVolume expects back
		// after the call.
		audio.setStreamVolume(AudioManager.STREAM_RING, 5, 0);
		// Downloading the voice in setup may already have spoken; clearing leaves each test only
		// its own texts.
		SVTTS.clearSpokenTexts();
	}

	private void callState(int state) {
		TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// The intent carries no state extra, so the receiver can only learn the state from
		// TelephonyManager; the shadow is set before the broadcast.
		shadowOf(telephony).setCallState(state);
		new PhoneStateChangeReceiver().onReceive(app,
				new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
						.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "13800138000"));
	}

	@Test
	public void ringingSpeaksTheCallersName() throws Exception {
		callState(TelephonyManager.CALL_STATE_RINGING);

		// Speech completes off the main thread. The loop polls up to 300 × 10 ms, about 3 s,
		// idling the looper each round.
		for (int i = 0; i < 300 && SVTTS.getSpokenTexts().isEmpty(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertEquals(Arrays.asList("张三, 来电"), SVTTS.getSpokenTexts());
	}

	@Test
	public void idleRestoresTheRingVolume() {
		callState(TelephonyManager.CALL_STATE_RINGING);
		// Volume and mode change during the ring; going idle must restore the pre-call values, 5
		// and normal.
		audio.setStreamVolume(AudioManager.STREAM_RING, 1, 0);
		audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);

		callState(TelephonyManager.CALL_STATE_IDLE);

		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_RING));
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
	}

	@Test
	public void aCallEndedWithinFiveSecondsCancelsTheTimeout() {
		callState(TelephonyManager.CALL_STATE_RINGING);
		callState(TelephonyManager.CALL_STATE_IDLE);
		// Runs what the idle broadcast posted before the listener is attached, so only later stops
		// are counted.
		shadowOf(Looper.getMainLooper()).idle();
		// The timeout's stop would end whatever speaks next.
		final int[] stops = {0};
		OfflineTTS.getInstance().setTTSListener(new TTSPlayerListener() {
			public void onPlayBegin() {
			}

			public void onPlayEnd() {
				stops[0]++;
			}

			public void onBuffer() {
			}
		});

		// Six seconds passes the five-second timeout; a timeout still pending would show up here
		// as onPlayEnd.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));

		// OfflineTTS is a shared instance, so the counting listener is detached before other tests
		// run.
		OfflineTTS.getInstance().setTTSListener(null);
		assertEquals(0, stops[0]);
	}
}

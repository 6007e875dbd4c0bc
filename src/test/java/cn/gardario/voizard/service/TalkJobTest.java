package cn.gardario.voizard.service;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;

import cn.gardario.voizard.MainApplication;
import cn.gardario.voizard.R;
import cn.gardario.voizard.service.recognizer.WakeupControl;

import cn.gardario.host.ContactsProvider;
import cn.gardario.recognizer.Microphone;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The talk job from the wake-up word: with wake-up on, saying the wake-up command starts the talk
 * and what is said next is carried out. (Talks from the floating mic: the session tests.)
 */
@RunWith(RobolectricTestRunner.class)
public class TalkJobTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		Microphone.clear();
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
		// One contact is added and observers are notified. The idle below lets the app take in the
		// change before the test runs.
		ContactsProvider contacts = Robolectric.setupContentProvider(ContactsProvider.class,
				ContactsProvider.AUTHORITY);
		contacts.addContact("张三", "13800138000");
		app.getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
		idle(1);
	}

	private void idle(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(seconds, TimeUnit.SECONDS);
	}

	@Test
	public void wakeupCommandStartsATalk() throws Exception {
		// commit writes before returning, so the service created next sees both values.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("KEY_ENABLE_WAKEUP", true)
				.putString("KEY_TRIGGERE_SCENE", "ANYWHERE").commit();
		Robolectric.buildService(WindowService.class).create();
		// Queued phrases are heard in order: the wake-up command first, then the request.
		Microphone.say(app.getString(R.string.wakeup_command));
		Microphone.say("打开蓝牙");
		String result = null;
		// Up to 60 rounds of 50 ms real time plus 1 s of looper time.
		for (int i = 0; i < 60 && result == null; i++) {
			Thread.sleep(50);
			idle(1);
			for (Intent event : shadowOf(app).getBroadcastIntents()) {
				if ("EVENT_TALK_RESULT".equals(event.getAction())) {
					// Every result broadcast is scanned each round; the last one found wins.
					result = event.getStringExtra("DATA_TALK_RESULT");
				}
			}
		}
		assertNotNull(result);
		// The result text doubles as the failure message.
		assertTrue(result, result.contains("OBJ_BLUETOOTH"));
		((WakeupControl) ((MainApplication) app).lookupService("BASE_SERVER_WAKEUP")).stopOffline();
		// Wake-up listening was stopped above because its threads outlive the test. This idle lets
		// the stop be handled.
		idle(1);
	}
}

package cn.gardario.voizard.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.ContactsContract;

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
 * The talk job: what the user says to the floating mic is carried out. A contact added to the
 * phone becomes a word of the grammar, so calling that contact by name dials the number.
 */
@RunWith(RobolectricTestRunner.class)
public class TalkJobTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		Microphone.clear();
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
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
	public void callingAContactByNameDialsIt() {
		WindowService window = Robolectric.buildService(WindowService.class).create().get();
		Microphone.say("打电话给张三");
		window.onStartCommand(new Intent(WindowService.ACTION_START_TALK)
				.putExtra(WindowService.EXTRA_START_TALK_FROM, WindowService.FROM_WIDGET), 0, 1);
		idle(10);
		Intent call = shadowOf(app).getNextStartedActivity();
		while (call != null && !Intent.ACTION_CALL.equals(call.getAction())) {
			call = shadowOf(app).getNextStartedActivity();
		}
		assertNotNull(call);
		assertEquals("tel:13800138000", call.getDataString());
	}
}

package cn.gardario.voizard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import cn.gardario.host.ContactsProvider;
import cn.gardario.voizard.R;
import cn.gardario.voizard.action.item.ContactItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CallActivityTest {

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		Robolectric.setupContentProvider(ContactsProvider.class, ContactsProvider.AUTHORITY)
				.addContact("张三", "13800138000");
	}

	private CallActivity startCall() {
		Activity host = Robolectric.setupActivity(Activity.class);
		// CallActivity is built from the intent the host actually started, so extras travel as
		// they do in the app.
		CallActivity.startCall(host, new ContactItem("张三", "13800138000", Intent.ACTION_CALL), "打电话");
		Intent started = shadowOf(host).getNextStartedActivity();
		return Robolectric.buildActivity(CallActivity.class, started).setup().get();
	}

	@Test
	public void dialsAfterTheCountdown() {
		CallActivity activity = startCall();
		assertEquals("张三", ((TextView) activity.findViewById(R.id.call_status)).getText().toString());

		// At 4.9 s nothing is dialled and by 5.1 s it is: the countdown is five seconds, with 100
		// ms of margin each side.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
		assertNull(shadowOf(activity).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800138000", call.getDataString());
	}

	@Test
	public void cancelDropsTheCall() {
		CallActivity activity = startCall();
		// Cancel comes before any time passes; six seconds later, well past the countdown, nothing
		// has been dialled.
		activity.findViewById(R.id.cancel).performClick();

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void inAirplaneModeItDoesNotDial() {
		// Airplane mode is set before the activity starts, so the check at creation shows the
		// toast.
		ShadowSettings.setAirplaneMode(true);
		CallActivity activity = startCall();

		assertEquals("您目前是飞行模式,无法为您拨打电话", ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}

package cn.gardario.voizard.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import cn.gardario.voizard.R;
import cn.gardario.voizard.provider.ContactAvatarLoader;
import cn.gardario.voizard.view.CallContentView;
import cn.gardario.voizard.view.PickPersonView;
import cn.gardario.voizard.view.PickPhoneNumberView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CallSessionTest {
	private SessionTestSupport app;

	@Before
	public void setUp() {
		app = new SessionTestSupport();
	}

	private void call(String name) throws Exception {
		app.result("cn.gardario.call", "打电话给" + name, "name", name);
	}

	private void assertDialed(String number) {
		Intent intent = app.startedActivity();
		assertEquals(Intent.ACTION_CALL, intent.getAction());
		assertEquals("tel:" + number, intent.getDataString());
	}

	@Test
	public void callsTheOnlyContactAfterTheCountdown() throws Exception {
		app.contacts.addContact("张三", "13800138000");
		app.contacts.addContact("李四", "13900000000");
		app.say("打电话给张三");

		// say() idles 10 seconds, which covers the countdown; the action filter skips any other
		// activity started first.
		assertEquals("tel:13800138000", app.startedActivity(Intent.ACTION_CALL).getDataString());
	}

	@Test
	public void confirmationShowsTheNumberAndItsRegion() throws Exception {
		app.contacts.addContact("张三", "13800138000");
		call("张三");

		CallContentView view = (CallContentView) app.plugin.getView();
		assertEquals("13800138000", ((TextView) view.findViewById(R.id.callDialogNumber)).getText().toString());
		assertEquals("中国移动 北京 北京", ((TextView) view.findViewById(R.id.callDialogAttribution)).getText().toString());
		view.findViewById(R.id.btnCancel).performClick();
		// Four seconds is enough for the countdown to dial elsewhere in this class, so nothing
		// started here means cancel stopped it.
		app.idle(4);
		assertNull(app.startedActivity());
	}

	@Test
	public void severalContactsArePickedFromTheList() throws Exception {
		app.contacts.addContact("张三", "13800138000");
		app.contacts.addContact("张三", "13900000000");
		call("张三");

		assertEquals("找到2个联系人，请选择", app.shownText());
		assertTrue(app.plugin.getView() instanceof PickPersonView);
		app.pick(1);
		// A manual pick of a contact with one number dials at once.
		assertDialed("13900000000");
	}

	@Test
	public void numbersArePickedAndTheFirstIsTakenAfterTheTimeout() throws Exception {
		app.contacts.addContact("张三", "13800138000", "13900000000");
		call("张三");

		assertTrue(app.plugin.getView() instanceof PickPhoneNumberView);
		// Nine seconds let the number list time out to its first number; a new countdown then runs
		// before dialing.
		app.idle(9);
		assertTrue(app.plugin.getView() instanceof CallContentView);
		app.idle(4);
		assertDialed("13800138000");
	}

	@Test
	public void unknownNameIsReportedAndNothingIsDialed() throws Exception {
		app.contacts.addContact("张三", "13800138000");
		call("王五");

		assertEquals("通讯录中没有找到 '王五'", app.shownText());
		// Ten seconds show that nothing is dialed later either.
		app.idle(10);
		assertNull(app.startedActivity());
	}

	@Test
	public void fuzzyNameFindsTheContact() throws Exception {
		app.contacts.addContact("张三", "13800138000");
		app.contacts.addContact("王五", "13900000000");
		// One character off from one stored name and unlike the other, so the call goes to the
		// close one.
		call("张山");

		app.idle(4);
		assertDialed("13800138000");
	}

	@Test
	public void alternativesNamingOneContactGoStraightToItsNumber() throws Exception {
		app.contacts.addContact("张三", "13800138000");
		// An array of alternative results; both name the same stored contact (one only fuzzily),
		// so no pick list is shown.
		app.plugin.handleResult("[{\"service\":\"cn.gardario.call\",\"semantic\":{\"intent\":{\"name\":\"张三\"}}},"
				+ "{\"service\":\"cn.gardario.call\",\"semantic\":{\"intent\":{\"name\":\"张山\"}}}]");
		app.idle(0);

		assertTrue(app.plugin.getView() instanceof CallContentView);
		app.idle(4);
		assertDialed("13800138000");
	}

	@Test
	public void mobileNumbersOfNewerPrefixesAreKeptWhole() {
		// Country code, spaces, dashes and a leading space-separated digit group are dropped,
		// leaving 11 digits: "+86 177-1234-5678" gives "17712345678".
		assertEquals("17712345678", ContactAvatarLoader.extractPhoneNumber("+86 177-1234-5678"));
		assertEquals("19912345678", ContactAvatarLoader.extractPhoneNumber("19912345678"));
		assertEquals("16612345678", ContactAvatarLoader.extractPhoneNumber("12593 16612345678"));
	}

	@Test
	public void tabletSaysCallsAreNotSupported() throws Exception {
		// Only lasts this test: each SessionTestSupport turns telephony back on.
		shadowOf(app.app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, false);
		app.contacts.addContact("张三", "13800138000");
		call("张三");

		// This reply goes to the owner as message 60002, not as a show-message broadcast.
		assertEquals(app.app.getString(R.string.not_support_call_in_tablet), app.pluginTexts.get(0));
		app.idle(4);
		assertNull(app.startedActivity());
	}
}

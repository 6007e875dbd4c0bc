package cn.gardario.voizard.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;

import cn.gardario.recognizer.Microphone;
import cn.gardario.voizard.R;
import cn.gardario.voizard.view.SmsContentView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmsSessionTest {
	private SessionTestSupport app;
	private SmsContentView view;

	@Before
	public void setUp() throws Exception {
		app = new SessionTestSupport();
		app.contacts.addContact("张三", "13800138000");
	}

	private void start() throws Exception {
		app.result("cn.gardario.sms", "发短信给张三", "name", "张三");
		view = (SmsContentView) app.plugin.getView();
	}

	private void click(int id) {
		view.findViewById(id).performClick();
		app.idle(1);
	}

	@Test
	public void spokenTextAndSendReachTheRunningSession() {
		// Words are heard in the order said: the first opens the SMS session, the second becomes
		// the text, the last sends.
		Microphone.say("发短信给张三");
		Microphone.say("明天见");
		app.say("发送");

		Intent intent = app.startedActivity(Intent.ACTION_SENDTO);
		assertEquals("smsto:13800138000", intent.getDataString());
		assertEquals("明天见", intent.getStringExtra("sms_body"));
		assertEquals(app.app.getString(R.string.sms_message_sent), app.shownText());
	}

	@Test
	public void textAfterTheAutoPickOfANumberReachesTheSession() {
		// With two numbers, the first one is taken without a pick.
		app.contacts.addContact("李四", "13900139000", "13911111111");
		Microphone.say("发短信给李四");
		Microphone.say("后天见");
		app.say("发送");

		Intent intent = app.startedActivity(Intent.ACTION_SENDTO);
		assertEquals("smsto:13900139000", intent.getDataString());
		assertEquals("后天见", intent.getStringExtra("sms_body"));
	}

	@Test
	public void spokenCancelEndsTheTalk() {
		Microphone.say("发短信给张三");
		Microphone.say("取消");
		app.say("明天见");

		// Cancel ends the talk before the third words are heard, so they stay with the microphone.
		assertNull(app.windowView(SmsContentView.class));
		assertEquals("明天见", Microphone.peek());
	}

	@Test
	public void dictatedTextIsSentToTheContact() {
		app.say("发短信给张三");
		assertEquals(app.app.getString(R.string.please_input_sms_content), app.shownText());
		view = app.windowView(SmsContentView.class);
		Microphone.say("明天见");
		// The mic button listens again and takes the words said just before.
		click(R.id.btnMic);
		assertEquals("明天见", view.getMessage());

		click(R.id.btnSmsAction);
		Intent intent = app.startedActivity(Intent.ACTION_SENDTO);
		assertEquals(Intent.ACTION_SENDTO, intent.getAction());
		assertEquals("smsto:13800138000", intent.getDataString());
		assertEquals("明天见", intent.getStringExtra("sms_body"));
		assertEquals(app.app.getString(R.string.sms_message_sent), app.shownText());
	}

	@Test
	public void aCommandHeardWhileWritingKeepsTheTypedText() throws Exception {
		// Built without the plugin, to drive handle() directly.
		SmsSession session = new SmsSession(app.app, new Handler(Looper.getMainLooper()));
		session.handle(new JSONObject("{\"semantic\":{\"intent\":{\"name\":\"张三\"}}}"));
		((EditText) session.contentView.findViewById(R.id.editTextInput)).setText("明天见");
		JSONObject command = new JSONObject("{\"service\":\"cn.gardario.setting\",\"text\":\"打开蓝牙\"}");
		session.handle(command);
		// Handled twice to show a repeated command still keeps the typed text.
		session.handle(command);

		assertEquals("明天见", session.contentView.getMessage());
	}

	@Test
	public void alternativesNamingOneContactGoStraightToTheText() throws Exception {
		app.plugin.handleResult("[{\"service\":\"cn.gardario.sms\",\"semantic\":{\"intent\":{\"name\":\"张三\"}}},"
				+ "{\"service\":\"cn.gardario.sms\",\"semantic\":{\"intent\":{\"name\":\"张三\"}}}]");
		app.idle(0);

		assertTrue(app.plugin.getView() instanceof SmsContentView);
	}

	@Test
	public void emptyTextIsNotSent() throws Exception {
		start();
		// With no text, nothing is sent and the session stays open.
		click(R.id.btnSmsAction);
		assertNull(app.startedActivity());
		assertFalse(app.dismissed);
	}

	@Test
	public void cancelEndsWithoutSending() throws Exception {
		start();
		((EditText) view.findViewById(R.id.editTextInput)).setText("明天见");
		click(R.id.btnCancelSms);
		// After cancel the send button starts nothing.
		click(R.id.btnSmsAction);
		assertNull(app.startedActivity());
		assertTrue(app.dismissed);
	}
}

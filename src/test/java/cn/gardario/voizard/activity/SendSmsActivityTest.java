package cn.gardario.voizard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import cn.gardario.recognizer.Microphone;
import cn.gardario.voizard.R;
import cn.gardario.voizard.action.item.ContactItem;
import cn.gardario.voizard.action.item.ResultList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SendSmsActivityTest {

	/**
	 * Builds the activity from the intent that SendSmsActivity.start fires from a plain host, so
	 * the extras start() packs are what the activity reads.
	 */
	private SendSmsActivity start() {
		Activity host = Robolectric.setupActivity(Activity.class);
		ResultList list = new ResultList();
		list.items.add(new ContactItem("张三", "13800138000", Intent.ACTION_SENDTO));
		SendSmsActivity.start(host, list);
		return Robolectric.buildActivity(SendSmsActivity.class,
				shadowOf(host).getNextStartedActivity()).setup().get();
	}

	@Test
	public void dictationInsertsWhatWasSaid() throws Exception {
		SendSmsActivity activity = start();
		Microphone.clear();
		Microphone.say("晚上见");
		activity.findViewById(R.id.send_msg_button).performClick();

		EditText input = (EditText) activity.findViewById(R.id.input_text);
		// The spoken text arrives off the main thread. Poll up to 300 times, 10 ms apart (about 3
		// s), idling the main looper so the posted result lands.
		for (int i = 0; i < 300 && input.getText().length() == 0; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertEquals("晚上见", input.getText().toString());
	}

	@Test
	public void sendHandsTheEditedTextToTheSmsApp() {
		SendSmsActivity activity = start();

		assertEquals("张三", ((TextView) activity.findViewById(R.id.contact_name)).getText().toString());
		// Send stays disabled while the input is empty.
		assertFalse(activity.findViewById(R.id.button_send).isEnabled());
		((EditText) activity.findViewById(R.id.input_text)).setText("晚上见");
		// The counter shows the typed length: the three characters give "3".
		assertEquals("3", ((TextView) activity.findViewById(R.id.count_text)).getText().toString());
		activity.findViewById(R.id.button_send).performClick();

		// Send starts the SMS app rather than sending, so the result is read as the next started
		// intent.
		Intent sms = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:13800138000", sms.getDataString());
		assertEquals("晚上见", sms.getStringExtra("sms_body"));
	}
}

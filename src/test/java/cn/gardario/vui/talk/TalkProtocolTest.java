package cn.gardario.vui.talk;

import static org.junit.Assert.assertEquals;

import cn.gardario.recognizer.Recognizer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * What the recognizer callback makes of a recognized text: the grammar's protocol, the freetext
 * protocol of a dictation, or the no-result, unreliable and error protocols.
 */
@RunWith(RobolectricTestRunner.class)
public class TalkProtocolTest {

	private TalkController talk;
	private RecognizerCallback callback;

	@Before
	public void setUp() {
		talk = new TalkController(RuntimeEnvironment.getApplication());
		talk.init();
		callback = new RecognizerCallback(talk);
	}

	@Test
	public void offlineTextTheGrammarCannotPlaceIsAnError() throws Exception {
		talk.recognizerMode = "MODE_OFFLINE";
		// An offline result is the text, a newline and its score; text the grammar cannot place
		// gives rc 1002 with the score cut off.
		JSONObject error = new JSONObject(callback.offlineTrans2Protocol("TYPE_COMMAND", "今天天气\n-3"));
		assertEquals(1002, error.getInt("rc"));
		assertEquals("cn.gardario.error", error.getString("service"));
		assertEquals("今天天气", error.getString("text"));
		// A grammar parse scored -20 is answered as unreliable (1003), not as a command.
		JSONObject unreliable = new JSONObject(callback.offlineTrans2Protocol("TYPE_COMMAND",
				"<s> <open_act_> 打 开 </open_act_> </s>\n-20"));
		assertEquals(1003, unreliable.getInt("rc"));
		// An empty offline result gives 1001, while online silence gives 1000.
		assertEquals(1001, new JSONObject(callback.offlineTrans2Protocol("TYPE_COMMAND", "")).getInt("rc"));
	}

	@Test
	public void onlineSilenceIsNoResult() throws Exception {
		JSONObject none = new JSONObject(callback.onlineTrans2Protocol("TYPE_COMMAND", ""));
		assertEquals(1000, none.getInt("rc"));
		assertEquals("cn.gardario.error", none.getString("service"));
	}

	@Test
	public void dictationKeepsOnlyConfirmations() throws Exception {
		JSONObject text = new JSONObject(callback.onlineTrans2Protocol("TYPE_FREETEXT", "晚上见"));
		assertEquals("晚上见", text.getString("freetext"));
		// In a dictation "发送" is a confirmation, answered as confirm "send" instead of freetext.
		JSONObject send = new JSONObject(callback.onlineTrans2Protocol("TYPE_FREETEXT", "发送"));
		assertEquals("send", send.getString("confirm"));
	}

	@Test
	public void spacesStayOnlyNextToEnglishWords() throws Exception {
		// The spaces between Chinese words are dropped, and the one after the English words stays.
		JSONObject text = new JSONObject(callback.onlineTrans2Protocol("TYPE_FREETEXT", "see you 晚上 见"));
		assertEquals("see you 晚上见", text.getString("freetext"));
	}

	@Test
	public void deviceWithoutOfflineSupportTalksOnline() {
		// A recognizer that reports mixed mode, so that only the offline-capable flag decides the
		// mode.
		ReflectionHelpers.setField(talk, "recognizer", new Recognizer(RuntimeEnvironment.getApplication(), "", "", "", "") {
			@Override
			public String getModeName() {
				return "MODE_MIX";
			}
		});
		// The flag is static, so it is set back in finally; left false, it would change the later
		// tests in the same JVM.
		ReflectionHelpers.setStaticField(TalkController.class, "offlineCapable", false);
		try {
			talk.startDefaultTalk();
		} finally {
			ReflectionHelpers.setStaticField(TalkController.class, "offlineCapable", true);
		}
		assertEquals("MODE_ONLINE", talk.recognizerMode);
	}
}

package cn.gardario.voizard.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.gardario.voizard.R;
import cn.gardario.voizard.session.TranslationSession;
import cn.gardario.voizard.view.SlidingMenu;
import cn.gardario.voizard.view.TranslationFloatView;

import cn.gardario.recognizer.Microphone;

import com.iflytek.audio.PcmPlayer;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import translation.TranslationServer;

@RunWith(RobolectricTestRunner.class)
public class TranslationPluginTest {

	private Application app;
	private TranslationServer server;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = TranslationServer.start();
		// The code under test reads the translation endpoint from this property, so requests reach
		// the local server.
		System.setProperty("voizard.translation.url", server.url());
	}

	@After
	public void tearDown() {
		server.stop();
		// Clear the property so later tests do not reach a stopped server.
		System.clearProperty("voizard.translation.url");
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until the view's text is not empty (the answer came), or 5 s. */
	private static String awaitText(TextView view) throws InterruptedException {
		for (int i = 0; i < 100 && view.getText().length() == 0; i++) {
			// Sleep before idling: the answer comes on another thread and is posted back to the
			// main looper.
			Thread.sleep(50);
			idle();
		}
		return view.getText().toString();
	}

	/** The control centre's plugin box, then its translation entry. */
	private TranslationFloatView open() {
		TalkController controller = new TalkController(app);
		controller.startPlugin("PLUGIN_TYPE_CONTROL_CENTER", new Object[0]);
		controller.start();
		// Idle so the control centre's window is added before its view is read.
		idle();
		View controlCenter = controller.plugin.getView();
		controlCenter.findViewById(R.id.setting1).performClick();
		controlCenter.findViewById(R.id.translation).performClick();
		idle();
		ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
		for (View view : windows.getViews()) {
			// The cast needs each window root to be a ViewGroup.
			if (((ViewGroup) view).getChildAt(0) instanceof TranslationFloatView) {
				return (TranslationFloatView) ((ViewGroup) view).getChildAt(0);
			}
		}
		return null;
	}

	private String shownMessage() {
		// Shown messages go out as broadcasts, and the latest one is the message just shown.
		List<Intent> intents = shadowOf(app).getBroadcastIntents();
		// With no broadcast at all, this throws IndexOutOfBoundsException.
		Intent last = intents.get(intents.size() - 1);
		assertEquals("cn.gardario.voizard.ACTION.SHOW_MESSAGE", last.getAction());
		return last.getStringExtra("DATA_SHOW_MESSAGE");
	}

	@Test
	public void translatesInputAndSpeaksResult() throws Exception {
		TranslationFloatView view = open();
		assertNotNull(view);
		((TextView) view.findViewById(R.id.inputbox)).setText("你好世界");
		view.findViewById(R.id.transImbutton).performClick();
		assertEquals("hello world", awaitText((TextView) view.findViewById(R.id.outputbox)));

		// Clear so that index 0 is the text of this playback.
		PcmPlayer.clearSpokenTexts();
		View play = view.findViewById(R.id.playImButton);
		play.performClick();
		assertEquals(TranslationFloatView.TAG_PAUSE, play.getTag());
		// Speech runs on its own thread. This allows up to 500 rounds of 20 ms looper time plus a
		// 10 ms real sleep.
		for (int i = 0; i < 500 && !TranslationFloatView.TAG_PLAY.equals(play.getTag()); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(10);
		}
		assertEquals("hello world", PcmPlayer.getSpokenTexts().get(0));
		// Playback ended: the button plays again.
		assertEquals(TranslationFloatView.TAG_PLAY, play.getTag());
	}

	@Test
	public void recordFillsInputWithWhatIsSaid() throws Exception {
		TranslationFloatView view = open();
		// Drop phrases left by earlier tests so only this one is heard.
		Microphone.clear();
		Microphone.say("早上好");
		view.findViewById(R.id.recImButton).performClick();
		assertEquals("早上好", awaitText((TextView) view.findViewById(R.id.inputbox)));
	}

	@Test
	public void swapTurnsEnglishIntoChinese() throws Exception {
		TranslationFloatView view = open();
		TextView input = (TextView) view.findViewById(R.id.inputbox);
		TextView output = (TextView) view.findViewById(R.id.outputbox);
		output.setText("Good morning, friend");
		// The swap also reverses the language pair, so the next translation runs English to
		// Chinese.
		view.findViewById(R.id.changeImbutton).performClick();
		assertEquals("Good morning, friend", input.getText().toString());
		assertFalse(view.findViewById(R.id.translationSettings).isEnabled());

		view.findViewById(R.id.transImbutton).performClick();
		// The same server now answers in Chinese because the direction was swapped.
		assertEquals("早上好,朋友", awaitText(output));
	}

	@Test
	public void settingsOpenInTheSlidingMenu() {
		TranslationFloatView view = open();
		view.findViewById(R.id.translationSettings).performClick();
		SlidingMenu menu = (SlidingMenu) view.findViewById(R.id.plugin_translation_slidingmenu);
		assertTrue(menu.isMenuShowing());
		ListView list = (ListView) view.findViewById(R.id.listViewPluginTranslationSetting);
		// The ListView shadow must populate its rows before an item click or a child lookup works.
		shadowOf(list).populateItems();
		shadowOf(list).performItemClick(1);
		idle();
		// Child 1 stands for position 1 only because every row fits without scrolling.
		ImageView radio = (ImageView) list.getChildAt(1).findViewById(R.id.imagePluginTranslationSettingItemRadioBox);
		assertEquals(R.drawable.radiobutton_checked, shadowOf(radio.getDrawable()).getCreatedFromResId());

		// The same button closes the menu again.
		view.findViewById(R.id.translationSettings).performClick();
		assertFalse(menu.isMenuShowing());
	}

	@Test
	public void copyAndPasteGoThroughTheClipboard() {
		TranslationFloatView view = open();
		ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		// The clipboard starts empty. Paste shows the empty message and leaves the input alone.
		view.findViewById(R.id.pasteImButton).performClick();
		idle();
		assertEquals("剪切板中内容为空", shownMessage());

		((TextView) view.findViewById(R.id.outputbox)).setText("good morning");
		view.findViewById(R.id.copyImButton).performClick();
		idle();
		assertEquals("good morning", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("已复制到剪切板", shownMessage());

		clipboard.setPrimaryClip(ClipData.newPlainText(null, "晚安"));
		view.findViewById(R.id.pasteImButton).performClick();
		assertEquals("晚安", ((TextView) view.findViewById(R.id.inputbox)).getText().toString());

		// A URI clip carries no text, so it counts as empty and the input keeps its last text.
		clipboard.setPrimaryClip(ClipData.newRawUri(null, Uri.parse("content://media/external/images/1")));
		view.findViewById(R.id.pasteImButton).performClick();
		idle();
		assertEquals("剪切板中内容为空", shownMessage());
		assertEquals("晚安", ((TextView) view.findViewById(R.id.inputbox)).getText().toString());
	}

	@Test
	public void withoutNetworkNothingIsSent() {
		TranslationFloatView view = open();
		((TextView) view.findViewById(R.id.inputbox)).setText("你好");
		// A null active network counts as offline. The request is never sent, so the output stays
		// empty.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		view.findViewById(R.id.transImbutton).performClick();
		idle();
		assertEquals("网络连接失败，语音快译功能无法使用", shownMessage());
		assertEquals("", ((TextView) view.findViewById(R.id.outputbox)).getText().toString());
	}

	@Test
	public void errorAnswerAndFailedRequestCallBack() throws Exception {
		// An array lets the anonymous callback hand its result back.
		final String[] answer = new String[1];
		TranslationSession session = new TranslationSession();
		session.setCallback(new TranslationSession.TranslationCallback() {
			@Override
			public void onResult(String result) {
				answer[0] = "result:" + result;
			}

			@Override
			public void onError(int code, String message) {
				answer[0] = "error:" + code;
			}
		});
		// The server answers this language pair with a 400, which must reach onError.
		session.translate("zh", "fr", "你好");
		for (int i = 0; i < 100 && answer[0] == null; i++) {
			Thread.sleep(50);
			idle();
		}
		assertEquals("error:400", answer[0]);

		answer[0] = null;
		// Start and stop a server to get a URL where nothing listens. The failed request still
		// calls onResult, with an empty string.
		TranslationServer stopped = TranslationServer.start();
		System.setProperty("voizard.translation.url", stopped.url());
		stopped.stop();
		session.translate("zh", "en", "你好");
		// 200 rounds of 50 ms: up to 10 s for the failed connection.
		for (int i = 0; i < 200 && answer[0] == null; i++) {
			Thread.sleep(50);
			idle();
		}
		assertEquals("result:", answer[0]);
	}
}

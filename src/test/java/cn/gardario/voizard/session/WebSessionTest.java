package cn.gardario.voizard.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.PackageManager;

import cn.gardario.voizard.R;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebSessionTest {
	private SessionTestSupport app;

	@Before
	public void setUp() {
		app = new SessionTestSupport();
	}

	private void error(int rc, String text, String generalText) {
		// Values go into the JSON unescaped, so they must hold no quotes or backslashes.
		app.plugin.handleResult("{\"service\":\"cn.gardario.error\",\"rc\":" + rc + ",\"text\":\"" + text
				+ "\",\"general\":{\"text\":\"" + generalText + "\"}}");
		app.idle(0);
	}

	@Test
	public void searchesTheSpokenText() throws Exception {
		// Not a command, so the spoken text goes to a web search.
		app.say("周杰伦的新歌？");

		Intent intent = app.startedActivity(Intent.ACTION_VIEW);
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://m.sm.cn/s?from=200200&q=%E5%91%A8%E6%9D%B0%E4%BC%A6%E7%9A%84%E6%96%B0%E6%AD%8C",
				intent.getDataString());
		assertEquals("正在为您搜索", app.shownText());
	}

	@Test
	public void newsWithoutKeywordOpensTheFrontPage() throws Exception {
		// An empty keyword opens the news front page instead of a search.
		app.result("cn.gardario.news", "看新闻", "keyword", "");

		assertEquals("http://m.sm.cn/news?from=200200", app.startedActivity().getDataString());
	}

	@Test
	public void silenceGivesTheNoResultReply() {
		// Silence gives the no-result reply as a shown text.
		app.say("");

		assertEquals("您说的太少了，请再说一遍", app.shownText());
	}

	@Test
	public void emptyResultGivesTheStageReply() {
		// An empty result is answered through message 60002 with any entry of the array.
		app.plugin.handleResult("");
		app.idle(0);

		assertTrue(Arrays.asList(app.app.getResources().getStringArray(R.array.knowledge_stage_no_recognise_result))
				.contains(app.pluginTexts.get(0)));
	}

	@Test
	public void plainTextResultIsNotSupported() {
		// Text that is not JSON is answered as not supported, and the plugin asks to be dismissed.
		app.plugin.handleResult("你好");
		app.idle(0);

		assertTrue(Arrays.asList(app.app.getResources().getStringArray(R.array.knowledge_stage_command_not_support))
				.contains(app.pluginTexts.get(0)));
		assertTrue(app.dismissed);
	}

	@Test
	public void halfHeardCallGivesAnExample() {
		// An error result whose text names a call is answered with an example sentence.
		error(1002, "打电话", "对不起，我不明白");

		assertTrue(Arrays.asList(app.app.getResources().getStringArray(R.array.knowledge_grammer_example_call))
				.contains(app.shownText()));
	}

	@Test
	public void halfHeardCallWithoutTelephonyIsNotSupported() {
		shadowOf(app.app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, false);
		// With telephony off, the half-heard SMS request gets the tablet reply instead of an
		// example.
		error(1002, "发短信", "对不起，我不明白");

		assertEquals(app.app.getString(R.string.not_support_sms_in_tablet), app.shownText());
	}
}

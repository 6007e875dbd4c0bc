package cn.gardario.voizard.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import cn.gardario.voizard.R;
import cn.gardario.voizard.activity.AppStart;
import cn.gardario.voizard.activity.GuideActivity;
import cn.gardario.voizard.activity.MainActivity;
import cn.gardario.voizard.activity.MainGuideActivity;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

	private static Intent fromWeChat(String extra, int value) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class);
		intent.putExtra(extra, value);
		return intent;
	}

	/** The intent of the screen the activity started last. */
	private static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** A WeChat request to show the app runs the older launch chain: guide once, then main. */
	private static String launchFromWeChat() {
		// Request type 3 starts the app through AppStart.
		Activity entry = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat("wxapi_req_type", 3))
				.setup().get();
		Intent start = next(entry);
		assertEquals(AppStart.class.getName(), start.getComponent().getClassName());
		assertTrue(entry.isFinishing());

		AppStart appStart = Robolectric.buildActivity(AppStart.class, start).setup().get();
		// 1100 ms of looper time covers AppStart's delay before it starts the next screen.
		ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
		Intent guide = next(appStart);
		assertEquals(MainGuideActivity.class.getName(), guide.getComponent().getClassName());
		assertTrue(appStart.isFinishing());

		Activity router = Robolectric.buildActivity(MainGuideActivity.class, guide).setup().get();
		// The router shows the guide the first time and main after; both calls in one test share
		// that stored state.
		return next(router).getComponent().getClassName();
	}

	@Test
	public void weChatRequestStartsAppShowingGuideOncePerVersion() {
		// The first launch shows the guide, the second goes straight to main.
		assertEquals(GuideActivity.class.getName(), launchFromWeChat());
		assertEquals(MainActivity.class.getName(), launchFromWeChat());
	}

	@Test
	public void guideStartEntryOnLastPageOpensMain() {
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		assertEquals("V1.0", ((TextView) guide.findViewById(R.id.version_info)).getText().toString());
		// Page 2 is the last page; the start button acts only after scrolling there.
		guide.onPageScrolled(2, 0f, 0);
		guide.findViewById(R.id.start_entry).performClick();
		assertEquals(MainActivity.class.getName(), next(guide).getComponent().getClassName());
		assertTrue(guide.isFinishing());
	}

	@Test
	public void weChatResponseShowsItsResultAndCloses() {
		// Error code -2 gives the share-cancelled toast, and the activity finishes at once.
		Activity entry = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat("wxapi_resp_errcode", -2))
				.setup().get();
		assertTrue(entry.isFinishing());
		TextView text = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text);
		assertEquals("分享取消", text.getText().toString());
	}
}

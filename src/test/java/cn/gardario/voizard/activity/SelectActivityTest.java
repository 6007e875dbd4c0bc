package cn.gardario.voizard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import cn.gardario.voizard.R;
import cn.gardario.voizard.action.item.AppItem;
import cn.gardario.voizard.action.item.ResultList;

import com.ht.tts.SVTTS;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SelectActivityTest {

	@Test
	public void speaksTheChoicesAndAChoiceOpensItsItem() throws Exception {
		// The offline voice must be present before the choices are spoken; the clear drops
		// anything spoken during setup.
		MainActivityTest.pressTtsRow(Robolectric.setupActivity(MainActivity.class), true);
		SVTTS.clearSpokenTexts();

		ResultList list = new ResultList();
		list.items.add(new AppItem("微信", new Intent(Intent.ACTION_MAIN)
				.setClassName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI"), null));
		list.items.add(new AppItem("微博", new Intent(Intent.ACTION_MAIN)
				.setClassName("com.sina.weibo", "com.sina.weibo.SplashActivity"), null));
		Activity host = Robolectric.setupActivity(Activity.class);
		SelectActivity.start(host, list, "打开哪个应用");
		SelectActivity activity = Robolectric.buildActivity(SelectActivity.class,
				shadowOf(host).getNextStartedActivity()).setup().get();

		// The toast shows the count as a digit, while the spoken text uses the word, so each is
		// checked separately.
		assertEquals("为您找到2个相似应用,请选择", ShadowToast.getTextOfLatestToast());
		// Speech completes off the main thread. The loop polls up to 300 × 10 ms, about 3 s.
		for (int i = 0; i < 300 && SVTTS.getSpokenTexts().isEmpty(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertEquals(Arrays.asList("为您找到两个相似应用,请选择"), SVTTS.getSpokenTexts());

		ListView listView = (ListView) activity.findViewById(R.id.result_list);
		// The list gets no layout pass here; populateItems creates its rows, so an index can be
		// clicked.
		shadowOf(listView).populateItems();
		// Index 1 is the second item added, so its package must be the one opened.
		shadowOf(listView).performItemClick(1);

		Intent open = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.sina.weibo", open.getComponent().getPackageName());
		assertTrue(activity.isFinishing());
	}
}

package cn.gardario.voizard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import cn.gardario.voizard.action.item.AppItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DelayOpenActivityTest {

	@Test
	public void opensTheAppWhenTheCountdownEnds() {
		DelayOpenActivity.activityItem = new AppItem("微信", new Intent(Intent.ACTION_MAIN)
				.setClassName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI"), null);
		DelayOpenActivity activity = Robolectric.buildActivity(DelayOpenActivity.class,
				new Intent().putExtra("title", "我要打开微信")).setup().get();

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		assertNull(shadowOf(activity).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));

		assertEquals("com.tencent.mm", shadowOf(activity).getNextStartedActivity()
				.getComponent().getPackageName());
		assertTrue(activity.isFinishing());
	}
}

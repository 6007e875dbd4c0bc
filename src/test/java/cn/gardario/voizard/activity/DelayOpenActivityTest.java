package cn.gardario.voizard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import cn.gardario.voizard.R;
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
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		DelayOpenActivity.start(caller, new AppItem("微信", new Intent(Intent.ACTION_MAIN)
				.setClassName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI"), null), "我要打开微信");
		DelayOpenActivity activity = Robolectric.buildActivity(DelayOpenActivity.class,
				shadowOf(caller).getNextStartedActivity()).setup().get();
		// The text passed to start becomes the title.
		assertEquals("我要打开微信", ((TextView) activity.findViewById(R.id.delay_open_title)).getText());

		// Nothing opens at 2.5 s but the app is open by 3.5 s, so the countdown ends between the
		// two; after opening the activity finishes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		assertNull(shadowOf(activity).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));

		assertEquals("com.tencent.mm", shadowOf(activity).getNextStartedActivity()
				.getComponent().getPackageName());
		assertTrue(activity.isFinishing());
	}
}

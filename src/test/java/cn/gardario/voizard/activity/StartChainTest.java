package cn.gardario.voizard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import cn.gardario.voizard.MainApplication;
import cn.gardario.voizard.R;

@RunWith(RobolectricTestRunner.class)
public class StartChainTest {

	/** Starts the launcher activity the way the home screen does. */
	public static Activity launch() throws Exception {
		// Resolve the launcher class from the package's launch intent instead of naming it, so a
		// change of launcher entry shows up here.
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Throws ClassCastException if the launcher entry is not an Activity.
		Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		return Robolectric.buildActivity(type, launch).setup().get();
	}

	/** Waits out the splash cover and turns to the last page, the one with the button. */
	static Button lastPageButton(Activity splash) {
		ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
		((ViewPager) splash.findViewById(R.id.view_pager)).setCurrentItem(2, false);
		// Page index 2 is the last page. The jump uses no smooth scroll, and this idle lets the
		// change settle before the button is looked up.
		ShadowLooper.idleMainLooper();
		return (Button) splash.findViewById(R.id.btnExperience);
	}

	/** Presses the splash's button; returns the intent of the screen it starts. */
	public static Intent clickThroughSplash(Activity splash) {
		lastPageButton(splash).performClick();
		return Shadows.shadowOf(splash).getNextStartedActivity();
	}

	@Test
	public void launcherReachesMainActivityThroughSplashButton() throws Exception {
		assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
		Activity splash = launch();
		assertTrue(splash instanceof SplashActivity);
		assertEquals("开始体验 V1.0", lastPageButton(splash).getText().toString());

		Intent next = clickThroughSplash(splash);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// The splash finishes itself when it hands over, so Back does not return to it.
		assertTrue(splash.isFinishing());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		// Let MainActivity's delayed startup run before its title and content view are checked.
		ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
		assertEquals("语控精灵", ((TextView) main.findViewById(R.id.app_title)).getText().toString());
		assertEquals(android.view.View.VISIBLE, main.contentView.getVisibility());
	}
}

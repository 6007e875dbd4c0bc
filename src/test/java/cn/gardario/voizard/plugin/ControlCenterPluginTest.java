package cn.gardario.voizard.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import cn.gardario.voizard.R;
import cn.gardario.voizard.service.WindowService;
import cn.gardario.voizard.view.ControlCenterFloatView;
import cn.gardario.voizard.view.FloatWindow;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class ControlCenterPluginTest {

	private Context context;
	private ShadowWindowManagerImpl windows;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		// Windows the service adds are read back through the window manager shadow.
		windows = Shadow.extract(context.getSystemService(Context.WINDOW_SERVICE));
	}

	/** A system app with a launcher activity, as the default shortcuts need. */
	private void installSystemApp(String pkg) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
		shadowOf(context.getPackageManager()).installPackage(info);
		ComponentName main = new ComponentName(pkg, pkg + ".Main");
		// A MAIN/LAUNCHER activity gives the package a launch component, which the shortcut click
		// starts.
		shadowOf(context.getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(context.getPackageManager()).addIntentFilterForActivity(main, filter);
	}

	/**
	 * The control centre sits as the first child of a window's root. A null result means the panel
	 * is closed.
	 */
	private ControlCenterFloatView findControlCenter() {
		for (View view : windows.getViews()) {
			if (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0
					&& ((ViewGroup) view).getChildAt(0) instanceof ControlCenterFloatView) {
				return (ControlCenterFloatView) ((ViewGroup) view).getChildAt(0);
			}
		}
		return null;
	}

	/** A long press on the floating mic opens the control centre. */
	private ControlCenterFloatView open() {
		Robolectric.buildService(WindowService.class).create();
		View mic = null;
		for (View view : windows.getViews()) {
			if (view instanceof FloatWindow) {
				// The mic is the FloatWindow's first child. If several FloatWindows are shown, the
				// last one found wins.
				mic = ((FloatWindow) view).getChildAt(0);
			}
		}
		long now = SystemClock.uptimeMillis();
		// A down with no up, held for 1100 ms of looper time, is read as a long press.
		MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0);
		mic.dispatchTouchEvent(down);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		return findControlCenter();
	}

	@Test
	public void appShortcutLaunchesAppAndDismisses() {
		installSystemApp("com.android.settings");
		installSystemApp("com.android.mms");
		ControlCenterFloatView view = open();
		assertNotNull(view);

		// App2 holds settings though it was installed first: the default order, not install order,
		// fills the slots.
		view.findViewById(R.id.App2).performClick();
		Intent started = shadowOf(RuntimeEnvironment.getApplication())
				.getNextStartedActivity();
		assertEquals("com.android.settings", started.getComponent().getPackageName());
		// The dismissal is posted, so idle before checking the window is gone.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(findControlCenter());
	}

	@Test
	public void defaultShortcutsFollowTheDefaultOrder() {
		installSystemApp("com.android.calculator2");
		installSystemApp("com.android.contacts");
		installSystemApp("com.android.mms");
		installSystemApp("com.example.notdefault");
		ControlCenterFloatView view = open();

		assertEquals("com.android.mms", view.findViewById(R.id.App1).getTag());
		assertEquals("com.android.contacts", view.findViewById(R.id.App2).getTag());
		assertEquals("com.android.calculator2", view.findViewById(R.id.App3).getTag());
		// A system app outside the default list gets no slot, so App4 has no tag.
		assertNull(view.findViewById(R.id.App4).getTag());
	}

	@Test
	public void refreshKeepsVolumeAndSeekBarSetsIt() {
		AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
		int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		ControlCenterFloatView view = open();

		SeekBar seekBar = (SeekBar) view.findViewById(R.id.volumeSeek);
		// Progress is the volume as a whole percent of max. For example, with a max of 15, 7 gives
		// 700 / 15 = 46.
		assertEquals(100 * 7 / max, seekBar.getProgress());
		// Opening the panel reads the volume without writing a rounded value back.
		assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		// Progress 100 maps back to exactly the maximum volume.
		shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 100, true);
		assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		// Unlike an app shortcut, this button does not close the panel.
		view.findViewById(R.id.volume_lowest).performClick();
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		// Volume stays open: the panel is still shown.
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(findControlCenter());
	}
}

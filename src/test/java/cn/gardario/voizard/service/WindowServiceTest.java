package cn.gardario.voizard.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.hardware.Sensor;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.gardario.voizard.MainApplication;
import cn.gardario.voizard.R;
import cn.gardario.voizard.animation.InOutAnimationSet;
import cn.gardario.voizard.animation.InOutImageButton;
import cn.gardario.voizard.animation.SlideInOutAnimation;
import cn.gardario.voizard.database.AppDatabaseHelper;
import cn.gardario.voizard.view.FloatMessageView;
import cn.gardario.voizard.view.FloatWindow;
import cn.gardario.voizard.view.MicrophoneFloatView;
import cn.gardario.voizard.view.PluginWakeupView;
import cn.gardario.voizard.service.recognizer.WakeupControl;

import cn.gardario.recognizer.Microphone;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class WindowServiceTest {

	private Context context;
	private SharedPreferences preferences;
	private ShadowWindowManagerImpl windows;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		windows = Shadow.extract(context.getSystemService(Context.WINDOW_SERVICE));
	}

	// Wake-up listens on threads that outlive the test: stop it, or later test classes hear with it.
	@After
	public void tearDown() {
		((WakeupControl) ((MainApplication) context).lookupService("BASE_SERVER_WAKEUP")).stopOffline();
	}

	private ServiceController<WindowService> startService() {
		return Robolectric.buildService(WindowService.class).create();
	}

	/**
	 * A window is either the view itself or a wrapper whose first child is the view; both count.
	 * Null means no such window is shown.
	 */
	private <T extends View> T findWindow(Class<T> type) {
		for (View view : windows.getViews()) {
			if (type.isInstance(view)) {
				return type.cast(view);
			}
			if (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0
					&& type.isInstance(((ViewGroup) view).getChildAt(0))) {
				return type.cast(((ViewGroup) view).getChildAt(0));
			}
		}
		return null;
	}

	private static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		// Events from obtain come from a pool and go back after dispatch.
		event.recycle();
	}

	private static View mic(FloatWindow window) {
		return window.getChildAt(0);
	}

	/**
	 * A talk counts as started once any recording-start event has been broadcast during the test.
	 */
	private static boolean talkStarted() {
		for (Intent event : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if ("EVENT_RECORDING_START".equals(event.getAction())) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void floatWindowFollowsPreferenceAndTapStartsTalk() {
		preferences.edit().putBoolean("KEY_ENABLE_FLOAT_WINDOW", false).commit();
		startService();
		assertNull(findWindow(FloatWindow.class));

		// The service follows the preference while running: turning it on shows the mic with no
		// restart.
		preferences.edit().putBoolean("KEY_ENABLE_FLOAT_WINDOW", true).commit();
		FloatWindow window = findWindow(FloatWindow.class);
		assertNotNull(window);
		WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
		int width = context.getResources().getDisplayMetrics().widthPixels;
		// The default place is the right edge.
		assertEquals(width - mic(window).getLayoutParams().width, params.x);

		touch(mic(window), MotionEvent.ACTION_DOWN, 10, 10);
		touch(mic(window), MotionEvent.ACTION_UP, 10, 10);
		// A down and up at one point is a tap. 300 ms of looper time lets the talk begin.
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);

		// The tap started a talk: the recognizer began recording.
		assertTrue(talkStarted());

		// The reply shows beside the mic; the mic stays until the setting is turned off.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		FloatMessageView message = findWindow(FloatMessageView.class);
		// Nothing was said: the no-result reply.
		assertTrue(((TextView) message.findViewById(R.id.txt_float_message)).getText().length() > 0);
		assertNotNull(findWindow(FloatWindow.class));
		preferences.edit().putBoolean("KEY_ENABLE_FLOAT_WINDOW", false).commit();
		assertNull(findWindow(FloatWindow.class));
	}

	@Test
	public void dragDocksToNearerEdgeSavesPositionAndDims() {
		startService();
		FloatWindow window = findWindow(FloatWindow.class);
		int width = context.getResources().getDisplayMetrics().widthPixels;
		int size = mic(window).getLayoutParams().width;

		touch(mic(window), MotionEvent.ACTION_DOWN, width - 10, 200);
		// The finger goes from the right edge to just left of centre.
		touch(mic(window), MotionEvent.ACTION_MOVE, width / 2 - 40, 300);
		touch(mic(window), MotionEvent.ACTION_MOVE, width / 2 - 30, 300);
		touch(mic(window), MotionEvent.ACTION_UP, width / 2 - 30, 300);
		// Released left of centre, the mic docks at x = 0.
		assertEquals(0, preferences.getInt("float_window_X", -1));
		// The saved y is the finger's y less half the mic. For example, a 120 px mic at y 300
		// gives 240.
		assertEquals(300 - size / 2, preferences.getInt("float_window_Y", -1));

		touch(mic(window), MotionEvent.ACTION_DOWN, 10, 300);
		touch(mic(window), MotionEvent.ACTION_MOVE, width / 2 + 30, 300);
		touch(mic(window), MotionEvent.ACTION_UP, width / 2 + 30, 300);
		// Released right of centre, it docks at width - size. The value is both saved and applied
		// to the window.
		assertEquals(width - size, preferences.getInt("float_window_X", -1));
		assertEquals(width - size, ((WindowManager.LayoutParams) window.getLayoutParams()).x);
		// A drag is no tap: no talk.
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
		assertFalse(talkStarted());

		// 2 s after the drag the mic still has its normal icon.
		ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
		assertEquals(R.drawable.ic_float_mic_normal,
				shadowOf(((ImageView) mic(window)).getDrawable()).getCreatedFromResId());
		// By 3 s it has dimmed to the see-through icon.
		ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
		assertEquals(R.drawable.ic_float_mic_normal_transpant,
				shadowOf(((ImageView) mic(window)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void messageShownBesideMicThenHidden() {
		startService();
		// Any part of the app can show text beside the mic through this broadcast.
		Intent intent = new Intent(WindowService.ACTION_SHOW_MESSAGE);
		intent.putExtra(WindowService.EXTRA_SHOW_MESSAGE, "正在为您搜索");
		context.sendBroadcast(intent);
		ShadowLooper.idleMainLooper();

		FloatMessageView message = findWindow(FloatMessageView.class);
		assertNotNull(message);
		assertEquals("正在为您搜索",
				((TextView) message.findViewById(R.id.txt_float_message)).getText().toString());

		// The message lasts 3 s: still shown at 2900 ms, gone by 3000 ms.
		ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
		assertNotNull(findWindow(FloatMessageView.class));
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		assertNull(findWindow(FloatMessageView.class));
		assertTrue(findWindow(FloatWindow.class).isShown());
	}

	private static boolean talkStartedFrom(String from) {
		// The service logs "startTalk:from <source>" under its tag. The log is the only way the
		// source of a talk is told apart here.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("WindowService")) {
			if (("startTalk:from " + from).equals(item.msg)) {
				return true;
			}
		}
		return false;
	}

	private Sensor addSensor(int type) {
		Sensor sensor = ShadowSensor.newInstance(type);
		ShadowSensorManager sensors = Shadow.extract(context.getSystemService(Context.SENSOR_SERVICE));
		sensors.addSensor(sensor);
		return sensor;
	}

	private void sense(Sensor sensor, float... values) {
		ShadowSensorManager sensors = Shadow.extract(context.getSystemService(Context.SENSOR_SERVICE));
		// Delivers one reading straight to the registered listeners.
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values).build(),
				sensor);
	}

	@Test
	public void shakeStartsTalkOnlyWhenFastEnough() throws InterruptedException {
		Sensor accelerometer = addSensor(Sensor.TYPE_ACCELEROMETER);
		startService();

		// The monitors time their samples by the wall clock.
		sense(accelerometer, 0, 0, 0);
		Thread.sleep(150);
		// 8.7 in 150 ms or more is a slow move.
		sense(accelerometer, 5, 5, 5);
		// From 0,0,0 to 5,5,5 the change is √75 ≈ 8.7, too slow to count.
		assertFalse(talkStartedFrom(WindowService.FROM_SHAKE));

		Thread.sleep(150);
		// From 5,5,5 to 100,100,100 the change is √(3·95²) ≈ 164.5 in about 150 ms, which is fast
		// enough.
		sense(accelerometer, 100, 100, 100);
		assertTrue(talkStartedFrom(WindowService.FROM_SHAKE));
		// The talk itself begins on the looper, so idle before looking for the recording event.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(talkStarted());
	}

	@Test
	public void raiseToEarArmsProximityThenStartsTalk() throws InterruptedException {
		Sensor gyroscope = addSensor(Sensor.TYPE_GYROSCOPE);
		Sensor proximity = addSensor(Sensor.TYPE_PROXIMITY);
		((ShadowSensor) Shadow.extract(proximity)).setMaximumRange(5);
		// This one setting switches the raise-to-ear monitors as well as shake; they listen only
		// while it is on.
		preferences.edit().putBoolean("KEY_ENABLE_SHAKE", true).commit();
		startService();
		ShadowSensorManager sensors = Shadow.extract(context.getSystemService(Context.SENSOR_SERVICE));

		// A pose that does not fit leaves the proximity sensor unwatched.
		sense(gyroscope, 1, 0, 0);
		sense(proximity, 0);
		assertFalse(talkStartedFrom(WindowService.FROM_SIMULATE));

		Thread.sleep(150);
		// This rotation fits the raise pose, so proximity is now watched and the near reading
		// starts the talk.
		sense(gyroscope, 4, 0.5f, 0.02f);
		sense(proximity, 0);
		assertTrue(talkStartedFrom(WindowService.FROM_SIMULATE));

		// Off: the monitors stop listening, also after the talk.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		preferences.edit().putBoolean("KEY_ENABLE_SHAKE", false).commit();
		// Turning the setting off must unregister every sensor listener.
		assertTrue(sensors.getListeners().isEmpty());
	}

	private void front(String packageName) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(packageName, packageName + ".Main");
		ShadowActivityManager tasks = Shadow.extract(context.getSystemService(Context.ACTIVITY_SERVICE));
		tasks.setTasks(Collections.singletonList(task));
		// The tracker polls every 500 ms.
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
	}

	@Test
	public void homeSceneShowsMicOnHomeKeepsItInOwnAppHidesItElsewhere() {
		// A HOME resolver makes this package the launcher that the scene checks against.
		ResolveInfo launcher = new ResolveInfo();
		launcher.activityInfo = new ActivityInfo();
		launcher.activityInfo.packageName = "com.example.launcher";
		launcher.activityInfo.name = "com.example.launcher.Main";
		shadowOf(context.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), launcher);
		// This scene shows the mic on the home screen and in this app, and hides it elsewhere.
		preferences.edit().putString("KEY_TRIGGERE_SCENE", "HOME_&_ONESELF").commit();
		startService();
		Intent tracking;
		// Robolectric only records started services, so the DataStateService intent is found and
		// built by hand. If it was never started, this ends in a NullPointerException.
		do {
			tracking = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		} while (!DataStateService.class.getName().equals(tracking.getComponent().getClassName()));
		ServiceController<DataStateService> tracker = Robolectric.buildService(DataStateService.class, tracking)
				.create();

		front("com.example.browser");
		assertNull(findWindow(FloatWindow.class));
		front("com.example.launcher");
		assertNotNull(findWindow(FloatWindow.class));
		front(context.getPackageName());
		assertNotNull(findWindow(FloatWindow.class));
		front("com.example.browser");
		assertNull(findWindow(FloatWindow.class));

		// The times the apps came to front are kept in the app records.
		tracker.destroy();
		assertTrue(AppDatabaseHelper.getInstance(context).getAppRecordDatas().containsKey("com.example.launcher.Main"));
	}

	@Test
	public void backKeyOrTouchOutsideEndsPlugin() {
		WindowService service = startService().get();
		service.talkController.startPlugin("PLUGIN_TYPE_WAKEUP", new Object[0]);
		service.talkController.start();
		PluginWakeupView plugin = findWindow(PluginWakeupView.class);
		assertNotNull(plugin);

		ViewGroup window = (ViewGroup) plugin.getParent();
		// The key-down alone leaves the plugin; the key-up ends it.
		window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertNotNull(findWindow(PluginWakeupView.class));
		window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertNull(findWindow(PluginWakeupView.class));

		service.talkController.startPlugin("PLUGIN_TYPE_WAKEUP", new Object[0]);
		service.talkController.start();
		// A touch outside the window ends the plugin too.
		touch(findWindow(PluginWakeupView.class).getRootView(), MotionEvent.ACTION_OUTSIDE, 0, 0);
		assertNull(findWindow(PluginWakeupView.class));
	}

	@Test
	public void wakeupPluginShowsWhileWakeupListensAndGivesWayToTheTalk() throws Exception {
		Microphone.clear();
		preferences.edit().putBoolean("KEY_ENABLE_WAKEUP", true).commit();
		// The talk service binds to the app first.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		startService();
		// Wake-up listening starts off the main thread, so poll up to 60 rounds for its window.
		for (int i = 0; i < 60 && findWindow(PluginWakeupView.class) == null; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		}
		assertNotNull(findWindow(PluginWakeupView.class));
		// The wake-up plugin is no talk: the floating mic still comes when it is turned on.
		preferences.edit().putBoolean("KEY_ENABLE_FLOAT_WINDOW", false).commit();
		preferences.edit().putBoolean("KEY_ENABLE_FLOAT_WINDOW", true).commit();
		assertNotNull(findWindow(FloatWindow.class));

		Microphone.say(context.getString(R.string.wakeup_command));
		// One task at a time: the talk heard nothing and is over soon.
		for (int i = 0; i < 300 && findWindow(MicrophoneFloatView.class) == null; i++) {
			Thread.sleep(10);
			ShadowLooper.shadowMainLooper().runOneTask();
		}
		assertTrue(talkStartedFrom(WindowService.FROM_WAKEUP));
		assertNotNull(findWindow(MicrophoneFloatView.class));
		assertNull(findWindow(PluginWakeupView.class));

		// After the talk, wake-up listens again.
		for (int i = 0; i < 60 && findWindow(PluginWakeupView.class) == null; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		}
		assertNotNull(findWindow(PluginWakeupView.class));
	}

	@Test
	public void aLoneButtonSlidesInAndOutAtOnce() {
		FrameLayout parent = new FrameLayout(context);
		InOutImageButton button = new InOutImageButton(context);
		parent.addView(button);

		SlideInOutAnimation.animate(parent, InOutAnimationSet.Direction.IN);
		// A lone button has no siblings to stagger behind, so both directions start at offset 0.
		assertEquals(0, button.getAnimation().getStartOffset());
		SlideInOutAnimation.animate(parent, InOutAnimationSet.Direction.OUT);
		assertEquals(0, button.getAnimation().getStartOffset());
	}
}

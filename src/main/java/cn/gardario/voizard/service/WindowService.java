/*
 * Keeps the floating mic window, offline wakeup and the shake and simulate monitors in step with
 * user settings and with which app is in front. onCreate builds these parts, loads the four
 * settings, registers listeners and one receiver, then runs applyState with the flags that
 * AppStateListener stores in MainApplication. Helper classes built with this service call its
 * package-private methods to start talks, show messages and move the window. Each time the window
 * is moved, its position is saved with the screen size it was measured on, so
 * computeWindowPosition can place it again after a rotation.
 */
package cn.gardario.voizard.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Toast;

import cn.gardario.util.log.Logger;
import cn.gardario.voizard.MainApplication;
import cn.gardario.voizard.R;
import cn.gardario.voizard.floatwindow.FloatWindowCallback;
import cn.gardario.voizard.floatwindow.FloatWindowCenter;
import cn.gardario.voizard.plugin.TalkController;
import cn.gardario.voizard.plugin.TalkListener;
import cn.gardario.voizard.plugin2.UmengAgent;
import cn.gardario.voizard.plugin2.UserPreferences;
import cn.gardario.voizard.service.recognizer.WakeupControl;
import cn.gardario.voizard.service.recognizer.WakeupCallback;
import cn.gardario.voizard.startup.MonitorListener;
import cn.gardario.voizard.startup.ShakeMonitor;
import cn.gardario.voizard.startup.SimulateMonitor;
import cn.gardario.voizard.startup.StartupMonitor;
import cn.gardario.voizard.view.FloatMessageView;
import cn.gardario.voizard.scan.AppScanner;

import java.util.HashMap;

public class WindowService extends Service {
	private static final String TAG = "WindowService";
	/** Set in onCreate; the older screens use the running service as their context. */
	private static WindowService instance;
	/** Set when a STOP broadcast has asked the service to stop. */
	public boolean stopRequested = false;
	/**
	 * Handled in onStartCommand. The intent must carry EXTRA_START_TALK_FROM, or startTalk throws.
	 */
	public static final String ACTION_START_TALK = "cn.gardario.voizard.ACTION.START_TALK";
	public static final String ACTION_SHOW_MESSAGE = "cn.gardario.voizard.ACTION.SHOW_MESSAGE";
	public static final String EXTRA_SHOW_MESSAGE = "DATA_SHOW_MESSAGE";
	
	public static final String ACTION_DISMISS_FLOAT_WINDOW = "DISMISS_FLOAT_WINDOW";
	
	/********** Key for intent's extra data *********/
	public static final String EXTRA_START_TALK_FROM = "START_TALK_FROM";
	
	/**
	 * Values for EXTRA_START_TALK_FROM. startTalk sends the chosen one to analytics as
	 * TRIGGER_MODE.
	 */
	public static final String FROM_MAIN_ACTIVITY = "START_FROM_MAIN_ACTIVITY";
	public static final String FROM_FLOAT_MIC = "START_FROM_FLOAT_MIC";
	public static final String FROM_SHAKE = "START_FROM_SHAKE";
	public static final String FROM_SIMULATE = "START_FROM_SIMULATE";
	public static final String FROM_WIDGET = "START_FROM_WIDGET";
	public static final String FROM_WAKEUP = "START_FROM_WAKEUP";
	public static final String FROM_KEY = "START_FROM_KEY";
	public static final String FROM_OTHER = "START_FROM_OTHER";
	public static final String CANCEL_FROM_SCREEN_OFF = "CANCEL_FROM_SCREEN_OFF";
	public static final String CANCEL_FROM_BACK_KEY = "CANCEL_FROM_BACK_KEY";
	public static final String CANCEL_FROM_MANUAL = "CANCEL_FROM_MANUAL";
	/********** Key for intent's extra data *********/

	private static final String KEY_FLOAT_WINDOW_X = "float_window_X";
	private static final String KEY_FLOAT_WINDOW_Y = "float_window_Y";
	/**
	 * Screen size saved together with each window position, so computeWindowPosition can tell
	 * whether the orientation changed since.
	 */
	private static final String KEY_SCREEN_WIDTH = "screen_width";
	private static final String KEY_SCREEN_HEIGHT = "screen_height";

	/**
	 * showMessage posts this to messageHandler with a delay of MESSAGE_DELAY_MS, so the message
	 * bubble comes down after 3 s.
	 */
	static final int MSG_HIDE_MESSAGE = 0;
	@SuppressWarnings("unused")
	private static final int MSG_UNUSED = 1;// unused

	private static final int MESSAGE_DELAY_MS = 3000;
	@SuppressWarnings("unused")
	private static final int MONITOR_DELAY_MS = 500;

	private WindowManager windowManager;
	/**
	 * Created in onCreate and set to null at the end of onDestroy.
	 */
	FloatWindowCenter floatWindow;
	private UserPreferences settings;
	private FloatMessageView messageView;
	boolean destroyed = false;
	/**
	 * Cached by updateDisplaySize. computeWindowPosition and showMessage read this cache, while
	 * getDisplaySize measures the screen again each time.
	 */
	private Point displaySize = new Point();

	/**
	 * Copies of the four settings, refreshed by the load methods. applyState compares them with
	 * the running flags below.
	 */
	private boolean anywhereScene;
	private boolean floatWindowEnabled;
	private boolean wakeupEnabled;
	private boolean monitorEnabled;

	/**
	 * These record what is actually running, so applyState starts or stops each feature only on a
	 * change.
	 */
	boolean wakeupRunning = false;
	private boolean monitoring = false;

	/**
	 * While its isBusy is true, addFloatWindow does nothing.
	 */
	TalkController talkController = null;
	/**
	 * Looked up from MainApplication in onCreate, not created here.
	 */
	private WakeupControl wakeupController = null;

	boolean ready = true;
	/**
	 * Layout shared by the float window. addFloatWindow overwrites its gravity, flags and
	 * position, and moveWindow pushes later changes to the WindowManager.
	 */
	private WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
	/**
	 * Each helper is given this service so its callbacks can reach the service's package-private
	 * state and methods.
	 */
	Handler messageHandler = new WindowHandler(this);
	private TalkListener talkListener = new WindowTalkListener(this);
	private FloatWindowCallback floatWindowListener = new WindowViewListener(this);
	
	private BroadcastReceiver screenReceiver = new ScreenReceiver(this);

	private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new PreferenceListener(this);
	private WakeupCallback wakeupListener = new WindowWakeupListener(this);
	private MonitorListener monitorListener = new WindowMonitorListener(this);
	/**
	 * Both monitors report to monitorListener. They are started and stopped as a pair.
	 */
	private StartupMonitor shakeMonitor;
	private StartupMonitor simulateMonitor;
	long lastEventTime;

	/**
	 * In the "anywhere" scene every enabled feature is started whatever the app state. Otherwise
	 * the window is shown only while isHome, and wakeup and monitor run while either flag is
	 * true. The final block stops any feature whose switch is off, in either scene.
	 */
	private void applyState(final boolean isHome,final boolean isCurrentApp) {
		// isShow is read once, on entry. A window added or removed by the branches below does not
		// update it, so the final block acts on the state at entry.
		boolean isShow = floatWindow != null && this.floatWindow.isWindowShown();
		if (anywhereScene) {
			if (floatWindowEnabled && (floatWindow == null || !isShow)) {
				addFloatWindow();
			}
			if (wakeupEnabled && !wakeupRunning) {
				requestStartWakeup();
			}
			if (monitorEnabled && !monitoring) {
				startMonitor();
			}
		} else {
			if (floatWindowEnabled) {
				if (isHome) {
					if (!isShow) {
						addFloatWindow();
					} 
				}else{
					// The window is kept while isCurrentApp is true, even away from the home
					// screen. It is removed only when both flags are false.
					if (isShow && (isCurrentApp == false)) {
						// removeFloatWindow calls applyState again with the static MainApplication
						// flags after releasing the window.
						removeFloatWindow();
					}
				}
			}
			// For example isHome false and isCurrentApp true: wakeup and the monitors keep
			// running, and a window already shown stays.
			if (isCurrentApp || isHome) {
				if (wakeupEnabled && !wakeupRunning) {
					requestStartWakeup();
				}
				if (monitorEnabled && !monitoring) {
					startMonitor();
				}
			}else {
				if(wakeupRunning) {
					stopWakeup();
				}
				if (monitoring) {
					stopMonitor();
				}
			}
			
		}
		if(!floatWindowEnabled){
			if(isShow) {
				removeFloatWindow();
			}
		}
		if(!wakeupEnabled) {
			if(wakeupRunning) {
				stopWakeup();
			}
		}
		if(!monitorEnabled) {
			if(monitoring) {
				stopMonitor();
			}
		}
	}

	/**
	 * Returns the service from the latest onCreate, or null before any onCreate. onDestroy does
	 * not clear it.
	 */
	public static WindowService getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		Logger.log(TAG, "onCreate");
		super.onCreate();
		instance = this;
		// The shared preferences are set up before a UserPreferences instance is made from this
		// service.
		UserPreferences.getInstance().init(this);
		settings = new UserPreferences(this);
		windowManager = (WindowManager) getSystemService(Service.WINDOW_SERVICE);
		floatWindow = new FloatWindowCenter(this);
		messageView = new FloatMessageView(this);
		talkController = new TalkController(this);
		shakeMonitor = new ShakeMonitor(this, monitorListener);
		simulateMonitor = new SimulateMonitor(this, monitorListener);
		// The object registered under this key must be a WakeupControl, or the cast throws
		// ClassCastException.
		wakeupController = (WakeupControl) ((MainApplication) getApplication())
				.lookupService("BASE_SERVER_WAKEUP");
		// initWindowParams measures the display, so windowManager must already be set.
		initWindowParams();
		// The settings must be loaded before onAppStateChanged, because applyState reads the
		// enabled flags. loadSceneSetting also starts or stops DataStateService.
		loadSettings();
		registerListeners();
		registerScreenReceiver();
		onAppStateChanged(MainApplication.isHome,MainApplication.isCurrentApp);
		// The app scan runs only after the window, wakeup and monitors are in place.
		new AppScanner().scan(this);
	}

	private void loadSettings() {
		loadSceneSetting();
		loadFloatWindowSwitch();
		loadWakeupSwitch();
		loadMonitorSwitch();
	}

	/**
	 * Below API 13 the Display width and height getters are used; from API 13 on, DisplayMetrics.
	 * The result goes into the displaySize cache.
	 */
	@SuppressLint("NewApi")
	final void updateDisplaySize() {
		int currentapiVersion = android.os.Build.VERSION.SDK_INT;
		Display display = windowManager.getDefaultDisplay();
		if (currentapiVersion < android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
			displaySize.y = display.getHeight();
			displaySize.x = display.getWidth();
		} else {
			DisplayMetrics dm = new DisplayMetrics();
			windowManager.getDefaultDisplay().getMetrics(dm);
			displaySize.y = dm.heightPixels;
			displaySize.x = dm.widthPixels;
		}
		Logger.log(TAG, "updateDisplaySize:x " + displaySize.x + ",y " + displaySize.y);
	}

	@SuppressLint("NewApi")
	private Point getDisplaySize() {
		Point size = new Point();
		int currentapiVersion = android.os.Build.VERSION.SDK_INT;
		Display display = windowManager.getDefaultDisplay();
		if (currentapiVersion < android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
			size.y = display.getHeight();
			size.x = display.getWidth();
		} else {
			DisplayMetrics dm = new DisplayMetrics();
			windowManager.getDefaultDisplay().getMetrics(dm);
			size.y = dm.heightPixels;
			size.x = dm.widthPixels;
		}
		return size;
	}

	/**
	 * A single receiver takes screen on and off, unlock, configuration changes, show-message
	 * requests and app-change broadcasts.
	 */
	private void registerScreenReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		filter.addAction("android.intent.action.CONFIGURATION_CHANGED");
		filter.addAction(WindowService.ACTION_SHOW_MESSAGE);
		filter.addAction("cn.gardario.voizard.EVENT_APP_CHANGE");
		registerReceiver(screenReceiver, filter);
	}

	/**
	 * Android throws IllegalArgumentException when a receiver that is not registered is
	 * unregistered, so this must follow registerScreenReceiver.
	 */
	private void unregisterScreenReceiver() {
		unregisterReceiver(screenReceiver);
	}

	/**
	 * Must run after wakeupController is looked up in onCreate. unregisterListeners clears each of
	 * the same four listeners.
	 */
	private void registerListeners() {
		floatWindow.setListener(floatWindowListener);
		settings.registerListener(preferenceListener);
		talkController.setListener(talkListener);
		wakeupController.setWakeupListener(wakeupListener);
	}

	private void unregisterListeners() {
		floatWindow.setListener(null);
		settings.unregisterListener(preferenceListener);
		talkController.setListener(null);
		wakeupController.setWakeupListener(null);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private void clearWindowFlags() {
		// Clears the focus, touch and layout flags by ANDing with the inverse of their combined
		// mask.
		windowParams.flags &= (~(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE 
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL 
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
				| WindowManager.LayoutParams.FLAG_IGNORE_CHEEK_PRESSES
				| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
				| WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH));
	}

	private void initWindowParams() {
		// Starting layout: a centred system-alert window sized to its content. Showing it needs
		// the system-alert-window permission.
		windowParams.type = LayoutParams.TYPE_SYSTEM_ALERT;
		windowParams.format = PixelFormat.RGBA_8888;
		clearWindowFlags();
		windowParams.flags = LayoutParams.FLAG_NOT_TOUCH_MODAL | LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
		windowParams.gravity = Gravity.CENTER;
		windowParams.windowAnimations = R.anim.slide_right_in;
		windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		updateDisplaySize();
	}

	/**
	 * The shake and raise-to-ear monitors run only while the switch is on.
	 */
	private void startMonitor() {
		Logger.log(TAG, "startMonitor");
		if (monitorEnabled) {
			monitoring = true;
			shakeMonitor.start();
			simulateMonitor.start();
		}
	}

	/**
	 * Stops both monitors whether or not they are running. startTalk and showControlCenter call it
	 * first, and applyState starts the monitors again on a later state change when they are
	 * enabled.
	 */
	final void stopMonitor() {
		Logger.log(TAG, "stopMonitor");
		monitoring = false;
		shakeMonitor.stop();
		simulateMonitor.stop();
	}

	private void releaseResources() {
	}

	private void startWakeup() {
		Logger.log(TAG, "startWakeup");
		// Starts without checking the switch. requestStartWakeup is the caller that checks
		// wakeupEnabled.
		wakeupController.startOffline();
		wakeupRunning = true;
	}

	final void stopWakeup() {
		Logger.log(TAG, "stopWakeup");
		// Called unconditionally from onDestroy as well as from applyState.
		wakeupController.stopOffline();
		wakeupRunning = false;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.log(TAG, "onStartCommand:intent " + intent);
		// The intent is null when the system restarts a sticky service.
		if (intent != null) {
			if (ACTION_START_TALK.equals(intent.getAction())) {
				startTalk(intent.getStringExtra(EXTRA_START_TALK_FROM));
			}
		}
		// With all three features off, the default result from super is returned; otherwise the
		// service asks to be restarted as START_STICKY.
		if (!floatWindowEnabled && !monitorEnabled && !wakeupEnabled) {
			return super.onStartCommand(intent, flags, startId);
		}
		return START_STICKY;
	}

	final void showControlCenter() {
		Logger.log(TAG, "showControlCenter");
		stopMonitor();
		startControlCenter();
	}

	final void startTalk(String from) {
		Logger.log(TAG, "startTalk:from " + from);
		// A null or empty source throws RuntimeException, so every caller must pass one of the
		// FROM_ values.
		if (TextUtils.isEmpty(from)) {
			throw new RuntimeException("Start talk form can't be empty!");
		}
		stopMonitor();
		// Opens the microphone plugin before starting the controller, then logs an ASR event with
		// duration 0 and the source as TRIGGER_MODE.
		talkController.startPlugin("PLUGIN_TYPE_MICROPHONE",new Object[0]);
		talkController.start();

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("TRIGGER_MODE", from);
		UmengAgent.onEventWithDuration(this, "ASR", map, 0L);
	}

	/**
	 * Removes the window and any message, then applies the stored app state again, which adds the
	 * window back where the scene allows it.
	 */
	public void reset() {
		Logger.log(TAG, "onReset");
		this.dismissFloatWindow();
		onAppStateChanged(MainApplication.isHome,MainApplication.isCurrentApp);
	}

	final void requestStartTalk() {
		Logger.log(TAG, "requestStartTalk");
		startTalk(FROM_WAKEUP);
	}

	final void requestStartWakeup() {
		if (wakeupEnabled) {
			Logger.log(TAG, "requestStartWakeup");
			startWakeup();
		}
	}

	private void showFloatWindow() {
		Logger.log(TAG, "show");
		// The view is added only when not already shown, because WindowManager throws if an
		// attached view is added again.
		if (floatWindow != null && !floatWindow.isWindowShown()) {
			windowManager.addView(floatWindow.getView(), this.windowParams);
		} else if (floatWindow == null) {
			windowManager.addView(floatWindow.getView(), this.windowParams);
		}
	}
	
	/**
	 * The Boolean arguments are unboxed for applyState, so passing null throws
	 * NullPointerException.
	 */
	public void onAppStateChanged(Boolean isHome,Boolean isCurrentApp) {
		applyState(isHome,isCurrentApp);
	}

	final void hideMessage() {
		// The bubble is removed only while it is shown. The float window then drops its pressed
		// look either way.
		if (messageView != null && messageView.isShown()) {
			windowManager.removeViewImmediate(messageView);
		}
		if (floatWindow != null) {
			floatWindow.cancelPress();
		}
	}

	public void dismissFloatWindow() {
		hideMessage();
		// When the window is shown, it is removed at once and android.intent.action.SHOW_MIC is
		// broadcast.
		if (floatWindow == null || floatWindow.isWindowShown()) {
			Logger.log(TAG, "dismiss");
			windowManager.removeViewImmediate(floatWindow.getView());
			Intent intent = new Intent();
			intent.setAction("android.intent.action.SHOW_MIC");
			sendBroadcast(intent);
		}
	}

	final void loadSceneSetting() {
		// When the setting is missing, the default is ANYWHERE.
		String value = settings.getString("KEY_TRIGGERE_SCENE",
				"ANYWHERE");
		anywhereScene = isAnywhereScene(value);
		// Only the home-and-own-app scene needs to know which app is in front.
		Intent monitorIntent = new Intent(this, DataStateService.class);
		if (anywhereScene) {
			stopService(monitorIntent);
		} else {
			startService(monitorIntent);
		}
		// Each load sends the current value to analytics, so every reload of the settings logs it
		// again.
		UmengAgent.onEventWithValue(this, "TRIGGER_SCENE",
				value);
	}

	final void loadFloatWindowSwitch() {
		floatWindowEnabled = settings.getBoolean(
				"KEY_ENABLE_FLOAT_WINDOW", true);
		UmengAgent.onEventWithValue(
				this,
				"FLOAT_WINDOW_SWITCH",
				floatWindowEnabled ? "ON"
						: "OFF");
	}

	final void loadWakeupSwitch() {
		wakeupEnabled = settings.getBoolean("KEY_ENABLE_WAKEUP", false);
		UmengAgent.onEventWithValue(this, "WAKEUP_SWITCH",
				wakeupEnabled ? "ON"
						: "OFF");
	}

	/**
	 * Shake and raise-to-ear start default to on, as the settings page shows them.
	 */
	final void loadMonitorSwitch() {
		monitorEnabled = settings.getBoolean("KEY_ENABLE_SHAKE", true);
	}

	private boolean isAnywhereScene(String value) {
		return "ANYWHERE".equals(value);
	}

	private Point computeWindowPosition() {
		// First run: no size is stored, so the old width and height are 0 and treated as portrait.
		// x defaults to the right edge and y to the vertical centre; in landscape this counts as
		// rotated and gives the same right-edge, centred result.
		Point position = new Point();
		// retrieve state
		int oldScreenWidth = settings.getInt(KEY_SCREEN_WIDTH, 0);
		int oldScreenHeight = settings.getInt(KEY_SCREEN_HEIGHT, 0);
		boolean isOldLandscape = oldScreenWidth > oldScreenHeight;
		Point size = getDisplaySize();
		int screenWidth = size.x;
		int screenHeight = size.y;
		boolean isLandscape = screenWidth > screenHeight;
		int designX = screenWidth - floatWindow.getSize();
		int x = settings.getInt(KEY_FLOAT_WINDOW_X, designX);
		int y = settings.getInt(KEY_FLOAT_WINDOW_Y,
				(screenHeight - floatWindow.getSize()) / 2);
		// compute instant variable base on state
		boolean rotated = isOldLandscape ^ isLandscape;
		boolean leftOrLefter = oldScreenWidth > 0 ? x < oldScreenWidth / 2
				: false;

		// adjust position
		if (rotated) {
			if (leftOrLefter) {
				x = 0;
			} else {
				x = screenWidth - floatWindow.getSize();
			}
			if (y > 0 && oldScreenHeight > 0) {
				// Uses the cached displaySize height, not the size measured above.
				y = (int) (y / (float) oldScreenHeight * displaySize.y);
			} else {
				y = (displaySize.y - floatWindow.getSize()) / 2;
			}
		}
		position.x = x;
		position.y = y;
		return position;
	}

	private void addFloatWindow() {
		// Does nothing while a talk is busy or the window is already shown.
		if (floatWindow != null && !floatWindow.isWindowShown()) {
			if (!talkController.isBusy()) {
				Logger.log(TAG, "addFloatWindow");
				// The window is not shown at this point, so this only hides any message bubble and
				// clears the pressed state.
				dismissFloatWindow();
				windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
				windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
				// this is default design
				windowParams.gravity = Gravity.TOP | Gravity.LEFT;
				Point position = computeWindowPosition();
				windowParams.x = position.x;
				windowParams.y = position.y;
				clearWindowFlags();
				// The window takes no focus, so keys go to the app underneath. Touches outside the
				// window pass through to the windows behind.
				windowParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL | LayoutParams.FLAG_IGNORE_CHEEK_PRESSES;
				showFloatWindow();
				floatWindow.keepVisible();
			}
		}
	}

	final void showMessage(String text) {
		// A Toast is used instead of the bubble when the float view is not attached or not
		// visible, when the window is pressed, or when there is no messageView.
		View view = floatWindow.getView();
		if (view == null || view.getParent() == null || !view.isShown()) {
			Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT)
					.show();
			return;
		}
		if (floatWindow != null && floatWindow.isPressed()) {
			Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT)
					.show();
		} else {
			if (messageView == null) {
				Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT)
						.show();
				return;
			}
			floatWindow.resetToNormal();

			Point size = getDisplaySize();
			// The bubble opens on the side nearer the saved x. For example, with a width of 1080
			// and a saved x of 100, 100 is less than 540, so it sits on the left.
			int designX = displaySize.x;
			int x = settings.getInt(KEY_FLOAT_WINDOW_X, designX);
			boolean leftGravity = x < size.x / 2;
			int textSize = floatWindow.getSize() / 3;

			messageView.setText(text);
			messageView.setTextSize(textSize);
			messageView.setLeftStyle(leftGravity);

			// Only one bubble is added at a time. When one is already up, only its text and style
			// change and no new hide is posted.
			if (!messageView.isShown() && messageView.getParent() == null) {
				LayoutParams params = new LayoutParams();
				params.type = LayoutParams.TYPE_SYSTEM_ALERT;
				params.format = PixelFormat.RGBA_8888;
				if (leftGravity) {
					params.gravity = Gravity.TOP | Gravity.LEFT;
				} else {
					params.gravity = Gravity.TOP | Gravity.RIGHT;
				}
				params.flags = LayoutParams.FLAG_NOT_FOCUSABLE;
				int defY = (displaySize.y - floatWindow.getSize()) / 2;
				int y = settings.getInt(KEY_FLOAT_WINDOW_Y, defY);
				// x is counted from the edge the gravity picks. Offsetting it by the window size
				// puts the bubble beside the window rather than over it.
				params.x = floatWindow.getSize();
				params.y = y;
				params.width = LayoutParams.WRAP_CONTENT;
				params.height = floatWindow.getSize();
				windowManager.addView(messageView, params);
				// automatically hide after some time
				messageHandler.sendEmptyMessageDelayed(MSG_HIDE_MESSAGE,
						MESSAGE_DELAY_MS);
			}
		}
	}

	private void removeFloatWindow() {
		// After releasing, applyState runs again with the stored flags and may add the window
		// straight back if the settings and app state allow it.
		if (floatWindow == null || floatWindow.isWindowShown()) {
			Logger.log(TAG, "removeFloatWindow");
			dismissFloatWindow();
			floatWindow.release();
			onAppStateChanged(MainApplication.isHome,MainApplication.isCurrentApp);
		}
	}

	private void startControlCenter() {
		if (talkController != null) {
			talkController.startPlugin("PLUGIN_TYPE_CONTROL_CENTER",new Object[0]);
			talkController.start();
		}
	}

	/**
	 * Keeps the current y.
	 */
	final void moveWindowX(int x) {
		moveWindow(x, windowParams.y);
	}

	/**
	 * Saves the position, then lays the view out again. updateViewLayout throws if the view is not
	 * attached.
	 */
	final void moveWindow(int x, int y) {
		updateViewPosition(x, y);
		windowManager.updateViewLayout(floatWindow.getView(), windowParams);
	}

	final void updateFloatViewPosition() {
		Logger.log(TAG, "updateFloatViewPosition");
		// Only a shown window is placed again, using the saved position and the rotation check.
		if (floatWindow != null && floatWindow.isWindowShown()) {
			Point position = computeWindowPosition();
			moveWindow(position.x, position.y);
		}
	}

	private void updateViewPosition(int x, int y) {
		Logger.log(TAG, "updateViewPosition:x " + x + ",y " + y);
		Logger.log(TAG, "mWindowParams:py " + (windowParams.y - y));
		Logger.log(TAG, "updateViewPosition:;px " + windowParams.x + ",py "
				+ windowParams.y);
		// Writes only on a real change. The current screen size is saved with x and y, so the
		// saved size always matches the saved position for the rotation check.
		if (x != windowParams.x || y != windowParams.y) {
			windowParams.x = x;
			settings.putInt(KEY_FLOAT_WINDOW_X, x);
			windowParams.y = y;
			settings.putInt(KEY_FLOAT_WINDOW_Y, y);
			Point screenSize = getDisplaySize();
			// remember the last screen size
			settings.putInt(KEY_SCREEN_WIDTH, screenSize.x);
			settings.putInt(KEY_SCREEN_HEIGHT, screenSize.y);
		}
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		Logger.log(TAG, "onLowMemory");
	}

	@Override
	public void onDestroy() {
		Logger.log(TAG, "onDestroy");
		super.onDestroy();
		// The talk is released first, then the window is removed while floatWindow and
		// windowParams are still set. Those fields are set to null only at the end.
		if(talkController != null) {
			talkController.release();
		}
		dismissFloatWindow();
		unregisterScreenReceiver();
		unregisterListeners();
		preferenceListener = null;
		
		// Wakeup and the monitors are stopped without checking whether they were running.
		stopWakeup();
		stopMonitor();
		releaseResources();
		destroyed = true;
		
		screenReceiver = null;
		floatWindow = null;
		windowParams = null;
		displaySize = null;
	}
}

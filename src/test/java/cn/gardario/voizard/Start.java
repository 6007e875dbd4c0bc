package cn.gardario.voizard;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.AudioManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ht.tts.SVTTS;
import com.iflytek.audio.PcmPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import cn.gardario.host.ContactsProvider;
import cn.gardario.recognizer.Microphone;
import cn.gardario.voizard.action.item.AppItem;
import cn.gardario.voizard.action.item.ContactItem;
import cn.gardario.voizard.action.item.ResultList;
import cn.gardario.voizard.activity.CallActivity;
import cn.gardario.voizard.activity.DelayOpenActivity;
import cn.gardario.voizard.activity.MainActivity;
import cn.gardario.voizard.activity.MainActivityTest;
import cn.gardario.voizard.activity.SelectActivity;
import cn.gardario.voizard.activity.SendSmsActivity;
import cn.gardario.voizard.activity.StartChainTest;
import cn.gardario.voizard.database.AppDatabaseHelper;
import cn.gardario.voizard.session.SessionTestSupport;

import static org.robolectric.Shadows.shadowOf;
import cn.gardario.voizard.service.WindowService;
import cn.gardario.voizard.view.FloatWindow;
import cn.gardario.voizard.view.PluginViewContainer;
import cn.gardario.voizard.view.PluginWakeupView;
import cn.gardario.voizard.view.TranslationFloatView;

import translation.TranslationServer;

/**
 * The start command: mvn -B test -Dtest=Start
 * Starts the app in Robolectric from the launcher activity of the manifest, prints what each
 * screen shows, clicks through the splash to the main screen and saves a screenshot under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		// Done before the launch so the app's first queries already see the contacts, the apps and
		// the home activity.
		phone(System.getProperty("contacts", ""), System.getProperty("apps", ""));
		Activity splash = StartChainTest.launch();
		// Runs 1.5 s of the splash's posted work on the main looper.
		ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
		show(splash);
		screenshot(splash, "start-splash.png");

		// Robolectric does not start activities itself: the next screen is built from the intent
		// the splash started.
		Intent next = StartChainTest.clickThroughSplash(splash);
		show(splash);
		Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
				.asSubclass(Activity.class), next).setup().get();
		// Services started while the main screen was set up are created and started here.
		runServices();
		// Reports the app's own activity as the one in front.
		front(main.getComponentName());
		ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
		show(main);
		screenshot(main, "start-main.png");

		// The settings page, reached with the main screen's settings key.
		main.findViewById(R.id.setting_general_back_key).performClick();
		// Drawn frame by frame rather than idled once, because the scroll to the settings page
		// moves only on draw.
		frames(main, 1000);
		show(main);
		screenshot(main, "start-settings.png");
		// The user goes to the home screen: in the first-run scene (仅在桌面和本应用) the floating mic
		// shows there, and stays when the app comes to front.
		System.out.println("== home screen");
		front(HOME);
		ShadowWindowManagerImpl windows = Shadow.extract(main.getSystemService(Context.WINDOW_SERVICE));
		// floatMic is null when no floating window shows.
		if (floatMic(windows) != null) {
			System.out.println("== floating mic");
			screenshot((View) floatMic(windows).getParent(), "start-float-mic.png");
		}
		// Each of these steps does nothing when its property is empty.
		say(System.getProperty("say", ""));
		translate(System.getProperty("translate", ""));
		screens(System.getProperty("screens", ""), main);
		broadcasts(System.getProperty("broadcasts", ""), main);
	}

	/**
	 * -Dbroadcasts ('boot,package,ring,idle'): sends each broadcast to the app's receivers (the
	 * phone rings from the first contact of -Dcontacts, once the dialog of the TTS row has
	 * downloaded the offline voice pack from its stand-in and turned the
	 * main screen's TTS switch on) and prints what follows: the services started, the app table,
	 * what is spoken and the ring volume.
	 */
	static void broadcasts(String which, Activity main) throws Exception {
		if (which.length() == 0) {
			return;
		}
		Application app = RuntimeEnvironment.getApplication();
		// A fresh install: the TTS row's dialog downloads the offline voice pack from its stand-in
		// (-Dvoicepack=off: nothing listens at the pack's address).
		System.out.println("== press: 语音播报");
		// The flag is false only for -Dvoicepack=off.
		MainActivityTest.pressTtsRow((MainActivity) main, !"off".equals(System.getProperty("voicepack")));
		// length() is 0 when the file is absent.
		System.out.println("  [voice pack] " + new File(app.getFilesDir(), "model/dmf32e.dat").length() + " bytes");
		show(main);
		String number = firstContact()[1];
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		for (String name : which.split(",")) {
			// Every name other than boot and package becomes a phone-state broadcast. Only "ring"
			// sets RINGING; every other name sets IDLE.
			Intent intent = new Intent(name.equals("boot") ? Intent.ACTION_BOOT_COMPLETED
					: name.equals("package") ? Intent.ACTION_PACKAGE_ADDED : TelephonyManager.ACTION_PHONE_STATE_CHANGED);
			if (name.equals("package")) {
				// The package broadcast names the app's own package.
				intent.setData(Uri.parse("package:" + app.getPackageName()));
			} else if (!name.equals("boot")) {
				shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(
						name.equals("ring") ? TelephonyManager.CALL_STATE_RINGING : TelephonyManager.CALL_STATE_IDLE);
				intent.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
			}
			System.out.println("== broadcast: " + intent.getAction() + " " + name);
			app.sendBroadcast(intent);
			ShadowLooper.idleMainLooper();
			// For "ring" only, waits up to 50 rounds of 20 ms (1 s) until something has been
			// spoken.
			for (int i = 0; i < 50 && name.equals("ring") && SVTTS.getSpokenTexts().isEmpty(); i++) {
				Thread.sleep(20);
				ShadowLooper.idleMainLooper();
			}
			// Peek only: runServices below takes the started services and runs them.
			if (shadowOf(app).peekNextStartedService() != null) {
				System.out.println("  [service] " + shadowOf(app).peekNextStartedService().getComponent());
			}
			runServices();
			System.out.println("  [apps] " + AppDatabaseHelper.getInstance(app).getAppNames());
			System.out.println("  [ring volume] " + audio.getStreamVolume(AudioManager.STREAM_RING));
			printSpoken();
		}
	}

	/**
	 * -Dscreens ('call,select,sms,delay'): starts the older result screens from the main screen the
	 * way their code starts them, for the first contact of -Dcontacts and the apps of -Dapps (-Dsms
	 * is the text to send); prints and screenshots each, then does its job and prints the result.
	 */
	static void screens(String which, Activity main) throws Exception {
		if (which.length() == 0) {
			return;
		}
		String[] contact = firstContact();
		ResultList apps = new ResultList();
		// An entry is 'label:package/class'. Splitting on ':' and '/' gives three parts, and any
		// other entry is skipped.
		for (String entry : System.getProperty("apps", "").split(",")) {
			String[] parts = entry.trim().split("[:/]");
			if (parts.length == 3) {
				apps.items.add(new AppItem(parts[0], new Intent(Intent.ACTION_MAIN).setClassName(parts[1], parts[2]), null));
			}
		}
		for (String screen : which.split(",")) {
			// A fresh list for each screen, carrying the -Dsms text.
			ResultList contacts = new ResultList();
			contacts.items.add(new ContactItem(contact[0], contact[1], Intent.ACTION_SENDTO));
			((ContactItem) contacts.getItem(0)).setMessage(System.getProperty("sms", "晚上见"));
			if (screen.equals("call")) {
				CallActivity.startCall(main, new ContactItem(contact[0], contact[1], Intent.ACTION_CALL), "打电话");
			} else if (screen.equals("select")) {
				SelectActivity.start(main, apps, "为您找到以下应用");
			} else if (screen.equals("sms")) {
				SendSmsActivity.start(main, contacts);
			} else if (screen.equals("delay")) {
				DelayOpenActivity.start(main, apps.getItem(0), "我要打开" + apps.getItem(0).info.label);
			}
			Intent started = shadowOf(main).getNextStartedActivity();
			Activity activity = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName())
					.asSubclass(Activity.class), started).setup().get();
			ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
			show(activity);
			screenshot(activity, "start-screen-" + screen + ".png");
			if (screen.equals("select")) {
				ListView list = (ListView) activity.findViewById(R.id.result_list);
				shadowOf(list).populateItems();
				// populateItems first, so the list has item views to click.
				shadowOf(list).performItemClick(0);
			} else if (screen.equals("sms")) {
				activity.findViewById(R.id.button_send).performClick();
			}
			// 6 s of looper time for the screen's delayed work to run.
			ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
			show(activity);
		}
	}

	/**
	 * The home activity that phone() registers and that front(HOME) reports.
	 */
	static final ComponentName HOME = new ComponentName("com.android.launcher3", "com.android.launcher3.Launcher");

	/** As Android does, the host tells the app which app is in front (its tracker polls every 500 ms). */
	static void front(ComponentName top) {
		// Only the top activity is set. This single task replaces the previous task list.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = top;
		((ShadowActivityManager) Shadow.extract(RuntimeEnvironment.getApplication()
				.getSystemService(Context.ACTIVITY_SERVICE))).setTasks(Collections.singletonList(task));
		// 500 ms, so a tracker polling every 500 ms sees the change at least once.
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
	}

	/** The first contact of -Dcontacts (name, number), 张三 when none is given. */
	static String[] firstContact() {
		// The default contact is appended after any given ones, so [0] is the first given contact.
		// With no -Dcontacts the text is ",张三:13800138000", the leading comma is removed, and the
		// result is {"张三", "13800138000"}. '/' separates extra numbers, so [1] is always the first
		// number.
		return (System.getProperty("contacts", "") + ",张三:13800138000").replaceFirst("^,", "").split(",")[0].split("[:/]");
	}

	/** A talk runs while a plugin other than the wake-up indicator shows. */
	static boolean talking(ShadowWindowManagerImpl windows) {
		for (View view : windows.getViews()) {
			// Child 0 of the container is the plugin's view.
			if (view instanceof PluginViewContainer && !(((ViewGroup) view).getChildAt(0) instanceof PluginWakeupView)) {
				return true;
			}
		}
		return false;
	}

	static View floatMic(ShadowWindowManagerImpl windows) {
		for (View view : windows.getViews()) {
			if (view instanceof FloatWindow) {
				// The mic is the first child of the first FloatWindow found.
				return ((FloatWindow) view).getChildAt(0);
			}
		}
		return null;
	}

	/**
	 * -Dtranslate: a long press on the floating mic opens the control centre; its plugin box opens
	 * the quick translation, which translates the text (through the translation stand-in server) and
	 * plays the result. Prints and screenshots both panels.
	 */
	static void translate(String text) throws Exception {
		if (text.length() == 0) {
			return;
		}
		TranslationServer server = TranslationServer.start();
		// Set before the panel opens, so the translation reaches this server.
		System.setProperty("voizard.translation.url", server.url());
		ShadowWindowManagerImpl windows = Shadow.extract(
				RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE));
		View mic = floatMic(windows);
		long now = SystemClock.uptimeMillis();
		// Only ACTION_DOWN is sent: held for 1100 ms of looper time, the touch counts as a long
		// press.
		mic.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
		// The newest window is the last in the list.
		View panel = windows.getViews().get(windows.getViews().size() - 1);
		System.out.println("== control centre");
		printTexts(panel, "  ");
		screenshot(panel, "start-controlcenter.png");

		// setting1, then translation, opens the quick translation panel as a new last window.
		panel.findViewById(R.id.setting1).performClick();
		panel.findViewById(R.id.translation).performClick();
		ShadowLooper.idleMainLooper();
		panel = windows.getViews().get(windows.getViews().size() - 1);
		TextView output = (TextView) panel.findViewById(R.id.outputbox);
		((TextView) panel.findViewById(R.id.inputbox)).setText(text);
		panel.findViewById(R.id.transImbutton).performClick();
		// Waits at most 100 rounds of 50 ms (5 s) for the translated text.
		for (int i = 0; i < 100 && output.getText().length() == 0; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		View play = panel.findViewById(R.id.playImButton);
		play.performClick();
		// Until the speech ends and the button plays again.
		for (int i = 0; i < 100 && !TranslationFloatView.TAG_PLAY.equals(play.getTag()); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		}
		System.out.println("== translation");
		printTexts(panel, "  ");
		printSpoken();
		screenshot(panel, "start-translation.png");
		server.stop();
	}

	/**
	 * -Dcontacts ('张三:13800138000,李四:13900000000/13911111111') fills the contacts stand-in of a
	 * phone; -Dapps ('计算器:com.android.calculator2/com.android.calculator2.Calculator,...')
	 * installs launcher activities.
	 */
	static void phone(String contacts, String apps) {
		Application app = RuntimeEnvironment.getApplication();
		// Telephony is declared so the app treats the device as a phone.
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
		ResolveInfo launcher = new ResolveInfo();
		launcher.activityInfo = new ActivityInfo();
		launcher.activityInfo.packageName = HOME.getPackageName();
		launcher.activityInfo.name = HOME.getClassName();
		// Makes this launcher the activity that resolves for the HOME intent.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), launcher);
		Robolectric.setupContentProvider(ContactsProvider.class, ContactsProvider.AUTHORITY).addContacts(contacts);
		for (String entry : apps.split(",")) {
			String[] parts = entry.trim().split("[:/]");
			// Same 'label:package/class' format as in screens.
			if (parts.length == 3) {
				SessionTestSupport.installApp(app, parts[0], parts[1], parts[2]);
			}
		}
	}

	/**
	 * -Dsay: hands each utterance ('|' between them; '+' joins the follow-ups that a running
	 * session listens for, e.g. the SMS text and "发送") to the microphone stand-in, starts a talk
	 * from the floating mic (with -Dwakeup=true wake-up is on instead, and the wake-up command
	 * starts the talk), and prints what was heard, the command it became, what the app's windows
	 * show, what is spoken and the activities started.
	 */
	static void say(String says) throws Exception {
		if (says.length() == 0) {
			return;
		}
		Application app = RuntimeEnvironment.getApplication();
		// Both events carry their text in DATA_TALK_RESULT.
		IntentFilter filter = new IntentFilter("EVENT_RECOGNITION_RESULT");
		filter.addAction("EVENT_TALK_RESULT");
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				System.out.println(("EVENT_TALK_RESULT".equals(intent.getAction()) ? "  [command] " : "  [heard] ")
						+ intent.getStringExtra("DATA_TALK_RESULT"));
			}
		}, filter, Context.RECEIVER_NOT_EXPORTED);
		boolean wakeup = Boolean.getBoolean("wakeup");
		// commit rather than apply, so the value is written before the talk reads it.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("KEY_ENABLE_WAKEUP", wakeup).commit();
		ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
		// Woken up, a talk hears what is said after the wake-up command: all is said at once.
		for (String step : wakeup ? new String[] { says } : says.split("\\|")) {
			System.out.println("== say: " + step);
			// Returns what the previous step left unheard, and empties the microphone.
			for (String words : Microphone.clear()) {
				System.out.println("  [not heard] " + words);
			}
			// Within a step both '|' and '+' separate utterances. In wake-up mode the whole -Dsay
			// text is one step.
			for (String words : step.split("[|+]")) {
				Microphone.say(words);
			}
			View mic = floatMic(windows);
			if (!wakeup && mic != null) {
				// A tap on the floating mic starts the talk.
				long now = SystemClock.uptimeMillis();
				mic.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
				mic.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
			} else if (!wakeup) {
				WindowService.getInstance().onStartCommand(new Intent(WindowService.ACTION_START_TALK)
						.putExtra(WindowService.EXTRA_START_TALK_FROM, WindowService.FROM_WIDGET), 0, 1);
			}
			// The wake-up listens on threads of its own: at least 10 s a step, then until the talk has
			// ended (a pick list auto-picks after 8 s and counts down 3 s), at most 30 s. Each text of the
			// floating windows is printed once while it shows (the reply bubble hides after 3 s), and
			// each new toast (the reply, when the floating mic is hidden).
			printedOnce = new HashSet<>();
			Toast toast = ShadowToast.getLatestToast();
			// At least 40 rounds of 250 ms (10 s of looper time), and up to 120 rounds (30 s)
			// while a talk runs.
			for (int i = 0; i < 120 && (i < 40 || talking(windows)); i++) {
				Thread.sleep(25);
				ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
				for (View view : windows.getViews()) {
					// The activities' windows were shown above: only the floating windows here.
					if (!view.getClass().getName().endsWith("DecorView")) {
						printTexts(view, "  ");
					}
				}
				// An identity comparison, so each toast is printed only once.
				if (ShadowToast.getLatestToast() != toast) {
					toast = ShadowToast.getLatestToast();
					System.out.println("  [toast] " + ShadowToast.getTextOfLatestToast());
				}
			}
			// null turns the once-only printing off for show().
			printedOnce = null;
			printSpoken();
			// Drains the started-activity queue, so each activity is printed once.
			for (Intent started; (started = Shadows.shadowOf(app).getNextStartedActivity()) != null;) {
				System.out.println("  [started] " + started.toUri(0));
			}
		}
	}

	/**
	 * One controller per service class, so later starts reach the service already created, as the
	 * system does.
	 */
	private static final Map<Class<?>, ServiceController<?>> services = new HashMap<>();
	/**
	 * Start ids rise across all services, beginning at 1.
	 */
	private static int startId = 0;

	/** Does what the system does with the services the app started: creates and starts them. */
	static void runServices() throws Exception {
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			// An intent with no component cannot be built into a service.
			if (intent.getComponent() == null) {
				System.out.println("  [service not found] " + intent);
				continue;
			}
			Class<? extends Service> type = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Service.class);
			ServiceController<?> controller = services.get(type);
			if (controller == null) {
				controller = Robolectric.buildService(type, intent).create();
				services.put(type, controller);
			}
			controller.withIntent(intent).startCommand(0, ++startId);
			ShadowLooper.idleMainLooper();
		}
	}

	/** Prints the texts the activity, its dialogs and toasts show, and the screens it started. */
	static void show(Activity activity) {
		System.out.println("== " + activity.getClass().getSimpleName());
		printTexts(activity.getWindow().getDecorView(), "  ");
		// getShownDialogs also returns dismissed dialogs, so only those still showing are printed.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing()) {
				System.out.println("  [dialog]");
				printTexts(dialog.getWindow().getDecorView(), "    ");
			}
		}
		if (ShadowToast.getLatestToast() != null) {
			System.out.println("  [toast] " + ShadowToast.getTextOfLatestToast());
		}
		Intent started;
		// Draining the queue means each started activity is printed once.
		while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			System.out.println("  [started] " + started);
		}
		printSpoken();
	}

	/** Prints, once, what the speech stand-ins spoke: the replies and the older screens' speech. */
	static void printSpoken() {
		for (String text : PcmPlayer.getSpokenTexts()) {
			System.out.println("  [spoken] " + text);
		}
		for (String text : SVTTS.getSpokenTexts()) {
			System.out.println("  [spoken] " + text);
		}
		// Cleared after printing, so each text appears once.
		PcmPlayer.clearSpokenTexts();
		SVTTS.clearSpokenTexts();
	}

	/** While set, printTexts prints each text of a view once. */
	static Set<String> printedOnce;

	static void printTexts(View view, String indent) {
		// Hidden views and pages scrolled out of the window are not shown.
		if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
			return;
		}
		String line = null;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			// Checkboxes and switches get [x] or [ ] before their text.
			String mark = view instanceof CompoundButton
					? (((CompoundButton) view).isChecked() ? "[x] " : "[ ] ") : "";
			line = indent + mark + ((TextView) view).getText();
		} else if (view instanceof CompoundButton) {
			line = indent + (((CompoundButton) view).isChecked() ? "[x]" : "[ ]");
		}
		// The key joins the view's identity with its line, so the same text in another view, or a
		// changed text, is printed again.
		if (line != null && (printedOnce == null || printedOnce.add(System.identityHashCode(view) + line))) {
			System.out.println(line);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i), indent);
			}
		}
	}

	/** Lets time pass frame by frame, drawing the window as a screen would (scrolls move on draw). */
	static void frames(Activity activity, int millis) {
		View root = activity.getWindow().getDecorView();
		// At least 1×1, since Bitmap.createBitmap rejects a zero width or height.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		// 20 ms steps: 1000 ms gives 50 draws.
		for (int time = 0; time < millis; time += 20) {
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
			root.draw(new Canvas(bitmap));
		}
	}

	/** Ended animations are dropped so the drawing shows their views' final state. */
	static void clearEndedAnimations(View view) {
		// Running animations are kept. Only ended ones are dropped.
		if (view.getAnimation() != null && view.getAnimation().hasEnded()) {
			view.clearAnimation();
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				clearEndedAnimations(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	/** Draws the activity's window into target/NAME. */
	static void screenshot(Activity activity, String name) throws Exception {
		screenshot(activity.getWindow().getDecorView(), name);
	}

	/** Draws the view (a window's root) into target/NAME. */
	static void screenshot(View root, String name) throws Exception {
		clearEndedAnimations(root);
		// Width 0 means the root was never laid out. It is laid out at 480×800 so the bitmap has a
		// size to draw into.
		if (root.getWidth() == 0) {
			root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
			root.layout(0, 0, 480, 800);
		}
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// Relative to user.dir, the directory mvn runs in.
		File file = new File(System.getProperty("user.dir"), "target/" + name);
		// Creates target/ when it is missing.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("  [screenshot] " + file);
	}
}

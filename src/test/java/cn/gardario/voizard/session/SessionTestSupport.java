package cn.gardario.voizard.session;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import cn.gardario.host.ContactsProvider;
import cn.gardario.recognizer.Microphone;
import cn.gardario.voizard.plugin.VoiceBoxPlugin;
import cn.gardario.voizard.service.WindowService;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;

/**
 * Feeds command results to VoiceBoxPlugin.handleResult, as the talk does, on a phone with the
 * contacts stand-in, and reads what the app shows and starts.
 */
public class SessionTestSupport {
	final Application app = RuntimeEnvironment.getApplication();
	final ContactsProvider contacts;
	final VoiceBoxPlugin plugin;
	/** Texts the plugin itself showed (message 60002 to its owner). */
	final List<String> pluginTexts = new ArrayList<String>();
	/** Whether the plugin asked its owner to dismiss it (message 60001). */
	boolean dismissed = false;
	private WindowService window;

	SessionTestSupport() {
		// Drops words said in an earlier test, so they are not heard in this one.
		Microphone.clear();
		// Telephony is on by default; tablet tests turn it off after construction.
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
		contacts = Robolectric.setupContentProvider(ContactsProvider.class, ContactsProvider.AUTHORITY);
		// Messages arrive through the main looper, so the lists below change only when a test
		// idles it.
		plugin = new VoiceBoxPlugin(app, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 60002) {
					pluginTexts.add((String) msg.obj);
				}
				// Once set it stays true; a later message does not clear it.
				dismissed |= msg.what == 60001;
			}
		});
	}

	/** A command result: service, text, and the intent's keys and values. */
	void result(String service, String text, String... intent) throws JSONException {
		JSONObject semanticIntent = new JSONObject();
		// Reads key and value pairs; an odd last key without a value is left out.
		for (int i = 0; i + 1 < intent.length; i += 2) {
			semanticIntent.put(intent[i], intent[i + 1]);
		}
		JSONObject json = new JSONObject().put("service", service).put("rc", 0).put("text", text)
				.put("semantic", new JSONObject().put("intent", semanticIntent));
		plugin.handleResult(json.toString());
		idle(0);
	}

	/** Says the words to a talk started from the floating mic, as the user does. */
	void say(String words) {
		// The window service is created once per helper; later calls reuse it.
		if (window == null) {
			app.getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
			window = Robolectric.buildService(WindowService.class).create().get();
			idle(1);
		}
		Microphone.say(words);
		window.onStartCommand(new Intent(WindowService.ACTION_START_TALK)
				.putExtra(WindowService.EXTRA_START_TALK_FROM, WindowService.FROM_WIDGET), 0, 1);
		// Ten seconds of looper time let timed session steps, such as the call countdown, run out.
		idle(10);
	}

	void idle(int seconds) {
		// Moves the looper clock and runs the tasks due in that span; no real time passes.
		shadowOf(Looper.getMainLooper()).idleFor(seconds, TimeUnit.SECONDS);
	}

	/** The last text the sessions showed (and spoke), or null. */
	String shownText() {
		// Reads from the newest broadcast back, so the latest shown text wins.
		List<Intent> intents = shadowOf(app).getBroadcastIntents();
		for (int i = intents.size() - 1; i >= 0; i--) {
			if ("cn.gardario.voizard.ACTION.SHOW_MESSAGE".equals(intents.get(i).getAction())) {
				return intents.get(i).getStringExtra("DATA_SHOW_MESSAGE");
			}
		}
		return null;
	}

	/** Taps a row of the shown pick list. */
	void pick(int position) {
		ListView list = find(plugin.getView(), ListView.class);
		// The list has no child views until measured and laid out; 480 by 1600 has room for the
		// rows these tests tap.
		list.measure(0, 0);
		list.layout(0, 0, 480, 1600);
		// Position also serves as the row id.
		list.performItemClick(list.getChildAt(position), position, position);
		idle(0);
	}

	/** The view of this type that the app's windows show, or null. */
	<T extends View> T windowView(Class<T> type) {
		ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
		for (View view : windows.getViews()) {
			T found = find(view, type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * Depth-first; the view itself is checked before its children, and the first match is
	 * returned.
	 */
	private static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Installs a launcher activity with its label, as an app of the device. */
	public static void installApp(Application app, String label, String packageName, String className) {
		ResolveInfo info = new ResolveInfo();
		// The label given here is what the app is matched by; an empty one gives an app with no
		// name.
		info.nonLocalizedLabel = label;
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = packageName;
		info.activityInfo.name = className;
		info.activityInfo.applicationInfo = new ApplicationInfo();
		info.activityInfo.applicationInfo.packageName = packageName;
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), info);
	}

	Intent startedActivity() {
		// Each call takes one started intent off the queue; null when none are left.
		return shadowOf(app).getNextStartedActivity();
	}

	/** The next started activity with this action, or null. */
	Intent startedActivity(String action) {
		Intent intent = startedActivity();
		// Intents skipped on the way are taken off the queue and cannot be read again.
		while (intent != null && !action.equals(intent.getAction())) {
			intent = startedActivity();
		}
		return intent;
	}
}

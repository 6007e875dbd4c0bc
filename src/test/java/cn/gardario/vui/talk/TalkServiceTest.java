package cn.gardario.vui.talk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;

import cn.gardario.recognizer.Microphone;
import cn.gardario.voizard.MainApplication;
import cn.gardario.voizard.service.recognizer.RecognizerControl;
import cn.gardario.voizard.service.recognizer.RecognizerListener;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The talk as the app joins it: the recognizer component hands the spoken text to the talk
 * service, whose grammar turns it into the command JSON that comes back as the talk result.
 */
@RunWith(RobolectricTestRunner.class)
public class TalkServiceTest {

	private final List<String> events = new ArrayList<String>();
	private RecognizerControl recognizer;

	@Before
	public void setUp() {
		// The microphone queue is static, so utterances left by an earlier test would be heard
		// first.
		Microphone.clear();
		MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
		recognizer = (RecognizerControl) app.lookupService("BASE_SERVER_RECOGNIZER");
		// Runs what the service posted while starting, before the listener below begins recording
		// events.
		idle();
		recognizer.setRecognizerListener(new RecognizerListener() {
			public void onInitDone() { events.add("init"); }
			public void onRecordingStart() { events.add("recording"); }
			public void onRecordingStop() { events.add("stopped"); }
			public void onVolume(int volume) { }
			public void onPartialResult(String result) { events.add("partial:" + result); }
			public void onRecognitionResult(String result) { events.add("text:" + result); }
			public void onTalkResult(String result) { events.add("result:" + result); }
			public void onCancel() { events.add("cancel"); }
			public void onError(int code, String message) { events.add("error:" + code); }
		});
	}

	private void idle() {
		// Several passes, since one pass can post more work: the recording events first, then the
		// result.
		for (int i = 0; i < 5; i++) {
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private JSONObject talk(String words) throws Exception {
		Microphone.say(words);
		recognizer.startRecognition("TYPE_COMMAND");
		idle();
		// The event list is never cleared, so a second talk in one test would find the first
		// result again.
		for (String event : events) {
			if (event.startsWith("result:")) {
				return new JSONObject(event.substring("result:".length()));
			}
		}
		throw new AssertionError("no talk result: " + events);
	}

	@Test
	public void settingCommandBecomesSettingProtocol() throws Exception {
		JSONObject result = talk("打开蓝牙");
		assertEquals("cn.gardario.setting", result.getString("service"));
		JSONObject intent = result.getJSONObject("semantic").getJSONObject("intent");
		assertEquals("ACT_OPEN", intent.getString("operator"));
		assertEquals("OBJ_BLUETOOTH", intent.getString("operands"));
		assertTrue(events.toString(), events.contains("text:打开蓝牙"));
	}

	@Test
	public void appInstalledLaterIsUnderstood() throws Exception {
		MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
		ResolveInfo info = new ResolveInfo();
		info.nonLocalizedLabel = "计算器";
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = "com.android.calculator2";
		info.activityInfo.name = "com.android.calculator2.Calculator";
		info.activityInfo.applicationInfo = new ApplicationInfo();
		info.activityInfo.applicationInfo.packageName = "com.android.calculator2";
		// The app is made launchable before the package-added broadcast, and the grammar is then
		// expected to take its label "计算器" as an app name.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), info);
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.android.calculator2")));
		idle();
		JSONObject result = talk("打开计算器");
		assertEquals("APP_LAUNCH", result.getString("code"));
		assertEquals("计算器", result.getJSONObject("semantic").getJSONObject("intent").getString("name"));
	}

	@Test
	public void talkWithoutNetworkIsAnError() {
		MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Kept so the network can be restored inside the test, before the events are checked.
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle();
		Microphone.say("打开蓝牙");
		recognizer.startRecognition("TYPE_COMMAND");
		idle();
		// Restoring the network must add no event, since the assertion expects the error alone.
		shadowOf(connectivity).setActiveNetworkInfo(network);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle();
		// Without a network only the error is reported: no recording, text or result.
		assertEquals("[error:" + TalkController.ERROR_NETWORK_REQUIRED + "]", events.toString());
	}

	@Test
	public void silenceGivesNoResultProtocol() throws Exception {
		// Silence still gives a talk result, the no-result protocol with rc 1000.
		JSONObject result = talk("");
		assertEquals("cn.gardario.error", result.getString("service"));
		assertEquals(1000, result.getInt("rc"));
	}
}

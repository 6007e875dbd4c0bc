package cn.gardario.voizard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import cn.gardario.util.update.UpdateServer;
import cn.gardario.voizard.R;
import cn.gardario.voizard.service.WindowService;
import cn.gardario.voizard.view.FloatWindow;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private Context context;
	private SharedPreferences preferences;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	private MainActivity open() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The cover animates away after a second.
		ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
		return main;
	}

	private static View setting(MainActivity main, int id) {
		return main.findViewById(id);
	}

	private boolean floatWindowShown() {
		// The float window is added through the WindowManager, so its shadow's view list shows
		// whether it is up.
		ShadowWindowManagerImpl windows = Shadow.extract(context.getSystemService(Context.WINDOW_SERVICE));
		for (View view : windows.getViews()) {
			if (view instanceof FloatWindow) {
				return true;
			}
		}
		return false;
	}

	private static String dialogText(Dialog dialog) {
		return ((TextView) dialog.findViewById(R.id.textViewContent)).getText().toString();
	}

	/**
	 * On a fresh install the TTS row's dialog downloads the offline voice pack (a 16 KB placeholder)
	 * from the server stand-in (listening false: from an address where nothing listens), until it
	 * ends or shows an error.
	 */
	public static void pressTtsRow(MainActivity main, boolean listening) throws Exception {
		File pack = File.createTempFile("pack", null);
		pack.deleteOnExit();
		// 16 × 1024 = 16384 zero bytes, which the dialog shows as "16.00KB/16.00KB".
		Files.write(pack.toPath(), new byte[16 * 1024]);
		UpdateServer server = new UpdateServer(pack, "");
		// The app reads the pack URL from this property. It is cleared once the loop ends, so it
		// does not leak into later tests.
		System.setProperty("voizard.tts.url", server.getAddress() + "/files/" + pack.getName());
		// Stopped before the tap, the address refuses connections and the download ends in an
		// error.
		if (!listening) {
			server.stop();
		}
		main.findViewById(R.id.setting_tts).performClick();
		TextView title = (TextView) main.downloadDialog.findViewById(R.id.textViewTitle);
		// Waits up to 500 × 10 ms, about 5 s, while the dialog shows its initial title. A finished
		// download closes the dialog; a failure changes the title.
		for (int i = 0; i < 500 && main.downloadDialog.isShowing()
				&& title.getText().toString().equals(main.getString(R.string.dialog_title)); i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		System.clearProperty("voizard.tts.url");
		// The listening server is stopped only after the loop, once the download has ended.
		if (listening) {
			server.stop();
		}
	}

	@Test
	public void ttsRowDownloadsTheVoicePackThenSpeechIsOn() throws Exception {
		MainActivity main = open();
		CheckBox tts = (CheckBox) setting(main, R.id.setting_tts_check);
		// Nothing listens at the pack's address: the error shows, no pack, speech stays off.
		pressTtsRow(main, false);
		assertTrue(((TextView) main.downloadDialog.findViewById(R.id.textViewTitle)).getText().toString().startsWith("下载失败"));
		assertFalse(new File(context.getFilesDir(), "model/dmf32e.dat").exists());
		assertFalse(tts.isChecked());
		// Closes the failed dialog before the second press starts another download.
		main.downloadDialog.findViewById(R.id.btnCancelDownload).performClick();

		pressTtsRow(main, true);
		assertTrue(new File(context.getFilesDir(), "model/dmf32e.dat").exists());
		assertEquals("16.00KB/16.00KB", ((TextView) main.downloadDialog.findViewById(R.id.textViewLength)).getText().toString());
		assertFalse(main.downloadDialog.isShowing());
		assertTrue(tts.isChecked());
		assertTrue(preferences.getBoolean("KEY_ENABLE_TTS", false));
	}

	@Test
	public void settingRowChangesPreferenceAndWindowServiceFollows() {
		// The float window shows in every scene only with ANYWHERE.
		preferences.edit().putString("KEY_TRIGGERE_SCENE", "ANYWHERE").commit();
		MainActivity main = open();
		// Created after the scene is stored, so the service sees ANYWHERE when it starts.
		Robolectric.buildService(WindowService.class).create();
		assertTrue(floatWindowShown());

		setting(main, R.id.setting_float).performClick();
		assertFalse(((CheckBox) setting(main, R.id.setting_float_checkbox)).isChecked());
		assertFalse(preferences.getBoolean("KEY_ENABLE_FLOAT_WINDOW", true));
		assertFalse(floatWindowShown());

		setting(main, R.id.setting_float_checkbox).performClick();
		assertTrue(preferences.getBoolean("KEY_ENABLE_FLOAT_WINDOW", false));
		assertTrue(floatWindowShown());

		// The mic button asks WindowService to start a talk from the main screen.
		main.findViewById(R.id.start_button).performClick();
		// 200 ms lets the click's posted work run before the started services are read.
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		Intent talk = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		// Other services may be started first; skips them until the talk request.
		while (talk != null && !WindowService.ACTION_START_TALK.equals(talk.getAction())) {
			talk = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		}
		assertNotNull(talk);
		assertEquals(WindowService.FROM_MAIN_ACTIVITY, talk.getStringExtra(WindowService.EXTRA_START_TALK_FROM));
		// The button is enabled again after the request.
		assertTrue(main.startButton.isEnabled());
	}

	@Test
	public void wakeupSwitchWarnsAndModeDialogStoresScene() {
		MainActivity main = open();
		TextView scene = (TextView) setting(main, R.id.tvTriggerScene);
		// The text shown while no scene is stored.
		assertEquals("仅在桌面和本应用", scene.getText().toString());

		((CheckBox) setting(main, R.id.cbxWakeup)).setChecked(true);
		assertTrue(preferences.getBoolean("KEY_ENABLE_WAKEUP", false));
		assertEquals(context.getString(R.string.wakeup_power_consumption), dialogText(ShadowDialog.getLatestDialog()));

		setting(main, R.id.linearLayoutTriggerScene).performClick();
		android.app.AlertDialog modes = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
		// Item 1 of the mode list is the ANYWHERE scene.
		shadowOf(modes).clickOnItem(1);
		assertEquals("ANYWHERE", preferences.getString("KEY_TRIGGERE_SCENE", null));
		assertEquals("任意界面", scene.getText().toString());
		assertFalse(modes.isShowing());

		// Switching on again in the ANYWHERE scene also warns that the mic stays busy.
		((CheckBox) setting(main, R.id.cbxWakeup)).setChecked(false);
		((CheckBox) setting(main, R.id.cbxWakeup)).setChecked(true);
		assertEquals(context.getString(R.string.wakeup_mic_occupation), dialogText(ShadowDialog.getLatestDialog()));
	}

	@Test
	public void cpuDialogStaysAwayAfterNeverShow() {
		String abi = Build.CPU_ABI;
		// An ABI the check rejects. Build is static and shared by later tests, so the finally
		// block restores it.
		ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", "mips");
		try {
			open();
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertEquals(context.getString(R.string.cpu_not_support), dialogText(dialog));
			dialog.findViewById(R.id.btnNegative).performClick();
			// Defaults to true, so a missing key also fails; the negative button must store false.
			assertFalse(preferences.getBoolean("KEY_CPU_UNSUPPORT_DIALOG_NEVER_SHOW", true));

			// Clears dialogs from the first open, so anything the second open shows becomes the
			// latest.
			ShadowDialog.reset();
			open();
			Dialog latest = ShadowDialog.getLatestDialog();
			// Either no dialog opens, or the one that does has no content text, so it is not the
			// CPU dialog.
			assertTrue(latest == null || latest.findViewById(R.id.textViewContent) == null);
		} finally {
			ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", abi);
		}
	}

	@Test
	public void loadingDialogClosesWhenTalkEngineIsReady() {
		MainActivity main = open();
		// Shown on the first start of this version, closed by the talk engine's model-ready
		// broadcast.
		assertTrue(ShadowDialog.getShownDialogs().contains(main.loadingDialog));
		// open() already idled long enough for the ready broadcast to close it.
		assertFalse(main.loadingDialog.isShowing());
	}

	@Test
	public void updateCheckHidesBadgeWhenNoUpdate() {
		MainActivity main = open();
		// Forced visible first, so the check has to hide it.
		main.updateBadge.setVisibility(View.VISIBLE);
		setting(main, R.id.setting_upgrade).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(View.INVISIBLE, main.updateBadge.getVisibility());
	}
}

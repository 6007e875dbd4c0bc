package cn.gardario.voizard.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.provider.ContactsContract;
import android.provider.Settings;

import cn.gardario.voizard.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingSessionTest {
	private SessionTestSupport app;
	private AudioManager audio;

	@Before
	public void setUp() {
		app = new SessionTestSupport();
		audio = (AudioManager) app.app.getSystemService(Context.AUDIO_SERVICE);
	}

	private void setting(String text, String operator, String operands) throws Exception {
		app.result("cn.gardario.setting", text, "operator", operator, "operands", operands);
	}

	@Test
	public void turnsBluetoothOnAndWifiOff() throws Exception {
		// Starts from disabled so turning it on is what the assert sees.
		BluetoothAdapter.getDefaultAdapter().disable();
		app.say("打开蓝牙");

		assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
		assertEquals("已打开蓝牙", app.shownText());

		WifiManager wifi = (WifiManager) app.app.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(true);
		app.say("关闭WiFi");
		assertFalse(wifi.isWifiEnabled());
		assertEquals("已关闭Wifi", app.shownText());
	}

	@Test
	public void volumeStepsByAFifthOfTheMaximum() throws Exception {
		int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);
		setting("调高音量", "ACT_INCREASE", "OBJ_VOLUMN");

		// The step is max / 5 in integer division: a maximum of 15 gives 1 + 3 = 4.
		assertEquals(1 + max / 5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		setting("最小音量", "ACT_MIN", "OBJ_VOLUMN");
		// Minimum sets 0 whatever the level was.
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void muteSetsTheRingerSilent() throws Exception {
		setting("静音", "ACT_OPEN", "OBJ_MODEL_MUTE");
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());

		setting("打开震动", "ACT_OPEN", "OBJ_MODEL_VIBRA");
		// Vibrate replaces the silent mode set just before.
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
	}

	@Test
	public void brightnessGoesDownAndToDaytime() throws Exception {
		Settings.System.putInt(app.app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 200);
		setting("调低亮度", "ACT_DECREASE", "OBJ_LIGHT");
		// One step is 255 / 5 = 51, so 200 becomes 149.
		assertEquals(200 - 255 / 5, Settings.System.getInt(app.app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));

		setting("最亮", "ACT_MAX", "OBJ_LIGHT");
		// Maximum sets 255 whatever the level was.
		assertEquals(255, Settings.System.getInt(app.app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
	}

	@Test
	public void settingsScreenIsOpened() throws Exception {
		setting("设置WIFI", "ACT_SET", "OBJ_WIFI");

		assertEquals(Settings.ACTION_WIFI_SETTINGS, app.startedActivity().getAction());
		assertEquals("打开Wifi设置", app.shownText());

		setting("添加联系人", "ACT_ADD", "OBJ_CONTACTS");
		// The settings screen was already taken off the queue, so this is the second start.
		Intent intent = app.startedActivity();
		assertEquals(Intent.ACTION_INSERT, intent.getAction());
		assertEquals(ContactsContract.Contacts.CONTENT_URI, intent.getData());
	}

	@Test
	public void unknownObjectIsNotSupported() throws Exception {
		setting("打开雷达", "ACT_OPEN", "OBJ_RADAR");

		// An object the settings session does not know gives the not-supported text.
		assertEquals(app.app.getString(R.string.command_not_support), app.shownText());
	}
}

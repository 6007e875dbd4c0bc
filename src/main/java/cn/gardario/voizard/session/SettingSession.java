/*
 * Carries out one spoken device-settings command: handle reads the operator (such as ACT_OPEN) and
 * operands (such as OBJ_WIFI) from semantic.intent, makes the matching system change or opens a
 * settings screen, then sends and broadcasts a reply. The session is single-shot: the constructor
 * sets STATE_INIT, the first handle call does the work and moves to STATE_DONE, and
 * sendDoneMessage then signals the handler with message 1004. System changes go through
 * NetworkUtils, RomControl, CameraFlashlight and the static helpers at the end, while the tone
 * player serves the volume branches.
 */
package cn.gardario.voizard.session;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.Settings;

import cn.gardario.voizard.R;
import cn.gardario.voizard.contact.CameraFlashlight;
import cn.gardario.voizard.knowledge.AudioPlayer;
import cn.gardario.voizard.knowledge.NetworkUtils;
import cn.gardario.voizard.oem.RomControl;
import cn.gardario.voizard.oem.SystemControl;
import cn.gardario.voizard.plugin2.UserPreferences;

import org.json.JSONObject;

public class SettingSession extends BaseSession {
	public static final String TAG = "SettingSession";
	public static final String VIRTUAL_KEY_ACTION = "cn.gardario.intent.virtualKey";
	public static final String KEY_CODE_EXTRA = "KEY_CODE";

	/**
	 * handle does its work only in STATE_INIT, and STATE_DONE is the only state in which
	 * sendDoneMessage fires.
	 */
	private static final int STATE_INIT = 1004;
	private static final int STATE_DONE = 1002;

	/**
	 * Both are read from semantic.intent on the STATE_INIT call; every comparison puts the literal
	 * first, so a missing value simply matches no branch.
	 */
	private String operands;
	private String operator;

	/**
	 * Plays the result tone after each volume change; created once per session in the constructor.
	 */
	AudioPlayer tonePlayer = null;

	public SettingSession(Context context, Handler handler) {
		super(context, handler);
		state = STATE_INIT;

		tonePlayer = new AudioPlayer(context);
	}

	@Override
	public String getType() {
		return type;
	}

	@Override
	public void handle(JSONObject json) {
		// Any state other than STATE_INIT skips straight to sendDoneMessage, so a second handle
		// call repeats the 1004 signal without redoing the action.
		switch (state) {
		case STATE_INIT:
			String text;
			// The recognized utterance is the default reply: a known object whose operator matches
			// no inner branch (for example OBJ_NETWORK with ACT_SET), and objects such as
			// OBJ_LOCALE that never set text, echo it back.
			text = getString(json, "text");
			JSONObject semanticJsonObject = getJsonObject(
					getJsonObject(json, "semantic"), "intent");
			operator = getString(semanticJsonObject, "operator");
			operands = getString(semanticJsonObject, "operands");
			// only an unknown object falls back to the "not supported" reply
			boolean handled = true;

			if ("OBJ_SETTINGS".equals(operands)) {
				text = "打开设置";
				startActivityByAction(Settings.ACTION_SETTINGS);
			} else if ("OBJ_NETWORK".equals(operands)) {
				if ("ACT_OPEN".equals(operator)) {
					text = "已打开数据网络";
					NetworkUtils.setMobileDataEnabled(context, true);
				} else if ("ACT_CLOSE".equals(operator)) {
					text = "已关闭数据网络";
					NetworkUtils.setMobileDataEnabled(context, false);
				}
			} else if ("OBJ_BLUETOOTH".equals(operands)) {
				if ("ACT_OPEN".equals(operator)) {
					text = "已打开蓝牙";
					NetworkUtils.setBluetoothEnabled(true);
				} else if ("ACT_CLOSE".equals(operator)) {
					text = "已关闭蓝牙";
					NetworkUtils.setBluetoothEnabled(false);
				}
			} else if ("OBJ_DATE".equals(operands)) {
				if ("ACT_SET".equals(operator)) {
					text = "打开时间设置";
					startActivityByAction(Settings.ACTION_DATE_SETTINGS);
				}
			} else if ("OBJ_AUTOLIGHT".equals(operands)) {
				if ("ACT_OPEN".equals(operator)) {
					text = "已开启自动亮度";
					setAutoBrightness(context, true);
				} else if ("ACT_CLOSE".equals(operator)) {
					text = "已关闭自动亮度";
					setAutoBrightness(context, false);
				}
			} else if ("OBJ_MODEL_INAIR".equals(operands)) {
				// On SDK 17 and lower the operator toggles airplane mode directly; above that only
				// the settings screen opens, whatever the operator.
				if (android.os.Build.VERSION.SDK_INT > 17) {
					// 与4.3以及之上版本区分
					text = "打开飞行模式设置";
					startActivityByAction(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
				} else {
					if ("ACT_OPEN".equals(operator)) {
						text = "已进入飞行模式";
						NetworkUtils.setAirplaneModeEnabled(context, true);
					} else if ("ACT_CLOSE".equals(operator)) {
						text = "已关闭飞行模式";
						NetworkUtils.setAirplaneModeEnabled(context, false);
					}
				}
			} else if ("OBJ_MODEL_MUTE".equals(operands)) {
				if ("ACT_OPEN".equals(operator)) {
					text = "已开启静音模式";
					setRingMode(context, true, false);
				} else if ("ACT_CLOSE".equals(operator)) {
					text = "已关闭静音模式";
					setRingMode(context, false, false);
				}
			} else if ("OBJ_MODEL_VIBRA".equals(operands)) {
				if ("ACT_OPEN".equals(operator)) {
					text = "已开启震动模式";
					// Vibrate-on passes isMute false, so setRingMode picks RINGER_MODE_VIBRATE and
					// turns ringer vibration on; closing gives normal ringing, the same call as
					// closing mute.
					setRingMode(context, false, true);
				} else if ("ACT_CLOSE".equals(operator)) {
					text = "已关闭震动模式";
					setRingMode(context, false, false);
				}
			} else if ("OBJ_SOUND".equals(operands)) {
				if ("ACT_SET".equals(operator)) {
					text = "打开声音设置";
					startActivityByAction(Settings.ACTION_SOUND_SETTINGS);
				}
			} else if ("OBJ_WALLPAPER".equals(operands)) {
				if ("ACT_SET".equals(operator)) {
					text = "打开墙纸设置";
					startActivityByAction("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER");
				}
			} else if ("OBJ_WIFI".equals(operands)) {
				if ("ACT_OPEN".equals(operator)) {
					text = "已打开Wifi";
					NetworkUtils.setWifiEnabled(context, true);
				} else if ("ACT_CLOSE".equals(operator)) {
					text = "已关闭Wifi";
					NetworkUtils.setWifiEnabled(context, false);
				} else {
					text = "打开Wifi设置";
					startActivityByAction(Settings.ACTION_WIFI_SETTINGS);
				}
			} else if ("OBJ_WIFI_SPOT".equals(operands)) {
				if ("ACT_OPEN".equals(operator)) {
					text = "已打开Wifi热点";
					NetworkUtils.setWifiApEnabled(context, true);
				} else if ("ACT_CLOSE".equals(operator)) {
					text = "已关闭Wifi热点";
					NetworkUtils.setWifiApEnabled(context, false);
				}
			} else if ("OBJ_CONTACTS".equals(operands)) {
				if ("ACT_ADD".equals(operator)) {
					text = "打开添加联系人";
					try {
						// FLAG_ACTIVITY_NEW_TASK lets the start work from a non-Activity context;
						// if it throws, the open_activity_failed string goes to showStringRes and
						// the reply below is still sent.
						context.startActivity(new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI)
								.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
					} catch (Exception e) {
						e.printStackTrace();
						showStringRes(R.string.open_activity_failed);
					}
				}
			} else if ("OBJ_INPUT_METHOD".equals(operands)) {
				if ("ACT_SET".equals(operator)) {
					text = "打开输入法设置";
					startActivityByAction(Settings.ACTION_INPUT_METHOD_SETTINGS);
				}
			} else if ("OBJ_APN".equals(operands)) {
				if ("ACT_SET".equals(operator)) {
					text = "打开APN设置";
					startActivityByAction(Settings.ACTION_APN_SETTINGS);
				}
			} else if ("OBJ_LOCALE".equals(operands)) {
				startActivityByAction(Settings.ACTION_LOCALE_SETTINGS);
			} else if ("OBJ_APPLICATION".equals(operands)) {
				startActivityByAction(Settings.ACTION_APPLICATION_SETTINGS);
			} else if ("OBJ_SECURITY".equals(operands)) {
				startActivityByAction(Settings.ACTION_SECURITY_SETTINGS);
			} else if ("OBJ_SYNC".equals(operands)) {
				startActivityByAction(Settings.ACTION_SYNC_SETTINGS);
			} else if ("OBJ_WIRELESS".equals(operands)) {
				startActivityByAction(Settings.ACTION_WIRELESS_SETTINGS);
			} else if ("OBJ_WIFI".equals(operands)) {
				startActivityByAction(Settings.ACTION_WIFI_SETTINGS);
			} else if ("OBJ_PRIVACY".equals(operands)) {
				startActivityByAction(Settings.ACTION_PRIVACY_SETTINGS);
			} else if ("OBJ_SDCARD".equals(operands)) {
				startActivityByAction(Settings.ACTION_MEMORY_CARD_SETTINGS);
			} else if ("OBJ_INTERNAL_STORAGE".equals(operands)) {
				startActivityByAction(Settings.ACTION_INTERNAL_STORAGE_SETTINGS);
			} else if ("OBJ_APPLICATION_DEVELOPMENT".equals(operands)) {
				startActivityByAction(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
			} else if ("OBJ_NETWORK_OPERATOR".equals(operands)) {
				startActivityByAction(Settings.ACTION_NETWORK_OPERATOR_SETTINGS);
			} else if ("OBJ_GPS".equals(operands)) {
				text = "打开GPS设置";
				startActivityByAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			} else if ("OBJ_DESKTOP".equals(operands)) {
				if ("ACT_OPEN".equals(operator)) {
					text = "已回到桌面";
					RomControl.sendCommand(context, "ROM_GOTO_HOME");
				}
			} else if ("OBJ_SCREEN".equals(operands)) {
				if ("ACT_LOCK".equals(operator)) {
					text = "已关闭屏幕";
					RomControl.sendCommand(context, "ROM_LOCK_NOW");
				}
			} else if ("OBJ_LIGHT".equals(operands)) {
				int maxBright = SystemControl.getMaxBrightness(context);
				// Brightness moves in fifths of the maximum with integer division: a maximum of
				// 255 gives steps of 51, and a maximum below 5 gives 0.
				int step_brightness = maxBright / 5;
				if ("ACT_INCREASE".equals(operator)) {
					text = "已增大亮度";
					RomControl.sendCommand(context, "ROM_INCREASE_LIGHT",
							step_brightness);
				} else if ("ACT_DECREASE".equals(operator)) {
					text = "已减少亮度";
					RomControl.sendCommand(context, "ROM_DECREASE_LIGHT",
							step_brightness);
				} else if ("ACT_MAX".equals(operator)) {
					text = "已调整到最亮";
					RomControl.sendCommand(context, "ROM_SET_BRIGHTNESS_DAYTIME");
				} else if ("ACT_MIN".equals(operator)) {
					text = "已调整到最暗";
					RomControl.sendCommand(context, "ROM_SET_BRIGHTNESS_NIGHT");
				} else {
					text = "为您打开显示设置";
					startActivityByAction(Settings.ACTION_DISPLAY_SETTINGS);
				}
			} else if ("OBJ_VOLUMN".equals(operands)) {
				int maxVolumn = SystemControl.getMaxVolume(context);
				// Same fifth-step rule as brightness: a maximum volume of 15 gives steps of 3.
				int step_volumn = maxVolumn / 5;
				if ("ACT_INCREASE".equals(operator)) {
					text = "已增大音量";
					RomControl.sendCommand(context, "ROM_INCREASE_VOLUMNE",
							step_volumn);
					tonePlayer.play(R.raw.result_tone, false, null);
				} else if ("ACT_DECREASE".equals(operator)) {
					text = "已减少音量";
					RomControl.sendCommand(context, "ROM_DECREASE_VOLUMNE",
							step_volumn);
					tonePlayer.play(R.raw.result_tone, false, null);
				} else if ("ACT_MAX".equals(operator)) {
					text = "已调整到最大音量";
					RomControl.sendCommand(context, "ROM_VOLUMNE_MAX");
					tonePlayer.play(R.raw.result_tone, false, null);
				} else if ("ACT_MIN".equals(operator)) {
					text = "已调整到最小音量";
					RomControl.sendCommand(context, "ROM_VOLUMNE_MIN");
					tonePlayer.play(R.raw.result_tone, false, null);
				}
			} else if ("LOCAL_OBJ_WAKEUP".equals(operands)) {
				if ("ACT_OPEN".equals(operator)) {
					// The reply quotes the stored wake-up command, falling back to
					// UserPreferences.WAKEUP_COMMAND_VALUE when none is saved.
					text = "已打开唤醒功能，唤醒词为"
							+ "“"
							+ new UserPreferences(context)
									.getString(
											"KEY_ENABLE_WAKEUP_COMMAND",
											UserPreferences.WAKEUP_COMMAND_VALUE)
							+ "”";
					saveWakeupEnabled(true);
				} else if ("ACT_CLOSE".equals(operator)) {
					text = "已关闭唤醒功能";
					saveWakeupEnabled(false);
				}
			} else if ("OBJ_FLASH".equals(operands)) {
				if ("ACT_OPEN".equals(operator)) {
					text = "已打开手电筒";
					CameraFlashlight.setTorchEnabled(context, true);
				} else if ("ACT_CLOSE".equals(operator)) {
					text = "已关闭手电筒";
					CameraFlashlight.setTorchEnabled(context, false);
				}
			} else if ("ACT_CLOSE".equals(operator)
					|| "ACT_BACK".equals(operator)) {
				text = "已关闭应用";
				RomControl.sendCommand(context, "ROM_GOTO_HOME");
			} else {
				handled = false;
			}

			if (!handled) {
				text = context.getString(R.string.command_not_support);
			}

			// The reply is sent and broadcast once per session, after any system change above has
			// been issued.
			sendText(text);
			broadcastMessage(text);
			// Moving to STATE_DONE here is what lets sendDoneMessage emit 1004 right after.
			state = STATE_DONE;
			break;
		}
		sendDoneMessage();
	}

	/**
	 * Emits message 1004 only in STATE_DONE; with the states set in this class, that holds after
	 * the first handle call and on every call after it.
	 */
	private void sendDoneMessage() {
		switch (state) {
		case STATE_DONE:
			handler.sendEmptyMessage(1004);
			break;
		}
	}

	/**
	 * Persists the wake-up flag first, then announces an app-change event.
	 */
	private void saveWakeupEnabled(boolean enabled) {
		UserPreferences preferences = new UserPreferences(context);
		preferences.putBoolean("KEY_ENABLE_WAKEUP", enabled);

		broadcastAppChange();
	}

	private void broadcastAppChange() {
		// The event carries this app's own package name, with ISHOME false and ISCURRENTAPP true.
		Intent intent = new Intent("cn.gardario.voizard.EVENT_APP_CHANGE");
		Bundle bundle = new Bundle();
		bundle.putString("DATA_STRING_APP_PACKAGE",
				context.getPackageName());
		bundle.putBoolean("DATA_BOOLEAN_ISHOME", false);
		bundle.putBoolean("DATA_BOOLEAN_ISCURRENTAPP", true);
		intent.putExtras(bundle);
		context.sendBroadcast(intent);
	}

	/**
	 * 设置是否自动旋转
	 * @param yes
	 */
	public static void setAutoRotate(Context context, boolean yes) {
		// ACCELEROMETER_ROTATION takes 1 for auto-rotate and 0 for a fixed orientation.
		Settings.System.putInt(context.getContentResolver(),
				Settings.System.ACCELEROMETER_ROTATION, yes ? 1 : 0);
	}

	public static void setRingMode(Context context, boolean isMute,
			boolean isVibrate) {
		AudioManager audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);

		// Mute wins over vibrate: (true, true) still gives RINGER_MODE_SILENT, while the vibrate
		// setting below follows isVibrate on its own.
		if (isMute) {
			audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		} else {
			if (isVibrate) {
				audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
			} else {
				audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
			}
		}
		// Ringer vibration follows isVibrate alone, so muting with isVibrate false also turns
		// ringer vibration off.
		audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER,
				isVibrate ? AudioManager.VIBRATE_SETTING_ON
						: AudioManager.VIBRATE_SETTING_OFF);
	}

	/**
	 * 自动背光调节
	 * @param isAutoControl
	 */
	public static void setAutoBrightness(Context context,
			boolean isAutoControl) {
		// Switches only SCREEN_BRIGHTNESS_MODE between automatic and manual; the brightness level
		// itself is not written.
		Settings.System.putInt(context.getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS_MODE, isAutoControl ? Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC
						: Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
	}
}

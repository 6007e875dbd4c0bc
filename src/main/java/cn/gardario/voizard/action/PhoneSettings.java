package cn.gardario.voizard.action;

import android.content.Context;

import cn.gardario.voizard.plugin2.UserPreferences;

/**
 * The settings of the incoming-call announcement and the volumes saved while it rings.
 */
public class PhoneSettings {

	private UserPreferences preferences;

	public PhoneSettings(Context context) {
		preferences = new UserPreferences(context);
	}

	/**
	 * The announcement speaks through the offline TTS, so it follows the TTS switch.
	 */
	public boolean isTeleSpeechEnabled() {
		// Same key and default as the TTS switch on the settings page, so both read off until the
		// voice is turned on.
		return preferences.getBoolean(UserPreferences.KEY_ENABLE_TTS, false);
	}

	public boolean isOrientationChangeEnabled() {
		return preferences.getBoolean("Key_Orientation_Change", false);
	}

	/**
	 * False until setVolumeChanged(true) is stored.
	 */
	public boolean isVolumeChanged() {
		return preferences.getBoolean("Key_Volume_Changed", false);
	}

	public void setVolumeChanged(boolean changed) {
		preferences.putBoolean("Key_Volume_Changed", changed);
	}

	/**
	 * 0 when no volume has been saved.
	 */
	public int getSavedVolume() {
		return preferences.getInt("Key_Current_Volume", 0);
	}

	/**
	 * Reads any key from the same preferences store.
	 */
	public int getInt(String key, int defaultValue) {
		return preferences.getInt(key, defaultValue);
	}

	public void putInt(String key, int value) {
		preferences.putInt(key, value);
	}
}

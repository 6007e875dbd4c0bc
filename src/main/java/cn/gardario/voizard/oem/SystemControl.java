package cn.gardario.voizard.oem;

import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;

/**
 * Reads the screen brightness (Settings.System, 0 to 255) and the media volume.
 */
public class SystemControl {
    public static final int MAX_BRIGHTNESS = 255;

    public static int getMaxBrightness(Context context) {
        return MAX_BRIGHTNESS;
    }

    public static int getBrightness(Context context) {
        return Settings.System.getInt(context.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, MAX_BRIGHTNESS / 2);
    }

    public static int getMaxVolume(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public static int getVolume(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }
}

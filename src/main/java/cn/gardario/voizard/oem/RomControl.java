package cn.gardario.voizard.oem;

import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.provider.Settings;

import cn.gardario.util.log.Logger;

/**
 * Carries out the ROM_* commands through Android's own managers: home, lock, brightness, media
 * volume, app launch and browser. A command the device refuses, or an unknown one, is logged.
 */
public class RomControl {
    private static final String TAG = "RomControl";

    public static void sendCommand(Context context, String command) {
        sendCommand(context, command, 0);
    }

    public static void sendCommand(Context context, String command, int value) {
        try {
            AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            int max = SystemControl.getMaxVolume(context);
            int volume = SystemControl.getVolume(context);
            if ("ROM_GOTO_HOME".equals(command)) {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else if ("ROM_LOCK_NOW".equals(command)) {
                ((DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE)).lockNow();
            } else if ("ROM_INCREASE_LIGHT".equals(command)) {
                setBrightness(context, SystemControl.getBrightness(context) + value);
            } else if ("ROM_DECREASE_LIGHT".equals(command)) {
                setBrightness(context, SystemControl.getBrightness(context) - value);
            } else if ("ROM_SET_BRIGHTNESS_DAYTIME".equals(command)) {
                setBrightness(context, SystemControl.getMaxBrightness(context));
            } else if ("ROM_SET_BRIGHTNESS_NIGHT".equals(command)) {
                setBrightness(context, SystemControl.getMaxBrightness(context) / 10);
            } else if ("ROM_INCREASE_VOLUMNE".equals(command)) {
                setVolume(audio, Math.min(volume + value, max));
            } else if ("ROM_DECREASE_VOLUMNE".equals(command)) {
                setVolume(audio, Math.max(volume - value, 0));
            } else if ("ROM_VOLUMNE_MAX".equals(command)) {
                setVolume(audio, max);
            } else if ("ROM_VOLUMNE_MIN".equals(command)) {
                setVolume(audio, 0);
            } else if ("ROM_VOLUMNE_SET".equals(command)) {
                setVolume(audio, Math.max(0, Math.min(value, max)));
            } else {
                Logger.error(TAG, "command not supported: " + command);
            }
        } catch (Exception e) {
            Logger.error(TAG, command + " failed: " + e);
        }
    }

    public static void sendCommand(Context context, String command, String value) {
        try {
            Intent intent = null;
            if ("ROM_APP_LAUNCH".equals(command)) {
                intent = context.getPackageManager().getLaunchIntentForPackage(value);
            } else if ("ROM_BROWSER_URL".equals(command)) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(value));
            }
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                Logger.error(TAG, "command not supported: " + command + " " + value);
            }
        } catch (Exception e) {
            Logger.error(TAG, command + " failed: " + e);
        }
    }

    /**
     * Manual mode, clamped to 0..max.
     */
    private static void setBrightness(Context context, int brightness) {
        int max = SystemControl.getMaxBrightness(context);
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS,
                Math.max(0, Math.min(brightness, max)));
    }

    private static void setVolume(AudioManager audio, int volume) {
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_SHOW_UI);
    }
}

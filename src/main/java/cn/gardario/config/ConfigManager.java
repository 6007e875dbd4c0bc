package cn.gardario.config;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.provider.Settings;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * 配置管理：键值配置，启动时从 assets 的 config.properties 读入（没有该文件时全用默认值），
 * putString 修改后回调已注册的 ConfigLoader 重新读取。
 */
public class ConfigManager {
	public static final String CONFIG_FILE = "config.properties";

	public static String appVersion = "";
	public static String channel = "";
	public static String deviceId = "";

	private static Context context;
	private static final Properties values = new Properties();
	private static final List<ConfigLoader> loaders = new ArrayList<ConfigLoader>();

	/**
	 * 可重复调用：同一个应用只在第一次读取配置。
	 */
	public static synchronized void init(Context ctx) {
		// Keyed on the application context, so calls from different activities of one app count as
		// the same init.
		Context app = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
		// A repeat call for the same app returns without touching values, appVersion, channel or
		// deviceId.
		if (context == app) {
			return;
		}
		context = app;
		values.clear();
		// A missing config file is ignored; every getter then returns its default.
		try {
			InputStream in = context.getAssets().open(CONFIG_FILE);
			values.load(new InputStreamReader(in, "UTF-8"));
			in.close();
		} catch (Exception e) {
		}
		// If the package lookup fails, appVersion keeps its previous value.
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			appVersion = info.versionName;
		} catch (Exception e) {
		}
		// Read after the file is loaded, so the file's "channel" entry replaces the previous
		// value.
		channel = getString("channel", channel);
		deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// deviceId is kept non-null even when no ANDROID_ID is returned.
		if (deviceId == null) {
			deviceId = "";
		}
	}

	public static String getString(String key, String defaultValue) {
		return values.getProperty(key, defaultValue);
	}

	public static String getValue(String key, String defaultValue) {
		return getString(key, defaultValue);
	}

	/**
	 * Only "true" in any case, after trimming, gives true. Any other stored text gives false, even
	 * when the default is true.
	 */
	public static boolean getBoolean(String key, boolean defaultValue) {
		return Boolean.parseBoolean(getString(key, String.valueOf(defaultValue)).trim());
	}

	/**
	 * The stored text must be a plain integer; unlike getBoolean, nothing is trimmed here.
	 */
	public static int getInt(String key, int defaultValue) {
		return Integer.parseInt(getString(key, String.valueOf(defaultValue)));
	}

	/**
	 * 修改一项配置，并让已注册的 ConfigLoader 重新读取。
	 */
	public static void putString(String key, String value) {
		// The value is set before the loaders run, so each loader reads the new value.
		values.setProperty(key, value);
		// Loaders are copied under the lock and called outside it. A loader may register another
		// during the loop, but the new one is not called this time.
		List<ConfigLoader> copy;
		synchronized (loaders) {
			copy = new ArrayList<ConfigLoader>(loaders);
		}
		for (ConfigLoader loader : copy) {
			loader.load();
		}
	}

	public static void registerLoader(ConfigLoader loader) {
		synchronized (loaders) {
			loaders.add(loader);
		}
	}

	/**
	 * 把路径中的 %sdcard% 和 %files% 换成外部存储目录和应用的 files 目录。
	 */
	public static String expandPath(String path) {
		if (path == null) {
			return null;
		}
		// Replaces every occurrence of the token, not just the first.
		if (path.contains("%sdcard%")) {
			path = path.replace("%sdcard%", Environment.getExternalStorageDirectory().getPath());
		}
		// Before init the %files% token is left in the path unchanged.
		if (path.contains("%files%") && context != null) {
			path = path.replace("%files%", context.getFilesDir().getPath());
		}
		return path;
	}

	public static String resolvePath(String path) {
		return expandPath(path);
	}

	/**
	 * "1,2,3" → {1,2,3}
	 */
	public static int[] toIntArray(String text) {
		// split drops trailing empty parts, so "1,2," gives {1,2}. Each part is trimmed, so "1, 2"
		// works, but an empty middle part as in "1,,2" throws NumberFormatException.
		String[] parts = text.split(",");
		int[] result = new int[parts.length];
		for (int i = 0; i < parts.length; i++) {
			result[i] = Integer.parseInt(parts[i].trim());
		}
		return result;
	}

	/**
	 * The update server's address is kept encoded (a hidden string): it is not decoded here, so
	 * there is no address from it; the update server is the setting "voizard.update.server".
	 */
	public static String resolveAddress(int[] codes) {
		return null;
	}
}

package cn.gardario.voizard.plugin2;

import android.content.Context;

import cn.gardario.config.ConfigManager;

public class SdkInitializer {
	/**
	 * volatile, so a write on one thread is seen by reads on any other.
	 */
	public static volatile int micLevel = 0;

	public static void init(Context context) {
		ConfigManager.init(context);
	}
}

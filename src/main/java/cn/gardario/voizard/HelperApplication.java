package cn.gardario.voizard;

import android.app.Application;
import android.content.Intent;

import cn.gardario.voizard.service.WindowService;

/**
 * instance is set only in onCreate, so it is null before the application starts.
 */
public class HelperApplication extends Application {
	public static HelperApplication instance;
	
	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}
	
	@Override
	public void onTerminate() {
		super.onTerminate();
	}
	
	/**
	 * Throws NullPointerException if WindowService is not running, since getInstance returns null
	 * then.
	 */
	public static boolean startActivityViaService(Intent intent) {
		WindowService.getInstance().startActivity(intent);
		return true;
	}
	
}

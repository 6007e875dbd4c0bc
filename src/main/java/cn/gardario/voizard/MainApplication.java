/*
 * Sets up process-wide services when the app starts: SDK and feedback setup, a BaseServerManager
 * that lookupService queries by name, and phone location data read from an asset. On termination
 * it releases the database helper.
 */
package cn.gardario.voizard;

import android.app.Application;

import java.io.IOException;

import cn.gardario.util.PhoneLocator;

import cn.gardario.voizard.database.AppDatabaseHelper;
import cn.gardario.voizard.plugin2.SdkInitializer;
import cn.gardario.voizard.plugin2.UmengAgent;
import cn.gardario.voizard.service.recognizer.BaseServerManager;

public class MainApplication extends Application{
	private BaseServerManager serviceHost = null;
	public static boolean isCurrentApp = false;
	public static boolean isHome = false;
	
	@Override
	public void onCreate() 
	{
		super.onCreate();
		
		SdkInitializer.init(this);
		UmengAgent.initFeedback(this);
		serviceHost = new BaseServerManager(getApplicationContext());
		try {
			// A missing or unreadable asset is only printed, and startup goes on without the data.
			PhoneLocator.load(getAssets().open("phone_location.dat"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public Object lookupService(String name) 
	{
		return serviceHost.getComponent(name);
	}
	
	@Override
	public void onTerminate()
	{
		super.onTerminate();
		
		AppDatabaseHelper.release();
	}
	
}

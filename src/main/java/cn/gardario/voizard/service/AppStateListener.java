/*
 * Passes foreground-app changes from the usage tracker on to the rest of the app. Each change
 * updates the two static flags in MainApplication and is then broadcast as EVENT_APP_CHANGE, with
 * the package name and both flags, through the owning DataStateService.
 */
package cn.gardario.voizard.service;

import android.content.Intent;
import android.os.Bundle;

import cn.gardario.voizard.MainApplication;
import cn.gardario.voizard.app.AppUsageTracker.UsageCallback;

class AppStateListener implements UsageCallback {
	
	final DataStateService service;

	AppStateListener(DataStateService service) {
		this.service = service;
	}

	@Override
	public void onForegroundChanged(String currentTopPackage,
			boolean isHome,boolean isCurrentApp) {
		// The static flags are set before the broadcast, so receivers that read MainApplication
		// see the new values.
		MainApplication.isHome = isHome;
		MainApplication.isCurrentApp = isCurrentApp;
		// WindowService registers its screen receiver for this action.
		Intent intent = new Intent("cn.gardario.voizard.EVENT_APP_CHANGE");
		Bundle bundle = new Bundle();
		bundle.putString("DATA_STRING_APP_PACKAGE",currentTopPackage);
		bundle.putBoolean("DATA_BOOLEAN_ISHOME",isHome);
		bundle.putBoolean("DATA_BOOLEAN_ISCURRENTAPP",isCurrentApp);
		intent.putExtras(bundle);
		service.sendBroadcast(intent);
	}

}

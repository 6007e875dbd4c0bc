package cn.gardario.voizard.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.gardario.voizard.MainApplication;

/**
 * Screen off stops wake-up and the monitors, screen on and unlock re-apply the state, a rotation
 * moves the window, SHOW_MESSAGE shows its text and EVENT_APP_CHANGE applies the new app state.
 */
class ScreenReceiver extends BroadcastReceiver {

	final WindowService service;

	ScreenReceiver(WindowService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Broadcasts after destroy, or without an action, are dropped.
		if (service.destroyed || action == null) {
			return;
		}
		if (Intent.ACTION_SCREEN_OFF.equals(action)) {
			service.hideMessage();
			service.stopMonitor();
			// stopWakeup is called only while wakeupRunning is set.
			if (service.wakeupRunning) {
				service.stopWakeup();
			}
		} else if (Intent.ACTION_SCREEN_ON.equals(action) || Intent.ACTION_USER_PRESENT.equals(action)
				|| "cn.gardario.voizard.EVENT_APP_CHANGE".equals(action)) {
			// Screen on, unlock and an app change all apply the state again from MainApplication's
			// current flags.
			service.onAppStateChanged(MainApplication.isHome, MainApplication.isCurrentApp);
		} else if ("android.intent.action.CONFIGURATION_CHANGED".equals(action)) {
			// Size before position: the float view is placed again only after the display size is
			// read anew.
			service.updateDisplaySize();
			service.updateFloatViewPosition();
		} else if (WindowService.ACTION_SHOW_MESSAGE.equals(action)) {
			// A broadcast without the extra hands null to showMessage.
			service.showMessage(intent.getStringExtra(WindowService.EXTRA_SHOW_MESSAGE));
		}
	}
}

package cn.gardario.voizard.service;

import android.content.SharedPreferences;

/**
 * A change of the scene, float window, wake-up or shake setting is loaded and applied at once.
 */
class PreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {

	final WindowService service;

	PreferenceListener(WindowService service) {
		this.service = service;
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
		// A change that arrives after the service is destroyed is dropped.
		if (service.destroyed) {
			return;
		}
		if ("KEY_TRIGGERE_SCENE".equals(key)) {
			service.loadSceneSetting();
		} else if ("KEY_ENABLE_FLOAT_WINDOW".equals(key)) {
			service.loadFloatWindowSwitch();
		} else if ("KEY_ENABLE_WAKEUP".equals(key)) {
			service.loadWakeupSwitch();
		} else if ("KEY_ENABLE_SHAKE".equals(key)) {
			service.loadMonitorSwitch();
		} else {
			// Any other key returns here, so reset runs only after one of the four settings was
			// reloaded.
			return;
		}
		service.reset();
	}
}

/*
 * Relays taps from the control-center float view. App and web taps send a launch or browse command
 * through RomControl and report it to the manager's listener. System actions go to the manager's
 * dispatchCommand, and volume changes are scaled to the system range. The mic tap only asks the
 * listener to dismiss.
 */
package cn.gardario.voizard.plugin.controlcenter;

import cn.gardario.voizard.oem.RomControl;
import cn.gardario.voizard.oem.SystemControl;
import cn.gardario.voizard.view.ControlCenterFloatView;

class ControlCenterFloatListener implements ControlCenterFloatView.FloatViewListener {

	final ControlCenterManager manager;

	ControlCenterFloatListener(ControlCenterManager manager) {
		this.manager = manager;
	}

	@Override
	public void onAppClick(String pkgName) {
		RomControl.sendCommand(manager.context, "ROM_APP_LAUNCH", pkgName);
		manager.listener.onCommand("ROM_APP_LAUNCH");

	}

	@Override
	public void onWebClick(String url) {
		RomControl.sendCommand(manager.context, "ROM_BROWSER_URL", url);
		manager.listener.onCommand("ROM_BROWSER_URL");
	}

	@Override
	public void onMicClick() {
		if (manager.listener != null) {
			manager.listener.onDismiss();
		}
	}

	@Override
	public void onSystemAction(String value) {
		manager.dispatchCommand(value);
	}

	@Override
	public void onVoiceStop() {

	}

	@Override
	public void onPluginBoxShow() {

	}

	/**
	 * Scales the bar position to the system maximum and truncates it. With max 100, progress 50
	 * and a system maximum of 15, 15 × 0.5 = 7.5 is sent as 7.
	 */
	@Override
	public void onVolumeChange(int max, int progress) {
		float volume = SystemControl.getMaxVolume(manager.context) * ((float) progress / (float) max);
		RomControl.sendCommand(manager.context, "ROM_VOLUMNE_SET", (int) volume);
	}

	@Override
	public void onVolumeShown() {
		RomControl.sendCommand(manager.context, "ROM_VOLUMNE_MAX");
		if (manager.listener != null) {
			manager.listener.onCommand("ROM_VOLUMNE_MAX");
		}

	}

	@Override
	public void onVolumeHidden() {
		RomControl.sendCommand(manager.context, "ROM_VOLUMNE_MIN");
		if (manager.listener != null) {
			manager.listener.onCommand("ROM_VOLUMNE_MIN");
		}

	}

}

package cn.gardario.voizard.plugin;

import cn.gardario.voizard.plugin.controlcenter.ControlCenterListener;

/**
 * The control centre stays open for volume and brightness; the translation entry and the mic
 * button hand over to their plugins, and every other command dismisses it.
 */
class ControlCenterPluginListener implements ControlCenterListener {

	final ControlCenterPlugin plugin;

	ControlCenterPluginListener(ControlCenterPlugin plugin) {
		this.plugin = plugin;
	}

	@Override
	public void onCommand(String command) {
		if ("PLUGIN_TYPE_TRANSLATION".equals(command)) {
			plugin.startPlugin("PLUGIN_TYPE_TRANSLATION");
		} else if (!command.startsWith("ROM_VOLUMNE_") && !command.startsWith("ROM_SET_BRIGHTNESS_")) {
			plugin.dismissPlugin();
		}
	}

	@Override
	public void onDismiss() {
		plugin.startPlugin("PLUGIN_TYPE_MICROPHONE");
	}
}

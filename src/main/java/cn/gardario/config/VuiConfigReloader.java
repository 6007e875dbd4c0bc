/*
 * Lets ConfigManager run VuiConfig.loadConfig again through the ConfigLoader interface.
 */
package cn.gardario.config;

final class VuiConfigReloader implements ConfigLoader {
	@Override
	public void load() {
		VuiConfig.loadConfig();
	}
}

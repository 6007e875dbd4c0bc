/*
 * Adapts RecognizerConfig.loadConfig to the ConfigLoader interface so ConfigManager can run it
 * again.
 */
package cn.gardario.config;

final class RecognizerConfigReloader implements ConfigLoader {
	@Override
	public void load() {
		RecognizerConfig.loadConfig();
	}
}

/*
 * Loader whose load rereads the grammar settings via GrammarConfig.loadPreferences.
 */
package cn.gardario.config;

final class DefaultConfigLoader implements ConfigLoader {
	
	@Override
	public void load() {
		GrammarConfig.loadPreferences();
	}
	
}

/*
 * Callback contract for objects that reapply configuration values when invoked.
 */
package cn.gardario.config;

public interface ConfigLoader {
	
	void load();
	
}

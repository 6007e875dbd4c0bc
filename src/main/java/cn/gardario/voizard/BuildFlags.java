/*
 * Holds one compile-time DEBUG switch, set to false.
 */
package cn.gardario.voizard;

public final class BuildFlags {

	public static final boolean DEBUG = false;
}

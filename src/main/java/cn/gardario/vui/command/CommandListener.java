/*
 * Callbacks for resolving a grammar result and for session start, result, error and stop.
 */
package cn.gardario.vui.command;

public interface CommandListener {

	String resolveCommand(final String grammar, final String result, final boolean origin);

	void onStart();

	void onResult(String jsonResult);

	void onError(String error);

	void onStop();

}

package cn.gardario.vui.command;

import java.util.ArrayList;
import java.util.HashMap;

public interface DataListener {

	/**
	 * DataAdapter marks this deprecated and ignores both arguments.
	 */
	void onConfigChanged(boolean wakeupEnabled, HashMap<String, String> parameters);

	/**
	 * @param key
	 *            Parameters key
	 * @param value
	 *            Parameters value
	 */
	void putParam(String key, String value);

	/**
	 * Setup the hook for grammar
	 */
	void setListener(Object grammarListener);

	/**
	 * @param list
	 *            Grammar data
	 */
	void setCommands(ArrayList<String> list);

	/**
	 * DataAdapter returns null while no grammar is loaded.
	 */
	ArrayList<String> getCommands();
	
}

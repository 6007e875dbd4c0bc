/*
 * Maps DataListener calls onto TalkController: the listener object becomes grammarHook, parameters
 * reset the grammar model, and command lists update the grammar list.
 */
package cn.gardario.vui.talk;

import java.util.ArrayList;
import java.util.HashMap;

import cn.gardario.vui.command.CommandListener;
import cn.gardario.vui.command.DataListener;

class DataAdapter implements DataListener {

	final TalkController owner;

	DataAdapter(TalkController controller) {
		this.owner = controller;
	}

	@Override
	public void setListener(Object listener) {
		// The cast throws ClassCastException for anything that is not a CommandListener; null
		// passes and clears the hook.
		owner.grammarHook = (CommandListener) listener;
	}

	@Override
	public void putParam(String key, String value) {
		owner.resetGrammarModel(key, value);
	}

	@Override
	public ArrayList<String> getCommands() {
		// Returns null while the controller has no grammar.
		return owner.grammar != null ? owner.grammar.getGrammarNames() : null;
	}

	@Override
	public void setCommands(ArrayList<String> data) {
		owner.updateGrammarList(data);
	}

	@Override
	@Deprecated
	public void onConfigChanged(boolean wakeupEnabled, HashMap<String, String> parameters) {
		
	}

}

package cn.gardario.voizard.plugin;

/**
 * Told when the plugin manager shows its first plugin and when the last one is dismissed.
 */
public interface TalkListener {

	void onTalkStart();

	void onTalkEnd();
}

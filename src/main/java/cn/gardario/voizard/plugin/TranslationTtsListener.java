/*
 * Receives text-to-speech playback events for the translation plugin. Each event is logged, and
 * only the end of playback acts: it sets the plugin panel's play button to its end state.
 */
package cn.gardario.voizard.plugin;

import cn.gardario.util.log.Logger;
import cn.gardario.voizard.service.recognizer.TtsStateListener;

class TranslationTtsListener implements TtsStateListener {

	/**
	 * The plugin whose panel is updated when playback ends.
	 */
	final TranslationPlugin plugin;

	TranslationTtsListener(TranslationPlugin plugin) {
		this.plugin = plugin;
	}

	@Override
	public void onPlayTTSEnd() {
		Logger.debug("TranslationPlugin", "onPlayTTSEnd");
		plugin.panel.setPlayBtnCondition("PLUGIN_TRANSLATION_TYPE_END_TTS");
	}

	@Override
	public void onPlayTTSBegin() {
		Logger.debug("TranslationPlugin", "onPlayTTSBegin");
	}

	@Override
	public void onPlayTTSPause() {
		Logger.debug("TranslationPlugin", "onPlayTTSPause");
	}

	@Override
	public void onPlayTTSResume() {
		Logger.debug("TranslationPlugin", "onPlayTTSResume");
	}
}

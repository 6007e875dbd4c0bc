package cn.gardario.voizard.plugin;

import cn.gardario.voizard.service.recognizer.RecognizerListener;

/**
 * The free-text talk of the translation panel: the recognized text becomes the input, and the
 * end of the talk stops the record button.
 */
class TranslationTalkListener implements RecognizerListener {

	final TranslationPlugin plugin;

	TranslationTalkListener(TranslationPlugin plugin) {
		this.plugin = plugin;
	}

	@Override
	public void onRecognitionResult(String result) {
		plugin.panel.setInputText(result);
	}

	@Override
	public void onTalkResult(String result) {
		plugin.stopTalk();
	}

	@Override
	public void onCancel() {
		plugin.stopTalk();
	}

	@Override
	public void onError(int errorCode, String errorMessage) {
		plugin.stopTalk();
		plugin.showText(errorMessage);
	}

	@Override
	public void onInitDone() {
	}

	@Override
	public void onRecordingStart() {
	}

	@Override
	public void onRecordingStop() {
	}

	@Override
	public void onVolume(int volume) {
	}

	@Override
	public void onPartialResult(String result) {
	}
}

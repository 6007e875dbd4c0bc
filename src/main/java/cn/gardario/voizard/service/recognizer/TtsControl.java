package cn.gardario.voizard.service.recognizer;

/**
 * The speech output component (BASE_SERVER_OFFLINE_TTS): onResult speaks a reply, onReset stops
 * speaking.
 */
public interface TtsControl {

	/**
	 * In OfflineTtsServer the text goes straight to TtsPresenter.play.
	 */
	void onResult(String text);

	void onReset();
}

package cn.gardario.voizard.service.recognizer;

/**
 * Playback state of the speech output.
 */
public interface TtsStateListener {

	void onPlayTTSBegin();

	void onPlayTTSEnd();

	void onPlayTTSPause();

	void onPlayTTSResume();
}

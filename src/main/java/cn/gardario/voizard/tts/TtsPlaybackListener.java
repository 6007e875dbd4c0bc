package cn.gardario.voizard.tts;

/**
 * Playback events of a TtsEngine.
 */
public interface TtsPlaybackListener {
	public void onPlayBegin();

	public void onPlayEnd();

	public void onError();

	public void onPause();

	public void onResume();

	public void onStop();
}

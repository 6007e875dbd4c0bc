/*
 * Callbacks for playback state: buffering, start and end of speech.
 */
package cn.gardario.tts;

public interface TTSPlayerListener {
	public static final String TAG = "TTSPlayerListener";
	
	void onPlayBegin();

	void onPlayEnd();

	void onBuffer();
}

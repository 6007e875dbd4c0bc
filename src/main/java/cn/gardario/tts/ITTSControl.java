/*
 * Contract for a text-to-speech engine: load it from a model, attach a playback listener, play,
 * pause or stop text, release it, toggle debug logging and report its type.
 */
package cn.gardario.tts;

import android.content.Context;

/**
 * text2 wave
 * 
 */
public interface ITTSControl {
	public void initTTSEngine(final Context context, final String modelFile);

	public void setTTSListener(final TTSPlayerListener listener);
	
	public void play(String content);
	
	public void pause();
	
	public void stop();
	
	public void releaseTTSEngine();
	
	public void setDebug(final boolean enabled);
	
	public boolean isDebug();
	
	public int getTTSType();
}

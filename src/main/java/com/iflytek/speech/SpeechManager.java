/*
 * Text-to-speech front end that owns one player and one PCM buffer on top of the shared
 * MscSession. startTts clears the previous run, builds a fresh player and buffer, and starts the
 * session with a callback object that receives its events. play then feeds the buffer to the
 * player, and pause and resume act on it.
 */
package com.iflytek.speech;

import android.content.Context;

public class SpeechManager {
	private static SpeechManager instance = null;
	Context context = null;
	MscSession mscSession = null;
	com.iflytek.audio.PcmPlayer player = null;
	com.iflytek.audio.PcmBuffer buffer = null;
	TtsListener ttsListener = null;
	int bftLevel = 0;
	boolean ttsCancelled = false;
	
	private SpeechManager(Context ctx, String params)
	{
		context = ctx;
		mscSession = MscSession.getInstance(context, params);
	}
	
	/**
	 * Null until createInstance has run.
	 */
	public static SpeechManager getInstance()
	{
		return instance;
	}
	
	public static SpeechManager createInstance(Context ctx, String params)
	{
		if(instance == null)
		{
			instance = new SpeechManager(ctx, params);
		}
		return instance;
	}
	
	public int getDownflow(boolean fromServer)
	{
		return mscSession.getDownflow(fromServer);
	}
	
	public void setEngineIntOption(int value)
	{
		mscSession.setIntOption(value);
	}
	public void setEngineListener(SpeechSettings.Listener listener)
	{
		mscSession.setOptionListener(listener);
	}
	
	public void setEngineStringOption(String value)
	{
		mscSession.setStringOption(value);
	}
	

	public void startTts(String text, String params, TtsListener ttsListener)
	{	
		// Stops any running session, player and buffer before they are replaced.
		cleanup();
		
		this.ttsListener = ttsListener;
	    this.player = new com.iflytek.audio.PcmPlayer(context);
		// Reads an optional PCM save path and a bft level, with 0 as the fallback, from the
		// parameter string.
		String pcmSavePath = com.iflytek.msc.util.ParamUtil.getString(params, "pcm_save_path=");
		this.buffer = new com.iflytek.audio.PcmBuffer(context, SpeechSettings.getIntOption(), false, pcmSavePath);
		this.buffer.setText(text);
		this.bftLevel = com.iflytek.msc.util.ParamUtil.getInt(params, "bft=", 0);
		this.ttsCancelled = false;

		com.iflytek.msc.util.TimeLog.reset();
		com.iflytek.msc.util.TimeLog.log("Tts session begin", true);
		
		// The text is passed as the first argument and the parameter string as the second.
		mscSession.startRecognition(text, params, mscListener);
	}
	
	public int getUpflow(boolean fromServer)
	{
		return mscSession.getUpflow(fromServer);
	}
	
	/**
	 * This and the player controls below need startTts to have run first, because player is
	 * null until then.
	 */
	public com.iflytek.audio.PcmPlayer.State getPlayerState()
	{
		return player.getState();
	}
	
	public void setEngineStringParam(String value)
	{
		mscSession.setStringParam(value);
	}
	
	public void pause()
	{
		player.pause();
	}
	
	public void setEngineIntParam(int value)
	{
		mscSession.setIntParam(value);
	}
	
	public void setEngineMode(int mode)
	{
		mscSession.setMode(mode);
	}
	
	public void play()
	{
		player.play(buffer, playerCallback);
	}
	
	/**
	 * Resumes playback paused by pause(); the TTS engine's resume calls it. cleanup stops.
	 */
	public void resume()
	{
		player.resume();
	}
	
	public void cleanup()
	{
		// Each part is checked for null, so this can run before the first startTts.
		if(mscSession != null)
		{
			mscSession.stopRecognition();
		}
		if(player != null)
			player.stop();
		if(buffer != null)
			buffer.clear();
	}
	
	/**
	 * Field initializers run before the constructor body, so both callbacks exist before any
	 * session starts.
	 */
	private RecognizeListener mscListener = new AsrCallback(this);
	com.iflytek.audio.PcmPlayer.Listener playerCallback = new PlayerCallback(this);
}

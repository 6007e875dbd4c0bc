/*
 * Speech engine contract: init before speak, the playback controls pause, resume, stop and cancel,
 * and a settable ready flag.
 */
package cn.gardario.voizard.tts;

import android.content.Context;

public interface TtsEngine {

	public void init(Context context, String arg);

	public void release();

	public void speak(String content);

	public void pause();

	public void resume();

	public void stop();

	public void cancel();

	public boolean isReady();

	public void setReady(boolean isReady);

	public int getState();
}

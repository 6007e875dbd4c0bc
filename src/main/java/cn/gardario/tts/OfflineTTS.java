/*
 * Singleton offline text-to-speech engine that turns text into audio through two worker threads
 * that share one buffer. play first stops any current utterance. It then starts a
 * SynthesizeThread, whose listener writes the generated 16-bit samples into audioBuffer and marks
 * its end, and a PlayerThread that reads the same buffer. Player events pass through
 * playerCallback, which reposts them to the main thread before they reach the client listener.
 * initTTSEngine has to run before play, because it sets the base path that play hands to the
 * player.
 */
package cn.gardario.tts;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.ht.tts.AudioBuffer;
import com.ht.tts.PlayerThread;
import com.ht.tts.SVTTS;
import com.ht.tts.SynthesizeListener;
import com.ht.tts.SynthesizeThread;

import java.io.File;

/**
 * 离线网格TTS
 * 
 * 
 */
public class OfflineTTS implements ITTSControl {
	public static final String TAG = "OfflineTTS";
	public static final String FOLDER_MODEL = "model/";
	public static final String FOLDER_DEBUG = "debug/";
	
	/**
	 * Created lazily by getInstance; every caller shares this one object, its threads and its
	 * buffer.
	 */
	private static OfflineTTS instance;

	private boolean debug = false;

	private String basePath;

	private SynthesizeThread synthesizeThread;
	private PlayerThread playerThread;

	/**
	 * Read only when play builds a PlayerThread, so a setStreamType call takes effect from the
	 * next play.
	 */
	private int streamType = AudioManager.STREAM_MUSIC;

	TTSPlayerListener playerListener;

	/**
	 * Runs on the synthesis thread: each chunk of size samples is appended to audioBuffer, and
	 * onSynthesizeEnd marks the buffer as ended.
	 */
	private SynthesizeListener synthesizeListener = new SynthesizeListener() {

		@Override
		public void onSynthesizeProcess(short[] data, int size) {
			audioBuffer.write(data, size);
		}

		@Override
		public void onSynthesizeEnd() {
			audioBuffer.end();
		}

		@Override
		public void onSynthesizeBegin() {
		}
	};

	/**
	 * Player events arrive on the player thread; each one is posted to mainHandler so the client
	 * listener runs on the main thread, and the listener field is read only when the post runs.
	 */
	private TTSPlayerListener playerCallback = new TTSPlayerListener() {

		@Override
		public void onPlayEnd() {
			mainHandler.post(new Runnable() {

				@Override
				public void run() {
					if (playerListener != null) {
						playerListener.onPlayEnd();
					}
				}
			});
		}

		@Override
		public void onPlayBegin() {
			mainHandler.post(new Runnable() {

				@Override
				public void run() {
					if (playerListener != null) {
						playerListener.onPlayBegin();
					}
				}
			});
		}

		@Override
		public void onBuffer() {
			mainHandler.post(new Runnable() {

				@Override
				public void run() {
					if (playerListener != null) {
						playerListener.onBuffer();
					}
				}
			});
		}

	};

	AudioBuffer audioBuffer = new AudioBuffer();

	Handler mainHandler = new Handler(Looper.getMainLooper());

	private OfflineTTS() {

	}

	public static OfflineTTS getInstance() {
		if (instance == null) {
			instance = new OfflineTTS();
		}
		return instance;
	}

	@Override
	public void initTTSEngine(Context context, String modelFile) {
		// basePath ends with a separator, so play can append folder names such as debug/ directly;
		// the engine itself is built from modelFile, not from this path.
		basePath = context.getFilesDir().getAbsolutePath() + File.separator;
		if (isDebug()) {
			Log.d(TAG, "initTTSEngine: modelPath " + modelFile);
		}
		SVTTS.createEngines(1, modelFile);
	}

	public void setPlayerListener(TTSPlayerListener listener) {
		this.playerListener = listener;
	}

	@Override
	public void play(String content) {
		// Stopping first ends any earlier utterance, so every play, even one with empty text,
		// calls onPlayEnd on a set listener.
		stop();

		if (TextUtils.isEmpty(content)) {
			return;
		}

		// onBuffer is called directly on the caller's thread, unlike the player events, which are
		// posted.
		if (playerListener != null) {
			playerListener.onBuffer();
		}
		synthesizeThread = new SynthesizeThread(content, isDebug());
		synthesizeThread.setSynthesizeListener(synthesizeListener);
		synthesizeThread.start();

		playerThread = new PlayerThread(isDebug(), streamType);
		// The player gets the debug folder under basePath and the same buffer that the synthesizer
		// fills.
		playerThread.setSource(basePath + FOLDER_DEBUG, audioBuffer);
		playerThread.setPlayerListener(playerCallback);
		playerThread.start();

	}

	@Override
	public void pause() {

	}

	@Override
	public void stop() {
		// Native synthesis is halted before the listeners are detached, and the buffer is cleared
		// so that no leftover samples reach the next play; onPlayEnd here runs synchronously on
		// the caller's thread.
		SVTTS.TTS_Stop();

		if (synthesizeThread != null) {
			synthesizeThread.setSynthesizeListener(null);
			synthesizeThread = null;
		}

		if (playerThread != null) {
			playerThread.stopPlay();
			playerThread.setPlayerListener(null);
			playerThread = null;
		}

		audioBuffer.clear();
		
		if (playerListener != null) {
			playerListener.onPlayEnd();
		}
	}

	@Override
	public void releaseTTSEngine() {
		SVTTS.releaseEngines();
	}

	@Override
	public void setDebug(boolean enabled) {
		debug = enabled;
	}

	public void setStreamType(int streamType) {
		this.streamType = streamType;
	}

	@Override
	public boolean isDebug() {
		return debug;
	}

	@Override
	public int getTTSType() {
		return 1;
	}

	@Override
	public void setTTSListener(TTSPlayerListener listener) {
		// Sets the same field as setPlayerListener; whichever of the two is called last wins.
		this.playerListener = listener;
		
	}
	
	/**
	 * Lets outside code push samples into audioBuffer as if they came from the synthesizer.
	 */
	public void onSynthesizeProcess(short[] data, int size) {
		synthesizeListener.onSynthesizeProcess(data, size);
	}

}

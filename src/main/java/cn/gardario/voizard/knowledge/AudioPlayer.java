/*
 * Plays raw audio resources through one reusable MediaPlayer, which is created in the constructor
 * and discarded for good by release. Each play call resets the player and stores the caller's
 * listener in completionListener. PlaybackCompletionListener reads that field when playback ends,
 * so only the latest play call's listener is told. Once release has run, play throws.
 */
package cn.gardario.voizard.knowledge;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

import cn.gardario.util.log.Logger;

public final class AudioPlayer {

	private MediaPlayer mediaPlayer;
	private final Context context;
	private static final float FULL_VOLUME = 1.0f;

	public AudioPlayer(final Context context) {
		this.context = context;

		mediaPlayer = createPlayer(context);
	}
	
	public void release() {
		if (mediaPlayer != null) {
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;			
		}
	}

	public void play(final int res, boolean repeat,
			MediaPlayer.OnCompletionListener listener) {
		completionListener = listener;

		AssetFileDescriptor file = context.getResources().openRawResourceFd(res);

		if (mediaPlayer == null) {
			throw new RuntimeException("MediaPlayer has been released.");
		}

		if (mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
		}
		mediaPlayer.reset();

		mediaPlayer.setLooping(repeat);
		try {
			// Offset and length are passed because the descriptor from openRawResourceFd points
			// into a larger file that holds the resource, not at the audio alone.
			mediaPlayer.setDataSource(file.getFileDescriptor(),
					file.getStartOffset(), file.getLength());
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setVolume(FULL_VOLUME, FULL_VOLUME);
			// prepare blocks until the source is ready. Setup errors are logged rather than
			// thrown, and the descriptor is closed in finally either way.
			mediaPlayer.prepare();

			mediaPlayer.start();
		} catch (IllegalStateException e) {
			Logger.logException(e);
		} catch (IllegalArgumentException e) {
			Logger.logException(e);
		} catch (IOException e) {
			Logger.logException(e);
		} finally {
			try {
				file.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return;
	}

	public void stop() {
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying())
				mediaPlayer.stop();
		}
		return;
	}

	MediaPlayer.OnCompletionListener completionListener;

	private MediaPlayer createPlayer(final Context context) {
		MediaPlayer mediaPlayer = new MediaPlayer();
		mediaPlayer
				.setOnCompletionListener(new PlaybackCompletionListener(this));
		return mediaPlayer;
	}

}

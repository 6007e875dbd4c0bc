/*
 * Forwards the player's completion event to the listener stored by the latest AudioPlayer.play
 * call, passing null instead of the MediaPlayer.
 */
package cn.gardario.voizard.knowledge;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements
		MediaPlayer.OnCompletionListener {
	final AudioPlayer audioPlayer;

	PlaybackCompletionListener(final AudioPlayer audioPlayer) {
		this.audioPlayer = audioPlayer;
	}

	@Override
	public void onCompletion(final MediaPlayer mp) {
		if (audioPlayer.completionListener != null) {
			audioPlayer.completionListener.onCompletion(null);
		}
	}
}

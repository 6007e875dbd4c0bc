/*
 * Floating microphone control that moves through an initializing phase, recording, recognizing and
 * back to idle when a result arrives or the view is reset. The constructor inflates the layout,
 * builds a looping spinner rotation and a one-shot pop-in scale, then attaches click listeners.
 * The caller drives the phases by calling setInitState, setRecordingState, onVolumeChanged
 * repeatedly, setRecognitionState, and then showResult or resetView. The package-private state
 * field records the current phase, so same-package classes handed this view can read it. Volume
 * levels reach the ring renderer through the static SdkInitializer.volumeLevel rather than through
 * a direct call.
 */
package cn.gardario.voizard.view;

import android.content.Context;
import android.text.Spanned;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.gardario.util.log.Logger;
import cn.gardario.voizard.R;
import cn.gardario.voizard.plugin2.SdkInitializer;
import cn.gardario.voizard.service.recognizer.StateListener;

public class MicrophoneFloatView extends FrameLayout {
	private static final String TAG = "MicrophoneFloatView";

	/**
	 * Idle covers both the initializing phase and the time after a result or reset; there is no
	 * separate init state.
	 */
	private static final int STATE_IDLE = 1;
	static final int STATE_RECORDING = 2;
	static final int STATE_RECOGNIZING = 3;

	int state = STATE_IDLE;

	public StateListener recognitionListener;

	ImageButton micButton;

	private MicrophoneSoundEffectRender soundEffectRender;
	private ImageView recognitionBgView;
	private ImageView recognitionView;
	private TextView statusText;
	private TextView grammarSpecText;
	private RotateAnimation rotateAnimation;
	private ScaleAnimation scaleAnimation;

	public MicrophoneFloatView(Context context) {
		super(context);
		inflate(context, R.layout.view_mic_control, this);
		micButton = (ImageButton) findViewById(R.id.btnMic);
		soundEffectRender = (MicrophoneSoundEffectRender) findViewById(R.id.micSoundRender);
		recognitionBgView = (ImageView) findViewById(R.id.imgMicRecognitionBg);
		recognitionView = (ImageView) findViewById(R.id.imgMicRecognition);
		statusText = (TextView) findViewById(R.id.textViewMicStatus);
		grammarSpecText = (TextView) findViewById(R.id.textViewGrammarSpec);

		// One full turn per second about the view's own centre, repeating until clearAnimation
		// runs in setInitState, showResult or resetView.
		rotateAnimation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setDuration(1000);
		rotateAnimation.setInterpolator(new LinearInterpolator());
		rotateAnimation.setRepeatCount(Animation.INFINITE);

		// Grows from zero to full size about the centre in 300 ms; fillAfter keeps the final full
		// size instead of snapping back to zero.
		scaleAnimation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setRepeatCount(0);
		scaleAnimation.setFillAfter(true);
		scaleAnimation.setDuration(300);
		scaleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());

		bindListeners();
	}

	public void setRecognitionListener(StateListener listener) {
		recognitionListener = listener;
	}

	private void bindListeners() {
		// The listener is given this view, so whatever it does on animation events follows the
		// pop-in started by setInitState.
		scaleAnimation.setAnimationListener(new InitAnimationListener(this));
		// The button and the surrounding parent layout get different handlers: presses on the
		// button go to the stop/cancel listener, while taps elsewhere on the layout go to the
		// cancel listener.
		micButton.setOnClickListener(new MicrophoneStopCancelClickListener(this));
		View layout = findViewById(R.id.mic_control_parent_layout);
		layout.setOnClickListener(new MicrophoneCancelClickListener(this));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		Logger.debug(TAG, "onLayout: changed " + changed + ",left " + left + ",top " + top + ",right "
				 + right + ",bottom " + bottom);
		super.onLayout(changed, left, top, right, bottom);
		// The renderer's centre and base ring radius depend on laid-out sizes, which are only
		// known here; they are recomputed only when the bounds changed.
		if (changed) {
			soundEffectRender.setSize(soundEffectRender.getWidth(), soundEffectRender.getHeight(),
					micButton.getWidth(), micButton.getHeight());
		}
	}

	public void setInitState() {
		Logger.debug(TAG, "onInit");
		state = STATE_IDLE;

		// Hidden and disabled while initializing, so the button cannot be pressed before
		// setRecordingState enables it.
		micButton.setVisibility(View.INVISIBLE);
		micButton.setEnabled(false);

		micButton.setBackgroundResource(R.drawable.btn_mic_bg);
		// The status text is hidden here and shown again a few steps below, so the net result is
		// visible text reading the initializing string.
		statusText.setVisibility(View.INVISIBLE);

		recognitionView.clearAnimation();
		recognitionView.setVisibility(View.GONE);

		statusText.setVisibility(View.VISIBLE);
		statusText.setText(R.string.initializing);

		// The pop-in on the background is what triggers the InitAnimationListener attached in
		// bindListeners.
		recognitionBgView.startAnimation(scaleAnimation);
	}

	public void setRecordingState() {
		Logger.debug(TAG, "onRecording");
		state = STATE_RECORDING;
		statusText.setText(R.string.start_talk_prompt);
		statusText.setVisibility(View.VISIBLE);
		micButton.setEnabled(true);
		micButton.setVisibility(View.VISIBLE);
		recognitionView.setVisibility(View.GONE);

		// Starts the renderer's drawing, which polls the shared volume level set by
		// onVolumeChanged.
		soundEffectRender.start();
	}

	public void onVolumeChanged(int level) {
		// The rings' draw thread reads the level from there.
		SdkInitializer.volumeLevel = level;
		// Switches to the recording background once the level exceeds 20; later levels of 20 or
		// lower do not switch it back, only setRecognitionState or showResult do.
		if (level > 20) {
			micButton.setBackgroundResource(R.drawable.btn_mic_recording_bg);
		}
	}

	public void setRecognitionState() {
		Logger.debug(TAG, "onRecognition");
		state = STATE_RECOGNIZING;
		micButton.setBackgroundResource(R.drawable.btn_mic_bg);
		// Stops the rings and clears their surface before the spinner appears.
		soundEffectRender.stop();
		statusText.setText(R.string.recognising);
		recognitionView.setVisibility(View.VISIBLE);
		recognitionView.startAnimation(rotateAnimation);
	}

	/**
	 * Returns to idle with the button usable again, the spinner removed and the result shown.
	 */
	public void showResult(String result, int speechLength) {
		Logger.debug(TAG, "onResult");
		state = STATE_IDLE;
		micButton.setEnabled(true);
		micButton.setVisibility(View.VISIBLE);
		micButton.setBackgroundResource(R.drawable.btn_mic_bg);
		recognitionView.clearAnimation();
		recognitionView.setVisibility(View.GONE);
		statusText.setText(result);
		statusText.setVisibility(View.VISIBLE);
	}

	public void resetView() {
		Logger.debug(TAG, "onReset");
		state = STATE_IDLE;
		// Only shows the button and removes the spinner; the button's enabled state, its
		// background and the status text keep whatever the previous phase set.
		micButton.setVisibility(View.VISIBLE);
		recognitionView.clearAnimation();
		recognitionView.setVisibility(View.GONE);
	}

	public void setTextSpec(Spanned spanned) {
		grammarSpecText.setText(spanned);
	}

}

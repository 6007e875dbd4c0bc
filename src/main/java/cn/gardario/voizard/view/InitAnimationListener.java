package cn.gardario.voizard.view;

import android.view.animation.Animation;

/**
 * Listens to the mic panel's opening animation; nothing follows its end.
 */
class InitAnimationListener implements Animation.AnimationListener {

	final MicrophoneFloatView view;

	InitAnimationListener(MicrophoneFloatView view) {
		this.view = view;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}

package cn.gardario.voizard.activity;

import android.view.animation.Animation;

/**
 * AppStart's fade-in: when it ends, the guide opens.
 */
class AppStartAnimationListener implements Animation.AnimationListener {

	final AppStart appStart;

	AppStartAnimationListener(AppStart activity) {
		appStart = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Only the end of the fade-in opens the guide; start and repeat do nothing.
		AppStart.goToGuide(appStart);
	}
}

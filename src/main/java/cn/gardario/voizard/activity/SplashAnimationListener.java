/*
 * Ends the splash animation by revealing the pager and page indicator and hiding the cover. The
 * start and repeat callbacks do nothing, and with a repeat count of 0 the repeat callback never
 * fires.
 */
package cn.gardario.voizard.activity;

import android.view.View;
import android.view.animation.Animation;

class SplashAnimationListener implements Animation.AnimationListener {

	final SplashActivity splashActivity;

	SplashAnimationListener(SplashActivity activity) {
		splashActivity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		splashActivity.viewPager.setVisibility(View.VISIBLE);
		splashActivity.splashCover.setVisibility(View.INVISIBLE);
		splashActivity.pageIndicator.setVisibility(View.VISIBLE);
	}

}

/*
 * An out-only set that shrinks a view to nothing about its own center while fading it to
 * transparent. It takes no views, so applyInTransform has nothing to add.
 */
package cn.gardario.voizard.animation;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

public class ZoomFadeOutAnimation extends InOutAnimationSet {

	public ZoomFadeOutAnimation(int duration) {
		super(Direction.OUT, duration, new View[0]); 
	}

	@Override
	protected void applyInTransform(View[] views) {

	}

	@Override
	protected void applyOutTransform(View[] views) {
		addAnimation(new ScaleAnimation(1.0f, 0f, 1.0f, 0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f));
		addAnimation(new AlphaAnimation(1.0f, 0f));
	}

}

/*
 * An ImageButton that shows itself when an InOutAnimationSet starts on it. When the set ends, the
 * button stays visible after an IN set and becomes GONE after an OUT set; other animations leave
 * its visibility unchanged.
 */
package cn.gardario.voizard.animation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.widget.ImageButton;

public class InOutImageButton extends ImageButton {
	private Animation currentAnimation;

	public InOutImageButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public InOutImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InOutImageButton(Context context) {
		super(context);
	}

	@Override
	protected void onAnimationEnd() {
		super.onAnimationEnd();
		if (currentAnimation instanceof InOutAnimationSet) {
			setVisibility(((InOutAnimationSet) currentAnimation).direction == InOutAnimationSet.Direction.OUT ? GONE
					: VISIBLE);
		}
	}

	@Override
	protected void onAnimationStart() {
		super.onAnimationStart();
		if (currentAnimation instanceof InOutAnimationSet) {
			setVisibility(VISIBLE);
		}
	}

	@Override
	public void startAnimation(Animation animation) {
		super.startAnimation(animation);
		// The start and end callbacks read this value to find the set's direction.
		currentAnimation = animation;
		// Requests a redraw of the whole view tree, not only this button.
		getRootView().postInvalidate();
	}

}

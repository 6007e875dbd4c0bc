/*
 * Ties an image button's visibility to its animations: startAnimation records the animation, and
 * if it is an InOutAnimation the button becomes visible when it starts and, when it ends, stays
 * VISIBLE or turns GONE depending on the animation's mode.
 */
package cn.gardario.voizard.view.animation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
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
	public void startAnimation(Animation animation) {
		super.startAnimation(animation);
		currentAnimation = animation;
		View view = getRootView();
		// postInvalidate asks the whole view tree to redraw and may be called off the UI thread.
		view.postInvalidate();
	}

	@Override
	protected void onAnimationEnd() {
		super.onAnimationEnd();
		if (currentAnimation instanceof InOutAnimation) {
			setVisibility(((InOutAnimation) currentAnimation).mode != InOutMode.OUT ? VISIBLE
					: GONE);
		}
	}

	@Override
	protected void onAnimationStart() {
		super.onAnimationStart();
		if (currentAnimation instanceof InOutAnimation) {
			setVisibility(VISIBLE);
		}
	}
}

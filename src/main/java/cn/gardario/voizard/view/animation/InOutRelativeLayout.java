/*
 * Applies the image button's visibility handling to a RelativeLayout: the layout remembers the
 * animation it was given and, for an InOutAnimation, is shown when the animation starts and hidden
 * with GONE when it ends in OUT mode.
 */
package cn.gardario.voizard.view.animation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

public class InOutRelativeLayout extends RelativeLayout {
	private Animation currentAnimation;

	public InOutRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public InOutRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InOutRelativeLayout(Context context) {
		super(context);
	}

	@Override
	public void startAnimation(Animation animation) {
		super.startAnimation(animation);
		currentAnimation = animation;
		View view = getRootView();
		view.postInvalidate();
	}
	@Override
	protected void onAnimationEnd() {
		super.onAnimationEnd();
		// Other animation types leave visibility untouched, and any mode other than OUT ends with
		// the layout VISIBLE.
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

/*
 * A RelativeLayout that becomes visible as an InOutAnimationSet begins on it. When the set
 * finishes, an OUT direction makes the layout GONE and an IN direction leaves it VISIBLE; any
 * other Animation does not touch visibility.
 */
package cn.gardario.voizard.animation;

import android.content.Context;
import android.util.AttributeSet;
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
		// Saved so onAnimationStart and onAnimationEnd can check the type and direction of the
		// running animation.
		currentAnimation = animation;
		// Invalidates from the root, so the entire tree is redrawn rather than only this layout.
		getRootView().postInvalidate();
	}
}

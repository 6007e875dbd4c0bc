/*
 * Slides each InOutImageButton child of a parent in to its place, or out to it, from a point set
 * by its left and bottom margins. The starts are staggered so the buttons move one after another.
 * animate picks the direction: in uses an overshooting interpolator and child order, and out uses
 * an anticipating one and the reverse order.
 */
package cn.gardario.voizard.animation;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;

public class SlideInOutAnimation extends InOutAnimationSet {
	public static final int DURATION = 200;
	/**
	 * Pixel offsets for the far point of the slide. With leftMargin 100 and bottomMargin 50, that
	 * point is (-84, 37) from the button's place.
	 */
	private static final int X_OFFSET = 16;
	private static final int Y_OFFSET = -13;

	public SlideInOutAnimation(Direction direction, long duration, View view) {
		super(direction, duration, new View[] { view });
	}

	public static void animate(ViewGroup parent, Direction direction) {
		switch (direction) {
		case IN:
			animateIn(parent);
			break;
		case OUT:
			animateOut(parent);
			break;
		}
	}

	private static void animateIn(ViewGroup parent) {
		SlideInOutAnimation animation;
		for (int i = 0; i < parent.getChildCount(); i++) {
			if (parent.getChildAt(i) instanceof InOutImageButton) {
				InOutImageButton child = (InOutImageButton) parent.getChildAt(i);
				animation = new SlideInOutAnimation(Direction.IN, DURATION, child);

				// Staggers the children: child i waits i * 200 / 2 / (count - 1) ms. With 5
				// children the starts are 0, 25, 50, 75 and 100 ms; a single child starts at 0.
				// Children that are not InOutImageButton still count toward i and count.
				animation.setStartOffset(i * DURATION / 2 / Math.max(1, parent.getChildCount() - 1));
				// A tension of 2.0 carries the button past its place before it settles. The set
				// shares this interpolator with its translation.
				animation.setInterpolator(new OvershootInterpolator(2.0f));
				child.startAnimation(animation);
			}

		}
	}

	private static void animateOut(ViewGroup parent) {
		SlideInOutAnimation animation;
		for (int i = 0; i < parent.getChildCount(); i++) {
			if (parent.getChildAt(i) instanceof InOutImageButton) {
				InOutImageButton child = (InOutImageButton) parent.getChildAt(i);
				animation = new SlideInOutAnimation(Direction.OUT, DURATION, child);

				// The stagger runs in reverse order: with 5 children, child 4 starts at 0 ms and
				// child 0 at 100 ms.
				animation.setStartOffset((parent.getChildCount() - 1 - i) * DURATION / 2 / Math.max(1, parent.getChildCount() - 1));
				// The button first pulls back, then leaves toward the margin point.
				animation.setInterpolator(new AnticipateInterpolator(2.0f));
				child.startAnimation(animation);
			}

		}
	}

	@Override
	protected void applyInTransform(View[] views) {
		// The child's layout params must be MarginLayoutParams, or this cast throws.
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) views[0].getLayoutParams();
		addAnimation(new TranslateAnimation(-lp.leftMargin + X_OFFSET, 0,
				lp.bottomMargin + Y_OFFSET, 0));
	}

	@Override
	protected void applyOutTransform(View[] views) {
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) views[0].getLayoutParams();
		addAnimation(new TranslateAnimation(0, -lp.leftMargin + X_OFFSET, 0,
				lp.bottomMargin + Y_OFFSET));
	}
}

/*
 * Scales the canvas about a fixed pivot by factors that follow how far the menu is open, after the
 * earlier transforms in the chain. The factors are ints, so only whole-number end scales can be
 * given.
 */
package cn.gardario.voizard.view.menu;

import android.graphics.Canvas;
import android.view.animation.Interpolator;

import cn.gardario.voizard.view.SlidingMenu;

class ScaleTransform implements SlidingMenu.CanvasTransform {
	
	final Interpolator interpolator;
	final int fromX;
	final int toX;
	final int fromY;
	final int toY;
	final int pivotX;
	final int pivotY;
	final MenuAnimator owner;
	// transform that was current before this one was created
	final SlidingMenu.CanvasTransform previous;

	ScaleTransform(MenuAnimator owner,Interpolator interpolator, int fromX, int toX, int fromY, int toY, int pivotX, int pivotY) {
		this.owner = owner;
		this.previous = owner.transform;
		this.interpolator = interpolator;
		this.fromX = fromX;
		this.toX = toX;
		this.fromY = fromY;
		this.toY = toY;
		this.pivotX = pivotX;
		this.pivotY = pivotY;
	}

	public void draw(Canvas canvas, float percentOpen) {
		// The earlier chain draws first, so its canvas changes apply before this scale.
		previous.draw(canvas, percentOpen);
		float f = interpolator.getInterpolation(percentOpen);
		// At f 0 the factor is toX and at f 1 it is fromX. For example, fromX 1, toX 0 and f 0.25
		// give (1-0)*0.25+0 = 0.25.
		float sx = ((fromX-toX)*f)+this.toX;
		float sy = ((fromY-toY)*f)+this.toY;
		canvas.scale(sx, sy, pivotX, pivotY);
	}
}

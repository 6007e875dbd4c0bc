/*
 * Rotates the canvas about a fixed pivot by an angle that follows how far the menu is open, after
 * every earlier transform in the chain has drawn.
 */
package cn.gardario.voizard.view.menu;

import android.graphics.Canvas;
import android.view.animation.Interpolator;

import cn.gardario.voizard.view.SlidingMenu;

class RotateTransform implements SlidingMenu.CanvasTransform {
	
	final Interpolator interpolator;
	final int fromAngle;
	final int toAngle;
	final int pivotX;
	final int pivotY;
	final MenuAnimator owner;
	// transform that was current before this one was created
	final SlidingMenu.CanvasTransform previous;

	RotateTransform(MenuAnimator owner,Interpolator interpolator,int fromAngle, int toAngle, int pivotX, int pivotY) {
		this.owner = owner;
		this.previous = owner.transform;
		this.interpolator = interpolator;
		this.fromAngle = fromAngle;
		this.toAngle = toAngle;
		this.pivotX = pivotX;
		this.pivotY = pivotY;
	}

	public void draw(Canvas canvas, float percentOpen) {
		previous.draw(canvas, percentOpen);
		float f = interpolator.getInterpolation(percentOpen);
		// At f 0 the angle is toAngle and at f 1 it is fromAngle. For example, fromAngle 0,
		// toAngle 90 and f 0.5 give (0-90)*0.5+90 = 45 degrees.
		float a = ((fromAngle-toAngle)*f)+toAngle;
		canvas.rotate(a, pivotX, pivotY);
	}
}

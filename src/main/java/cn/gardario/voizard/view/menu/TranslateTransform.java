/*
 * Shifts the canvas by an offset that follows how far the menu is open, after every earlier
 * transform in the chain has drawn.
 */
package cn.gardario.voizard.view.menu;

import android.graphics.Canvas;
import android.view.animation.Interpolator;

import cn.gardario.voizard.view.SlidingMenu;

class TranslateTransform implements SlidingMenu.CanvasTransform {
	
	final Interpolator interpolator;
	final int fromX;
	final int toX;
	final int fromY;
	final int toY;
	final MenuAnimator owner;
	// transform that was current before this one was created
	final SlidingMenu.CanvasTransform previous;

	TranslateTransform(MenuAnimator owner,Interpolator interpolator, int fromX, int toX, int fromY, int toY) {
		this.owner = owner;
		this.previous = owner.transform;
		this.interpolator = interpolator;
		this.fromX = fromX;
		this.toX = toX;
		this.fromY = fromY;
		this.toY = toY;
	}

	public void draw(Canvas canvas, float percentOpen) {
		previous.draw(canvas, percentOpen);
		float f = interpolator.getInterpolation(percentOpen);
		// At f 0 the shift is toX and at f 1 it is fromX. For example, fromX 0, toX -100 and f 0.5
		// give (0+100)*0.5-100 = -50 pixels.
		float x = ((fromX-toX)*f)+toX;
		float y = ((fromY-toY)*f)+toY;
		canvas.translate(x,y);
	}
}

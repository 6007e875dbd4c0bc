/*
 * Joins two canvas transforms into one step: draw runs the animator's current transform from
 * construction time, then the given one, both with the same percentOpen, so their canvas changes
 * stack in that order.
 */
package cn.gardario.voizard.view.menu;

import android.graphics.Canvas;

import cn.gardario.voizard.view.SlidingMenu;

class ChainTransform implements SlidingMenu.CanvasTransform {

	final SlidingMenu.CanvasTransform next;
	final MenuAnimator owner;
	// transform that was current before this one was created
	final SlidingMenu.CanvasTransform previous;

	ChainTransform(MenuAnimator owner, SlidingMenu.CanvasTransform transform) {
		this.owner = owner;
		this.previous = owner.transform;
		this.next = transform;
	}

	public void draw(Canvas canvas, float percentOpen) {
		previous.draw(canvas, percentOpen);
		next.draw(canvas, percentOpen);
	}
}

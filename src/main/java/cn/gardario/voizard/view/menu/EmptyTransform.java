/*
 * Canvas transform whose draw does nothing; MenuAnimator seeds each chain with it so previous is
 * not null.
 */
package cn.gardario.voizard.view.menu;

import android.graphics.Canvas;

import cn.gardario.voizard.view.SlidingMenu;

class EmptyTransform implements SlidingMenu.CanvasTransform {

	EmptyTransform(MenuAnimator animator) {
	}

	public void draw(Canvas canvas, float percentOpen) {
	}
}

/*
 * Builds a canvas transform as a linked chain. Each scale, rotate, translate or chain call wraps
 * the current transform as the new one's previous, makes the new one current and returns it.
 * Drawing the returned transform therefore replays every earlier step first, in call order. The
 * chain only grows, and an animator holds one chain.
 */
package cn.gardario.voizard.view.menu;

import android.view.animation.Interpolator;

import cn.gardario.voizard.view.SlidingMenu;

public class MenuAnimator {
	
	/**
	 * Shared by all animators; the overloads with no interpolator use it, so f equals percentOpen.
	 */
	private static Interpolator defaultInterpolator = new LinearInterpolator();
	/**
	 * Package-visible because each transform's constructor reads it as its previous; null until
	 * the first builder call.
	 */
	SlidingMenu.CanvasTransform transform;
	
	private void ensureTransform() {
		// Seeding with an empty transform gives the first real transform a previous it can draw
		// without a null check.
		if(transform==null){
			transform = new EmptyTransform(this);
		}
	}
	
	public SlidingMenu.CanvasTransform scale(int fromX, int toX, int fromY, int toY, int pivotX, int pivotY) {
		return scale(fromX, toX, fromY, toY, pivotX, pivotY, defaultInterpolator);
	}
	
	public SlidingMenu.CanvasTransform scale(int fromX, int toX, int fromY, int toY, int pivotX, int pivotY, Interpolator interpolator) {
		this.ensureTransform();
		// ensureTransform must run first, because the constructor captures the current transform
		// as previous.
		this.transform = new ScaleTransform(this,interpolator,fromX,toX,fromY,toY,pivotX,pivotY);
		return this.transform;
	}
	
	public SlidingMenu.CanvasTransform rotate(int fromAngle, int toAngle, int pivotX, int pivotY){
		return rotate(fromAngle, toAngle,pivotX,pivotY, defaultInterpolator);
	}
	
	public SlidingMenu.CanvasTransform rotate(int fromAngle, int toAngle, int pivotX, int pivotY, Interpolator interpolator){
		this.ensureTransform();
		this.transform = new RotateTransform(this,interpolator,fromAngle, toAngle, pivotX, pivotY);
		return this.transform;
	}
	
	public SlidingMenu.CanvasTransform translate(int fromX, int toX, int fromY, int toY){
		return translate(fromX, toX, fromY, toY, defaultInterpolator);
	}
	
	public SlidingMenu.CanvasTransform translate(int fromX, int toX, int fromY, int toY, Interpolator interpolator){
		this.ensureTransform();
		this.transform = new TranslateTransform(this, interpolator, fromX, toX, fromY, toY);
		return this.transform;
	}
	
	public SlidingMenu.CanvasTransform chain(SlidingMenu.CanvasTransform transform) {
		this.ensureTransform();
		this.transform = new ChainTransform(this, transform);
		return this.transform;
	}

}

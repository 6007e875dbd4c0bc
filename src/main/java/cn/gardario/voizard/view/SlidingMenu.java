package cn.gardario.voizard.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Two-layer panel: the first child is the menu behind, the second the content above it. Opening
 * the menu slides the content aside by the menu's width.
 */
public class SlidingMenu extends FrameLayout {

	private boolean menuShowing = false;

	public SlidingMenu(Context context) {
		super(context);
	}

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	public void toggle() {
		if (menuShowing) {
			showContent();
		} else {
			showMenu();
		}
	}

	public void showMenu() {
		menuShowing = true;
		// Made visible before the slide so the menu shows as the content moves off it.
		getMenuView().setVisibility(View.VISIBLE);
		// Uses the menu's laid-out width. Before the first layout this is 0 and the content does
		// not move.
		slideContent(getMenuView().getWidth());
	}

	public void showContent() {
		menuShowing = false;
		// The menu stays visible after closing. Only the content's offset returns to 0.
		slideContent(0);
	}

	/**
	 * The views are drawn on hardware layers while the content slides.
	 */
	private void slideContent(int x) {
		new LayerTypeUpdater(this, View.LAYER_TYPE_HARDWARE).run();
		// The end action switches layers back to none once the slide finishes.
		getContentView().animate().translationX(x).setInterpolator(new EaseOutQuartInterpolator())
				.withEndAction(new LayerTypeUpdater(this, View.LAYER_TYPE_NONE));
	}

	public View getContentView() {
		// Child order matters: index 0 is the menu and index 1 the content.
		return getChildAt(1);
	}

	public View getMenuView() {
		return getChildAt(0);
	}

	/**
	 * This menu has no second menu on the other side.
	 */
	public View getSecondaryMenuView() {
		return null;
	}

	/**
	 * Draws on the menu's canvas as the menu opens; percentOpen runs from 0 to 1.
	 */
	public interface CanvasTransform {
		public void draw(Canvas canvas, float percentOpen);
	}
}

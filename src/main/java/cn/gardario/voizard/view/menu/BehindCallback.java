/*
 * Declares the hooks that the behind view hands off to: working out menu left, right and offset
 * from the behind and content views, drawing shadow and fade for a given open percentage, deciding
 * whether a touch at x, y may swipe or scroll, and taking page-scroll updates with the current
 * horizontal scroll.
 */
package cn.gardario.voizard.view.menu;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import cn.gardario.voizard.view.CustomViewBehind;

public interface BehindCallback {
	int getMenuRight(CustomViewBehind behindView,View content);
	int getMenuOffset(CustomViewBehind behindView,View content);
	int getMenuLeft(CustomViewBehind behindView,View content);
	void drawShadow(Canvas canvas, int mode, CustomViewBehind behindView, View content);
	void drawShadowDrawable(Canvas canvas, Drawable shadow, int mode);
	void drawFade(View content, Canvas canvas, float percentOpen);
	boolean canSwipe(View view, int x, int y);
	boolean canScroll(View view,int x,int y);
	boolean isInTouchArea(View v, int x, int y);
	boolean isTouchModeEnabled(int mode);
	boolean isEdgeEnabled(int mode);
	void onPageScrolled(int position, int positionOffsetPixels, CustomViewBehind behindView, float mScrollX);
}

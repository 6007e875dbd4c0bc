/*
 * Maps page selections from the above-view pager to the sliding menu's listeners: page 0 notifies
 * the above listener, 1 the left and 2 the right, each only when set. Scroll progress is ignored.
 */
package cn.gardario.voizard.view;

class SlidingMenuPageListener implements CustomViewAbove.OnPageChangeListener {
	public static final int PAGE_ABOVE = 0;
	public static final int PAGE_LEFT = 1;
	public static final int PAGE_RIGHT = 2;
	
	final SlidingMenu menu;
	
	SlidingMenuPageListener(SlidingMenu menu){
		this.menu = menu;
	}

	@Override
	public void onPageSelected(int position) {
		// Positions other than 0, 1 or 2 match no branch and notify nobody.
		if (position == PAGE_ABOVE) {
			if (menu.aboveListener != null) {
				menu.aboveListener.onShown();
			}
		} else if (position == PAGE_LEFT) {
			if (menu.leftListener != null) {
				menu.leftListener.onShown();
			}
		} else if (position == PAGE_RIGHT) {
			if (menu.rightListener != null) {
				menu.rightListener.onShown();
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		
	}
	
}

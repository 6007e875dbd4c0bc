package cn.gardario.voizard.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import cn.gardario.voizard.R;

/**
 * 翻页指示：每页一个图标，当前页用 active_drawable，其余用 inactive_drawable。
 */
public class IconPageIndicator extends View implements PagerController {

	private Drawable activeDrawable;
	/**
	 * Both drawables must be given in XML: measuring and drawing use them without a null check.
	 */
	private Drawable inactiveDrawable;
	private int marginLeft;
	private int marginRight;
	private int marginTop;
	private int marginBottom;

	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;
	private int pageCount;
	private int currentItem;

	public IconPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IconPageIndicator);
		activeDrawable = a.getDrawable(R.styleable.IconPageIndicator_active_drawable);
		inactiveDrawable = a.getDrawable(R.styleable.IconPageIndicator_inactive_drawable);
		marginLeft = a.getDimensionPixelSize(R.styleable.IconPageIndicator_margin_left, 0);
		marginRight = a.getDimensionPixelSize(R.styleable.IconPageIndicator_margin_right, 0);
		marginTop = a.getDimensionPixelSize(R.styleable.IconPageIndicator_margin_top, 0);
		marginBottom = a.getDimensionPixelSize(R.styleable.IconPageIndicator_margin_buttom, 0);
		a.recycle();
	}

	public void setPageCount(int count) {
		pageCount = count;
		refreshItems();
	}

	@Override
	public void setViewPager(ViewPager pager) {
		viewPager = pager;
		// The indicator takes the pager's single listener slot and forwards page events to the
		// listener set with setOnPageChangeListener.
		pager.setOnPageChangeListener(this);
		refreshItems();
	}

	@Override
	public void setViewPager(ViewPager pager, int initialIndex) {
		setViewPager(pager);
		// The pager is set first, so the initial index is pushed to it as well.
		setCurrentItem(initialIndex);
	}

	@Override
	public void setCurrentItem(int item) {
		currentItem = item;
		// Without a pager only the drawn icon changes.
		if (viewPager != null) {
			// If the item changes, the pager calls onPageSelected back, which sets the same index
			// again.
			viewPager.setCurrentItem(item);
		}
		invalidate();
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void refreshItems() {
		// Layout is requested because the width depends on pageCount.
		requestLayout();
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		currentItem = position;
		invalidate();
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The inactive drawable sets the size of every slot, the active icon's included.
		int iconWidth = inactiveDrawable.getIntrinsicWidth();
		// Example: 4 pages, 20 px icons and 5 px side margins give 4 * (20 + 5 + 5) = 120 px. With
		// 0 pages the width is 0.
		int width = pageCount * (iconWidth + marginLeft + marginRight);
		int height = inactiveDrawable.getIntrinsicHeight() + marginTop + marginBottom;
		// resolveSize lets an exact parent size win and caps the result at an at-most size.
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int iconWidth = inactiveDrawable.getIntrinsicWidth();
		int iconHeight = inactiveDrawable.getIntrinsicHeight();
		int step = iconWidth + marginLeft + marginRight;
		// Centred horizontally: a 200 px view and the 120 px row above give left = (200 - 120) / 2
		// + 5 = 45.
		int left = (getWidth() - pageCount * step) / 2 + marginLeft;
		for (int i = 0; i < pageCount; i++) {
			// A currentItem outside 0 to pageCount - 1 leaves every icon inactive.
			Drawable icon = i == currentItem ? activeDrawable : inactiveDrawable;
			// Icons are placed marginTop from the top, not centred vertically, and all at the
			// inactive drawable's size.
			icon.setBounds(left, marginTop, left + iconWidth, marginTop + iconHeight);
			icon.draw(canvas);
			left += step;
		}
	}
}

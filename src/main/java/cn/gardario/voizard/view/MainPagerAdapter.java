package cn.gardario.voizard.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 以现成的 View 列表为页面的 PagerAdapter。
 */
public class MainPagerAdapter extends PagerAdapter {

	/**
	 * Holds Views only. After the list changes, the pager must be told through
	 * notifyDataSetChanged.
	 */
	private final List views;

	public MainPagerAdapter(List views) {
		this.views = views;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A View can sit in only one parent, so the pager must have removed this page before it is
		// added again.
		View page = (View) views.get(position);
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The key returned by instantiateItem is the View itself, so identity is the whole check.
		return view == object;
	}

	@Override
	public int getCount() {
		return views.size();
	}
}

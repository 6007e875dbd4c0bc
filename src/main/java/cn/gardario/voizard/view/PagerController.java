/*
 * Contract for a controller bound to a ViewPager that also hears the pager's page changes itself;
 * one setViewPager overload also takes a starting index.
 */
package cn.gardario.voizard.view;

import android.support.v4.view.ViewPager;

public interface PagerController extends ViewPager.OnPageChangeListener {

	public void setViewPager(ViewPager pager);

	public void setViewPager(ViewPager pager, int initialIndex);

	public void setCurrentItem(int item);

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

	public void refreshItems();
	
}

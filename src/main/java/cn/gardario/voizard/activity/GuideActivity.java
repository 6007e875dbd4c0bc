/*
 * First-run tutorial that shows three full-screen images in a ViewPager, with a row of dot
 * indicators and a start entry that appears only on the last page. onCreate builds one ImageView
 * per entry in guideImages and installs them in the pager, then init() binds the dots to the first
 * children of slideLayout and selects the first dot. Swipes reach selectIndicator through
 * onPageSelected, and dot taps call it directly. It keeps one dot disabled (meaning selected) with
 * currentIndex pointing at it. Back opens MainActivity and closes this screen.
 */
package cn.gardario.voizard.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.gardario.voizard.R;
import cn.gardario.voizard.knowledge.AppUtils;
import cn.gardario.voizard.view.MainPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends Activity implements OnPageChangeListener,
		OnClickListener {

	// 图片资源
	public static final int[] guideImages = { R.drawable.guide_one,
			R.drawable.guide_two, R.drawable.guide_three };
	private List views;
	// 适配器
	private MainPagerAdapter pagerAdapter;
	private ViewPager pager;
	private RelativeLayout startLayout;
	private ImageView[] dots;
	/**
	 * Index of the dot that is currently disabled; it changes only through selectIndicator and the
	 * reset in init().
	 */
	private int currentIndex;
	private TextView versionText;

	private void init() {
		versionText = (TextView) findViewById(R.id.version_info);
		// Prefixes the version name with "V".
		versionText.setText("V" + AppUtils.getVersionName(this));

		startLayout = (RelativeLayout) findViewById(R.id.start_entry);
		startLayout.setOnClickListener(new GuideStartListener(this));

		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.slideLayout);
		dots = new ImageView[guideImages.length];

		// 循环取得小点图片
		for (int i = 0; i < guideImages.length; i++) {
			dots[i] = (ImageView) linearLayout.getChildAt(i);
			// Here "enabled" means not selected; the current dot is marked by disabling it.
			dots[i].setEnabled(true);// 都设为未选中状态
			dots[i].setOnClickListener(this);
			dots[i].setTag(i);// 设置位置tag，方便取出与当前位置对应
		}

		currentIndex = 0;
		dots[currentIndex].setEnabled(false);// 设置为选中状态
	}

	/**
	 * 设置当前引导页
	 */
	private void selectIndicator(int position) {
		// Ignores positions outside 0..length-1 and the dot that is already selected, so a
		// repeated call changes nothing.
		if (position < 0 || position > guideImages.length - 1
				|| currentIndex == position) {
			return;
		}
		// The guard ensures position differs from currentIndex; for example, moving from 0 to 2
		// disables dot 2, re-enables dot 0, then stores 2.
		dots[position].setEnabled(false);
		dots[currentIndex].setEnabled(true);
		currentIndex = position;
	}

	/**
	 * 这只当前引导小点的选中
	 */
	@Override
	public void onClick(View view) {
		// The tag set in init() is the dot's index, boxed as an Integer.
		int position = (Integer) view.getTag();
		if (position >= 0 && position < guideImages.length) {
			pager.setCurrentItem(position);// 设置viewpager页面项
		}
		selectIndicator(position);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This comes after super.onCreate but still before setContentView, which is the order the
		// platform requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.guide_view);

		views = new ArrayList<View>();
		// 初始化引导图片列表
		LayoutParams mParams = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		for (int i = 0; i < guideImages.length; i++) {
			ImageView iv = new ImageView(this);
			iv.setLayoutParams(mParams);
			iv.setBackgroundResource(guideImages[i]);
			views.add(iv);
		}

		// 初始化Adapter
		pager = (ViewPager) findViewById(R.id.guidePages);
		Log.i("life", "" + pager);
		pagerAdapter = new MainPagerAdapter(views);
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(this);

		// init() runs after setContentView so that slideLayout and its dot children exist.
		init();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back leaves the tutorial by opening the main screen; super.onKeyDown still runs
			// afterwards.
			startActivity(new Intent(this,MainActivity.class));
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 滑动后的状态
	 */
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * 滑动中
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// 判断是否是最后一页，若是则显示开始入口
		if (position == guideImages.length - 1) {
			// position is the leftmost visible page, so the entry shows while the last page is
			// settled and hides as soon as a drag back toward an earlier page begins.
			startLayout.setEnabled(true);
			startLayout.setVisibility(View.VISIBLE);
		} else {
			startLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 控制当前引导小点
	 */
	@Override
	public void onPageSelected(int position) {
		selectIndicator(position);
	}
}

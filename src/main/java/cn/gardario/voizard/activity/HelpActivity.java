/*
 * Help screen that pages through five help images with dot indicators, using the same scheme as
 * the guide: the disabled dot marks the current page, and selectIndicator keeps currentIndex in
 * step with it. start() launches it with the integer extra "float_help" set to 1. A close button
 * handled by HelpCloseListener and the Back key both end the screen, and Back adds a fade-out
 * animation.
 */
package cn.gardario.voizard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import cn.gardario.voizard.R;
import cn.gardario.voizard.view.MainPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class HelpActivity extends Activity implements OnPageChangeListener,
		OnClickListener {

	// 图片资源
	public static final int[] helpImages = { R.drawable.phone_help_0_0,
			R.drawable.phone_help_0_1, R.drawable.phone_help_0_2,
			R.drawable.phone_help_0_3, R.drawable.phone_help_2 };
	private List views;
	// 适配器
	private MainPagerAdapter pagerAdapter;
	private ViewPager pager;
	private ImageView[] dots;
	/**
	 * Index of the disabled (selected) dot; it starts at 0 in init().
	 */
	private int currentIndex;
	private Button closeButton;

	private void init() {

		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.slideLayout);
		dots = new ImageView[helpImages.length];

		// 循环取得小点图片
		for (int i = 0; i < helpImages.length; i++) {
			dots[i] = (ImageView) linearLayout.getChildAt(i);
			// Enabled means unselected; only the current dot is disabled.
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
		// Out-of-range positions and the already selected index return early, so repeated
		// notifications are harmless.
		if (position < 0 || position > helpImages.length - 1
				|| currentIndex == position) {
			return;
		}
		// For example, going from 4 to 1 disables dot 1, re-enables dot 4, then stores 1.
		dots[position].setEnabled(false);
		dots[currentIndex].setEnabled(true);
		currentIndex = position;
	}

	/**
	 * Needs no prior state; everything the screen shows comes from helpImages.
	 */
	public static void start(Context context) {
		Intent intent = new Intent();
		intent.setClass(context,  HelpActivity.class);
		intent.putExtra("float_help", 1);
		context.startActivity(intent);
	}
	
	/**
	 * 这只当前引导小点的选中
	 */
	@Override
	public void onClick(View view) {
		// The tag is the index stored in init().
		int position = (Integer) view.getTag();
		if (position >= 0 && position < helpImages.length) {
			pager.setCurrentItem(position);// 设置viewpager页面项
		}
		selectIndicator(position);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.help_view);
		closeButton = (Button) findViewById(R.id.close_help_btn);
		closeButton.setOnClickListener(new HelpCloseListener(this));
		views = new ArrayList<View>();
		// 初始化引导图片列表
		LayoutParams mParams = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		for (int i = 0; i < helpImages.length; i++) {
			ImageView iv = new ImageView(this);
			iv.setLayoutParams(mParams);
			// Unlike the guide, the image is set as the view's content rather than its background,
			// so it follows the ImageView's scale type instead of being stretched to fill the
			// view.
			iv.setImageResource(helpImages[i]);
			views.add(iv);
		}

		// 初始化Adapter
		pager = (ViewPager) findViewById(R.id.guidePages);
		Log.i("life", "" + pager);
		pagerAdapter = new MainPagerAdapter(views);
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(this);

		// Runs after setContentView so that the dot views already exist.
		init();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			// Called right after finish(): no enter animation, and fade_out for the screen that is
			// leaving.
			overridePendingTransition(0,R.anim.fade_out);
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
		if (position == helpImages.length - 1) {
			
		} else {
			
		}
	}

	/**
	 * 控制当前引导小点
	 */
	@Override
	public void onPageSelected(int position) {
		// Swipes update the dots through the same guarded method used for taps.
		selectIndicator(position);
	}
}

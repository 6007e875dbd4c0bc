/*
 * Splash screen that shows a cover for one second, then animates it for 300 ms. When the animation
 * ends, the cover is swapped for a three-page pager with a page indicator. The button on the last
 * page is wired to onClick, which opens the main activity and finishes this one. The views,
 * inflater and animation are package-private so that the adapter, the animation listener and the
 * start runnable can reach them.
 */
package cn.gardario.voizard.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import cn.gardario.voizard.R;
import cn.gardario.voizard.view.IconPageIndicator;

public class SplashActivity extends Activity implements View.OnClickListener {

	ViewPager viewPager;
	IconPageIndicator pageIndicator;
	View splashCover;
	LayoutInflater inflater;

	Animation animation;
	private Runnable startRunnable = new SplashStartRunnable(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		initViews();
		viewPager.setVisibility(View.INVISIBLE);
		pageIndicator.setVisibility(View.INVISIBLE);
		splashCover.setVisibility(View.VISIBLE);
		// 获得LayoutInflater, 通过这个获得view
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// The adapter inflates its pages through inflater, so the inflater is fetched before the
		// adapter is set.
		viewPager.setAdapter(new SplashPagerAdapter(this));
		// Must match the adapter's count of 3; the indicator starts on page 0.
		pageIndicator.setPageCount(3);
		pageIndicator.setViewPager(viewPager, 0);
		startSplashAnimation();
	}

	private void initViews() {
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		pageIndicator = (IconPageIndicator) findViewById(R.id.pageIndicator);
		splashCover = findViewById(R.id.splashCover);
	}

	// 开始体验
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(SplashActivity.this, MainActivity.class);
		startActivity(intent);
		finish();
	}

	private void startSplashAnimation() {
		animation = AnimationUtils.loadAnimation(this, R.anim.start_splash);
		// Fill-after keeps the cover in its final animated state, and the 300 ms set here replaces
		// the resource's duration.
		animation.setFillAfter(true);
		animation.setRepeatCount(0);
		animation.setDuration(300);
		animation.setAnimationListener(new SplashAnimationListener(this));
		// This Handler is created on the UI thread, so the runnable starts the animation there
		// 1000 ms later.
		new Handler().postDelayed(startRunnable, 1000);
	}
}

/*
 * Pager adapter for the three splash pages. Each position inflates its own layout without
 * attaching it, adds it to the container and returns the view itself as the page key. As a result,
 * isViewFromObject is an identity check and destroyItem removes that same view. Only the third
 * page gets a button, and that button leads into the app.
 */
package cn.gardario.voizard.activity;

import android.support.v4.view.PagerAdapter;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.gardario.voizard.R;
import cn.gardario.voizard.knowledge.AppUtils;

class SplashPagerAdapter extends PagerAdapter {

	final SplashActivity splashActivity;

	SplashPagerAdapter(SplashActivity activity) {
		splashActivity = activity;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = null;
		switch (position) {
		case 0:
			// Passing false keeps inflate from attaching the page; the page is added to the
			// container explicitly below.
			page = splashActivity.inflater.inflate(R.layout.splash_01, splashActivity.viewPager, false);
			break;
		case 1:
			page = splashActivity.inflater.inflate(R.layout.splash_02, splashActivity.viewPager, false);
			break;
		case 2:
			page = splashActivity.inflater.inflate(R.layout.splash_03, splashActivity.viewPager, false);
			Button btnExperience = (Button) page.findViewById(R.id.btnExperience);
			// Both parts are white, with the version shown smaller after a "V"; for example,
			// version name 2.1 gives the start text followed by V2.1.
			btnExperience.setText(Html.fromHtml("<font color='" + "#FFFFFF" + "'>"
					+ splashActivity.getString(R.string.start_experience) + "</font><small><font color='" + "#FFFFFF"
					+ "'> V" + AppUtils.getVersionName(splashActivity) + "</font></small>"));
			// The splash activity's onClick starts the main activity and finishes the splash.
			btnExperience.setOnClickListener(splashActivity);
			break;
		}
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getCount() {
		return 3;
	}
}

package cn.gardario.voizard.activity;

import android.view.View;
import android.view.animation.Animation;

import cn.gardario.voizard.oem.DeviceUtils;

class MainAnimationListener implements Animation.AnimationListener {

	final MainActivity mainActivity;

	MainAnimationListener(MainActivity activity) {
		mainActivity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Content is revealed only after the cover animation ends.
		mainActivity.contentView.setVisibility(View.VISIBLE);
		mainActivity.coverView.setVisibility(View.INVISIBLE);
		// The CPU dialog shows only on an unsupported CPU, and while the preference is true or has
		// never been set, since it defaults to true.
		if (!mainActivity.isCpuSupported(DeviceUtils.getCpuInfo())
				&& mainActivity.preferences.getBoolean("KEY_CPU_UNSUPPORT_DIALOG_NEVER_SHOW", true)) {
			mainActivity.showDialog(MainActivity.DIALOG_CPU_NOT_SUPPORT);
		}
	}

}

package cn.gardario.voizard.activity;

import android.view.View;

import cn.gardario.voizard.R;

class HelpCloseListener implements View.OnClickListener {

	final HelpActivity helpActivity;

	HelpCloseListener(HelpActivity activity) {
		helpActivity = activity;
	}

	@Override
	public void onClick(View v) {
		helpActivity.finish();
		// Called after finish, so closing plays fade_out with no enter animation.
		helpActivity.overridePendingTransition(0, R.anim.fade_out);
	}
}

package cn.gardario.voizard.activity;

import android.content.Intent;
import android.view.View;

/**
 * The start entry on the guide's last page opens the main screen and closes the guide.
 */
class GuideStartListener implements View.OnClickListener {

	final GuideActivity guideActivity;

	GuideStartListener(GuideActivity activity) {
		guideActivity = activity;
	}

	@Override
	public void onClick(View v) {
		// The guide finishes, so back from the main screen does not return to it.
		guideActivity.startActivity(new Intent(guideActivity, MainActivity.class));
		guideActivity.finish();
	}
}

/*
 * Folds the setting-command text of the user guide in and out as its toggle changes. When the text
 * is unfolded, it also smoothly scrolls the guide's scroll container so the revealed text comes
 * into view.
 */
package cn.gardario.voizard.activity;

import android.view.View;
import android.widget.CompoundButton;

class GuideFoldListener implements CompoundButton.OnCheckedChangeListener {

	final UserGuideActivity userGuideActivity;

	GuideFoldListener(UserGuideActivity activity) {
		userGuideActivity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			userGuideActivity.settingCommandText.setVisibility(View.VISIBLE);
			userGuideActivity.scrollContainer.getBottom();
			// The target offset is the container's bottom coordinate, which moves the scroll
			// toward the end where the text was just made visible.
			userGuideActivity.scrollContainer.smoothScrollTo(0, userGuideActivity.scrollContainer.getBottom());
		} else {
			userGuideActivity.settingCommandText.setVisibility(View.GONE);
		}
	}

}

/*
 * Shared click handler for both CustomDialog buttons: it dismisses the dialog, then tells any
 * callback which button was pressed, going by view id.
 */
package cn.gardario.voizard.view;

import android.view.View;

import cn.gardario.voizard.R;

class CustomDialogClickListener implements View.OnClickListener {

	final CustomDialog dialog;

	CustomDialogClickListener(CustomDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Dismissing before the null check closes the dialog even when no callback is set.
		dialog.dismiss();

		if (dialog.callback == null) {
			return;
		}

		switch (v.getId()) {
		case R.id.btnPositive:
			dialog.callback.onPositiveClick();
			break;

		case R.id.btnNegative:
			dialog.callback.onNegativeClick();
			break;
		}
	}

}

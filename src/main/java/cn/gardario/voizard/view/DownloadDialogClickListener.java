/*
 * Cancel handler for the download dialog: it cancels the download, reports a negative click to any
 * callback, then dismisses the dialog.
 */
package cn.gardario.voizard.view;

import android.view.View;

import cn.gardario.voizard.R;

class DownloadDialogClickListener implements View.OnClickListener {

	final DownloadDialog dialog;

	DownloadDialogClickListener(DownloadDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Only the cancel button's id acts; other ids are ignored.
		switch (v.getId()) {
		case R.id.btnCancelDownload:
			dialog.downloadCenter.cancel();
			if (dialog.callback != null) {
				dialog.callback.onNegativeClick();
			}

			dialog.dismiss();
			break;

		default:
			break;
		}
	}
}

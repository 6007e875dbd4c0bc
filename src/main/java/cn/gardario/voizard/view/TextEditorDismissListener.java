/*
 * Reports a plain dismissal as a cancel, unless a button has already reported and set
 * skipDismissCallback.
 */
package cn.gardario.voizard.view;

import android.content.DialogInterface;

class TextEditorDismissListener implements DialogInterface.OnDismissListener {
	
	final TextEditorDialog dialog;
	
	TextEditorDismissListener(TextEditorDialog dialog){
		this.dialog = dialog;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		if (this.dialog.skipDismissCallback) {
			// Clearing the flag means the next dismissal of the same dialog is reported again.
			this.dialog.skipDismissCallback = false;
		} else {
			if (this.dialog.callback != null) {
				this.dialog.callback.onCancel();
			}
		}
	}
	
}

/*
 * Handles the editor dialog's OK and Cancel buttons. Both hide the soft keyboard, report to the
 * callback if one is set, dismiss the dialog and set skipDismissCallback so the dismiss listener
 * does not also report onCancel.
 */
package cn.gardario.voizard.view;

import android.view.View;

import cn.gardario.voizard.R;

class TextEditorClickListener implements View.OnClickListener {

	final TextEditorDialog dialog;
	
	TextEditorClickListener(TextEditorDialog dialog){
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnOK:
			dialog.hideSoftInput();
			if (dialog.callback != null) {
				// The text is read before the dialog is dismissed.
				dialog.callback.onConfirm(dialog.getInputText());
			}
			dialog.dismiss();
			dialog.skipDismissCallback = true;
			break;
		case R.id.btnCancel:
			dialog.hideSoftInput();
			if (dialog.callback != null) {
				dialog.callback.onCancel();
			}
			dialog.skipDismissCallback = true;
			dialog.dismiss();
			break;
		}
	}

}

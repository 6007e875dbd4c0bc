/*
 * Dialog with one text field and OK/Cancel buttons that reports the result through a Callback.
 * Button clicks go to TextEditorClickListener. Any other dismissal, such as the back key on this
 * cancelable dialog, reaches TextEditorDismissListener, which reports a cancel. The two listeners
 * share the callback and skipDismissCallback, which lets a button's own report suppress the
 * dismiss listener's report.
 */
package cn.gardario.voizard.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import cn.gardario.voizard.R;

public class TextEditorDialog extends Dialog {

	public static final String TAG = "TextEditerDialog";

	private EditText editText;
	private Button okButton, cancelButton;
	/**
	 * The listeners are built in field initializers, so they already exist when the constructor
	 * registers them.
	 */
	private DialogInterface.OnDismissListener dismissListener = new TextEditorDismissListener(this);
	private View.OnClickListener clickListener = new TextEditorClickListener(this);

	Callback callback;
	// set by the buttons so the dismiss listener does not report a cancel again
	boolean skipDismissCallback = false;

	public TextEditorDialog(Context context) {
		this(context, 0);
	}

	/**
	 * A theme of 0, as passed by the one-argument constructor, selects the default dialog theme.
	 */
	public TextEditorDialog(Context context, int theme) {
		super(context, theme);
		setCancelable(true);
		setOnDismissListener(dismissListener);
		setContentView(R.layout.dialog_text_editor);
		// Keeps the keyboard shown when the dialog opens and resizes the window to make room for
		// it.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		editText = (EditText) findViewById(R.id.editTextMessage);
		cancelButton = (Button) findViewById(R.id.btnCancel);
		okButton = (Button) findViewById(R.id.btnOK);
		cancelButton.setOnClickListener(clickListener);
		okButton.setOnClickListener(clickListener);
	}

	public Callback getCallback() {
		return callback;
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	public void setInputText(String text) {
		editText.setText(text);
		// Places the cursor after the last character, so typing appends to the given text.
		editText.setSelection(editText.getText().length());
	}

	public String getInputText() {
		return editText.getText().toString();
	}

	public void setOkButtonText(String text) {
		okButton.setText(text);
	}

	public void setCancelButtonText(String text) {
		cancelButton.setText(text);
	}

	final void hideSoftInput() {
		((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	/**
	 * onConfirm carries the field's text. onCancel comes either from the Cancel button or from a
	 * dismissal not caused by a button.
	 */
	public interface Callback {
		void onCancel();
		void onConfirm(String message);
	}

}

/*
 * Dialog with a title, a content text and two buttons, built from a fixed layout in the
 * constructor. The constructor sets the content view, looks up the views and attaches one shared
 * click listener to both buttons, so the setters work as soon as the object exists. A button click
 * goes to CustomDialogClickListener, which dismisses the dialog and then reports to the
 * ButtonCallback set here.
 */
package cn.gardario.voizard.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

import cn.gardario.voizard.R;

public class CustomDialog extends Dialog {

	public static final String TAG = "CustomDialog";

	public static final int BUTTON_POSITIVE = 1;
	/**
	 * The shift gives 2, a separate bit from BUTTON_POSITIVE's 1.
	 */
	public static final int BUTTON_NEGATIVE = BUTTON_POSITIVE << 1;

	private TextView titleView;
	private TextView contentView;
	private Button negativeButton;
	private Button positiveButton;

	private View.OnClickListener buttonClickListener = new CustomDialogClickListener(this);

	/**
	 * Package-private so the click listener can read it; while it is null, clicks only dismiss.
	 */
	ButtonCallback callback;

	public CustomDialog(Context context) {
		this(context, 0);
	}

	public CustomDialog(Context context, int theme) {
		super(context, theme);

		setCancelable(true);

		// Must come before initViews, because findViewById looks in this layout; the window then
		// spans the full width and wraps its content height.
		setContentView(R.layout.dialog_custom_content_view);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		initViews();
		bindListeners();
	}

	public Button getButton(int whichButton) {
		switch (whichButton) {
		case BUTTON_POSITIVE:
			return positiveButton;

		case BUTTON_NEGATIVE:
			return negativeButton;

		// Any other value, such as 3 (both bits), returns null.
		default:
			return null;
		}
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.textViewTitle);
		contentView = (TextView) findViewById(R.id.textViewContent);
		negativeButton = (Button) findViewById(R.id.btnNegative);
		positiveButton = (Button) findViewById(R.id.btnPositive);
	}

	private void bindListeners() {
		negativeButton.setOnClickListener(buttonClickListener);
		positiveButton.setOnClickListener(buttonClickListener);
	}

	public void setPositiveText(String text) {
		positiveButton.setText(text);
	}

	public void setPositiveText(int resid) {
		positiveButton.setText(resid);
	}

	public void setNegativeText(String text) {
		negativeButton.setText(text);
	}

	public void setNegativeText(int resid) {
		negativeButton.setText(resid);
	}

	public void setTitleText(String text) {
		titleView.setText(text);
	}

	@Override
	public void setTitle(int resid) {
		titleView.setText(resid);
	}

	public void setContentText(String text) {
		contentView.setText(text);
	}

	public void setContentText(int resid) {
		contentView.setText(resid);
	}

	public void setCallback(ButtonCallback callback) {
		this.callback = callback;
	}

	public ButtonCallback getCallback() {
		return callback;
	}
}

package cn.gardario.voizard.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.gardario.voizard.R;

/**
 * Inflates sms_content_view into itself: the recipient header, the message text with dictation
 * status, and the cancel, clear, mic and send buttons, whose clicks SmsContentClickListener passes
 * to the listener.
 */
public class SmsContentView extends FrameLayout {
	public static final String TAG = "SmsContentView";
	SmsContentViewListener listener;
	boolean editing = false;
	boolean recording = false;
	private ImageView avatarView;
	private TextView nameView;
	private TextView numberView;
	private EditText messageEdit;
	private TextView micStatusView;
	private TextView lengthView;
	private Button micButton;
	/**
	 * One listener is shared by the mic, cancel, clear and send buttons.
	 */
	private OnClickListener clickListener = new SmsContentClickListener(this);

	public SmsContentView(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With attachToRoot true the layout's views become children of this view, so the lookups
		// below find them.
		inflater.inflate(R.layout.sms_content_view, this, true);

		avatarView = (ImageView) findViewById(R.id.imageViewAvatar);
		nameView = (TextView) findViewById(R.id.textViewContactName);
		numberView = (TextView) findViewById(R.id.textViewPhoneNumber);
		messageEdit = (EditText) findViewById(R.id.editTextInput);
		micStatusView = (TextView) findViewById(R.id.textViewMicStatus);
		lengthView = (TextView) findViewById(R.id.textViewSmsContentLength);
		micButton = (Button) findViewById(R.id.btnMic);
		micButton.setOnClickListener(clickListener);
		findViewById(R.id.btnCancelSms).setOnClickListener(clickListener);
		findViewById(R.id.btnClearSmsContent).setOnClickListener(clickListener);
		findViewById(R.id.btnSmsAction).setOnClickListener(clickListener);
	}

	/**
	 * A null icon shows the default small avatar.
	 */
	public void setHeader(Drawable icon, String name, String subtitle) {
		if (icon != null) {
			avatarView.setImageDrawable(icon);
		} else {
			avatarView.setImageResource(R.drawable.ic_contact_avatar_small);
		}
		nameView.setText(name);
		numberView.setText(subtitle);
	}

	public void setListener(SmsContentViewListener listener) {
		this.listener = listener;
	}

	public String getMessage() {
		return messageEdit.getText().toString();
	}

	/**
	 * Null clears the text.
	 */
	public void setMessage(String message) {
		messageEdit.setText(message == null ? "" : message);
		// Counts the characters of the text just set. Null gives 0.
		lengthView.setText(String.valueOf(messageEdit.length()));
	}

	public int getSelection() {
		// With no selection (start below 0) the caret is taken to be at the end of the text.
		return messageEdit.getSelectionStart() < 0 ? messageEdit.length() : messageEdit.getSelectionStart();
	}

	public void setSelection(int selection) {
		// Clamped to 0..length, so a caret from longer text cannot go out of range. For example,
		// 12 on a 5-character text gives 5.
		messageEdit.setSelection(Math.max(0, Math.min(selection, messageEdit.length())));
	}

	public void startRecording() {
		recording = true;
		// While recording, the mic button reads OK. stopRecording restores the mic label.
		micButton.setText(android.R.string.ok);
		micStatusView.setText(R.string.please_input_sms_content);
	}

	public void stopRecording() {
		recording = false;
		micButton.setText(R.string.mic);
		micStatusView.setText("");
	}

	/**
	 * 0 to 10 bars after the listening prompt.
	 */
	public void setVolume(int volume) {
		// Volume updates outside recording are ignored, so they cannot overwrite the status text.
		if (recording) {
			StringBuilder bars = new StringBuilder(getContext().getString(R.string.please_input_sms_content));
			// Capped at 10 bars. A volume of 0 or below shows just the prompt, and 3 shows the
			// prompt plus "|||".
			for (int i = 0; i < volume && i < 10; i++) {
				bars.append('|');
			}
			micStatusView.setText(bars);
		}
	}

	public void startPartialResult() {
		micStatusView.setText("…");
	}

	public void stopPartialResult() {
		micStatusView.setText("");
	}

	/**
	 * Leaves editing and dictation display.
	 */
	public void reset() {
		editing = false;
		// stopRecording also clears the status line and restores the mic label.
		stopRecording();
	}

	public void release() {
		reset();
		// Drops the reference so this view no longer holds the listener.
		listener = null;
	}

	public interface SmsContentViewListener {
		public void onSend();

		public void onClear();

		public void onCancel();

		public void onVoiceInputStart();

		public void onVoiceInputStop();
	}
}

package cn.gardario.voizard.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.gardario.download.DownloadCenter;
import cn.gardario.download.DownloadListener;
import cn.gardario.voizard.R;

public class DownloadDialog extends Dialog {

	public static final String TAG = "DownloadDialog";

	private TextView titleView;
	private TextView progressPercentView;
	private TextView lengthView;
	private Button cancelButton;
	private ProgressBar progressBar;

	private View.OnClickListener clickListener = new DownloadDialogClickListener(this);

	/**
	 * Package-private for DownloadDialogClickListener; the cancel button only invokes
	 * onNegativeClick, and null is allowed.
	 */
	ButtonCallback callback;

	/** The download of the offline voice pack; the cancel button stops it. */
	DownloadCenter downloadCenter = new DownloadCenter();

	public DownloadDialog(Context context) {
		this(context, 0);
	}

	public DownloadDialog(Context context, int theme) {
		super(context, theme);

		// Not cancelable, so Back cannot close it; the cancel button dismisses it.
		setCancelable(false);
		setContentView(R.layout.dialog_download_content_view);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		initViews();
		bindListeners();
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.textViewTitle);
		progressPercentView = (TextView) findViewById(R.id.textViewProgressPercent);
		lengthView = (TextView) findViewById(R.id.textViewLength);
		progressBar = (ProgressBar) findViewById(R.id.progressBarDownloaded);
		cancelButton = (Button) findViewById(R.id.btnCancelDownload);
	}

	private void bindListeners() {
		cancelButton.setOnClickListener(clickListener);
	}

	public void setCallback(ButtonCallback callback) {
		this.callback = callback;
	}

	public void setCancelText(String text) {
		cancelButton.setText(text);
	}

	public void setCancelText(int resid) {
		cancelButton.setText(resid);
	}

	public void setTitleText(String text) {
		titleView.setText(text);
	}
	
	@Override
	public void setTitle(int resid) {
		titleView.setText(resid);
	}

	public void setProgress(int value) {
		progressBar.setProgress(value);
		// Integer percent of the bar's max, truncated: 50 of 200 shows 25%, and 1 of 3 shows 33%.
		// Max must be nonzero.
		progressPercentView.setText(value * 100 / progressBar.getMax() + "%");
	}

	public void setLengthText(String text) {
		lengthView.setText(text);
	}

	/**
	 * The offline voice pack (speaker dmf32e) comes from the address in the setting (system
	 * property) "voizard.tts.url", and is saved beside the place the app reads it from,
	 * model/dmf32e.dat in the app's files, until it is complete (the listener moves it there).
	 */
	public void init() {
		downloadCenter.setUrl(System.getProperty("voizard.tts.url", ""));
		downloadCenter.setSavePath(getContext().getFilesDir().getPath() + "/model/dmf32e.dat.tmp");
	}

	/** Nothing downloaded yet: 0 %, no length. */
	public void prepare() {
		setProgress(0);
		setLengthText("");
	}

	/** Told of the download's progress, its error and its end. */
	public void setListener(DownloadListener listener) {
		downloadCenter.setListener(listener);
	}

	/** Starts the download. */
	public void refresh() {
		downloadCenter.start();
	}

}

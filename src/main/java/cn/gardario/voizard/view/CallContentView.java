/*
 * Inflates the call_content_view layout into itself and fills in the avatar, name, number and
 * carrier-region text for one call. startCountdown sizes the progress bar to the delay and starts
 * a CallCountDownTimer built with this view, and cancelCountdown stops it. Both buttons share one
 * CallButtonListener built with this view. The CallListener given to setListener is kept in a
 * package-private field that other classes in this package can read.
 */
package cn.gardario.voizard.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.gardario.util.PhoneLocator;
import cn.gardario.voizard.R;

public class CallContentView extends FrameLayout {
	public static final String TAG = "CallWaitingDialog";
	private AvatarView avatarView;
	XProgressBar progressBar;
	private TextView nameView;
	private TextView numberView;
	private TextView attributionView;
	private Button cancelButton;
	private Button callButton;
	CountDownTimer countDownTimer;
	CallListener callListener;
	
	public CallContentView(Context context) {
		this(context, null);
	}
	
	public CallContentView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public CallContentView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.call_content_view, this, true);
		
		// Child lookups need the inflated layout, so initViews must follow inflate and run before
		// the listeners are attached.
		initViews();
		callButton.setOnClickListener(clickListener);
		cancelButton.setOnClickListener(clickListener);
	}
	
	private void initViews() {
		avatarView = (AvatarView) findViewById(R.id.avatarView);
		progressBar = (XProgressBar) findViewById(R.id.progressBarCall);
		nameView = (TextView) findViewById(R.id.callDialogName);
		numberView = (TextView) findViewById(R.id.callDialogNumber);
		attributionView = (TextView) findViewById(R.id.callDialogAttribution);
		cancelButton = (Button) findViewById(R.id.btnCancel);
		callButton = (Button) findViewById(R.id.btnCall);
	}
	
	public CallListener getListener() {
		return callListener;
	}

	public void setListener(CallListener callListener) {
		this.callListener = callListener;
	}

	public void show(Bitmap avatarBitmap, String name, String number) {
		avatarView.setAvatarBitmap(avatarBitmap, true);
		nameView.setText(name);
		numberView.setText(number);
		String attribution = PhoneLocator.getCarrierAndRegion(number);
		// TextUtils.isEmpty treats a null result and an empty result alike; both show the unknown
		// string.
		if (TextUtils.isEmpty(attribution)) {
			attributionView.setText(R.string.unknown);
		} else {
			attributionView.setText(attribution);
		}
	}
	
	public void startCountdown(long delayMillis) {
		progressBar.setMax((int) delayMillis);

		// start returns the timer itself, so the field holds the running instance for
		// cancelCountdown. The interval argument is 100.
		countDownTimer = new CallCountDownTimer(this, 
				delayMillis, 100, delayMillis).start();
	}
	
	public void cancelCountdown() {
		// The field stays null until startCountdown has run once.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
	}
	
	/**
	 * Instance field initializers run before the constructor body, so this listener already exists
	 * when the constructor attaches it, even though it is declared further down.
	 */
	private OnClickListener clickListener = new CallButtonListener(this);
	
	public interface CallListener {
		public void onOk();
		public void onCancel();
	}
}

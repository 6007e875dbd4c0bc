package cn.gardario.voizard.view;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.gardario.voizard.R;

/**
 * The floating mic bubble. Touches on the mic image go to the listener set with
 * setOnTouchListener, through FloatWindowTouchListener.
 */
public class FloatWindow extends FrameLayout {

	OnTouchListener touchListener;

	private ImageView micView;

	public FloatWindow(Context context, int width, int height) {
		super(context);
		micView = new ImageView(context);
		micView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		micView.setImageResource(R.drawable.ic_float_mic_normal);
		// The mic takes the touches; its listener forwards them through touchListener.
		micView.setOnTouchListener(new FloatWindowTouchListener(this));
		// The mic is exactly width by height pixels inside the frame.
		addView(micView, new FrameLayout.LayoutParams(width, height));
	}

	/**
	 * Stores the listener instead of attaching it to the frame, so the frame itself gets no touch
	 * listener; only the mic's touches reach it.
	 */
	@Override
	public void setOnTouchListener(OnTouchListener listener) {
		touchListener = listener;
	}

	public void setMicNomal() {
		micView.setImageResource(R.drawable.ic_float_mic_normal);
	}

	public void setMicPressed() {
		micView.setImageResource(R.drawable.ic_float_mic_pressed);
	}

	public void setMicTrans() {
		micView.setImageResource(R.drawable.ic_float_mic_normal_transpant);
	}
}

package cn.gardario.voizard.view;

import android.content.Context;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.gardario.voizard.R;

/**
 * The message bubble shown beside the floating mic.
 */
public class FloatMessageView extends FrameLayout {

	private TextView textView;

	public FloatMessageView(Context context) {
		super(context);
		inflate(context, R.layout.view_float_message, this);
		textView = (TextView) findViewById(R.id.txt_float_message);
	}

	public void setText(String text) {
		textView.setText(text);
	}

	public void setTextSize(int size) {
		// Size is in raw pixels, not sp, so it does not follow the user's font scale.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}

	/**
	 * The left style points the bubble at a mic on its left.
	 */
	public void setLeftStyle(boolean left) {
		// The background sits on the inner layout; each call swaps it whole, so the last call
		// wins.
		findViewById(R.id.ly_float_message).setBackgroundResource(
				left ? R.drawable.pic_pop_message_left_bg : R.drawable.pic_pop_message_right_bg);
	}
}

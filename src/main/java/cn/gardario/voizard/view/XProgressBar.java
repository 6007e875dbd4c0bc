package cn.gardario.voizard.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import cn.gardario.voizard.R;

/**
 * Horizontal bar filled from the left in proportion to progress / max, read from the XProgress
 * attributes.
 */
public class XProgressBar extends View {
	private int max;
	private int progress;
	private Paint paint;

	public XProgressBar(Context context) {
		this(context, null);
	}

	public XProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.XProgress);
		// Without attributes the bar defaults to max 100 and progress 0.
		max = ta.getInt(R.styleable.XProgress_max, 100);
		progress = ta.getInt(R.styleable.XProgress_progress, 0);
		paint = new Paint();
		paint.setColor(ta.getColor(R.styleable.XProgress_progress_color, Color.rgb(0x2E, 0x9E, 0x45)));
		// Recycled once all attributes are read, so ta must not be used afterwards.
		ta.recycle();
	}

	public void setMax(int max) {
		this.max = max;
		invalidate();
	}

	public int getMaxProgress() {
		return max;
	}

	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}

	public int getProgress() {
		return progress;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// A max of 0 or below draws nothing, which also avoids dividing by zero.
		if (max > 0) {
			// Progress above max fills the whole bar. With width 200, progress 30 and max 120, the
			// fill is 50 pixels wide.
			canvas.drawRect(0, 0, getWidth() * Math.min(progress, max) / (float) max, getHeight(), paint);
		}
	}
}

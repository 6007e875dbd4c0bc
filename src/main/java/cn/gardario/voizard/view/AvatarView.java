/*
 * Draws a bitmap clipped to the largest circle that fits the view and strokes a ring on that
 * circle's edge. The bitmap is painted through a BitmapShader whose offset is recomputed on every
 * draw, so a bitmap smaller than the view is centered and a larger one stays anchored at its
 * top-left corner. The default drawable, ring color and ring width come from XML attributes, and a
 * null bitmap falls back to the default drawable.
 */
package cn.gardario.voizard.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import cn.gardario.voizard.R;

public class AvatarView extends View {
	private static final String TAG = "AvatarView";
	private Bitmap avatarBitmap;
	private int defaultAvatarRes;
	private int strokeColor;
	private float strokeWidth; 
	private BitmapShader avatarShader;
	private Paint fillPaint;
	private Paint strokePaint;
	private Matrix matrix;
	private float[] matrixValues = new float[] {
			1,  0, -1,
	        0,  1, -1,
	        0,  0,  1
	};
	
	public AvatarView(Context context) {
		this(context, null);
	}
	
	public AvatarView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public AvatarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		// Attributes are read by index 0 to 2. The stroke width default of 5 is in pixels, because
		// getDimension returns the fallback unchanged.
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.XProgress);
		defaultAvatarRes = ta.getResourceId(0, R.drawable.ic_avatar_large);
		strokeColor = ta.getColor(1, Color.WHITE);
		strokeWidth = ta.getDimension(2, 5);
		ta.recycle();
		
		if (defaultAvatarRes == 0) {
			throw new RuntimeException("Default avatar resouce can't be 0!");
		}
		
		fillPaint = new Paint();
		fillPaint.setAntiAlias(true);
		fillPaint.setDither(true);
		fillPaint.setStyle(Paint.Style.FILL);
		strokePaint = new Paint();
		strokePaint.setDither(true);
		strokePaint.setAntiAlias(true);
		strokePaint.setColor(strokeColor);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(strokeWidth);
		
		matrix = new Matrix();
		matrix.setValues(matrixValues);
		
		setAvatarBitmap(null, false);
	}

	public void setAvatarBitmap(Bitmap bitmap, boolean invalidate) {
		if (bitmap == null) {
			avatarBitmap = BitmapFactory.decodeResource(getResources(), defaultAvatarRes);
		} else if (bitmap != avatarBitmap) {
			avatarBitmap = bitmap;
		}
		
		// The shader is rebuilt even when the bitmap is unchanged. CLAMP repeats the edge pixels
		// outside the bitmap, so those pixels fill the rest of the circle.
		avatarShader = new BitmapShader(avatarBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		
		if (invalidate) {
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int width = getWidth();
		int height = getHeight();
		float cx = (float) width / 2f;
		float cy = (float) height / 2f;
		float minr = cx > cy ? cy : cx;

		// Offset the shader so that a bitmap smaller than the view is centered
		int bw = avatarBitmap.getWidth();
		int bh = avatarBitmap.getHeight();
		// Example: a 200x200 view and a 100x80 bitmap give offsets 100-50=50 and 100-40=60. Note
		// that bw / 2 uses integer division.
		matrixValues[2] = width > bw ? cx - bw / 2 : 0;
		matrixValues[5] = height > bh ? cy - bh / 2 : 0;
		matrix.setValues(matrixValues);
		avatarShader.setLocalMatrix(matrix);
		fillPaint.setShader(avatarShader);
		
		canvas.drawCircle(cx, cy, minr, fillPaint);
		// The radius is pulled in by half the stroke so the ring's outer edge lands on the filled
		// circle: with radius 100 and stroke 5 the ring is drawn at 97.5.
		canvas.drawCircle(cx, cy, minr - strokeWidth / 2, strokePaint);
	
	}
}

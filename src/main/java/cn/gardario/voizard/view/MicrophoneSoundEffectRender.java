package cn.gardario.voizard.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

import cn.gardario.util.log.Logger;
import cn.gardario.voizard.plugin2.SdkInitializer;

/**
 * Draws two translucent rings around the microphone button whose width follows the percent
 * returned by getLevelPercent.
 */
public class MicrophoneSoundEffectRender extends SurfaceRunner {
	public static final String TAG = "MicrophoneSoundEffectRender";

	private int viewWidth;
	private int viewHeight;

	private int buttonWidth;
	private int buttonHeight;

	private float centerX;
	private float centerY;

	private int frameCounter;
	private int level;

	private float baseRadius;
	private double strokeWidth;
	private Paint primaryPaint;
	private Paint secondaryPaint;

	public MicrophoneSoundEffectRender(Context context) {
		this(context, null);
	}

	public MicrophoneSoundEffectRender(Context context, AttributeSet attrs) {
		super(context, attrs);
		primaryPaint = new Paint();
		primaryPaint.setAntiAlias(true);
		primaryPaint.setStyle(Paint.Style.STROKE);
		primaryPaint.setColor(0x33ffffff);

		secondaryPaint = new Paint();
		secondaryPaint.setAntiAlias(true);
		secondaryPaint.setStyle(Paint.Style.STROKE);
		secondaryPaint.setColor(0x80ffffff);

		// Puts the surface above the window, and the RGBA format lets the cleared transparent
		// areas show the layout beneath.
		setZOrderOnTop(true);
		setFocusable(false);
		getHolder().setFormat(PixelFormat.RGBA_8888);
		
		setDelay(150);

	}

	/**
	 * The centre is the middle of this view; baseRadius is half the button width, so the rings
	 * start at the button's edge.
	 */
	public void setSize(int viewWidth, int viewHeight, int buttonWidth, int buttonHeight) {
		this.viewWidth = viewWidth;
		this.viewHeight = viewHeight;

		this.buttonWidth = buttonWidth;
		this.buttonHeight = buttonHeight;

		centerX = this.viewWidth / 2f;
		centerY = this.viewHeight / 2f;

		baseRadius = this.buttonWidth / 2f;
	}

	@Override
	protected void onTick(long tick) {
	}
	
	/**
	 * Log of number in the given base; a number of 0 gives negative infinity.
	 */
	public static double logBase(double number, double base) {
        return Math.log(number) / Math.log(base);
	}

	@Override
	protected void drawFrame(Canvas canvas, long tick) {
		int percent = getLevelPercent();
		// Redraws only when the percent differs from the last one drawn; otherwise the previous
		// frame stays.
		if (canvas == null || level == percent)
			return;
		
		level = percent;
		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		double p = level / 100d;
		Logger.debug(TAG, "doDraw:percent " + p);
		if (p < 0) {
			// LIB Test 模拟模式
			p = Math.random() / 10;
		}
		// Example: p = 0.5 gives 0.5 * -0.301 + 1 = 0.849, p = 0.1 gives 0.1, and p = 1 gives 1. p
		// = 0.01 gives -0.98, and p = 0 gives negative infinity.
		double t = (1 - p) * logBase(p, 10) + 1;

		/**
		 * 防止取值小于0的时候返回错误数据
		 */
		if (t < 0){
			// Both negative cases fall back to p, so t = 0.01 or 0.
			t = p;
		}
		
		// Example: view 300 wide, button 100, t = 0.849 gives 84.9 for the primary ring and 42.45
		// for the secondary when p = 0.5.
		double primaryStrokeWidth = (viewWidth - buttonWidth) * t / 2;
		double secondaryStrokeWidth = p * (t * (viewWidth - buttonWidth) / 2);

		/**
		 * 分频控制进出平滑
		 */
		frameCounter = ++frameCounter % 3;
		// The counter cycles 1, 2, 0. On two frames of three the ring shrinks 3 px while it stays
		// above the secondary ring, so it grows at once but falls back slowly.
		if (frameCounter == 0 || frameCounter == 1) {
			if (strokeWidth >= 3 + secondaryStrokeWidth) {
				strokeWidth -= 3;
			} else {
				strokeWidth = primaryStrokeWidth;
			}
		}else{
			strokeWidth = primaryStrokeWidth;
		}

		primaryPaint.setStrokeWidth((float) strokeWidth);
		secondaryPaint.setStrokeWidth((float) secondaryStrokeWidth);
		// The stroke is centred on the path, so a radius of half the stroke plus baseRadius keeps
		// the inner edge at the button.
		canvas.drawCircle(centerX, centerY,
				(float) (strokeWidth / 2) + baseRadius, primaryPaint);
		canvas.drawCircle(centerX, centerY,
				(float) (secondaryStrokeWidth / 2) + baseRadius, secondaryPaint);
	}

	public void clearCanvas(Canvas canvas) {
	}

	private static int getLevelPercent() {
		return SdkInitializer.micLevel;
	}

	public void start() {
		startRendering();
	}

	/**
	 * Clears the surface once after rendering stops so the last ring does not stay on screen;
	 * lockCanvas can return null when no surface exists.
	 */
	public void stop() {
		stopRendering();
		Canvas canvas = getHolder().lockCanvas();
		if (canvas != null) {
			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			getHolder().unlockCanvasAndPost(canvas);
		}
	}

}

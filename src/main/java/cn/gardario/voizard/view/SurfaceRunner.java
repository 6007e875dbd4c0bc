package cn.gardario.voizard.view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * A SurfaceView drawn frame by frame on its own thread, every frameDelay ms, while rendering.
 */
public abstract class SurfaceRunner extends SurfaceView {

	/**
	 * Milliseconds between frames. 100 gives 10 frames a second.
	 */
	long frameDelay = 100;

	private long tick = 0;

	private DrawThread drawThread = null;

	public SurfaceRunner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	protected void setDelay(int ms) {
		frameDelay = ms;
	}

	protected void startRendering() {
		if (drawThread == null) {
			drawThread = new DrawThread(this);
			drawThread.start();
		}
	}

	protected void stopRendering() {
		if (drawThread != null) {
			// Set first, so a thread that has not made its handler yet sees it and never loops.
			drawThread.stopped = true;
			if (drawThread.handler != null) {
				drawThread.handler.removeMessages(6);
				drawThread.handler.sendEmptyMessage(9);
			}
			// Cleared at once, so startRendering may start a fresh thread while the old one winds
			// down.
			drawThread = null;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		stopRendering();
		super.onDetachedFromWindow();
	}

	protected abstract void onTick(long tick);

	protected abstract void drawFrame(Canvas canvas, long tick);

	void drawFrame() {
		// tick counts frames from 1 for this view's lifetime and is not reset when rendering
		// restarts.
		tick++;
		onTick(tick);
		Canvas canvas = null;
		try {
			// lockCanvas can return null while the surface is not ready. drawFrame then receives
			// null, so subclasses must accept a null canvas.
			canvas = getHolder().lockCanvas();
			drawFrame(canvas, tick);
		} finally {
			if (canvas != null) {
				// Done in finally so the surface is unlocked even when drawing throws.
				getHolder().unlockCanvasAndPost(canvas);
			}
		}
	}

	static class DrawThread extends Thread {
		final SurfaceRunner surfaceRunner;
		volatile Handler handler;
		volatile boolean stopped = false;

		DrawThread(SurfaceRunner surfaceRunner) {
			this.surfaceRunner = surfaceRunner;
		}

		@Override
		public void run() {
			// The thread gets its own looper, so the handler's messages run here, off the UI
			// thread.
			Looper.prepare();
			handler = new SurfaceRunnerHandler(this);
			// Stopped before the handler was there: no message 9 will come.
			if (!stopped) {
				handler.sendEmptyMessage(6);
				Looper.loop();
			}
		}
	}
}

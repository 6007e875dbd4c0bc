/*
 * Runs a draw thread's frame loop. Message 6 draws one frame and schedules the next after the
 * runner's frame delay. Message 9 quits the current looper, which ends the loop.
 */
package cn.gardario.voizard.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class SurfaceRunnerHandler extends Handler {

	final SurfaceRunner.DrawThread runner;
	
	SurfaceRunnerHandler(SurfaceRunner.DrawThread runner){
		this.runner = runner;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 6:
			runner.surfaceRunner.drawFrame();
            // Rescheduling only when no 6 is already queued keeps at most one frame pending, so
            // extra 6 messages cannot multiply the frame rate.
            if (!runner.handler.hasMessages(6)) {
                runner.handler.sendEmptyMessageDelayed(6, runner.surfaceRunner.frameDelay);
            }
			break;
        case 9:
            Looper.myLooper().quit();
            break;
		}
	};
};

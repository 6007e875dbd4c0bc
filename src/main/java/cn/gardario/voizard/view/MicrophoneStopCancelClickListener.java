package cn.gardario.voizard.view;

import android.view.View;

import cn.gardario.util.log.Logger;

class MicrophoneStopCancelClickListener implements View.OnClickListener {
	
	final MicrophoneFloatView view;
	
	MicrophoneStopCancelClickListener(MicrophoneFloatView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		// One button acts by view state: 2 requests stop, 3 requests cancel, and any other state
		// does nothing.
		switch (view.state) {
		case 2:
			if (view.recognitionListener != null) {
				Logger.info("MicrophoneFloatView", "onRequestStop");
				view.recognitionListener.stop();
			}
			break;

		case 3:
			if (view.recognitionListener != null) {
				Logger.info("MicrophoneFloatView", "onRequestCancel");
				view.recognitionListener.cancel();
			}
			break;

		default:
			break;
		}
	}

}

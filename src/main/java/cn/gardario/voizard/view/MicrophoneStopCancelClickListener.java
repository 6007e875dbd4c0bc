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
		// One button acts by view state: recording requests stop, recognizing requests cancel,
		// and any other state does nothing.
		switch (view.state) {
		case MicrophoneFloatView.STATE_RECORDING:
			if (view.recognitionListener != null) {
				Logger.info("MicrophoneFloatView", "onRequestStop");
				view.recognitionListener.stop();
			}
			break;

		case MicrophoneFloatView.STATE_RECOGNIZING:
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

/*
 * Click handler that logs the request and asks the microphone view's recognition listener to
 * cancel; it does nothing while no listener is set.
 */
package cn.gardario.voizard.view;

import android.view.View;

import cn.gardario.util.log.Logger;

class MicrophoneCancelClickListener implements View.OnClickListener {

	final MicrophoneFloatView view;
	
	MicrophoneCancelClickListener(MicrophoneFloatView view) {
		this.view = view;
	}
	
	@Override
	public void onClick(View v) {
		if (view.recognitionListener != null) {
			Logger.info("MicrophoneFloatView", "onRequestCancel");
			view.recognitionListener.cancel();
		}

	}

}

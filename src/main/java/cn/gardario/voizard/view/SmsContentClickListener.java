/*
 * Routes clicks on the SMS panel's buttons, by view id, to the content view's listener for cancel,
 * send, clear and voice input. The content view's editing and recording flags decide what the
 * action and mic buttons do. Clicks on ids not listed are ignored.
 */
package cn.gardario.voizard.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.gardario.util.log.Logger;
import cn.gardario.voizard.R;
import cn.gardario.voizard.knowledge.MiscUtils;

class SmsContentClickListener implements View.OnClickListener {
	
	final SmsContentView contentView;
	
	SmsContentClickListener(final SmsContentView v){
		contentView = v;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnCancelSms:
			Logger.debug("SmsContentView", "onCancel");
			if (null != contentView.listener) {
				contentView.listener.onCancel();
			}
			// The view is reset after a cancel even when no listener is set.
			contentView.reset();
			break;
		case R.id.btnSmsAction:
			if (null != contentView.listener) {
				// While editing, the action button resets the view rather than sending.
				if (contentView.editing) {
					contentView.reset();
				} else {
					contentView.listener.onSend();
				}
			}
			break;
		case R.id.btnClearSmsContent:
			if (null != contentView.listener) {
				contentView.listener.onClear();
			}
			break;
		case R.id.btnMic:
			Context context = contentView.getContext();
			// With no network, a show-message broadcast carrying the localized notice is sent and
			// the view is reset instead of starting voice input. A null context skips this check
			// and goes straight to the listener.
			if (context != null && !MiscUtils.isNetworkAvailable(context)) {
				String message = context.getString(R.string.network_unavaliable);
				Intent m = new Intent("cn.gardario.voizard.ACTION.SHOW_MESSAGE");
				Bundle mBundle = new Bundle();
				mBundle.putString("DATA_SHOW_MESSAGE", message);
				m.putExtras(mBundle);
				context.sendBroadcast(m);
				contentView.reset();
			} else {
				if (null != contentView.listener) {
					// The mic button starts dictation, and stops it while recording.
					if (contentView.recording) {
						contentView.listener.onVoiceInputStop();
					} else {
						contentView.listener.onVoiceInputStart();
					}
				}
			}
			break;
		}
	}
}

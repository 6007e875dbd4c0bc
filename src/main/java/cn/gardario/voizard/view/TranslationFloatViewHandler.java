/*
 * Handles two messages for the translation view. Message 0 refreshes the setting list adapter if
 * one exists. Message 1 runs a refresh tick and reposts itself.
 */
package cn.gardario.voizard.view;

import android.os.Handler;
import android.os.Message;

class TranslationFloatViewHandler extends Handler {
	final TranslationFloatView view;
	TranslationFloatViewHandler(TranslationFloatView view){
		this.view = view;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if (view.settingAdapter != null) {
				view.settingAdapter.notifyDataSetChanged();
			}
			break;
		case 1:
			view.onRefreshTick();
			// Each message 1 posts the next after 100 ms, so ticks repeat until message 1 is
			// removed from the queue.
			view.handler.sendEmptyMessageDelayed(1, 100);
		default:
			break;
		}
	}
}

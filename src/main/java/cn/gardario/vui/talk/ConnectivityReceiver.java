/*
 * Broadcast receiver that logs each received action under the RecognizerTalk tag. It passes
 * connectivity-change broadcasts to NetworkUtil with the receiving context; other actions are only
 * logged.
 */
package cn.gardario.vui.talk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import cn.gardario.util.log.Logger;
import cn.gardario.util.net.NetworkUtil;

class ConnectivityReceiver extends BroadcastReceiver {

	final TalkController owner;

	ConnectivityReceiver(TalkController controller) {
		this.owner = controller;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		Logger.debug("RecognizerTalk", action);

		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
			NetworkUtil.onConnectivityChanged(context);
		}
	}

}

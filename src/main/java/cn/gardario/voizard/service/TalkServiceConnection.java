/*
 * Stores the ITalkService obtained on connection in the presenter's service field and then
 * broadcasts EVENT_TALK_INIT_DONE within this app's package. On disconnect it clears the field, so
 * the presenter's commands become no-ops until the service connects again.
 */
package cn.gardario.voizard.service;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import cn.gardario.util.log.Logger;

class TalkServiceConnection implements ServiceConnection {
	final TalkServicePresenter presenter;

	TalkServiceConnection(TalkServicePresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		Logger.d("TalkServicePresentor", "onServiceConnected");
		// asInterface yields the local object if the service runs in this process, and a Proxy
		// otherwise.
		this.presenter.service = ITalkService.Stub.asInterface(binder);
		Intent intent = new Intent("EVENT_TALK_INIT_DONE");
		// setPackage limits delivery to this app, where the presenter's receiver is registered for
		// this action.
		intent.setPackage(this.presenter.context.getPackageName());
		this.presenter.context.sendBroadcast(intent);
	}

	@Override
	public void onServiceDisconnected(ComponentName componentName) {
		Logger.d("TalkServicePresentor", "onServiceConnected");
		// Clearing the field makes every presenter command skip its remote call.
		this.presenter.service = null;
	}
}

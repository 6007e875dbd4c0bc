/*
 * Receives WeChat SDK callbacks: the activity builds the API object on creation and hands each
 * incoming intent to handleIntent, which calls back onReq or onResp. A request either launches the
 * start screen or just closes this entry, while a response closes it and shows a toast for its
 * result code.
 */
package cn.gardario.voizard.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.gardario.voizard.R;
import cn.gardario.voizard.activity.AppStart;
import cn.gardario.voizard.view.ToastHelper;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	private IWXAPI wxApi;
	private void closeWxEntry() {
		finish();
		overridePendingTransition(R.anim.sina_exit, 0);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
		wxApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent matters because onReq copies extras from getIntent();
		// without it the first intent's extras would be forwarded.
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}

	@Override
	public final void onReq(BaseReq req) {
		switch (req.getType()) {
		case 3:
			Intent intent = new Intent(this, AppStart.class);
			intent.putExtras(getIntent());
			startActivity(intent);
			overridePendingTransition(R.anim.sina_exit, 0);
			// falls through: the entry activity is closed after launching the app
		case 4:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public final void onResp(BaseResp resp) {
		// finish() takes effect later, so getString and the toast below still run against this
		// activity.
		closeWxEntry();
		String result;
		switch (resp.errCode) {
		// Codes 0, -2 and -4 pick the success, cancel and deny messages; any other code, such as
		// 1, falls to the unknown message.
		case 0:
			result = getString(R.string.errcode_success);
			break;
		case -2:
			result = getString(R.string.errcode_cancel);
			break;
		case -4:
			result = getString(R.string.errcode_deny);
			break;
		default:
			result = getString(R.string.errcode_unknown);
			break;
		}
		ToastHelper.show(this, result);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);		
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);	
	}
}

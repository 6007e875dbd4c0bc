package com.tencent.mm.sdk.openapi;

import android.content.Intent;

/**
 * Stand-in for the WeChat SDK's API object. An intent from WeChat carries either a request type
 * (EXTRA_REQ_TYPE) or a response code (EXTRA_RESP_ERRCODE); handleIntent hands that on.
 */
class WXApi implements IWXAPI {
	public static final String EXTRA_REQ_TYPE = "wxapi_req_type";
	public static final String EXTRA_RESP_ERRCODE = "wxapi_resp_errcode";

	private String appId;

	WXApi(String appId) {
		this.appId = appId;
	}

	@Override
	public boolean registerApp(String appId) {
		this.appId = appId;
		return true;
	}

	@Override
	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		if (intent == null) {
			return false;
		}
		if (intent.hasExtra(EXTRA_REQ_TYPE)) {
			handler.onReq(new BaseReq(intent.getIntExtra(EXTRA_REQ_TYPE, 0)));
			return true;
		}
		if (intent.hasExtra(EXTRA_RESP_ERRCODE)) {
			BaseResp resp = new BaseResp();
			resp.errCode = intent.getIntExtra(EXTRA_RESP_ERRCODE, 0);
			handler.onResp(resp);
			return true;
		}
		return false;
	}
}

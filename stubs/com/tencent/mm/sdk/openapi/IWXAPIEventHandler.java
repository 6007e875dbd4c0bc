package com.tencent.mm.sdk.openapi;

/** Stand-in for the WeChat SDK's callback for requests from and responses of WeChat. */
public interface IWXAPIEventHandler {
	void onReq(BaseReq req);

	void onResp(BaseResp resp);
}

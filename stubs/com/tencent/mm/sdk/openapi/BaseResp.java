package com.tencent.mm.sdk.openapi;

/** Stand-in for the WeChat SDK's response from WeChat: its error code (0 = success). */
public class BaseResp {
	public int errCode;
}

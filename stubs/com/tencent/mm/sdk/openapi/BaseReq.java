package com.tencent.mm.sdk.openapi;

/** Stand-in for the WeChat SDK's request from WeChat: its type only. */
public class BaseReq {
	private final int type;

	public BaseReq(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
}

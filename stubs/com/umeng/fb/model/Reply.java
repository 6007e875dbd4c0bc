package com.umeng.fb.model;

/** Stand-in for the Umeng feedback SDK's reply. */
public class Reply {
	public String content;
}

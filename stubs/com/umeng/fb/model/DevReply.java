package com.umeng.fb.model;

/** Stand-in for the Umeng feedback SDK's developer reply. */
public class DevReply extends Reply {
}

package com.umeng.update;

/** Stand-in for the Umeng update SDK's callback: status 0 = update available, 1 = none. */
public interface UmengUpdateListener {
	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}

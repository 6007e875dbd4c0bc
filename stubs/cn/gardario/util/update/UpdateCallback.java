package cn.gardario.util.update;

import cn.gardario.common.util.ErrorInfo;

/**
 * Stand-in for the update SDK's callback (see UpdateManager): the answer of an update check,
 * the download address of a newer version or "" when there is none.
 */
public interface UpdateCallback {

	void onResult(String url);

	void onError(ErrorInfo error);
}

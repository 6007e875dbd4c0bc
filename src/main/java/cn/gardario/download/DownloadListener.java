/*
 * Callbacks for one download: start, bytes against total, error, and finish with the save path.
 */
package cn.gardario.download;

import cn.gardario.common.util.ErrorInfo;

public abstract interface DownloadListener
{
  public abstract void onStart();

  public abstract void onProgress(long current, long total);

  public abstract void onError(ErrorInfo error);

  public abstract void onFinish(String savePath);
}

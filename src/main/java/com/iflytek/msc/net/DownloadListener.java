/*
 * Callbacks a download uses to hand over response bytes or a failure.
 */
package com.iflytek.msc.net;

import com.iflytek.speech.MscException;

public abstract interface DownloadListener
{
  public abstract void onData(byte[] data);

  public abstract void onError(MscException e);
}

/*
 * Runs download callbacks on the Looper it was built with, turning the message codes posted by
 * MspDownloader.ListenerForwarder back into listener calls.
 */
package com.iflytek.msc.net;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iflytek.speech.MscException;

class CallbackHandler
  extends Handler
{
  final MspDownloader.ListenerForwarder forwarder;

  CallbackHandler(MspDownloader.ListenerForwarder forwarder, Looper looper)
  {
    super(looper);
    this.forwarder = forwarder;
  }

  @Override
  public void handleMessage(Message msg)
  {
    // While the forwarder has no listener, messages are dropped and never passed to the base
    // handler.
    if (forwarder.listener != null)
    {
      switch (msg.what)
      {
      case 0:
        forwarder.listener.onError((MscException)msg.obj);
        break;
      case 1:
        forwarder.listener.onData((byte[])msg.obj);
        break;
      default:
        break;
      }
      super.handleMessage(msg);
    }
  }
}

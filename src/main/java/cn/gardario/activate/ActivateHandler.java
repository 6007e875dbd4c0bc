package cn.gardario.activate;

import android.os.Handler;
import android.os.Message;

import cn.gardario.util.common.Logger;

/**
 * Delivers activation results on the thread whose looper was current when this handler was built.
 */
class ActivateHandler extends Handler
{
  ActivateHandler(ActivateCenter ac) {
	  this.ac = ac;
  }
  ActivateCenter ac;
  @Override
  public void handleMessage(Message msg) {
	Logger.debug("ActivateCenter", "handleMessage what---> " + msg.what);
    // The message code is either the activation flag or an error code.
    int result = msg.what;
    if (this.ac.listener != null)
    {
      this.ac.listener.onResult(result);
    }
  }
}

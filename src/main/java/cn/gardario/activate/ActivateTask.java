/*
 * Performs one activation request and reports its outcome as a message code on ac.handler, which
 * ActivateHandler passes to the listener. It builds a GET URL from ac.url and ac.buildParams(),
 * and checks ac.cancelled both before and after the request. A JSON reply with rc 0 sends the
 * parsed activate_flag. A nonzero rc, a thrown exception, a missing url or no network each send a
 * fixed negative code instead.
 */
package cn.gardario.activate;

import android.text.TextUtils;

import cn.gardario.util.JsonUtil;
import cn.gardario.util.net.HttpUtil;
import cn.gardario.util.net.NetworkUtil;
import cn.gardario.util.common.Logger;

import org.json.JSONObject;

class ActivateTask
  implements Runnable
{
	
	ActivateTask(ActivateCenter ac) {
	  this.ac = ac;
  }

  ActivateCenter ac;
  @Override
  public void run()
  {
    Logger.debug("ActivateCenter", "activate start");

    if ((this.ac.url == null) || (this.ac.url.equals("")))
    {
      this.ac.handler.sendEmptyMessage(-110001);
      return;
    }

    String requestUrl = this.ac.url;

    String params = this.ac.buildParams();
    // For example, url "base" with params "a=1" gives "base?a=1".
    requestUrl = requestUrl + "?" + params;

    if (TextUtils.isEmpty(requestUrl)) {
      return;
    }
    if (this.ac.cancelled)
    {
      return;
    }

    Logger.debug("ActivateCenter","Activate start http");
    if (NetworkUtil.isConnected())
    {
      try {
        String response = HttpUtil.request(requestUrl, "GET", this.ac.encoding);
        // If the run is cancelled while the request is in flight, the reply is dropped and no
        // message is sent, so the listener hears nothing.
        if (this.ac.cancelled) {
          return;
        }
        JSONObject obj = JsonUtil.parseObject(response);
        if (obj != null) {
          int rc = JsonUtil.optInt(obj, "rc", -1);
          if (rc == 0) {
            String activateOut = JsonUtil.optString(obj, "activate_flag", "");
            Logger.debug("ActivateCenter", "activate end");
            // A missing flag defaults to "" and a non-numeric one makes parseInt throw
            // NumberFormatException. Either is caught below and reported as -110003.
            ac.handler.sendEmptyMessage(Integer.parseInt(activateOut));
          } else {
            ac.handler.sendEmptyMessage(-110002);
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
        ac.handler.sendEmptyMessage(-110003);
      }
    } else {
      Logger.debug("ActivateCenter", "Network.hasNetWorkConnect()--->no");
      ac.handler.sendEmptyMessage(-110004);
    }
    
  }
}

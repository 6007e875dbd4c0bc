/*
 * Base for voice command sessions: holds the context, the owner's Handler and an int state that
 * subclasses switch on, plus JSON readers that return defaults instead of throwing. Output goes
 * two ways: Handler messages (text to speak, a view to show, listening and done signals) and a
 * broadcast carrying message text. release sets the released flag and drops context and handler,
 * so the output helpers must be called before it.
 */
package cn.gardario.voizard.session;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import cn.gardario.util.JsonUtil;
import cn.gardario.util.log.Logger;
import cn.gardario.voizard.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseSession {

    private static final String TAG = "BaseSession";

    protected static final String[] PUNCTUATION_MARKS = { "。", "，" };

    protected Handler handler = null;
    protected Context context = null;
    /**
     * Stays 1000 until a subclass constructor sets its own starting state.
     */
    protected int state = 1000;
    protected String type = "TYPE_COMMAND";

    private boolean released = false;

    public BaseSession(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public abstract void handle(JSONObject json);

    /**
     * Only the first element is handled; a null or empty array is ignored.
     */
    public void handleArray(JSONArray array) {
        if (array != null && array.length() > 0) {
            handle(JsonUtil.getJsonObjectAt(array, 0));
        }
    }

    /**
     * Returns null when json is null, the key is absent or the value is not an object; the JSON
     * error is only printed.
     */
    public static JSONObject getJsonObject(JSONObject json, String name) {
        JSONObject jsonObject = null;
        if (json != null && json.has(name)) {
            try {
                jsonObject = json.getJSONObject(name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

    /**
     * A null array, an index out of range or a non-object element all give null.
     */
    public static JSONObject getJsonObjectAt(JSONArray array, int idx) {
        JSONObject jsonObject = null;
        if (array != null) {
            try {
                jsonObject = array.getJSONObject(idx);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

    /**
     * Defaults to an empty string, so callers test the result with TextUtils.isEmpty rather than
     * for null.
     */
    public static String getString(JSONObject json, String name) {
        String text = "";
        if (json != null && json.has(name)) {
            try {
                text = json.getString(name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return text;
    }
    
    /**
     * Unlike getString, an empty stored value also falls back, e.g. a name of "" with default X
     * returns X.
     */
    public static String getStringOr(JSONObject json, String name, String defValue) {
        String text = defValue;
        if (json != null && json.has(name)) {
            try {
                String val = json.getString(name);
                if (!TextUtils.isEmpty(val))
                    text = val;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return text;
    }

    public static boolean getBoolean(JSONObject json, String name, boolean defValue) {
        boolean bValue = defValue;
        if (json != null && json.has(name)) {
            try {
                bValue = json.getBoolean(name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return bValue;
    }

    /**
     * Used for 1-based selections; a missing key returns defValue, and callers turn a default of 0
     * into index -1.
     */
    public static int getInt(JSONObject json, String name, int defValue) {
        int iValue = defValue;
        if (json != null && json.has(name)) {
            try {
                iValue = json.getInt(name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return iValue;
    }

    public static JSONArray getJsonArray(JSONObject json, String name) {
        if (json != null && json.has(name)) {
            try {
                return json.getJSONArray(name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public boolean isReleased() {
        return released;
    }

    /**
     * After context and handler are set to null, showView, sendText and the other helpers must not
     * be called.
     */
    public void release() {
        Logger.debug(TAG, "release");
        released = true;
        context = null;
        handler = null;
    }

    protected void showView(View view) {
        // Message 1012 carries the view in msg.obj for the handler to display.
        Message msg = handler.obtainMessage(1012);
        msg.obj = view;
        handler.sendMessage(msg);
    }

    protected void notifyDone() {
        handler.sendEmptyMessage(1013);
    }

    protected void sendText(String text) {
        // Message 1008 carries the text to speak in msg.obj.
        Message msg = handler.obtainMessage(1008);
        msg.obj = text;
        handler.sendMessage(msg);
    }

    protected void notifyListening() {
        handler.sendEmptyMessage(1009);
    }

    protected void startActivityByAction(String actionName) {
        try {
            Intent intent = new Intent(actionName);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // After release the context is gone, so the failure text is shown only while the
            // session is live.
            if (!isReleased()) {
                showStringRes(R.string.open_activity_failed);
            }
        }
    }

    protected void showStringRes(int resId) {
        broadcastMessage(context.getString(resId));
    }

    protected void broadcastMessage(String message) {
        // Receivers read the text from the DATA_SHOW_MESSAGE extra.
        Intent broadIntent = new Intent("cn.gardario.voizard.ACTION.SHOW_MESSAGE");
        Bundle bundle = new Bundle();
        bundle.putString("DATA_SHOW_MESSAGE", message);
        broadIntent.putExtras(bundle);
        context.sendBroadcast(broadIntent);
    }

    public abstract String getType();

}

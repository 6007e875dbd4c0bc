/*
 * Turns a recognition result given as JSON text into a session chosen by its "service" field, and
 * hands that session the parsed data. Sessions report back through VoiceBoxHandler, which changes
 * the shown view, speaks offline text, or releases the wake lock and dismisses the plugin. A
 * screen-dim wake lock is taken on each onResume and freed on destroy or dismiss. Most failure
 * paths speak and show a reply before dismissing.
 */
package cn.gardario.voizard.plugin;

import android.content.Context;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import cn.gardario.util.JsonUtil;
import cn.gardario.util.log.Logger;
import cn.gardario.voizard.MainApplication;
import cn.gardario.voizard.R;
import cn.gardario.voizard.knowledge.KnowledgeReplies;
import cn.gardario.voizard.oem.DeviceUtils;
import cn.gardario.voizard.session.AppSession;
import cn.gardario.voizard.session.BaseSession;
import cn.gardario.voizard.session.CallSession;
import cn.gardario.voizard.session.ErrorSession;
import cn.gardario.voizard.session.SettingSession;
import cn.gardario.voizard.session.SmsSession;
import cn.gardario.voizard.session.WebSession;
import cn.gardario.voizard.plugin2.UmengAgent;
import cn.gardario.voizard.service.recognizer.TtsControl;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class VoiceBoxPlugin extends BasePlugin {

	public static final String TAG = "VoiceBoxPlugin";

	/**
	 * Null until a session sends message 1012, and null again after 1013.
	 */
	View view;

	/**
	 * The last session made by handleResult; it is released in onDestroy.
	 */
	BaseSession session;

	/**
	 * Offline speech output from the application's service registry. It may be null, and each use
	 * checks it first.
	 */
	TtsControl offlineTts;

	/** The follow-up talk of the session, set by TalkController.handleTalkResult. */
	SessionTalkListener talkListener;

	private PowerManager.WakeLock wakeLock;

	private Handler handler;

	/**
	 * The handler parameter goes only to the base constructor. this.handler becomes a
	 * VoiceBoxHandler, which every session receives, so session messages land in this plugin.
	 */
	public VoiceBoxPlugin(Context context, Handler handler) {
		super(context, handler);

		view = null;

		session = null;
		offlineTts = null;

		wakeLock = null;

		this.handler = new VoiceBoxHandler(this);

		offlineTts = (TtsControl) ((MainApplication) context.getApplicationContext())
				.lookupService("BASE_SERVER_OFFLINE_TTS");

		PowerManager powerManager = (PowerManager) this.context.getSystemService(Context.POWER_SERVICE);
		// SCREEN_DIM keeps the screen on at low brightness while held.
		wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "SessionManager_WAKE_LOCK");
		// Not reference-counted, so the acquire on each onResume does not stack and one release
		// frees it.
		wakeLock.setReferenceCounted(false);

	}

	@Override
	public View getView() {
		return view;
	}

	@Override
	public boolean isViewShown() {
		// always reports the view as not shown
		if (view != null) {
			view.isShown();
		}
		return false;
	}

	/**
	 * An empty result records an "EMPTY" domain, then speaks and shows a stock reply and
	 * dismisses. Otherwise the first JSON value decides. An object is used as it is. For an array,
	 * the first element picks the session, but the whole array is handed to it. Any other value
	 * has no "service", so no session is made.
	 */
	public void handleResult(String result) {
		if (TextUtils.isEmpty(result)) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("TALK_DOMAIN", "EMPTY");
			UmengAgent.onEventWithDuration(context, "ASR", map, 0L);

			String speech = KnowledgeReplies.getStageReply(context, KnowledgeReplies.NO_RECOGNISE_RESULT);
			if (offlineTts != null) {
				offlineTts.onResult(speech);
			}
			showText(speech);
			dismissPlugin();
		} else {
			JSONTokener tokener = new JSONTokener(result);
			Object data = null;
			try {
				data = tokener.nextValue();
				if (data != null) {
					JSONObject jsonObject = new JSONObject();
					if (data instanceof JSONObject) {
						jsonObject = (JSONObject) data;
					} else if (data instanceof JSONArray) {
						// An empty array, or a first element that is not an object, throws
						// JSONException here and lands in the catch below.
						jsonObject = ((JSONArray) data).getJSONObject(0);
					}

					session = createSession(jsonObject);
					if (session == null) {
						Logger.error(TAG, "Create session null!");
						String speech = KnowledgeReplies.getRandomStageReply(context,
								R.array.knowledge_stage_command_not_support);
						if (offlineTts != null) {
							offlineTts.onResult(speech);
						}
						showText(speech);
						dismissPlugin();
					} else {

						// Phones run any session. On other devices, call and SMS sessions are
						// refused with a spoken and shown message, and then the plugin dismisses.
						if (DeviceUtils.isPhone(context) || !(session instanceof CallSession || session instanceof SmsSession)) {
							if (data instanceof JSONObject) {
								session.handle((JSONObject) data);
							} else if (data instanceof JSONArray) {
								session.handleArray((JSONArray) data);
							}
						} else {
							String text = null;
							if (session instanceof CallSession) {
								text = context.getString(R.string.not_support_call_in_tablet);
							} else if (session instanceof SmsSession) {
								text = context.getString(R.string.not_support_sms_in_tablet);
							}
							
							if (offlineTts != null) {
								offlineTts.onResult(text);
							}
							showText(text);
							dismissPlugin();
						}
					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
				showText(e.getMessage());
			}
		}
	}

	/**
	 * Chooses the session from "service". The error session needs "rc" above 0. Everything else,
	 * including an error without it, gets a WebSession. A missing "service" throws here and yields
	 * null.
	 */
	private BaseSession createSession(JSONObject jsonObject) {
		BaseSession session = null;
		try {
			String service = jsonObject.getString("service");
			// Example: service cn.gardario.error with rc 3 gives an ErrorSession; with rc 0 or no
			// rc it gives a WebSession.
			boolean callError = JsonUtil.optInt(jsonObject, "rc", 0) > 0;

			if ("cn.gardario.call".equals(service)) {
				session = new CallSession(context, handler);
			} else if ("cn.gardario.sms".equals(service)) {
				session = new SmsSession(context, handler);
			} else if ("cn.gardario.appmgr".equals(service)) {
				session = new AppSession(context, handler);
			} else if ("cn.gardario.setting".equals(service)) {
				session = new SettingSession(context, handler);
			} else if ("cn.gardario.error".equals(service) && callError) {
				session = new ErrorSession(context, handler);
			} else {
				session = new WebSession(context, handler);
			}

			// The domain event is recorded only after a service string was read. A missing service
			// throws before this point and records nothing.
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("TALK_DOMAIN", service);
			UmengAgent.onEventWithDuration(context, "ASR", map, 0L);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return session;

	}

	/**
	 * Called from onDestroy and from messages 1004 and 1005. The isHeld check turns any call made
	 * after the lock is freed into a no-op.
	 */
	final void releaseWakeLock() {
		if (wakeLock.isHeld()) {
			wakeLock.release();
		}
	}

	@Override
	protected void adjustLayoutParams(int screenHeight, WindowManager.LayoutParams layoutParams) {
		// Base sizing runs first, so the full-width setting below wins over it.
		super.adjustLayoutParams(screenHeight, layoutParams);

		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
	}

	@Override
	public void onResume() {
		super.onResume();
		wakeLock.acquire();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Null when no result was handled or no session could be made.
		if (session != null) {
			session.release();
		}
		releaseWakeLock();
	}

	@Override
	public String getPluginType() {
		return "PLUGIN_TYPE_VOICEBOX";
	}

}

/*
 * Holds one ad configuration parsed from a downloaded package: a version string, a list of ad
 * links, tip texts and an optional animation. The package is a 4-byte length, that many bytes of
 * UTF-8 JSON, then raw animation data handed to AdAnimation. Any parse failure resets the version
 * to "0.0", which AdConfigManager treats as unusable.
 */
package com.iflytek.ui.ads;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.b.LocalizedStrings;
import com.iflytek.msc.util.MscLog;
import com.iflytek.msc.util.ResultListener;
import com.iflytek.speech.FlowSession;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 
 * 广告配置项目
 */
public class AdConfig {
	private static String versionKey = "version";
	private static String adLinksKey = "adlinks";
	private static String linkKey = "link";
	private static String lsTextsKey = "lstexts";
	private static String textKey = "text";
	private static String animationKey = "animation";
	private static String animationLinkKey = "link";

	private String version = "0.0";
	private ArrayList<String> adLinks = new ArrayList<String>();
	private String[] lsTexts = null;
	private AdAnimation animation = null;
	private Context context = null;

	/** 
	 * @category  Adconfig构造函数。
	 */
	public AdConfig(Context c) {
		context = c;
		resetToDefaults();
	}

	/**
	 * A null package leaves the defaults: version "0.0", with no links, texts or animation.
	 */
	public AdConfig(byte[] data) {
		if (data != null) {
			parse(data);
		} else {
			resetToDefaults();
		}
	}

	/**
	 * @category 重置配置项目。
	 * @param data : 配置项的内部数据
	 */
	private void parse(byte[] data) {
		try {
			// 4-byte length, then JSON text, then animation data
			int jsonLength = ResultListener.readInt(data, 0);
			String jsonStr = new String(data, 4, jsonLength, "utf-8");
			MscLog.log("json length = " + jsonLength + "Str = " + jsonStr);
			JSONTokener parser = new JSONTokener(jsonStr);
			JSONObject config = new JSONObject(parser);
			// getString throws when the version key is absent, which sends the whole package to
			// the catch block.
			version = config.getString(versionKey);

			if (config.has(adLinksKey)) {
				JSONArray objs = (JSONArray) config.getJSONArray(adLinksKey);
				String s = "";
				for (int i = 0; i < objs.length(); ++i) {
					s = ((JSONObject) objs.getJSONObject(i))
							.getString(linkKey);
					adLinks.add(s);
				}
			}
			if (config.has(lsTextsKey)) {
				JSONArray objs = (JSONArray) config.getJSONArray(lsTextsKey);
				lsTexts = new String[objs.length()];
				String s = "";
				for (int i = 0; i < objs.length(); ++i) {
					s = ((JSONObject) objs.getJSONObject(i))
							.getString(textKey);
					lsTexts[i] = s;
				}
			}

			if (config.has(animationKey)) {
				JSONObject obj = config.getJSONObject(animationKey);
				String url = obj.getString(animationLinkKey);
				// Everything after the JSON belongs to the animation: a 1000-byte package with
				// jsonLength 200 yields 1000 - 4 - 200 = 796 animation bytes starting at offset
				// 204.
				byte[] animationData = new byte[data.length - 4 - jsonLength];
				System.arraycopy(data, 4 + jsonLength, animationData, 0,
						animationData.length);
				animation = new AdAnimation(url, animationData);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			MscLog.log(ex.toString());
			// Only the version is reset; links or texts added before the failure stay in place.
			resetToDefaults();
		}
	}

	/**
	 * @hide @category 重置为默认版本。
	 */
	private void resetToDefaults() {
		version = "0.0";
	}

	public String getVersion() {
		return version;
	}

	/**
	 * Falls back to the built-in tip lines for lang when the package had no texts or an empty
	 * list.
	 */
	public String[] getTexts(int lang) {
		return lsTexts != null && lsTexts.length > 0 ? lsTexts : LocalizedStrings
				.getTipLines(lang);
	}

	public AdAnimation getAnimation() {
		return animation;
	}

	public boolean hasAnimation() {
		return animation != null && animation.isReady() ? true : false;
	}

	public String pickLink() {
		String link = "";
		if (adLinks != null && adLinks.size() > 0) {
			// Picks a link via ResultListener.randomInt over the list size; with no links the
			// default button label 0 is used instead.
			link = adLinks.get(ResultListener.randomInt(0, adLinks.size()));
		} else {
			link = LocalizedStrings.getButtonLabel(0);					
		}
		
		if (!TextUtils.isEmpty(FlowSession.getSessionParams())) {
			link = ResultListener.appendParams(link,
					FlowSession.getSessionParams(), false);
		}
		return link;
	}
}

/*
 * Turns recognition results, given as bytes in a charset the caller names, into Candidate lists or
 * plain text. In JSON results, words sit under "ws" and each word's candidates under "cw".
 * parseResults gathers every candidate ordered by confidence. parseJsonText joins only the first
 * candidate of each word, from the top level and from each "fs" segment. The static isLast flag is
 * shared state: parseJsonText resets it and every parseText call sets it from "ls".
 */
package com.iflytek.msc.util;

import android.text.TextUtils;

import com.iflytek.speech.Candidate;
import com.iflytek.speech.MscException;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ResultParser {

	public static boolean isLast = false;

	/**
	 * Candidate 解析 获得 一个Candidate
	 **/
	private static Candidate parseWord(JSONObject object) throws JSONException,
			MscException {
		Candidate c = new Candidate();
		// getInt and getString throw when "sc" or "w" is missing, and parseResults turns that into
		// MscException(10, 30000).
		c.confidence = object.getInt("sc");
		c.text = object.getString("w"); // Current word
		// Any word containing "nomatch" rejects the whole result, because parseResults stops at
		// the first exception.
		if (c.text.contains("nomatch")) {
			throw new MscException(10,30000);
		}

		// Parse alternatives
		JSONArray mnodeList = object.optJSONArray("mn");
		if (mnodeList != null) {
			c.entries = parseAlternatives(mnodeList);
		}
		return c;
	}

	private static ArrayList<HashMap<String, String>> parseAlternatives(
			JSONArray list) throws JSONException {
		ArrayList<HashMap<String, String>> entries = new ArrayList<HashMap<String, String>>();
		for (int i = 0; i < list.length(); i++) {
			JSONObject alternative = list.getJSONObject(i);
			HashMap<String, String> map = toMap(alternative);
			entries.add(map);
		}
		return entries;
	}

	/**
	 * 解析结果，获得按置信度排序的结果集
	 * 
	 * **/
	public static ArrayList<Candidate> parseResults(byte[] data, String encoding)
			throws MscException, UnsupportedEncodingException {
		ArrayList<Candidate> list = new ArrayList<Candidate>(); 
		String digest = "";
		if (data == null) {
			throw new MscException(10, 30000);
		}
		digest = new String(data, encoding);
		if (TextUtils.isEmpty(digest)) {
			throw new MscException(10, 30000);
		}

		// Parse digest info
		try {
			JSONTokener tokener = new JSONTokener(digest);
			JSONObject joper = new JSONObject(tokener);

			// Parse main info
			JSONArray items = joper.getJSONArray("ws");

			for (int i = 0; i < items.length(); i++) {
				JSONObject item = items.getJSONObject(i);
				JSONArray subitems = item.getJSONArray("cw");

				for (int j = 0; j < subitems.length(); j++) {
					Candidate candidate = parseWord(subitems.getJSONObject(j));
					insertSorted(list, candidate);
				}
			}
		} catch (Exception e) {
			// Every failure in the block, including the MscException from parseWord, is replaced
			// by MscException(10, 30000).
			e.printStackTrace();
			throw new MscException(10, 30000);
		}

		if (list.size() > 0) {
		} else {
			throw new MscException(10, 30000);
		}
		return list;
	}

	/**
	 * Candidate Entries 扩展
	 * 
	 * */
	public static void fillAlternatives(Candidate ret, byte[] data,
			String encoding) throws MscException, UnsupportedEncodingException {
		String digest = "";
		// Unlike parseResults, missing or empty data leaves ret untouched instead of throwing.
		if (data != null)
			digest = new String(data, encoding);
		else {
			return;
		}
		if (TextUtils.isEmpty(digest))
			return;
		MscLog.log("Engine result=" + digest);
		try {
			JSONTokener tokener = new JSONTokener(digest);
			JSONObject joper = new JSONObject(tokener);
			if (joper.has("sr")) {
				// Replaces ret.entries wholesale with the "sr" list. JSON errors are only logged
				// and leave ret as it was.
				JSONArray alternatives = joper.getJSONArray("sr");
				if (alternatives != null)
					ret.entries = parseAlternatives(alternatives);
			}
		} catch (Exception e) {
			MscLog.log(e.toString());
		}
	}

	/**
	 * Keeps the list in descending confidence by inserting before the first item with strictly
	 * lower confidence, so equal scores stay in arrival order. Example: for scores [90, 70], a new
	 * 80 goes to index 1, and a new 70 is appended after the existing 70.
	 */
	private static void insertSorted(ArrayList<Candidate> list, Candidate newItem) {
		if (list.size() != 0) {
			for (int i = 0; i < list.size(); i++) {
				Candidate listItem = list.get(i);
				if (newItem.confidence > listItem.confidence) {
					list.add(i, newItem);
					return;
				}
			}
			list.add(newItem);
		} else {
			list.add(newItem);
		}
	}

	/**
	 * 
	 * 解析按行（\r\n）分隔、字段以制表符分隔的纯文本结果
	 * **/

	public static ArrayList<Candidate> parsePlainResults(byte[] data,
			String encoding) throws MscException, UnsupportedEncodingException {
		ArrayList<Candidate> result = new ArrayList<Candidate>();

		if (data == null) {
			throw new MscException(10, 30000);
		}

		String text = new String(data, encoding);

		if (TextUtils.isEmpty(text)) {
			throw new MscException(10, 30000);
		}
		// Only spaces and newlines are stripped, so a body of "NoMatch\n" is rejected here as no
		// match.
		if (text.replace(" ", "").replace("\n", "").toLowerCase().equals("nomatch")) {
			throw new MscException(10, 30000);
		}

		try {
			String[] lines = text.split("\r\n");

			for (int i = 0; i < lines.length; i++) {
				// A line made only of tabs splits to an empty array and is skipped. Any other line
				// yields a Candidate, even if none of its fields is recognised.
				String[] pairs = lines[i].split("\t");
				if (pairs.length != 0) {
					Candidate candidate = new Candidate();
					for (int j = 0; j < pairs.length; j++) {
						if (-1 != pairs[j].indexOf("confidence")) {
							// The value starts one character after the key, so "confidence=85"
							// gives 85. A non-number here ends parsing with MscException(10,
							// 30000).
							candidate.confidence = Integer
									.parseInt(pairs[j]
											.substring("confidence"
													.length() + 1));
						} else if (-1 != pairs[j].indexOf("contact=")) {

							candidate.text = pairs[j]
									.substring("contact=".length());
						} else if (-1 != pairs[j].indexOf("input=")) {
							String alt = pairs[j]
									.substring("input=".length());
							HashMap<String, String> map = new HashMap<String, String>();
							// The alternative is stored under the key "input=", with the equals
							// sign included.
							map.put("input=", alt);
							candidate.entries.add(map);
						}
					}

					result.add(candidate);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new MscException(10, 30000);
		}

		if (result.size() > 0) {
			return result;
		}

		throw new MscException(10, 30000);
	}

	private static HashMap<String, String> toMap(JSONObject json)
			throws JSONException {
		Iterator<String> keys = json.keys();
		HashMap<String, String> map = new HashMap<String, String>();
		String key, value;
		while (keys.hasNext()) {
			key = keys.next();
			value = json.getString(key);
			map.put(key, value);
		}
		return map;
	}

	private static String parseText(JSONObject json) throws JSONException {
		String result = "";
		// getBoolean throws when "ls" is absent, which ends parseJsonText before this object's
		// words are added.
		isLast=json.getBoolean("ls");
		if (!json.has("ws")) {

		} else {

			JSONArray items = json.getJSONArray("ws");
			for (int i = 0; i < items.length(); i++) {
				JSONObject item = items.getJSONObject(i);
				JSONArray subitems = item.getJSONArray("cw");// 每个词只取第一个候选
				if (subitems.length() > 0) {
					JSONObject obj = subitems.getJSONObject(0);
					result += obj.getString("w");
				}

			}
		}

		return result;
	}
	/**
	 * 
	 * 从JSON结果中拼接出文本，包括 "fs" 中的各段结果
	 * **/
	public static String parseJsonText(byte[] data, String encoding)
			throws MscException, UnsupportedEncodingException {
		String json;
		if (data == null) {
			return "";
		} else {
			json = new String(data, encoding);
			// isLast is reset only when data is present, so a null input leaves the previous
			// value.
			isLast=false;
			
		}
		MscLog.log("JSON Result:" + json);
		if (TextUtils.isEmpty(json))
			return "";
		String text = "";

		try {
			JSONTokener tokener = new JSONTokener(json);
			JSONObject joper = new JSONObject(tokener);
			// Each parseText call overwrites isLast, so it ends up holding the "ls" of the last
			// segment parsed.
			text += parseText(joper);
			// Parse output
			if (joper.has("fs")) {
				JSONArray segments = joper.getJSONArray("fs");
				for (int i = 0; i < segments.length(); i++) {
					JSONObject subjoper = segments.getJSONObject(i);

					text += parseText(subjoper);
				}
			}
		} catch (Exception e) {
			// On a JSON error, the text collected so far is returned. A failure in one segment
			// drops that segment and every later one.
			e.printStackTrace();
		}


		return text;
	}

}

/*
 * Null-tolerant helpers over org.json. Each getter checks the container and key first, catches the
 * JSONException a wrong type raises, prints its stack trace, and returns a default, an empty
 * string or null instead of throwing. The two parse methods turn text into an object or array, and
 * fall back to an empty one when the text does not hold that shape.
 */
package cn.gardario.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonUtil {

	public static final String TAG = "JsonTool";

    /**
     * 获取指定值
     * 如果obj为空、未找到或其它错误，返回默认值
     */
    public static double optDouble(JSONObject obj, String name, double default_value) {
    	// has() is checked first, so a missing key yields default_value without raising and
    	// printing an exception; a present but non-numeric value such as true reaches the catch
    	// and also yields default_value.
    	if (obj != null && obj.has(name)) {
    		try {
    			return obj.getDouble(name);
    		} catch (JSONException e) {
    			e.printStackTrace();
    		}
    	}
    	return default_value;
    }
    
    /**
     * 获取指定值
     * 如果obj为空、未找到或其它错误，返回默认值
     */
	public static int optInt(JSONObject obj, String name, int default_value) {
    	if (obj != null && obj.has(name)) {
    		try {
    			return obj.getInt(name);
    		} catch (JSONException e) {
    			e.printStackTrace();
    		}
    	}
    	return default_value;
    }
    
    /**
     * 获取指定值
     * 如果obj为空、未找到、值为""或"null"或其它错误，返回默认值
     */
    public static String optString(JSONObject obj, String name, String default_value) {
    	if (obj != null && obj.has(name)) {
    		try {
    			String ret = obj.getString(name);
    			return ret == null || ret.equals("") || ret.equals("null") ? default_value : ret; 
    		} catch (JSONException e) {
    			e.printStackTrace();
    		}
    	}
    	return default_value;
    }
    
    
    /**
     * 字符串转JSONObject
     */
    public static JSONObject parseObject(String json) {
		// 默认返回空对象
		JSONObject jsonObject = new JSONObject();
		JSONTokener jsonTokener = new JSONTokener(json);
		try {
			// nextValue reads only the first JSON value, so text like "[1]" or a bare number
			// leaves the empty object, and any text after the first value is ignored.
			Object object = jsonTokener.nextValue();
			if (object != null && object instanceof org.json.JSONObject) {
				// 获取JSONObject
				jsonObject = (JSONObject) object;
			}
		} catch (Exception e) {
			// 解析出错
		}

		return jsonObject;
	}
    
    /**
     * 字符串转JSONArray
     */
	public static JSONArray parseArray(String json) {
		// 默认返回空数组
		JSONArray jsonArray = new JSONArray();

		// Null or empty text skips the tokenizer and returns the empty array.
		if (json != null && ! "".equals(json)) {			
			JSONTokener jsonTokener = new JSONTokener(json);
			try {
				Object object = jsonTokener.nextValue();
				if (object != null) {
					// An object is wrapped as a one-element array, e.g. {"a":1} becomes [{"a":1}];
					// any other value, such as a string, leaves the array empty.
					if (object instanceof org.json.JSONObject) {
						// 单个JSONObject放入数组
						jsonArray.put((JSONObject)object);
					} else if (object instanceof org.json.JSONArray) {
						jsonArray = (JSONArray)object;
					}
				}
			} catch (Exception e) {
				// 解析出错
			}
		}

		return jsonArray;
	}
	

	/**
	 * 获取指定值
	 */
	public static String getString(JSONObject obj, String name) {
		if (obj != null && obj.has(name)) {
			try {
				// Unlike optString, the value is returned as read, with no mapping of empty text
				// to a default.
				return obj.getString(name);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return "";
	}
	
	/**
     * 获取指定值
     * 如果obj为空、未找到或其它错误，返回默认值
     */
	public static boolean optBoolean(JSONObject obj, String name, boolean default_value) {
    	if (obj != null && obj.has(name)) {
    		try {
    			return obj.getBoolean(name);
    		} catch (JSONException e) {
    			e.printStackTrace();
    		}
    	}
    	return default_value;
    }

	/**
	 * 获取指定JsonObject
	 */
	public static JSONObject getJsonObjectAt(JSONArray arr, int index) {
		JSONObject jsonObj = null;
		// An element that is not an object makes getJSONObject throw, which is caught, so the
		// method returns null.
		if (arr != null && index < arr.length()) {
			try {
				jsonObj = arr.getJSONObject(index);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return jsonObj;
	}
	
	/**
     * 获取指定值
     * 如果obj为空、未找到或其它错误，返回null
     */
	public static JSONObject getJsonObject(JSONObject obj, String name) {
    	if (obj != null && obj.has(name)) {
    		try {
    			return obj.getJSONObject(name);
    		} catch (JSONException e) {
    			e.printStackTrace();
    		}
    	}
    	return null;
    }

	/**
	 * 获取指定值
	 * @return JSONArray
	 */
	public static JSONArray getJsonArray(JSONObject obj, String name) {
		if (obj != null && obj.has(name)) {
			try {
				return obj.getJSONArray(name);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

}

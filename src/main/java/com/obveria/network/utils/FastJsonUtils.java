package com.obveria.network.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * fastjson helpers for answer texts (BaseJsonEntity.getObj()). They do not throw: text that does
 * not parse gives null (an empty list for lists).
 */
public class FastJsonUtils {

	/** A JSON object text as a bean, or null. */
	public static <T> T parseObject(String json, Class<T> clazz) {
		if (json == null || json.trim().length() == 0) {
			return null;
		}
		try {
			return JSON.parseObject(json, clazz);
		} catch (Exception e) {
			return null;
		}
	}

	/** A JSON list text as beans; an empty list when there is none. */
	public static <T> List<T> getObjectsList(String json, Class<T> clazz) {
		List<T> list = null;
		if (json != null && json.trim().startsWith("[")) {
			try {
				list = JSON.parseArray(json, clazz);
			} catch (Exception e) {
				list = null;
			}
		}
		return list == null ? new ArrayList<T>() : list;
	}

	/**
	 * One member of a JSON object text as a string (an object or list member as its JSON text), or
	 * null when the text is no object or has no such member.
	 */
	public static String getStr(String json, String key) {
		if (json == null || !json.trim().startsWith("{")) {
			return null;
		}
		try {
			JSONObject o = JSON.parseObject(json);
			return o == null ? null : o.getString(key);
		} catch (Exception e) {
			return null;
		}
	}

	public static String toJSONString(Object object) {
		return JSON.toJSONString(object);
	}
}

package com.obveria.network.entity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * One answer of the server: {"code":200,"message":"...","obj":...}. code 200 is success, any
 * other code a failure whose message says why; obj is kept as JSON text (an object or list as its
 * JSON, a plain string as it is) for FastJsonUtils to parse.
 */
public class BaseJsonEntity {

	/** The code of a successful answer. */
	public static final int SUCCESS = 200;

	private int code;
	private String message;
	private String obj;

	/**
	 * Parses an answer text.
	 *
	 * @return the answer, or null when the text is no JSON object
	 */
	public static BaseJsonEntity parse(String text) {
		JSONObject o;
		try {
			Object v = JSON.parse(text);
			if (!(v instanceof JSONObject)) {
				return null;
			}
			o = (JSONObject) v;
		} catch (Exception e) {
			return null;
		}
		BaseJsonEntity entity = new BaseJsonEntity();
		entity.setCode(o.containsKey("code") ? o.getIntValue("code") : -1);
		entity.setMessage(o.getString("message"));
		entity.setObj(o.getString("obj"));
		return entity;
	}

	public boolean isSuccess() {
		return code == SUCCESS;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getObj() {
		return obj;
	}

	public void setObj(String obj) {
		this.obj = obj;
	}
}

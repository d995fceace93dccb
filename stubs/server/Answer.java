// Replacement backend for the app's server (local runs and tests): the answer shape.
package server;

import com.alibaba.fastjson.JSONObject;

/**
 * An answer: {"code":200,"message":"...","obj":...}. 200 is success; a failure has another code,
 * its message, and as obj the message again unless it carries data.
 */
public class Answer {

	public static final int OK = 200;
	/** A request the server refuses (wrong password, bad parameter, ...). */
	public static final int FAIL = 400;
	/** A request that needs a signed-in user and has none. */
	public static final int NOT_LOGGED_IN = 401;
	/** An action key the server does not know or does not serve. */
	public static final int NO_ACTION = 404;

	final int code;
	final String message;
	final Object obj;

	public Answer(int code, String message, Object obj) {
		this.code = code;
		this.message = message;
		this.obj = obj;
	}

	public static Answer ok(Object obj) {
		return new Answer(OK, "成功", obj);
	}

	public static Answer ok(Object obj, String message) {
		return new Answer(OK, message, obj);
	}

	public static Answer fail(String message) {
		return new Answer(FAIL, message, message);
	}

	public static Answer fail(int code, String message) {
		return new Answer(code, message, message);
	}

	/** A failure whose obj carries data for the app. */
	public static Answer fail(String message, Object obj) {
		return new Answer(FAIL, message, obj);
	}

	JSONObject toJson() {
		JSONObject o = new JSONObject(true);
		o.put("code", code);
		o.put("message", message);
		o.put("obj", obj);
		return o;
	}
}

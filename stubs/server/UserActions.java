// Replacement backend for the app's server: account, settings, feedback and notice actions.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.UUID;

/**
 * Users (table "users": u_id, user_name (the phone), user_pass, session_key, the profile fields of
 * a login answer, and th_&lt;reg_type&gt; for a bound third-party account), SMS codes, feedback
 * (table "feedbacks"), notices (table "notices": rows without u_id are public, rows with one are
 * the user's own; read marks in "notice_reads") and the new-message counts (unread rows of
 * "feed_messages" by u_id).
 */
public class UserActions {

	/** The members of a user a login answers. */
	private static final String[] INFO = { "u_id", "session_key", "user_name", "user_nickname", "pay_point",
		"sex", "user_address", "user_tel", "id_card", "user_pic", "background", "hobbies", "mood" };

	private final Actions store;
	private final Random random = new Random();

	public UserActions(Actions store) {
		this.store = store;
	}

	/**
	 * Makes an SMS code for user_name (type "1" register: the phone must be new; "2" forgotten
	 * password: it must be registered; else a bind), keeps it and prints it; the answer does not
	 * carry it.
	 */
	public Object send_code(Request r) {
		String phone = r.str("user_name").trim();
		if (!phone.matches("1[3-9]\\d{9}")) {
			return Answer.fail("请正确输入手机号");
		}
		JSONObject user = store.find("users", "user_name", phone);
		if ("1".equals(r.str("type")) && user != null) {
			return Answer.fail("该手机号已注册");
		}
		if ("2".equals(r.str("type")) && user == null) {
			return Answer.fail("该手机号未注册");
		}
		String code = String.valueOf(100000 + random.nextInt(900000));
		store.codes().put(phone, code);
		System.out.println("[o2o-server] SMS code for " + phone + ": " + code);
		return Answer.ok("验证码已发送", "验证码已发送");
	}

	/**
	 * Registers user_name with user_pass when code is the one sent; with reg_type and th_id it binds
	 * that third-party account to the phone (a registered phone needs its password). Answers the
	 * user as a login does.
	 */
	public Object yz_reg(Request r) {
		String phone = r.str("user_name").trim();
		String pass = r.str("user_pass");
		if (r.str("code").length() == 0 || !r.str("code").equals(store.codes().get(phone))) {
			return Answer.fail("验证码错误");
		}
		if (pass.length() == 0) {
			return Answer.fail("密码不能为空");
		}
		boolean bind = r.str("reg_type").length() > 0 && r.str("th_id").length() > 0;
		JSONObject user = store.find("users", "user_name", phone);
		if (user != null && !bind) {
			return Answer.fail("该手机号已注册");
		}
		if (user != null && !pass.equals(user.getString("user_pass"))) {
			return Answer.fail("该手机号已注册，密码错误");
		}
		if (user == null) {
			user = new JSONObject(true);
			user.put("u_id", String.valueOf(maxId("users", "u_id") + 1));
			user.put("user_name", phone);
			user.put("user_pass", pass);
			user.put("user_nickname", "用户" + phone.substring(phone.length() - 4));
			user.put("pay_point", "0");
			user.put("sex", "1");
			user.put("user_address", "");
			user.put("user_tel", phone);
			user.put("id_card", "");
			user.put("user_pic", "");
			user.put("background", "");
			user.put("hobbies", "");
			user.put("mood", "");
			store.table("users").add(user);
		}
		if (bind) {
			user.put("th_" + r.str("reg_type"), r.str("th_id"));
		}
		store.codes().remove(phone);
		return Answer.ok(signIn(user), bind ? "绑定成功" : "注册成功");
	}

	/**
	 * Signs in by user_name and user_pass, or (reg_type set) by the third-party th_id; an unbound
	 * th_id answers failure with {type: "1", reg_type, th_id} so that the app binds a phone.
	 */
	public Object yz_login(Request r) {
		JSONObject user;
		if (r.str("reg_type").length() > 0) {
			if (r.str("th_id").length() == 0) {
				return Answer.fail("登录失败");
			}
			user = store.find("users", "th_" + r.str("reg_type"), r.str("th_id"));
			if (user == null) {
				JSONObject o = new JSONObject(true);
				o.put("type", "1");
				o.put("reg_type", r.str("reg_type"));
				o.put("th_id", r.str("th_id"));
				return Answer.fail("请绑定手机号", o);
			}
		} else {
			user = store.find("users", "user_name", r.str("user_name").trim());
			if (user == null || !r.str("user_pass").equals(user.getString("user_pass"))) {
				return Answer.fail("用户名或密码错误");
			}
		}
		user.put("baidu_id", r.str("baidu_id"));
		return Answer.ok(signIn(user), "登录成功");
	}

	/** Sets the password of the phone user_name to user_pass when code is the one sent to it. */
	public Object yz_edit_pass(Request r) {
		String phone = r.str("user_name").trim();
		JSONObject user = store.find("users", "user_name", phone);
		if (user == null) {
			return Answer.fail("该手机号未注册");
		}
		if (r.str("code").length() == 0 || !r.str("code").equals(store.codes().get(phone))) {
			return Answer.fail("验证码错误");
		}
		if (r.str("user_pass").length() == 0 || !r.str("user_pass").equals(r.str("user_pass2"))) {
			return Answer.fail("两次输入的密码不一样");
		}
		user.put("user_pass", r.str("user_pass"));
		store.codes().remove(phone);
		return Answer.ok("密码修改成功", "密码修改成功");
	}

	/** Changes the signed-in user's password from old_pass to new_pass. */
	public Object edit_pass(Request r) {
		JSONObject user = store.user(r);
		if (user == null) {
			return Answer.fail(Answer.NOT_LOGGED_IN, "请先登录");
		}
		if (!r.str("old_pass").equals(user.getString("user_pass"))) {
			return Answer.fail("旧密码错误");
		}
		if (r.str("new_pass").length() == 0) {
			return Answer.fail("新密码不能为空");
		}
		user.put("user_pass", r.str("new_pass"));
		return Answer.ok("密码修改成功", "密码修改成功");
	}

	/** Saves the signed-in user's user_nickname, sex, user_tel and user_address. */
	public Object yz_edit_info(Request r) {
		JSONObject user = store.user(r);
		if (user == null) {
			return Answer.fail(Answer.NOT_LOGGED_IN, "请先登录");
		}
		for (String n : new String[] { "user_nickname", "sex", "user_tel", "user_address" }) {
			if (r.has(n)) {
				user.put(n, r.str(n));
			}
		}
		return Answer.ok(Actions.pick(user, INFO), "修改成功");
	}

	/** Keeps the signed-in user's new head image (file part pic): answers {user_pic}. */
	public Object yz_upload_pic(Request r) {
		JSONObject user = store.user(r);
		if (user == null) {
			return Answer.fail(Answer.NOT_LOGGED_IN, "请先登录");
		}
		byte[] pic = r.file("pic");
		if (pic == null || pic.length == 0) {
			return Answer.fail("请选择图片");
		}
		String name = r.fileName("pic") == null ? "head.jpg" : r.fileName("pic");
		user.put("user_pic", store.saveFile("user_" + user.getString("u_id") + "_" + name, pic));
		return Answer.ok(Actions.pick(user, "user_pic"), "头像上传成功");
	}

	/** The points of user u_id: {user_point}. */
	public Object user_point(Request r) {
		JSONObject user = store.find("users", "u_id", r.str("u_id"));
		if (user == null) {
			return Answer.fail(Answer.NOT_LOGGED_IN, "请先登录");
		}
		JSONObject o = new JSONObject(true);
		o.put("user_point", user.getString("pay_point"));
		return o;
	}

	/** The signed-in user's feedback, newest first. */
	public Object feed_back_list(Request r) {
		JSONObject user = store.user(r);
		if (user == null) {
			return Answer.fail(Answer.NOT_LOGGED_IN, "请先登录");
		}
		JSONArray out = new JSONArray();
		for (JSONObject f : store.table("feedbacks")) {
			if (user.getString("u_id").equals(f.getString("u_id"))) {
				out.add(0, f);
			}
		}
		return out;
	}

	/** Stores the signed-in user's feedback feed_desc. */
	public Object feedback(Request r) {
		JSONObject user = store.user(r);
		if (user == null) {
			return Answer.fail(Answer.NOT_LOGGED_IN, "请先登录");
		}
		if (r.str("feed_desc").trim().length() == 0) {
			return Answer.fail("请输入反馈内容");
		}
		String id = String.valueOf(maxId("feedbacks", "feed_id") + 1);
		JSONObject f = new JSONObject(true);
		f.put("feed_id", id);
		f.put("feed_desc", r.str("feed_desc"));
		f.put("add_time", now());
		f.put("u_id", user.getString("u_id"));
		f.put("is_return", "未回复");
		f.put("message_url", "{host}/page/feedback_" + id);
		store.table("feedbacks").add(f);
		return Answer.ok(id, "反馈成功");
	}

	/** The public notices (rows without u_id), a page at a time. */
	public Object message_list(Request r) {
		return notices(r, "");
	}

	/** The signed-in user's own notices, a page at a time; the page answered is then read. */
	public Object my_message_list(Request r) {
		JSONObject user = store.user(r);
		if (user == null) {
			return Answer.fail(Answer.NOT_LOGGED_IN, "请先登录");
		}
		JSONArray out = notices(r, user.getString("u_id"));
		for (int i = 0; i < out.size(); i++) {
			if ("0".equals(out.getJSONObject(i).getString("is_read"))) {
				JSONObject mark = new JSONObject(true);
				mark.put("u_id", user.getString("u_id"));
				mark.put("m_id", out.getJSONObject(i).getString("m_id"));
				store.table("notice_reads").add(mark);
			}
		}
		return out;
	}

	/**
	 * The new-message state of user u_id: {index_message: "0" when one of the user's own notices
	 * is unread, else "1"; com_num: the count of unread feed messages to the user}.
	 */
	public Object message_status(Request r) {
		String uid = r.str("u_id");
		boolean unread = false;
		for (JSONObject n : store.table("notices")) {
			if (uid.length() > 0 && uid.equals(n.getString("u_id")) && !isRead(uid, n)) {
				unread = true;
			}
		}
		int num = 0;
		for (JSONObject m : store.table("feed_messages")) {
			if (uid.length() > 0 && uid.equals(m.getString("u_id")) && "0".equals(m.getString("is_read"))) {
				num++;
			}
		}
		JSONObject o = new JSONObject(true);
		o.put("index_message", unread ? "0" : "1");
		o.put("com_num", String.valueOf(num));
		return o;
	}

	// ---------------------------------------------------------------- helpers

	/** The notices of owner ("": the public ones), newest first, the requested page. */
	private JSONArray notices(Request r, String owner) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject n : store.table("notices")) {
			String uid = n.getString("u_id");
			if (owner.equals(uid == null ? "" : uid)) {
				found.add(0, n);
			}
		}
		JSONArray out = new JSONArray();
		for (JSONObject n : Actions.page(found, r)) {
			JSONObject o = Actions.pick(n, "m_id", "m_desc", "add_time", "is_read", "message_url");
			if (owner.length() > 0) {
				o.put("is_read", isRead(owner, n) ? "1" : "0");
			}
			out.add(o);
		}
		return out;
	}

	private boolean isRead(String uid, JSONObject notice) {
		if ("1".equals(notice.getString("is_read"))) {
			return true;
		}
		for (JSONObject mark : store.table("notice_reads")) {
			if (uid.equals(mark.getString("u_id")) && mark.getString("m_id").equals(notice.getString("m_id"))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Gives the user a session_key, the one it has if any (the app logs in again at each start,
	 * while its other requests still carry the saved key), and answers the login fields.
	 */
	private JSONObject signIn(JSONObject user) {
		if (user.getString("session_key") == null || user.getString("session_key").length() == 0) {
			user.put("session_key", UUID.randomUUID().toString().replace("-", ""));
		}
		return Actions.pick(user, INFO);
	}

	private int maxId(String table, String member) {
		int max = 0;
		for (JSONObject row : store.table(table)) {
			try {
				max = Math.max(max, Integer.parseInt(row.getString(member)));
			} catch (NumberFormatException e) {
				// not a number
			}
		}
		return max;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}
}

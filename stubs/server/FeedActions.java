// Replacement backend for the app's server: community feed (Find tab) actions.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Feed posts (table "feed_posts": com_id, u_id, user_nickname, user_pic, com_text, com_pic and
 * com_pic_big (picture URLs), com_voice (a URL or ""), com_lat, com_lng, add_time, is_top, is_push,
 * is_smart), their replies (table "feed_reviews": rev_id, com_id, u_id, user_name, rev_return_uid,
 * return_user_name, rev_text, add_time), the messages a reply makes for the users it concerns
 * (table "feed_messages": msg_id, u_id the recipient, is_read "0"/"1", com_id, com_pic, com_text,
 * rev_text, user_nickname, user_pic of the sender, add_time). Uploaded pictures and voice are kept
 * by the store (served at {host}/file/); the seed's (table "feed_files": name, data in Base64)
 * are put there at the start.
 */
public class FeedActions {

	/** Replies shown with a post in the list. */
	private static final int LIST_REPLIES = 5;

	private final Actions store;

	public FeedActions(Actions store) {
		this.store = store;
		for (JSONObject f : store.table("feed_files")) {
			store.files().put(f.getString("name"), f.getBytes("data"));
		}
	}

	/**
	 * The posts, a page (page) at a time: all (u_id "0" or none) or one user's (u_id), pinned
	 * (is_top "1") first, then newest first; each with its distance from lng/lat, its reply count
	 * and its newest replies (com_list).
	 */
	public Object com_list(Request r) {
		String uid = r.str("u_id");
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject post : store.table("feed_posts")) {
			if (uid.isEmpty() || uid.equals("0") || uid.equals(post.getString("u_id"))) {
				found.add(post);
			}
		}
		Collections.sort(found, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				int top = "1".equals(b.getString("is_top")) ? 1 : 0;
				top -= "1".equals(a.getString("is_top")) ? 1 : 0;
				return top != 0 ? top : Integer.parseInt(b.getString("com_id")) - Integer.parseInt(a.getString("com_id"));
			}
		});
		double lng = number(r.str("lng"));
		double lat = number(r.str("lat"));
		JSONArray out = new JSONArray();
		for (JSONObject post : Actions.page(found, r)) {
			JSONObject o = item(post);
			o.put("distance", String.format(Locale.ROOT, "%.1fkm", km(post, lng, lat)));
			List<JSONObject> replies = replies(post.getString("com_id"));
			o.put("com_list", new JSONArray(new ArrayList<Object>(replies.subList(0, Math.min(LIST_REPLIES, replies.size())))));
			out.add(o);
		}
		return out;
	}

	/**
	 * One post (com_id) with a page (page) of its replies, newest first, in com_list.
	 */
	public Object comment_message(Request r) {
		JSONObject post = store.find("feed_posts", "com_id", r.str("com_id"));
		if (post == null) {
			return Answer.fail("帖子不存在或已删除");
		}
		JSONObject o = item(post);
		o.put("com_list", new JSONArray(new ArrayList<Object>(Actions.page(replies(post.getString("com_id")), r))));
		return o;
	}

	/**
	 * A new post of the signed-in user (u_id, session_key): com_text, com_lat, com_lng and the
	 * file parts com_voice and com_pic[i], which are stored and served back at {host}/file/.
	 */
	public Object com_add(Request r) {
		JSONObject user = store.user(r);
		if (user == null) {
			return Answer.fail(Answer.NOT_LOGGED_IN, "请先登录");
		}
		String id = nextId("feed_posts", "com_id");
		JSONArray pics = new JSONArray();
		int n = 0;
		for (Map.Entry<String, byte[]> f : r.files.entrySet()) {
			if (f.getKey().startsWith("com_pic")) {
				pics.add(store.saveFile("feed_" + id + "_" + n++ + ".jpg", f.getValue()));
			}
		}
		String voice = r.file("com_voice") == null ? "" : store.saveFile("feed_" + id + "_voice.amr", r.file("com_voice"));
		if (r.str("com_text").trim().isEmpty() && pics.isEmpty() && voice.isEmpty()) {
			return Answer.fail("请输入内容");
		}
		JSONObject post = new JSONObject(true);
		post.put("com_id", id);
		post.put("u_id", user.getString("u_id"));
		post.put("user_nickname", user.getString("user_nickname"));
		post.put("user_pic", user.getString("user_pic"));
		post.put("com_text", r.str("com_text"));
		post.put("com_pic", pics);
		post.put("com_pic_big", pics.clone());
		post.put("com_voice", voice);
		post.put("com_lat", r.str("com_lat"));
		post.put("com_lng", r.str("com_lng"));
		post.put("add_time", now());
		post.put("is_top", "0");
		post.put("is_push", "0");
		post.put("is_smart", "0");
		store.table("feed_posts").add(post);
		return Answer.ok(id, "发布成功");
	}

	/**
	 * A reply (rev_text) of the signed-in user to a post (com_id): to the post's author
	 * (com_user_id) or to another replier (rev_return_uid, "0" for none). Each of them other
	 * than the replier gets an unread message.
	 */
	public Object review_add(Request r) {
		JSONObject user = store.user(r);
		if (user == null) {
			return Answer.fail(Answer.NOT_LOGGED_IN, "请先登录");
		}
		JSONObject post = store.find("feed_posts", "com_id", r.str("com_id"));
		if (post == null) {
			return Answer.fail("帖子不存在或已删除");
		}
		if (r.str("rev_text").trim().isEmpty()) {
			return Answer.fail("请输入评论内容");
		}
		String returnUid = r.str("rev_return_uid").isEmpty() ? "0" : r.str("rev_return_uid");
		JSONObject rev = new JSONObject(true);
		rev.put("rev_id", nextId("feed_reviews", "rev_id"));
		rev.put("com_id", post.getString("com_id"));
		rev.put("u_id", user.getString("u_id"));
		rev.put("user_name", name(user));
		rev.put("rev_return_uid", returnUid);
		rev.put("return_user_name", returnUid.equals("0") ? "" : nameOf(returnUid, post));
		rev.put("rev_text", r.str("rev_text"));
		rev.put("add_time", now());
		store.table("feed_reviews").add(rev);
		List<String> to = new ArrayList<String>();
		for (String uid : new String[] { r.str("com_user_id"), returnUid }) {
			if (!uid.isEmpty() && !uid.equals("0") && !uid.equals(user.getString("u_id")) && !to.contains(uid)) {
				to.add(uid);
				message(uid, post, user, r.str("rev_text"));
			}
		}
		return Answer.ok(rev.getString("rev_id"), "评论成功");
	}

	/** Deletes a post (com_id) of the signed-in user, with its replies and their messages. */
	public Object com_del(Request r) {
		JSONObject user = store.user(r);
		if (user == null) {
			return Answer.fail(Answer.NOT_LOGGED_IN, "请先登录");
		}
		JSONObject post = store.find("feed_posts", "com_id", r.str("com_id"));
		if (post == null) {
			return Answer.fail("帖子不存在或已删除");
		}
		if (!user.getString("u_id").equals(post.getString("u_id"))) {
			return Answer.fail("只能删除自己的帖子");
		}
		store.table("feed_posts").remove(post);
		removeOf("feed_reviews", post.getString("com_id"));
		removeOf("feed_messages", post.getString("com_id"));
		return Answer.ok(post.getString("com_id"), "删除成功");
	}

	/**
	 * The messages of a user (u_id) that are unread (is_read "0", which marks them read) or
	 * read (is_read "1"), newest first.
	 */
	public Object com_read_list(Request r) {
		String state = r.str("is_read").equals("1") ? "1" : "0";
		JSONArray out = new JSONArray();
		List<JSONObject> rows = store.table("feed_messages");
		for (int i = rows.size() - 1; i >= 0; i--) {
			JSONObject m = rows.get(i);
			if (m.getString("u_id").equals(r.str("u_id")) && state.equals(m.getString("is_read"))) {
				JSONObject o = Actions.pick(m, "com_id", "com_pic", "com_text", "rev_text", "user_nickname", "user_pic");
				o.put("com_text", html(m.getString("com_text")));
				o.put("rev_text", html(m.getString("rev_text")));
				out.add(o);
				m.put("is_read", "1");
			}
		}
		return out;
	}

	/** Deletes all messages of a user (u_id). */
	public Object com_q(Request r) {
		Iterator<JSONObject> it = store.table("feed_messages").iterator();
		while (it.hasNext()) {
			if (it.next().getString("u_id").equals(r.str("u_id"))) {
				it.remove();
			}
		}
		return Answer.ok("", "清空成功");
	}

	// ---------------------------------------------------------------- helpers

	/** A post as the app reads it (DetailEntity), its author's name and picture current. */
	private JSONObject item(JSONObject post) {
		JSONObject o = Actions.pick(post, "com_id", "u_id", "user_nickname", "user_pic", "com_text", "com_pic",
				"com_pic_big", "com_voice", "add_time", "is_top", "is_push", "is_smart");
		JSONObject author = store.find("users", "u_id", post.getString("u_id"));
		if (author != null) {
			o.put("user_nickname", name(author));
			o.put("user_pic", author.getString("user_pic"));
		}
		o.put("com_text", html(post.getString("com_text")));
		o.put("review_num", String.valueOf(replies(post.getString("com_id")).size()));
		return o;
	}

	/** The replies of a post, newest first, as the app reads them (ReturnMsgEntity). */
	private List<JSONObject> replies(String comId) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject rev : store.table("feed_reviews")) {
			if (rev.getString("com_id").equals(comId)) {
				JSONObject o = Actions.pick(rev, "rev_text", "u_id", "rev_return_uid", "return_user_name", "user_name");
				o.put("rev_text", html(rev.getString("rev_text")));
				out.add(0, o);
			}
		}
		return out;
	}

	/** An unread message for a user about a reply to a post. */
	private void message(String to, JSONObject post, JSONObject sender, String text) {
		JSONArray pics = post.getJSONArray("com_pic");
		JSONObject m = new JSONObject(true);
		m.put("msg_id", nextId("feed_messages", "msg_id"));
		m.put("u_id", to);
		m.put("is_read", "0");
		m.put("com_id", post.getString("com_id"));
		m.put("com_pic", pics == null || pics.isEmpty() ? "" : pics.getString(0));
		m.put("com_text", post.getString("com_text"));
		m.put("rev_text", text);
		m.put("user_nickname", name(sender));
		m.put("user_pic", sender.getString("user_pic"));
		m.put("add_time", now());
		store.table("feed_messages").add(m);
	}

	/** The name of a user shown in the feed: a registered user's, the post's author's or a replier's. */
	private String nameOf(String uid, JSONObject post) {
		JSONObject u = store.find("users", "u_id", uid);
		if (u != null) {
			return name(u);
		}
		if (uid.equals(post.getString("u_id"))) {
			return post.getString("user_nickname");
		}
		for (JSONObject rev : store.table("feed_reviews")) {
			if (uid.equals(rev.getString("u_id"))) {
				return rev.getString("user_name");
			}
		}
		return "";
	}

	/**
	 * Text as the app shows it: every screen puts post and reply text through Html.fromHtml (the
	 * replies inside markup of their own), so &, < and > go as entities.
	 */
	private static String html(String text) {
		return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static String name(JSONObject user) {
		String nick = user.getString("user_nickname");
		return nick == null || nick.isEmpty() ? user.getString("user_name") : nick;
	}

	private void removeOf(String table, String comId) {
		Iterator<JSONObject> it = store.table(table).iterator();
		while (it.hasNext()) {
			if (comId.equals(it.next().getString("com_id"))) {
				it.remove();
			}
		}
	}

	private String nextId(String table, String member) {
		int max = 0;
		for (JSONObject row : store.table(table)) {
			max = Math.max(max, Integer.parseInt(row.getString(member)));
		}
		return String.valueOf(max + 1);
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	private static double number(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Kilometres between a post's place and lng/lat. */
	private static double km(JSONObject post, double lng, double lat) {
		double la1 = Math.toRadians(number(String.valueOf(post.get("com_lat"))));
		double la2 = Math.toRadians(lat);
		double dLng = Math.toRadians(number(String.valueOf(post.get("com_lng"))) - lng);
		double c = Math.sin(la1) * Math.sin(la2) + Math.cos(la1) * Math.cos(la2) * Math.cos(dLng);
		return 6371 * Math.acos(Math.max(-1, Math.min(1, c)));
	}
}

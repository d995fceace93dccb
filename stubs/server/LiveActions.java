// Replacement backend for the app's server: city classifieds actions.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

/**
 * The classified categories (table "live_cates": cat_id, cat_name, cat_pic, son [{cat_id,
 * cat_name}]) and the posts (table "lives": m_id, u_id, c_id (category), son_cate_id (its
 * sub-category, "0": none), a_id (area or sub-area), message_name, m_desc, price, contact, tel,
 * pics [picture URLs], add_time, browse (times viewed)). The table is kept newest or refreshed
 * first: a new post and a refreshed one go to its head, and every list keeps that order.
 */
public class LiveActions {

	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

	private final Actions store;

	public LiveActions(Actions store) {
		this.store = store;
	}

	/** The categories with their sub-categories: [{cat_id, cat_name, cat_pic, son}]. */
	public Object city_cate(Request r) {
		return store.table("live_cates");
	}

	/**
	 * The posts of a category (cat_id) and sub-category (son_cate_id) in an area or its sub-areas
	 * (a_id), each "0" or none: all; paged.
	 */
	public Object city_message_list(Request r) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject post : store.table("lives")) {
			if (any(r.str("cat_id"), post.getString("c_id")) && any(r.str("son_cate_id"), post.getString("son_cate_id"))
					&& Actions.under(store.table("areas"), "area_id", post.getString("a_id"), r.str("a_id"))) {
				found.add(item(post));
			}
		}
		return Actions.page(found, r);
	}

	/** The posts with a word (like) in their name or description; paged. */
	public Object city_like_list(Request r) {
		String like = r.str("like").trim();
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject post : store.table("lives")) {
			if ((post.getString("message_name") + post.getString("m_desc")).contains(like)) {
				found.add(item(post));
			}
		}
		return Actions.page(found, r);
	}

	/** One post (m_id), counted as viewed once more: a list item with all its pictures. */
	public Object city_message(Request r) {
		JSONObject post = store.find("lives", "m_id", r.str("m_id"));
		if (post == null) {
			return Answer.fail("信息不存在");
		}
		post.put("browse", String.valueOf(post.getIntValue("browse") + 1));
		return item(post);
	}

	/**
	 * Posts for the signed-in user: message_name, a_id, c_id, son_cate_id, m_desc, price, contact,
	 * tel and the pictures message_pic[0], message_pic[1], ... (file parts).
	 */
	public Object city_message_insert(Request r) {
		JSONObject user = store.user(r);
		if (user == null) {
			return Answer.fail(Answer.NOT_LOGGED_IN, "请先登录");
		}
		String bad = check(r);
		if (bad != null) {
			return Answer.fail(bad);
		}
		JSONArray pics = new JSONArray();
		for (Map.Entry<String, byte[]> e : r.files.entrySet()) {
			if (e.getKey().startsWith("message_pic")) {
				pics.add(store.saveFile("live_" + r.fileName(e.getKey()), e.getValue()));
			}
		}
		int id = 0;
		for (JSONObject post : store.table("lives")) {
			id = Math.max(id, post.getIntValue("m_id"));
		}
		JSONObject post = new JSONObject(true);
		post.put("m_id", String.valueOf(id + 1));
		post.put("u_id", user.getString("u_id"));
		fill(post, r);
		post.put("pics", pics);
		post.put("add_time", LocalDateTime.now().format(TIME));
		post.put("browse", "0");
		store.table("lives").add(0, post);
		return Answer.ok(post.getString("m_id"), "发布成功");
	}

	/** The signed-in user's posts; paged. */
	public Object my_city(Request r) {
		JSONObject user = store.user(r);
		if (user == null) {
			return Answer.fail(Answer.NOT_LOGGED_IN, "请先登录");
		}
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject post : store.table("lives")) {
			if (user.getString("u_id").equals(post.getString("u_id"))) {
				found.add(item(post));
			}
		}
		return Actions.page(found, r);
	}

	/**
	 * One of the user's posts (m_id) for its edit form: {message_name, message_pic [URLs], area_id,
	 * area_name, c_id, son_cate_id, cate_name, m_desc, price, contact, tel}.
	 */
	public Object my_city_ok(Request r) {
		Object post = own(r);
		if (post instanceof Answer) {
			return post;
		}
		JSONObject p = (JSONObject) post;
		JSONObject area = Actions.findNested(store.table("areas"), "area_id", p.getString("a_id"));
		JSONObject o = Actions.pick(p, "message_name", "c_id", "son_cate_id", "m_desc", "price", "contact", "tel");
		o.put("message_pic", p.getJSONArray("pics"));
		o.put("area_id", p.getString("a_id"));
		o.put("area_name", area == null ? "" : area.getString("area_name"));
		o.put("cate_name", cateName(p));
		return o;
	}

	/** Changes the user's post m_id (the fields of city_message_insert but the pictures). */
	public Object my_city_update(Request r) {
		Object post = own(r);
		if (post instanceof Answer) {
			return post;
		}
		String bad = check(r);
		if (bad != null) {
			return Answer.fail(bad);
		}
		fill((JSONObject) post, r);
		return Answer.ok(r.str("m_id"), "修改成功");
	}

	/** Deletes the user's post m_id. */
	public Object my_city_del(Request r) {
		Object post = own(r);
		if (post instanceof Answer) {
			return post;
		}
		store.table("lives").remove(post);
		return Answer.ok(r.str("m_id"), "删除成功");
	}

	/** Brings the user's post m_id to the head of every list, with the time of now. */
	public Object refresh_city(Request r) {
		Object post = own(r);
		if (post instanceof Answer) {
			return post;
		}
		JSONObject p = (JSONObject) post;
		store.table("lives").remove(p);
		store.table("lives").add(0, p);
		p.put("add_time", LocalDateTime.now().format(TIME));
		return Answer.ok(r.str("m_id"), "刷新成功");
	}

	// ---------------------------------------------------------------- helpers

	/** Whether a filter value ("0" or none: any) lets the value through. */
	private static boolean any(String wanted, String value) {
		return wanted.trim().length() == 0 || wanted.trim().equals("0") || wanted.trim().equals(value);
	}

	/** The signed-in user's post m_id, or the answer refusing it. */
	private Object own(Request r) {
		JSONObject user = store.user(r);
		if (user == null) {
			return Answer.fail(Answer.NOT_LOGGED_IN, "请先登录");
		}
		JSONObject post = store.find("lives", "m_id", r.str("m_id"));
		if (post == null || !user.getString("u_id").equals(post.getString("u_id"))) {
			return Answer.fail("信息不存在");
		}
		return post;
	}

	/** Why the form of a post is refused, or null. */
	private String check(Request r) {
		if (r.str("message_name").trim().length() == 0) {
			return "请输入名称";
		}
		JSONObject cate = store.find("live_cates", "cat_id", r.str("c_id"));
		if (cate == null || !(r.str("son_cate_id").equals("0")
				|| Actions.findNested(cate.getJSONArray("son").toJavaList(JSONObject.class), "cat_id",
						r.str("son_cate_id")) != null)) {
			return "请选择分类";
		}
		if (Actions.findNested(store.table("areas"), "area_id", r.str("a_id")) == null) {
			return "请选择区域";
		}
		return null;
	}

	private static void fill(JSONObject post, Request r) {
		post.put("c_id", r.str("c_id"));
		post.put("son_cate_id", r.str("son_cate_id"));
		post.put("a_id", r.str("a_id"));
		for (String name : new String[] { "message_name", "m_desc", "price", "contact", "tel" }) {
			post.put(name, r.str(name));
		}
	}

	/** "category-sub-category", or the category's name when it has none. */
	private String cateName(JSONObject post) {
		JSONObject cate = store.find("live_cates", "cat_id", post.getString("c_id"));
		if (cate == null) {
			return "";
		}
		JSONArray son = cate.getJSONArray("son");
		for (int i = 0; son != null && i < son.size(); i++) {
			if (son.getJSONObject(i).getString("cat_id").equals(post.getString("son_cate_id"))) {
				return cate.getString("cat_name") + "-" + son.getJSONObject(i).getString("cat_name");
			}
		}
		return cate.getString("cat_name");
	}

	/**
	 * A post as the app lists it: m_id, message_name, message_pic (the first picture), city_pic
	 * (all), m_desc, price, add_time, cate_name, browse, contact, tel and message_url (a page of
	 * its name, price and description).
	 */
	private JSONObject item(JSONObject post) {
		JSONObject o = Actions.pick(post, "m_id", "message_name", "m_desc", "price", "add_time", "browse", "contact",
				"tel");
		JSONArray pics = post.getJSONArray("pics");
		o.put("message_pic", pics.isEmpty() ? "" : pics.getString(0));
		o.put("city_pic", pics);
		o.put("cate_name", cateName(post));
		String html = "<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
				+ "</head><body><h3>" + html(post.getString("message_name")) + "</h3><p>价格：" + html(post.getString("price"))
				+ "元</p><p>" + html(post.getString("m_desc")).replace("\n", "<br>") + "</p></body></html>";
		o.put("message_url", "data:text/html;charset=utf-8;base64,"
				+ Base64.getEncoder().encodeToString(html.getBytes(StandardCharsets.UTF_8)));
		return o;
	}

	private static String html(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}

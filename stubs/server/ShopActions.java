// Replacement backend for the app's server: shop actions.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * A shop's detail and its parts: pictures (table "shop_pics": p_id, shop_id, pic, pic_message),
 * reviews (table "reviews": rev_id, shop_id, u_id, user_nickname, score, rev_text, add_time,
 * rev_type the label the app shows: "团购", "外卖", "优惠券", "预约"; type, order_id), the users'
 * favourite shops (table "collections": u_id, shop_id, add_time) and the shops near a point.
 */
public class ShopActions {

	/** The review labels by the app's review type codes (0 all, 1 group, 2 takeout, 3 coupon, 4 booking). */
	private static final String[] REVIEW_TYPES = { "", "团购", "外卖", "优惠券", "预约" };

	/** Reviews the detail shows before "all reviews". */
	private static final int REVIEW_INDEX = 5;

	/** How far (km) from a point the map's shops may be. */
	static final double NEARBY_KM = 5;

	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

	private final Actions store;

	public ShopActions(Actions store) {
		this.store = store;
	}

	/**
	 * A shop (shop_id) in full: its fields, picture, share_url, collection ("1" when u_id holds it
	 * as favourite, else "0"), the counts of its deals (group_num), coupons (spike_num) and events
	 * (event_num), its pictures (shop_pic_list, shop_pic_num) and its newest reviews (review_index).
	 */
	public Object shop_message(Request r) {
		JSONObject shop = store.find("shops", "shop_id", r.str("shop_id"));
		if (shop == null) {
			return Answer.fail("商家不存在");
		}
		String id = shop.getString("shop_id");
		JSONObject o = item(shop);
		o.put("share_url", "{host}/page/shop_" + id);
		o.put("collection", collection(r.str("u_id"), id) == null ? "0" : "1");
		o.put("group_num", String.valueOf(ofShop("groups", id).size()));
		o.put("spike_num", String.valueOf(ofShop("coupons", id).size()));
		o.put("event_num", String.valueOf(ofShop("events", id).size()));
		JSONArray pics = new JSONArray();
		for (JSONObject p : ofShop("shop_pics", id)) {
			pics.add(Actions.pick(p, "p_id", "pic", "pic_message"));
		}
		o.put("shop_pic_list", pics);
		o.put("shop_pic_num", String.valueOf(pics.size()));
		List<JSONObject> reviews = reviews(id, "0");
		o.put("review_index", reviews.subList(0, Math.min(REVIEW_INDEX, reviews.size())));
		return o;
	}

	/**
	 * Favourite on or off for the signed-in user: collection is the shop's state as the app shows
	 * it ("1": a favourite, so it is dropped; else it is added); shop_id.
	 */
	public Object shop_collection(Request r) {
		JSONObject user = store.user(r);
		if (user == null) {
			return Answer.fail(Answer.NOT_LOGGED_IN, "请先登录");
		}
		JSONObject shop = store.find("shops", "shop_id", r.str("shop_id"));
		if (shop == null) {
			return Answer.fail("商家不存在");
		}
		String uid = user.getString("u_id");
		JSONObject held = collection(uid, shop.getString("shop_id"));
		if (r.str("collection").equals("1")) {
			if (held != null) {
				store.table("collections").remove(held);
			}
			return Answer.ok("", "已取消收藏");
		}
		if (held == null) {
			JSONObject c = new JSONObject(true);
			c.put("u_id", uid);
			c.put("shop_id", shop.getString("shop_id"));
			c.put("add_time", LocalDateTime.now().format(TIME));
			store.table("collections").add(c);
		}
		return Answer.ok("", "收藏成功");
	}

	/**
	 * A shop's reviews (shop_id) of a type (rev_type: "0" or none all, "1" group, "2" takeout,
	 * "3" coupon, "4" booking), newest first, paged: [{rev_type, user_nickname, score, rev_text,
	 * add_time}].
	 */
	public Object shop_review(Request r) {
		return Actions.page(reviews(r.str("shop_id"), r.str("rev_type")), r);
	}

	/** A shop's coupons (shop_id), each with the shop's name, address and hours and the number downloaded (down). */
	public Object spike_shop(Request r) {
		JSONObject shop = store.find("shops", "shop_id", r.str("shop_id"));
		if (shop == null) {
			return Answer.fail("商家不存在");
		}
		JSONArray out = new JSONArray();
		for (JSONObject c : ofShop("coupons", r.str("shop_id"))) {
			JSONObject o = new JSONObject(true);
			o.putAll(c);
			o.putAll(Actions.pick(shop, "shop_name", "shop_address", "begin_hour", "end_hour"));
			o.put("down", String.valueOf(c.getIntValue("spike_num") - c.getIntValue("spike_lastnum")));
			out.add(o);
		}
		return out;
	}

	/** A shop's events (shop_id): [{activity_id, activity_name, activity_pic, begin_time, end_time, message_url}]. */
	public Object activity_shop(Request r) {
		return ofShop("events", r.str("shop_id"));
	}

	/** A shop's group deals (shop_id), each with the shop's address and category name (group_cate). */
	public Object group_shop(Request r) {
		JSONObject shop = store.find("shops", "shop_id", r.str("shop_id"));
		if (shop == null) {
			return Answer.fail("商家不存在");
		}
		JSONArray out = new JSONArray();
		for (JSONObject g : ofShop("groups", r.str("shop_id"))) {
			JSONObject o = new JSONObject(true);
			o.putAll(g);
			o.put("shop_address", shop.getString("shop_address"));
			o.put("group_cate", shop.getString("cat_name"));
			o.put("end_time", g.getString("group_endtime"));
			out.add(o);
		}
		return out;
	}

	/** The shops within NEARBY_KM of a point (lat, lng), nearest first, each with its distance in km. */
	public Object shop_map(Request r) {
		double lat = Actions.dbl(r.str("lat"));
		double lng = Actions.dbl(r.str("lng"));
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject shop : store.table("shops")) {
			double km = Actions.km(shop, lng, lat);
			if (km <= NEARBY_KM) {
				JSONObject o = item(shop);
				o.put("distance", String.format(Locale.ROOT, "%.1f", km));
				found.add(o);
			}
		}
		Collections.sort(found, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return Double.compare(a.getDoubleValue("distance"), b.getDoubleValue("distance"));
			}
		});
		return found;
	}

	// ---------------------------------------------------------------- helpers

	/** A shop with its picture. */
	private static JSONObject item(JSONObject shop) {
		JSONObject o = Actions.shopItem(shop);
		if (o.getString("shop_pic") == null) {
			o.put("shop_pic", "{host}/img/shop_" + shop.getString("shop_id") + ".png");
		}
		return o;
	}

	/** The rows of a table that belong to a shop. */
	private List<JSONObject> ofShop(String table, String shopId) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject row : store.table(table)) {
			if (shopId.equals(row.getString("shop_id"))) {
				out.add(row);
			}
		}
		return out;
	}

	/** The user's favourite row of a shop, or null. */
	private JSONObject collection(String uid, String shopId) {
		for (JSONObject c : store.table("collections")) {
			if (c.getString("u_id").equals(uid) && c.getString("shop_id").equals(shopId)) {
				return c;
			}
		}
		return null;
	}

	/** A shop's reviews of a type code, newest first, as the app reads them. */
	private List<JSONObject> reviews(String shopId, String type) {
		int t = type.trim().matches("[1-4]") ? Integer.parseInt(type.trim()) : 0;
		List<JSONObject> out = new ArrayList<JSONObject>();
		List<JSONObject> rows = ofShop("reviews", shopId);
		for (int i = rows.size() - 1; i >= 0; i--) {
			JSONObject rev = rows.get(i);
			if (t == 0 || REVIEW_TYPES[t].equals(rev.getString("rev_type"))) {
				out.add(Actions.pick(rev, "rev_type", "user_nickname", "score", "rev_text", "add_time"));
			}
		}
		return out;
	}
}

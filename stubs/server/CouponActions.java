// Replacement backend for the app's server: coupon and event actions.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Coupons (table "coupons", one row per coupon of a shop, spike_lastnum the stock left), the
 * coupons users grabbed (table "my_coupons": grab_id, u_id, spike_id, spike_pass, is_use "0"
 * unused / "1" used, add_time) and events (table "events").
 */
public class CouponActions {

	private final Actions store;
	private final Random random = new Random();

	public CouponActions(Actions store) {
		this.store = store;
	}

	/** The categories of the coupon and event menus: the shop categories with their sons. */
	public Object activity_cate_list(Request r) {
		return store.table("shop_cates");
	}

	/**
	 * The coupons of a city's shops (city_id), of a shop category (cate) and area (area), "0" or
	 * none: all, with a word (like) in the coupon's or the shop's name; order "num": most left
	 * first, "address": nearest to lng/lat first, else as stored; paged. Each row adds the shop's
	 * name, address, hours, its distance and the number downloaded (down).
	 */
	public Object spike_list(Request r) {
		String like = r.str("like");
		double lng = r.str("lng").isEmpty() ? 0 : Double.parseDouble(r.str("lng"));
		double lat = r.str("lat").isEmpty() ? 0 : Double.parseDouble(r.str("lat"));
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject c : store.table("coupons")) {
			JSONObject shop = shopOf(c, r, r.str("cate"), r.str("area"));
			if (shop != null && (c.getString("spike_name").contains(like)
					|| shop.getString("shop_name").contains(like))) {
				JSONObject o = new JSONObject(true);
				o.putAll(c);
				o.putAll(Actions.pick(shop, "shop_name", "shop_address", "begin_hour", "end_hour"));
				o.put("distance", String.format(Locale.ROOT, "%.1fkm", km(shop, lng, lat)));
				o.put("down", String.valueOf(down(c)));
				found.add(o);
			}
		}
		if (r.str("order").equals("num")) {
			Collections.sort(found, new Comparator<JSONObject>() {
				@Override
				public int compare(JSONObject a, JSONObject b) {
					return b.getIntValue("spike_lastnum") - a.getIntValue("spike_lastnum");
				}
			});
		} else if (r.str("order").equals("address")) {
			Collections.sort(found, new Comparator<JSONObject>() {
				@Override
				public int compare(JSONObject a, JSONObject b) {
					return Double.compare(Double.parseDouble(a.getString("distance").replace("km", "")),
							Double.parseDouble(b.getString("distance").replace("km", "")));
				}
			});
		}
		return Actions.page(found, r);
	}

	/** The number of a coupon downloaded so far (spike_id): {down}. */
	public Object spike_down(Request r) {
		JSONObject c = store.find("coupons", "spike_id", r.str("spike_id"));
		if (c == null) {
			return Answer.fail("优惠券不存在");
		}
		JSONObject o = new JSONObject(true);
		o.put("down", String.valueOf(down(c)));
		return o;
	}

	/**
	 * Grabs a coupon (spike_id) for the signed-in user: {type} "0" grabbed (with spike_pass and
	 * spike_url, the coupon's page; the stock goes down by one), "1" no such coupon, "2" none left,
	 * "3" the user has it already.
	 */
	public Object seckill(Request r) {
		JSONObject user = store.user(r);
		if (user == null) {
			return Answer.fail(Answer.NOT_LOGGED_IN, "请先登录");
		}
		JSONObject o = new JSONObject(true);
		JSONObject c = store.find("coupons", "spike_id", r.str("spike_id"));
		if (c == null) {
			o.put("type", "1");
			return Answer.ok(o, "优惠券不存在");
		}
		for (JSONObject g : store.table("my_coupons")) {
			if (g.getString("u_id").equals(user.getString("u_id"))
					&& g.getString("spike_id").equals(c.getString("spike_id"))) {
				o.put("type", "3");
				return Answer.ok(o, "只能下载一次");
			}
		}
		int left = c.getIntValue("spike_lastnum");
		if (left <= 0) {
			o.put("type", "2");
			return Answer.ok(o, "优惠券已经没有了");
		}
		c.put("spike_lastnum", String.valueOf(left - 1));
		List<JSONObject> mine = store.table("my_coupons");
		int id = 0;
		for (JSONObject g : mine) {
			id = Math.max(id, g.getIntValue("grab_id"));
		}
		JSONObject g = new JSONObject(true);
		g.put("grab_id", String.valueOf(id + 1));
		g.put("u_id", user.getString("u_id"));
		g.put("spike_id", c.getString("spike_id"));
		g.put("spike_pass", String.valueOf(10000000 + random.nextInt(90000000)));
		g.put("is_use", "0");
		g.put("add_time", LocalDate.now().toString());
		mine.add(g);
		o.put("type", "0");
		o.put("spike_pass", g.getString("spike_pass"));
		o.put("spike_url", c.getString("message_url"));
		return Answer.ok(o, "抢购成功");
	}

	/**
	 * The signed-in user's coupons, newest first, of a kind (where): "0" or none all, "1" unused,
	 * "2" used, "3" unused and ending within 7 days, "4" expired unused; paged. is_use "0" unused,
	 * "1" used, "2" expired, is_result says so.
	 */
	public Object my_spike(Request r) {
		JSONObject user = store.user(r);
		if (user == null) {
			return Answer.fail(Answer.NOT_LOGGED_IN, "请先登录");
		}
		String today = LocalDate.now().toString();
		String soon = LocalDate.now().plusDays(7).toString();
		String where = r.str("where");
		List<JSONObject> found = new ArrayList<JSONObject>();
		List<JSONObject> mine = store.table("my_coupons");
		for (int i = mine.size() - 1; i >= 0; i--) {
			JSONObject g = mine.get(i);
			JSONObject c = store.find("coupons", "spike_id", g.getString("spike_id"));
			if (c == null || !g.getString("u_id").equals(user.getString("u_id"))) {
				continue;
			}
			String end = c.getString("spike_endtime");
			String use = "1".equals(g.getString("is_use")) ? "1" : end.compareTo(today) < 0 ? "2" : "0";
			boolean ending = use.equals("0") && end.compareTo(soon) <= 0;
			if (where.equals("1") && !use.equals("0") || where.equals("2") && !use.equals("1")
					|| where.equals("3") && !ending || where.equals("4") && !use.equals("2")) {
				continue;
			}
			JSONObject o = Actions.pick(c, "spike_id", "spike_name", "spike_pic", "message_url", "share_url");
			o.put("use_end_time", end);
			o.put("spike_pass", g.getString("spike_pass"));
			o.put("is_use", use);
			o.put("is_result", use.equals("0") ? "未使用" : use.equals("1") ? "已使用" : "已过期");
			found.add(o);
		}
		return Actions.page(found, r);
	}

	/** Deletes the signed-in user's coupon; grab_id carries the coupon's spike_id (as the app sends it). */
	public Object my_spike_del(Request r) {
		JSONObject user = store.user(r);
		if (user == null) {
			return Answer.fail(Answer.NOT_LOGGED_IN, "请先登录");
		}
		for (JSONObject g : store.table("my_coupons")) {
			if (g.getString("u_id").equals(user.getString("u_id"))
					&& g.getString("spike_id").equals(r.str("grab_id"))) {
				store.table("my_coupons").remove(g);
				return Answer.ok("", "删除成功");
			}
		}
		return Answer.fail("优惠券不存在");
	}

	/**
	 * The events of a city's shops (city_id), of a shop category (cat_id) and area (area_id);
	 * order "add_time": newest first, "begin_time" / "end_time": earliest first, else as stored;
	 * paged. Each row adds the shop's name.
	 */
	public Object activity_list(Request r) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject e : store.table("events")) {
			JSONObject shop = shopOf(e, r, r.str("cat_id"), r.str("area_id"));
			if (shop != null) {
				JSONObject o = new JSONObject(true);
				o.putAll(e);
				o.put("shop_name", shop.getString("shop_name"));
				found.add(o);
			}
		}
		final String order = r.str("order");
		if (order.equals("add_time")) {
			Collections.reverse(found);
		} else if (order.equals("begin_time") || order.equals("end_time")) {
			Collections.sort(found, new Comparator<JSONObject>() {
				@Override
				public int compare(JSONObject a, JSONObject b) {
					return a.getString(order).compareTo(b.getString(order));
				}
			});
		}
		return Actions.page(found, r);
	}

	// ---------------------------------------------------------------- helpers

	/** The shop of a row when it is in the request's city, category and area, else null. */
	private JSONObject shopOf(JSONObject row, Request r, String cate, String area) {
		JSONObject shop = store.find("shops", "shop_id", row.getString("shop_id"));
		if (shop == null || !shop.getString("city_id").equals(store.cityId(r.str("city_id")))) {
			return null;
		}
		return under(store.table("shop_cates"), "cat_id", cate, shop.getString("cat_id"))
				&& under(store.table("areas"), "area_id", area, shop.getString("area_id")) ? shop : null;
	}

	/** Whether value is the filter ("0" or none: any) or one of its sons in the tree. */
	private static boolean under(List<JSONObject> tree, String member, String filter, String value) {
		if (filter.length() == 0 || filter.equals("0") || filter.equals(value)) {
			return true;
		}
		JSONObject node = Actions.findNested(tree, member, filter);
		JSONArray son = node == null ? null : node.getJSONArray("son");
		return son != null && Actions.findNested(son.toJavaList(JSONObject.class), member, value) != null;
	}

	private static int down(JSONObject c) {
		return c.getIntValue("spike_num") - c.getIntValue("spike_lastnum");
	}

	/** Distance in km from lng/lat to the shop (equirectangular; fine for a city). */
	private static double km(JSONObject shop, double lng, double lat) {
		double x = Math.toRadians(shop.getDoubleValue("shop_lng") - lng)
				* Math.cos(Math.toRadians((shop.getDoubleValue("shop_lat") + lat) / 2));
		double y = Math.toRadians(shop.getDoubleValue("shop_lat") - lat);
		return Math.sqrt(x * x + y * y) * 6371;
	}
}

// Replacement backend for the app's server: group buying actions.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Group deals (table "groups": group_id, shop_id, group_name, group_brief, pic, now_price,
 * before_price, group_endtime, group_people), the users' group orders (table "group_orders":
 * order_id, u_id, group_id, grab_num, grab_price (now_price times grab_num), status, code_array
 * (one pass a piece), add_time, score, back_time) and the reviews of group, hotel and table orders
 * (table "reviews": rev_id, shop_id, u_id, user_nickname, score, rev_text, add_time, rev_type (the
 * label the shop's reviews show: "团购", "预约"), type ("group", "hotel", "seat"), order_id).
 * Order status: "0" unpaid, "1" paid and unused, "2" used and not reviewed, "3" reviewed, "4"
 * refund asked, "5" refunded. The billing service's answer never reaches this server (the app
 * does not pass it on), so an order stays unpaid here until the store says otherwise.
 */
public class GroupActions {

	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

	private final Actions store;

	public GroupActions(Actions store) {
		this.store = store;
	}

	/** The categories of the group list's menu: the shop categories with their sons. */
	public Object group_cate(Request r) {
		return store.table("shop_cates");
	}

	/**
	 * The deals of a city's shops (city_id), of a shop category (cat_id) and area (area), "0" or
	 * none: all, with a word (like) in the deal's or the shop's name; order "time": newest first,
	 * "address": nearest to lng/lat first, "now_price_h" / "now_price_d": cheapest / dearest
	 * first, "score": best shop first, else as stored; paged.
	 */
	public Object group_list(Request r) {
		String city = store.cityId(r.str("city_id"));
		double lng = Actions.dbl(r.str("lng"));
		double lat = Actions.dbl(r.str("lat"));
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject g : store.table("groups")) {
			JSONObject shop = store.find("shops", "shop_id", g.getString("shop_id"));
			if (shop != null && city.equals(shop.getString("city_id"))
					&& Actions.under(store.table("shop_cates"), "cat_id", shop.getString("cat_id"), r.str("cat_id"))
					&& Actions.under(store.table("areas"), "area_id", shop.getString("area_id"), r.str("area"))
					&& (g.getString("group_name").contains(r.str("like"))
							|| shop.getString("shop_name").contains(r.str("like")))) {
				JSONObject o = item(g);
				o.put("distance", String.format(Locale.ROOT, "%.1f", Actions.km(shop, lng, lat)));
				found.add(o);
			}
		}
		String order = r.str("order");
		final String by = order.equals("address") ? "distance" : order.startsWith("now_price") ? "now_price"
				: order.equals("score") ? "score" : null;
		if (order.equals("time")) {
			Collections.reverse(found);
		} else if (by != null) {
			final int sign = order.equals("now_price_h") || order.equals("address") ? 1 : -1;
			Collections.sort(found, new Comparator<JSONObject>() {
				@Override
				public int compare(JSONObject a, JSONObject b) {
					return sign * Double.compare(a.getDoubleValue(by), b.getDoubleValue(by));
				}
			});
		}
		return Actions.page(found, r);
	}

	/**
	 * group_id alone: that deal. With u_id and session_key (the user's order screen), group_id is
	 * the id of one of the user's orders: that order.
	 */
	public Object group_content(Request r) {
		if (r.has("session_key")) {
			Object order = order(r, r.str("group_id"));
			return order instanceof Answer ? order : orderItem((JSONObject) order);
		}
		JSONObject g = store.find("groups", "group_id", r.str("group_id"));
		return g == null ? Answer.fail("团购不存在") : item(g);
	}

	/**
	 * Orders a deal for the signed-in user: group_id, grab_num (1 or more) and grab_price (the
	 * deal's price times grab_num). The order is unpaid, with a pass a piece. Answers {order_id,
	 * group_pass}.
	 */
	public Object group_grab_insert(Request r) {
		JSONObject user = store.user(r);
		if (user == null) {
			return Answer.fail(Answer.NOT_LOGGED_IN, "请先登录");
		}
		JSONObject g = store.find("groups", "group_id", r.str("group_id"));
		if (g == null) {
			return Answer.fail("团购不存在");
		}
		String wrong = wrongAmount(g, r);
		if (wrong != null) {
			return Answer.fail(wrong);
		}
		List<JSONObject> orders = store.table("group_orders");
		JSONObject o = new JSONObject(true);
		o.put("order_id", String.valueOf(orders.isEmpty() ? 1 : orders.get(orders.size() - 1).getIntValue("order_id") + 1));
		o.put("u_id", user.getString("u_id"));
		o.put("group_id", g.getString("group_id"));
		o.put("grab_num", String.valueOf(r.num("grab_num", 0)));
		o.put("grab_price", new BigDecimal(r.str("grab_price").trim()).stripTrailingZeros().toPlainString());
		o.put("status", "0");
		o.put("code_array", passes(r.num("grab_num", 0)));
		o.put("add_time", LocalDateTime.now().format(TIME));
		o.put("score", "");
		orders.add(o);
		JSONObject answer = new JSONObject(true);
		answer.put("order_id", o.getString("order_id"));
		answer.put("group_pass", o.getJSONArray("code_array"));
		return answer;
	}

	/**
	 * Changes the quantity and total (grab_num, grab_price, as ordering) of an unpaid order
	 * (order_id); its passes stay, less or more as the quantity changes.
	 */
	public Object group_order_update(Request r) {
		Object found = order(r, r.str("order_id"));
		if (found instanceof Answer) {
			return found;
		}
		JSONObject o = (JSONObject) found;
		if (!o.getString("status").equals("0")) {
			return Answer.fail("订单已付款");
		}
		String wrong = wrongAmount(store.find("groups", "group_id", o.getString("group_id")), r);
		if (wrong != null) {
			return Answer.fail(wrong);
		}
		o.put("grab_num", String.valueOf(r.num("grab_num", 0)));
		o.put("grab_price", new BigDecimal(r.str("grab_price").trim()).stripTrailingZeros().toPlainString());
		JSONArray codes = o.getJSONArray("code_array");
		JSONArray more = passes(Math.max(0, r.num("grab_num", 0) - codes.size()));
		codes = new JSONArray(codes.subList(0, Math.min(codes.size(), r.num("grab_num", 0))));
		codes.addAll(more);
		o.put("code_array", codes);
		return Actions.pick(o, "order_id");
	}

	/**
	 * The signed-in user's orders, newest first, by status (the tabs): "1" unpaid, "2" unused, "3"
	 * to review, "4" refunds, else all; paged.
	 */
	public Object my_group(Request r) {
		JSONObject user = store.user(r);
		if (user == null) {
			return Answer.fail(Answer.NOT_LOGGED_IN, "请先登录");
		}
		String tab = r.str("status");
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject o : store.table("group_orders")) {
			String status = o.getString("status");
			if (o.getString("u_id").equals(user.getString("u_id")) && (tab.equals("1") ? status.equals("0")
					: tab.equals("2") ? status.equals("1") : tab.equals("3") ? status.equals("2")
					: tab.equals("4") ? status.equals("4") || status.equals("5") : true)) {
				found.add(0, orderItem(o));
			}
		}
		return Actions.page(found, r);
	}

	/** Asks the refund of a paid, unused order of the signed-in user (order_id). */
	public Object group_back(Request r) {
		Object found = order(r, r.str("order_id"));
		if (found instanceof Answer) {
			return found;
		}
		JSONObject o = (JSONObject) found;
		if (!o.getString("status").equals("1")) {
			return Answer.fail("该订单不能退款");
		}
		o.put("status", "4");
		o.put("back_time", LocalDateTime.now().format(TIME));
		return Actions.pick(o, "order_id", "status");
	}

	/** Reviews a used order of the signed-in user (order_id, shop_id, score, rev_text). */
	public Object group_review(Request r) {
		Object found = order(r, r.str("order_id"));
		if (found instanceof Answer) {
			return found;
		}
		JSONObject o = (JSONObject) found;
		if (!o.getString("status").equals("2")) {
			return Answer.fail("该订单不能评价");
		}
		Object review = review(r, "group", o.getString("order_id"));
		if (!(review instanceof Answer)) {
			o.put("status", "3");
			o.put("score", r.str("score"));
		}
		return review;
	}

	/** Reviews a hotel stay of the signed-in user (shop_id, hotel_id, score, rev_text). */
	public Object hotel_review(Request r) {
		return review(r, "hotel", r.str("hotel_id"));
	}

	/** Reviews a table booking of the signed-in user (shop_id, seat_id, score, rev_text). */
	public Object seat_review(Request r) {
		return review(r, "seat", r.str("seat_id"));
	}

	// ---------------------------------------------------------------- helpers

	/** A deal as the list and detail screens read it: with its shop, category, pictures and pages. */
	private JSONObject item(JSONObject g) {
		JSONObject o = new JSONObject(true);
		o.putAll(g);
		JSONObject shop = store.find("shops", "shop_id", g.getString("shop_id"));
		if (shop != null) {
			o.putAll(Actions.pick(shop, "shop_name", "shop_address", "shop_tel", "score", "cat_id", "area_id"));
			o.put("review_people", shop.getString("num"));
			JSONObject cate = Actions.findNested(store.table("shop_cates"), "cat_id", shop.getString("cat_id"));
			o.put("group_cate", cate == null ? "" : cate.getString("cat_name"));
		}
		o.put("end_time", g.getString("group_endtime"));
		if (!o.containsKey("pic_lists")) {
			JSONArray pics = new JSONArray();
			pics.add(g.getString("pic"));
			o.put("pic_lists", pics);
		}
		String page = "{host}/page/group_" + g.getString("group_id");
		o.put("message_url", o.containsKey("message_url") ? o.getString("message_url") : page);
		o.put("share_url", o.containsKey("share_url") ? o.getString("share_url") : page);
		return o;
	}

	/** An order as the user's order screens read it: with its deal. */
	private JSONObject orderItem(JSONObject o) {
		JSONObject out = new JSONObject(true);
		out.putAll(o);
		JSONObject g = store.find("groups", "group_id", o.getString("group_id"));
		if (g != null) {
			out.putAll(Actions.pick(g, "group_name", "group_brief", "now_price", "shop_id"));
			out.put("group_pic", g.getString("pic"));
			out.put("group_end_time", g.getString("group_endtime"));
			out.put("group_url", "{host}/page/group_" + g.getString("group_id"));
		}
		out.put("is_pay", o.getString("status").equals("0") ? "0" : "1");
		out.remove("u_id");
		return out;
	}

	/** The order (its id) of the user signed in with the request, or the failure to answer. */
	private Object order(Request r, String id) {
		JSONObject user = store.user(r);
		if (user == null) {
			return Answer.fail(Answer.NOT_LOGGED_IN, "请先登录");
		}
		for (JSONObject o : store.table("group_orders")) {
			if (o.getString("order_id").equals(id) && o.getString("u_id").equals(user.getString("u_id"))) {
				return o;
			}
		}
		return Answer.fail("订单不存在");
	}

	/** Why a quantity (grab_num) and total (grab_price) do not fit a deal, or null when they do. */
	private static String wrongAmount(JSONObject g, Request r) {
		int num = r.num("grab_num", 0);
		if (num < 1) {
			return "数量不能小于1";
		}
		BigDecimal total;
		try {
			total = new BigDecimal(r.str("grab_price").trim());
		} catch (NumberFormatException e) {
			return "金额不对";
		}
		BigDecimal expected = new BigDecimal(g.getString("now_price")).multiply(BigDecimal.valueOf(num));
		return total.compareTo(expected) == 0 ? null : "金额不对，应付" + expected.stripTrailingZeros().toPlainString();
	}

	/** A pass (8 digits, unique in the store) for each of num pieces. */
	private JSONArray passes(int num) {
		JSONArray out = new JSONArray();
		int next = 61000001;
		for (JSONObject o : store.table("group_orders")) {
			JSONArray codes = o.getJSONArray("code_array");
			for (int i = 0; codes != null && i < codes.size(); i++) {
				next = Math.max(next, codes.getIntValue(i) + 1);
			}
		}
		for (int i = 0; i < num; i++) {
			out.add(String.valueOf(next + i));
		}
		return out;
	}

	/** Stores a review of the signed-in user: shop_id, score (0 to 5), rev_text. */
	private Object review(Request r, String type, String orderId) {
		JSONObject user = store.user(r);
		if (user == null) {
			return Answer.fail(Answer.NOT_LOGGED_IN, "请先登录");
		}
		if (store.find("shops", "shop_id", r.str("shop_id")) == null) {
			return Answer.fail("商家不存在");
		}
		double score = Actions.dbl(r.str("score"));
		if (r.str("rev_text").trim().isEmpty() || score < 0 || score > 5) {
			return Answer.fail("请填写评价和评分");
		}
		List<JSONObject> reviews = store.table("reviews");
		JSONObject o = new JSONObject(true);
		o.put("rev_id", String.valueOf(reviews.size() + 1));
		o.put("shop_id", r.str("shop_id"));
		o.put("u_id", user.getString("u_id"));
		String nick = user.getString("user_nickname");
		o.put("user_nickname", nick == null || nick.isEmpty() ? user.getString("user_name") : nick);
		o.put("score", r.str("score"));
		o.put("rev_text", r.str("rev_text").trim());
		o.put("add_time", LocalDateTime.now().format(TIME));
		o.put("rev_type", type.equals("group") ? "团购" : "预约");
		o.put("type", type);
		o.put("order_id", orderId);
		reviews.add(o);
		return Actions.pick(o, "rev_id");
	}
}

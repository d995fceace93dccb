// Replacement backend for the app's server: member centre actions.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The member centre: the user's orders of four kinds as the order lists read them (from the tables
 * the other parts keep: "takeout_orders", "fruit_orders" and "home_orders", "hotel_orders" and
 * "seat_orders", with the reviews of bookings in "reviews"), the favourite shops ("collections"),
 * the points log (table "point_logs": log_id, u_id, log_message, point (signed), add_time), the
 * gifts (table "gifts": mall_id, mall_name, mall_integral (points a piece), img, how_use, mall_num
 * (pieces left)) and the exchanges (table "gift_orders": order_id (the exchange code), u_id,
 * mall_id, mall_name, img, price, all_price, num, use_name, use_tel, is_use ("0" not handed over
 * yet, "1" done), add_time). A user's points are the users row's pay_point; an exchange spends
 * them and is refused beyond them.
 */
public class MemberActions {

	private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
	private static final DateTimeFormatter DAY_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

	/** The points rules page (point_message). */
	private static final String POINT_RULES = "<html><head><meta charset=\"utf-8\"></head><body>"
			+ "<h3>积分规则</h3><p>1. 注册、下单、评价可获得积分。</p><p>2. 积分可在礼品中心兑换礼品，"
			+ "兑换所需积分不能超过您现有的积分。</p><p>3. 兑换后凭兑换码领取礼品。</p></body></html>";

	private final Actions store;

	public MemberActions(Actions store) {
		this.store = store;
	}

	// ---------------------------------------------------------------- orders

	/**
	 * The signed-in user's takeout orders, newest first, by tab (where): "1" not delivered (waiting
	 * or confirmed), "2" to review (received), "3" cancelled, else all; paged: [{order_id, shop_id,
	 * shop_name, shop_pic, score, share_url, confirm_status, total_price, cash}]. cash ("0": to pay
	 * online) is left out once an order is received or cancelled: nothing is paid then.
	 */
	public Object my_takeout(Request r) {
		JSONObject user = store.user(r);
		if (user == null) {
			return Answer.fail(Answer.NOT_LOGGED_IN, "请先登录");
		}
		String where = r.str("where");
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject o : own("takeout_orders", user)) {
			String status = o.getString("confirm_status");
			boolean waiting = status.equals("0") || status.equals("1");
			if (where.equals("1") ? waiting : where.equals("2") ? status.equals("2") : where.equals("3") ? status.equals("5") : true) {
				JSONObject item = Actions.pick(o, "order_id", "shop_id", "shop_name", "shop_pic", "score", "share_url",
						"confirm_status", "total_price");
				if (waiting) {
					item.put("cash", o.getString("cash"));
				}
				found.add(0, item);
			}
		}
		return Actions.page(found, r);
	}

	/**
	 * The signed-in user's home-service, vegetable-fruit and manicure orders, newest first, by tab
	 * (where): "1" home service (type "0"), "2" vegetable-fruit ("1"), "3" manicure ("2"), else
	 * all; paged: [{type, type_name, bill_count, shop_id, shop_name, total_price, shop_pic,
	 * consume_pass, shop_brief, addDate, home_area}].
	 */
	public Object my_fruit_home(Request r) {
		JSONObject user = store.user(r);
		if (user == null) {
			return Answer.fail(Answer.NOT_LOGGED_IN, "请先登录");
		}
		String where = r.str("where");
		List<JSONObject> found = new ArrayList<JSONObject>();
		List<JSONObject> rows = new ArrayList<JSONObject>(own("fruit_orders", user));
		rows.addAll(own("home_orders", user));
		for (JSONObject o : rows) {
			String type = o.getString("type");
			if (where.equals("1") || where.equals("2") || where.equals("3")
					? type.equals(String.valueOf(Integer.parseInt(where) - 1)) : true) {
				found.add(Actions.pick(o, "type", "type_name", "bill_count", "shop_id", "shop_name", "total_price",
						"shop_pic", "consume_pass", "shop_brief", "addDate", "home_area"));
			}
		}
		Collections.sort(found, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return String.valueOf(b.getString("addDate")).compareTo(String.valueOf(a.getString("addDate")));
			}
		});
		return Actions.page(found, r);
	}

	/**
	 * The signed-in user's hotel bookings, newest first, by tab (hotel_status, a seat_status
	 * below; "0" or none: all); paged: [{hotel_id, shop_id, shop_name, shop_pic, goods_cate,
	 * goods_desc, begin_time, end_time, hotel_num, use_name, hotel_tel, score, seat_status}].
	 * seat_status: "0" waiting for the hotel, "1" cancelled (invalid), "2" confirmed (valid), "3"
	 * confirmed and the check-out day reached, to review, "4" reviewed (score: its review's).
	 */
	public Object my_hotel(Request r) {
		JSONObject user = store.user(r);
		if (user == null) {
			return Answer.fail(Answer.NOT_LOGGED_IN, "请先登录");
		}
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject o : own("hotel_orders", user)) {
			JSONObject item = Actions.pick(o, "hotel_id", "shop_id", "shop_name", "shop_pic", "goods_cate", "goods_desc",
					"begin_time", "end_time", "hotel_num", "use_name", "hotel_tel");
			boolean over;
			try {
				over = !LocalDate.parse(o.getString("end_time"), DAY).isAfter(LocalDate.now());
			} catch (DateTimeParseException e) {
				over = false;
			}
			status(item, o, "hotel", o.getString("hotel_id"), over);
			if (tab(r.str("hotel_status"), item)) {
				found.add(0, item);
			}
		}
		return Actions.page(found, r);
	}

	/**
	 * The signed-in user's table bookings, newest first, by tab (seat_status as my_hotel's; "0" or
	 * none: all); paged: [{seat_id, shop_id, shop_name, shop_pic, seat_num, ri (the day of use_time,
	 * "yyyy年MM月dd日"), fen (its time, "HH:mm"), use_name, seat_tel, score, seat_status}] ("3": the
	 * booked time has come).
	 */
	public Object my_seat(Request r) {
		JSONObject user = store.user(r);
		if (user == null) {
			return Answer.fail(Answer.NOT_LOGGED_IN, "请先登录");
		}
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject o : own("seat_orders", user)) {
			JSONObject item = Actions.pick(o, "seat_id", "shop_id", "shop_name", "shop_pic", "seat_num", "use_name",
					"seat_tel");
			boolean over;
			try {
				LocalDateTime time = LocalDateTime.parse(o.getString("use_time"), DAY_TIME);
				over = !time.isAfter(LocalDateTime.now());
				item.put("ri", time.format(DateTimeFormatter.ofPattern("yyyy年MM月dd日")));
				item.put("fen", time.format(DateTimeFormatter.ofPattern("HH:mm")));
			} catch (DateTimeParseException e) {
				over = false;
			}
			status(item, o, "seat", o.getString("seat_id"), over);
			if (tab(r.str("seat_status"), item)) {
				found.add(0, item);
			}
		}
		return Actions.page(found, r);
	}

	// ---------------------------------------------------------------- favourites

	/** The signed-in user's favourite shops, the last added first, as shop list items; paged. */
	public Object my_collection(Request r) {
		JSONObject user = store.user(r);
		if (user == null) {
			return Answer.fail(Answer.NOT_LOGGED_IN, "请先登录");
		}
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject c : own("collections", user)) {
			JSONObject shop = store.find("shops", "shop_id", c.getString("shop_id"));
			if (shop != null) {
				found.add(0, Actions.shopItem(shop));
			}
		}
		return Actions.page(found, r);
	}

	// ---------------------------------------------------------------- points and gifts

	/** The points log of user u_id, newest first, paged: [{log_message, point, add_time}]. */
	public Object my_point_log(Request r) {
		JSONObject user = store.find("users", "u_id", r.str("u_id"));
		if (user == null) {
			return Answer.fail(Answer.NOT_LOGGED_IN, "请先登录");
		}
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject o : own("point_logs", user)) {
			found.add(0, Actions.pick(o, "log_message", "point", "add_time"));
		}
		return Actions.page(found, r);
	}

	/** The points rules page, as HTML text. */
	public Object point_message(Request r) {
		return POINT_RULES;
	}

	/**
	 * The points of user u_id and a page of the gifts: {user_point, list: [{mall_id, mall_name,
	 * mall_integral, img, how_use, message_url, color ("1": the user can exchange one, else "0"),
	 * result (why not)}]}.
	 */
	public Object mall(Request r) {
		JSONObject user = store.find("users", "u_id", r.str("u_id"));
		if (user == null) {
			return Answer.fail(Answer.NOT_LOGGED_IN, "请先登录");
		}
		int points = points(user);
		JSONArray list = new JSONArray();
		for (JSONObject g : Actions.page(store.table("gifts"), r)) {
			JSONObject o = Actions.pick(g, "mall_id", "mall_name", "mall_integral", "img", "how_use");
			o.put("message_url", "{host}/page/gift_" + g.getString("mall_id"));
			String why = g.getIntValue("mall_num") < 1 ? "已兑完" : g.getIntValue("mall_integral") > points ? "积分不足" : "";
			o.put("color", why.isEmpty() ? "1" : "0");
			o.put("result", why.isEmpty() ? "可兑换" : why);
			list.add(o);
		}
		JSONObject o = new JSONObject(true);
		o.put("user_point", String.valueOf(points));
		o.put("list", list);
		return o;
	}

	/**
	 * Exchanges num (1 or more) pieces of a gift (mall_id) for user u_id, to be handed to use_name
	 * (use_tel): price and all_price must be the gift's points and their total, within the pieces
	 * left and the user's points, which it spends (a log entry says so). Answers the exchange code.
	 */
	public Object mall_insert(Request r) {
		JSONObject user = store.find("users", "u_id", r.str("u_id"));
		if (user == null) {
			return Answer.fail(Answer.NOT_LOGGED_IN, "请先登录");
		}
		JSONObject gift = store.find("gifts", "mall_id", r.str("mall_id"));
		if (gift == null) {
			return Answer.fail("礼品不存在");
		}
		int num = r.num("num", 0);
		if (num < 1) {
			return Answer.fail("数量不能小于1");
		}
		if (r.str("use_name").trim().isEmpty() || r.str("use_tel").trim().isEmpty()) {
			return Answer.fail("请填写姓名和电话");
		}
		int total = gift.getIntValue("mall_integral") * num;
		if (!r.str("price").trim().equals(gift.getString("mall_integral")) || r.num("all_price", -1) != total) {
			return Answer.fail("积分数不对，应为" + total + "积分");
		}
		if (num > gift.getIntValue("mall_num")) {
			return Answer.fail("礼品数量不足");
		}
		int points = points(user);
		if (total > points) {
			return Answer.fail("积分不足，您现有" + points + "积分");
		}
		user.put("pay_point", String.valueOf(points - total));
		gift.put("mall_num", String.valueOf(gift.getIntValue("mall_num") - num));
		String now = LocalDateTime.now().format(DAY_TIME);
		JSONObject log = new JSONObject(true);
		log.put("log_id", String.valueOf(store.table("point_logs").size() + 1));
		log.put("u_id", user.getString("u_id"));
		log.put("log_message", "兑换" + gift.getString("mall_name") + "×" + num);
		log.put("point", String.valueOf(-total));
		log.put("add_time", now);
		store.table("point_logs").add(log);
		JSONObject o = new JSONObject(true);
		o.put("order_id", String.valueOf(80000001 + store.table("gift_orders").size()));
		o.put("u_id", user.getString("u_id"));
		o.putAll(Actions.pick(gift, "mall_id", "mall_name", "img"));
		o.put("price", gift.getString("mall_integral"));
		o.put("all_price", String.valueOf(total));
		o.put("num", String.valueOf(num));
		o.put("use_name", r.str("use_name").trim());
		o.put("use_tel", r.str("use_tel").trim());
		o.put("is_use", "0");
		o.put("add_time", now);
		store.table("gift_orders").add(o);
		return Answer.ok(o.getString("order_id"), "兑换成功");
	}

	/** The exchanges of user u_id, newest first: [{order_id, mall_name, num, is_use, img, message_url}]. */
	public Object mall_list(Request r) {
		JSONObject user = store.find("users", "u_id", r.str("u_id"));
		if (user == null) {
			return Answer.fail(Answer.NOT_LOGGED_IN, "请先登录");
		}
		JSONArray out = new JSONArray();
		for (JSONObject o : own("gift_orders", user)) {
			JSONObject item = Actions.pick(o, "order_id", "mall_name", "num", "is_use", "img");
			item.put("message_url", "{host}/page/exchange_" + o.getString("order_id"));
			out.add(0, item);
		}
		return out;
	}

	// ---------------------------------------------------------------- helpers

	/** The rows of a table that belong to the user. */
	private List<JSONObject> own(String table, JSONObject user) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject o : store.table(table)) {
			if (user.getString("u_id").equals(o.getString("u_id"))) {
				out.add(o);
			}
		}
		return out;
	}

	/**
	 * Puts a booking's seat_status (see my_hotel) and score into its list item: is_status "2"
	 * cancelled, "0" waiting, "1" confirmed; a review of it (type, order_id) makes it reviewed.
	 */
	private void status(JSONObject item, JSONObject order, String type, String id, boolean over) {
		JSONObject review = null;
		for (JSONObject rev : store.table("reviews")) {
			if (type.equals(rev.getString("type")) && id.equals(rev.getString("order_id"))
					&& order.getString("u_id").equals(rev.getString("u_id"))) {
				review = rev;
			}
		}
		String status = order.getString("is_status");
		item.put("score", review == null ? "" : review.getString("score"));
		item.put("seat_status", "2".equals(status) ? "1" : review != null ? "4" : "0".equals(status) ? "0" : over ? "3" : "2");
	}

	/** Whether a booking item is on a tab ("1" invalid, "2" valid, "3" to review; else all). */
	private static boolean tab(String tab, JSONObject item) {
		return !(tab.equals("1") || tab.equals("2") || tab.equals("3")) || tab.equals(item.getString("seat_status"));
	}

	private static int points(JSONObject user) {
		return (int) Actions.dbl(String.valueOf(user.getString("pay_point")));
	}
}

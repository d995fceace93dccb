// Replacement backend for the app's server: takeout actions.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Takeout shops (shop_action "takeout"; the list's filter categories in "takeout_cates"), their dish
 * categories ("dish_cates": cat_id, shop_id, cat_name) and dishes ("dishes": take_id, shop_id,
 * cat_id, take_name, take_pic, take_price, pay_num, score), the users' delivery addresses
 * ("addresses": as_id, u_id, as_name, as_address, as_tel, is_default "1"/"0"), orders and dish
 * reviews.
 * <p>
 * An order is a row of "takeout_orders": order_id, u_id, shop_id, shop_name, shop_pic, shop_tel,
 * dishes [{take_id, take_name, take_price, num}], total_price (the dishes' prices times their counts,
 * what the app shows and pays), send_address, order_tel, pay_time, note, confirm_status, cash ("0":
 * nothing paid through the server; the app tells it neither the pay type nor a payment), timely
 * ("1"/"0" delivered in time, once received), score (the mean of its dish reviews, once all are
 * reviewed), share_url, add_time "yyyy-MM-dd HH:mm". confirm_status: "0" waiting for the shop, "1"
 * confirmed by the shop (set in the store: no screen of the app does), "2" received, to review, "3"
 * reviewed, "5" cancelled. The user cancels or confirms receipt while it is "0" or "1"; reviews its
 * dishes once it is "2" ("dish_reviews": rev_id, u_id, order_id, shop_id, take_id, score, rev_text,
 * add_time).
 */
public class TakeoutActions {

	private static final DateTimeFormatter DAY_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

	private final Actions store;

	public TakeoutActions(Actions store) {
		this.store = store;
	}

	// ---------------------------------------------------------------- shops and dishes

	/**
	 * The takeout shops of a city (city_id) of a category (take_id, a takeout category or its
	 * parent; "0" or none: all) in an area (area_id, likewise) with a word (like) in name, brief or
	 * address; order "score", "num" (most sold), "add_time" (newest first), else as stored; paged.
	 * Each as the dish screen reads it (see {@link #item}).
	 */
	public Object takeout_list(Request r) {
		String city = store.cityId(r.str("city_id"));
		String word = r.str("like").trim();
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject shop : store.table("shops")) {
			if (city.equals(shop.getString("city_id")) && isTakeout(shop)
					&& Actions.under(store.table("takeout_cates"), "cat_id", shop.getString("cat_id"), r.str("take_id"))
					&& Actions.under(store.table("areas"), "area_id", shop.getString("area_id"), r.str("area_id"))
					&& (shop.getString("shop_name") + shop.getString("shop_brief") + shop.getString("shop_address"))
							.contains(word)) {
				found.add(item(shop, r));
			}
		}
		final String order = r.str("order").trim();
		if (order.equals("score") || order.equals("num")) {
			Collections.sort(found, new Comparator<JSONObject>() {
				@Override
				public int compare(JSONObject a, JSONObject b) {
					return Double.compare(Actions.dbl(b.getString(order)), Actions.dbl(a.getString(order)));
				}
			});
		} else if (order.equals("add_time")) {
			Collections.reverse(found);
		}
		return Actions.page(found, r);
	}

	/** The categories of the takeout list's menu: [{cat_id, cat_name, son}]. */
	public Object yz_take_cate(Request r) {
		return store.table("takeout_cates");
	}

	/** A takeout shop (shop_id) as the dish screen reads it. */
	public Object takeout_message(Request r) {
		JSONObject shop = store.find("shops", "shop_id", r.str("shop_id"));
		return shop == null || !isTakeout(shop) ? Answer.fail("商家不存在") : item(shop, r);
	}

	/**
	 * The dishes of a shop (shop_id) in one of its categories (cat_id), paged: [{take_id, shop_id,
	 * take_name, take_pic, take_price, pay_num, score, review_url}].
	 */
	public Object takeout_message_index(Request r) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject dish : store.table("dishes")) {
			if (dish.getString("shop_id").equals(r.str("shop_id")) && dish.getString("cat_id").equals(r.str("cat_id"))) {
				JSONObject o = Actions.pick(dish, "take_id", "shop_id", "take_name", "take_pic", "take_price", "pay_num",
						"score");
				o.put("review_url", "{host}/page/dish_" + dish.getString("take_id"));
				found.add(o);
			}
		}
		return Actions.page(found, r);
	}

	// ---------------------------------------------------------------- addresses

	/** The signed-in user's default address: {as_id, as_name, as_address, as_tel, is_default}. */
	public Object default_address(Request r) {
		JSONObject user = store.user(r);
		if (user == null) {
			return Answer.fail(Answer.NOT_LOGGED_IN, "请先登录");
		}
		for (JSONObject a : addresses(user)) {
			if ("1".equals(a.getString("is_default"))) {
				return a;
			}
		}
		return Answer.fail("还没有默认地址");
	}

	/** The signed-in user's addresses: [{as_id, u_id, as_name, as_address, as_tel, is_default}]. */
	public Object takeout_address(Request r) {
		JSONObject user = store.user(r);
		return user == null ? Answer.fail(Answer.NOT_LOGGED_IN, "请先登录") : addresses(user);
	}

	/** Adds an address (as_address, as_tel) of the signed-in user; it becomes the default. */
	public Object takeout_address_insert(Request r) {
		JSONObject user = store.user(r);
		if (user == null) {
			return Answer.fail(Answer.NOT_LOGGED_IN, "请先登录");
		}
		if (r.str("as_address").trim().isEmpty() || r.str("as_tel").trim().isEmpty()) {
			return Answer.fail("请填写地址和电话");
		}
		for (JSONObject a : addresses(user)) {
			a.put("is_default", "0");
		}
		JSONObject a = new JSONObject(true);
		a.put("as_id", nextId("addresses", "as_id"));
		a.put("u_id", user.getString("u_id"));
		a.put("as_name", user.getString("user_nickname"));
		a.put("as_address", r.str("as_address").trim());
		a.put("as_tel", r.str("as_tel").trim());
		a.put("is_default", "1");
		store.table("addresses").add(a);
		return Answer.ok(a, "添加成功");
	}

	/** Makes an address (as_id) of the signed-in user the default. */
	public Object takeout_address_default(Request r) {
		JSONObject user = store.user(r);
		if (user == null) {
			return Answer.fail(Answer.NOT_LOGGED_IN, "请先登录");
		}
		JSONObject chosen = null;
		for (JSONObject a : addresses(user)) {
			if (a.getString("as_id").equals(r.str("as_id"))) {
				chosen = a;
			}
		}
		if (chosen == null) {
			return Answer.fail("地址不存在");
		}
		for (JSONObject a : addresses(user)) {
			a.put("is_default", a == chosen ? "1" : "0");
		}
		return Answer.ok(chosen, "已设为默认地址");
	}

	// ---------------------------------------------------------------- orders

	/**
	 * Sends an order of the signed-in user: shop_id, order_desc (the cart, [{take_id, num}]: dishes
	 * of that shop, those counted 0 left out, at least one; prices are the store's), send_address,
	 * order_tel, pay_time, note. The total must reach the shop's minimum (begin_price). Answers
	 * {order_id, share_url, total_price}.
	 */
	public Object add_order(Request r) {
		JSONObject user = store.user(r);
		if (user == null) {
			return Answer.fail(Answer.NOT_LOGGED_IN, "请先登录");
		}
		JSONObject shop = store.find("shops", "shop_id", r.str("shop_id"));
		if (shop == null || !isTakeout(shop)) {
			return Answer.fail("商家不存在");
		}
		if (r.str("send_address").trim().isEmpty() || r.str("order_tel").trim().isEmpty()) {
			return Answer.fail("请填写送餐地址和电话");
		}
		JSONArray cart;
		try {
			cart = JSON.parseArray(r.str("order_desc"));
		} catch (JSONException e) {
			return Answer.fail("订单内容不对");
		}
		JSONArray dishes = new JSONArray();
		BigDecimal total = BigDecimal.ZERO;
		for (int i = 0; cart != null && i < cart.size(); i++) {
			JSONObject line = cart.getJSONObject(i);
			int num = line.getIntValue("num");
			if (num <= 0) {
				continue;
			}
			JSONObject dish = store.find("dishes", "take_id", line.getString("take_id"));
			if (dish == null || !dish.getString("shop_id").equals(shop.getString("shop_id"))) {
				return Answer.fail("菜品不存在：" + line.getString("take_name"));
			}
			JSONObject o = Actions.pick(dish, "take_id", "take_name", "take_price");
			o.put("num", num);
			dishes.add(o);
			total = total.add(new BigDecimal(dish.getString("take_price")).multiply(BigDecimal.valueOf(num)));
		}
		if (dishes.isEmpty()) {
			return Answer.fail("请先选菜");
		}
		if (total.compareTo(new BigDecimal(shop.getString("begin_price"))) < 0) {
			return Answer.fail("未达到起送价" + shop.getString("begin_price") + "元");
		}
		String id = nextId("takeout_orders", "order_id");
		JSONObject o = new JSONObject(true);
		o.put("order_id", id);
		o.put("u_id", user.getString("u_id"));
		o.put("shop_id", shop.getString("shop_id"));
		o.put("shop_name", shop.getString("shop_name"));
		o.put("shop_pic", pic(shop));
		o.put("shop_tel", shop.getString("shop_tel"));
		o.put("dishes", dishes);
		o.put("total_price", total.stripTrailingZeros().toPlainString());
		o.put("send_address", r.str("send_address").trim());
		o.put("order_tel", r.str("order_tel").trim());
		o.put("pay_time", r.str("pay_time"));
		o.put("note", r.str("note"));
		o.put("confirm_status", "0");
		o.put("cash", "0");
		o.put("timely", "");
		o.put("score", "");
		o.put("share_url", "{host}/page/takeout_order_" + id);
		o.put("add_time", LocalDateTime.now().format(DAY_TIME));
		store.table("takeout_orders").add(o);
		return Answer.ok(Actions.pick(o, "order_id", "share_url", "total_price"), "下单成功");
	}

	/** An order (order_id) as its status page shows it: the order's row. */
	public Object takeout_status_message(Request r) {
		JSONObject order = store.find("takeout_orders", "order_id", r.str("order_id"));
		return order == null ? Answer.fail("订单不存在") : order;
	}

	/**
	 * Confirms receipt of an order (order_id; confirm_status "2") while it waits for or has the
	 * shop's confirmation, with whether it came in time (timely "1"/"0").
	 */
	public Object update_status(Request r) {
		JSONObject order = store.find("takeout_orders", "order_id", r.str("order_id"));
		if (order == null) {
			return Answer.fail("订单不存在");
		}
		if (!r.str("confirm_status").equals("2")) {
			return Answer.fail("订单状态不对");
		}
		String status = order.getString("confirm_status");
		if (status.equals("5")) {
			return Answer.fail("订单已取消");
		}
		if (!status.equals("0") && !status.equals("1")) {
			return Answer.fail("订单已确认收货");
		}
		order.put("confirm_status", "2");
		order.put("timely", r.str("timely").equals("1") ? "1" : "0");
		return Answer.ok(order.getString("order_id"), "已确认收货");
	}

	/** Cancels an order of the signed-in user (order_id) not received yet. */
	public Object del_status(Request r) {
		Object found = own(r);
		if (found instanceof Answer) {
			return found;
		}
		JSONObject order = (JSONObject) found;
		String status = order.getString("confirm_status");
		if (status.equals("5")) {
			return Answer.fail("订单早已取消");
		}
		if (!status.equals("0") && !status.equals("1")) {
			return Answer.fail("订单已送达，不能取消");
		}
		order.put("confirm_status", "5");
		return Answer.ok(order.getString("order_id"), "订单已取消");
	}

	// ---------------------------------------------------------------- dish reviews

	/**
	 * The dishes of a received order of the signed-in user (order_id) not reviewed yet:
	 * [{take_id, shop_id, take_name, take_pic, take_price, num}].
	 */
	public Object review_no_list(Request r) {
		Object found = own(r);
		if (found instanceof Answer) {
			return found;
		}
		JSONObject order = (JSONObject) found;
		if (!order.getString("confirm_status").equals("2")) {
			return Answer.fail(order.getString("confirm_status").equals("3") ? "本单已评价" : "确认收货后才能评价");
		}
		return unreviewed(order);
	}

	/**
	 * Reviews a dish (takeout_id) of a received order (order_id) of the signed-in user, once: score
	 * (1 to 5), rev_text. When the last dish is reviewed the order is "3" with their mean score.
	 */
	public Object takeout_add_review(Request r) {
		Object found = own(r);
		if (found instanceof Answer) {
			return found;
		}
		JSONObject order = (JSONObject) found;
		if (!order.getString("confirm_status").equals("2")) {
			return Answer.fail("确认收货后才能评价");
		}
		JSONObject dish = null;
		for (Object o : unreviewed(order)) {
			if (((JSONObject) o).getString("take_id").equals(r.str("takeout_id"))) {
				dish = (JSONObject) o;
			}
		}
		if (dish == null) {
			return Answer.fail("该菜已评价或不在订单中");
		}
		double score = Actions.dbl(r.str("score"));
		if (score < 1 || score > 5) {
			return Answer.fail("请打分");
		}
		JSONObject rev = new JSONObject(true);
		rev.put("rev_id", nextId("dish_reviews", "rev_id"));
		rev.put("u_id", order.getString("u_id"));
		rev.put("order_id", order.getString("order_id"));
		rev.put("shop_id", order.getString("shop_id"));
		rev.put("take_id", dish.getString("take_id"));
		rev.put("score", r.str("score"));
		rev.put("rev_text", r.str("rev_text"));
		rev.put("add_time", LocalDateTime.now().format(DAY_TIME));
		store.table("dish_reviews").add(rev);
		if (unreviewed(order).isEmpty()) {
			double sum = 0;
			int n = 0;
			for (JSONObject o : store.table("dish_reviews")) {
				if (o.getString("order_id").equals(order.getString("order_id"))) {
					sum += Actions.dbl(o.getString("score"));
					n++;
				}
			}
			order.put("confirm_status", "3");
			order.put("score", String.format(Locale.ROOT, "%.1f", sum / n));
		}
		return Answer.ok(rev.getString("rev_id"), "评论成功");
	}

	// ---------------------------------------------------------------- helpers

	/**
	 * A takeout shop as the list and the dish screen read it: its fields with shop_pic, its dish
	 * categories (cate: [{cat_id, cat_name}]), shipping (the delivery time), timely (the share of
	 * its received orders that came in time), is_ship ("1": closed now, outside accept_time
	 * "HH:mm-HH:mm"), review_num, share_url and distance (km from lng/lat).
	 */
	private JSONObject item(JSONObject shop, Request r) {
		String id = shop.getString("shop_id");
		JSONObject o = Actions.shopItem(shop);
		o.put("shop_pic", pic(shop));
		JSONArray cate = new JSONArray();
		for (JSONObject c : store.table("dish_cates")) {
			if (id.equals(c.getString("shop_id"))) {
				cate.add(Actions.pick(c, "cat_id", "cat_name"));
			}
		}
		o.put("cate", cate);
		o.put("shipping", "约" + shop.getString("timely") + "分钟");
		int received = 0;
		int inTime = 0;
		for (JSONObject order : store.table("takeout_orders")) {
			if (id.equals(order.getString("shop_id")) && !order.getString("timely").isEmpty()) {
				received++;
				inTime += order.getString("timely").equals("1") ? 1 : 0;
			}
		}
		o.put("timely", received == 0 ? "暂无" : (inTime * 100 / received) + "%");
		o.put("is_ship", open(shop.getString("accept_time")) ? "0" : "1");
		if (!o.containsKey("review_num")) {
			o.put("review_num", shop.getString("num"));
		}
		if (!o.containsKey("share_url")) {
			o.put("share_url", "{host}/page/shop_" + id);
		}
		o.put("distance", String.format(Locale.ROOT, "%.1f",
				Actions.km(shop, Actions.dbl(r.str("lng")), Actions.dbl(r.str("lat")))));
		return o;
	}

	/** Whether now is within "HH:mm-HH:mm" (one that ends before it starts runs past midnight). */
	private static boolean open(String hours) {
		try {
			String[] parts = hours.split("-");
			LocalTime from = LocalTime.parse(parts[0].trim());
			LocalTime to = LocalTime.parse(parts[1].trim());
			LocalTime now = LocalTime.now();
			return from.isBefore(to) ? !now.isBefore(from) && now.isBefore(to) : !now.isBefore(from) || now.isBefore(to);
		} catch (RuntimeException e) {
			return true;
		}
	}

	private static boolean isTakeout(JSONObject shop) {
		String shopAction = shop.getString("shop_action");
		return shopAction != null && shopAction.contains("takeout");
	}

	private static String pic(JSONObject shop) {
		String pic = shop.getString("shop_pic");
		return pic != null ? pic : "{host}/img/shop_" + shop.getString("shop_id") + ".png";
	}

	private List<JSONObject> addresses(JSONObject user) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject a : store.table("addresses")) {
			if (user.getString("u_id").equals(a.getString("u_id"))) {
				out.add(a);
			}
		}
		return out;
	}

	/** The order (order_id) of the signed-in user, else the failure to answer. */
	private Object own(Request r) {
		JSONObject user = store.user(r);
		if (user == null) {
			return Answer.fail(Answer.NOT_LOGGED_IN, "请先登录");
		}
		JSONObject order = store.find("takeout_orders", "order_id", r.str("order_id"));
		if (order == null || !user.getString("u_id").equals(order.getString("u_id"))) {
			return Answer.fail("订单不存在");
		}
		return order;
	}

	/** The dishes of an order without a review in it, each with the shop's id. */
	private JSONArray unreviewed(JSONObject order) {
		JSONArray out = new JSONArray();
		JSONArray dishes = order.getJSONArray("dishes");
		for (int i = 0; i < dishes.size(); i++) {
			JSONObject d = dishes.getJSONObject(i);
			boolean done = false;
			for (JSONObject rev : store.table("dish_reviews")) {
				done |= rev.getString("order_id").equals(order.getString("order_id"))
						&& rev.getString("take_id").equals(d.getString("take_id"));
			}
			if (!done) {
				JSONObject o = new JSONObject(true);
				o.put("take_id", d.getString("take_id"));
				o.put("shop_id", order.getString("shop_id"));
				o.put("take_name", d.getString("take_name"));
				JSONObject dish = store.find("dishes", "take_id", d.getString("take_id"));
				o.put("take_pic", dish == null ? null : dish.getString("take_pic"));
				o.put("take_price", d.getString("take_price"));
				o.put("num", d.getIntValue("num"));
				out.add(o);
			}
		}
		return out;
	}

	/** One more than the largest numeric id of a table. */
	private String nextId(String table, String member) {
		int max = 0;
		for (JSONObject row : store.table(table)) {
			try {
				max = Math.max(max, Integer.parseInt(row.getString(member)));
			} catch (NumberFormatException e) {
				// not a number: no bearing on the next id
			}
		}
		return String.valueOf(max + 1);
	}
}

// Replacement backend for the app's server: vegetable-fruit, manicure and home service actions.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Goods sold by the piece or the jin (table "vgt_fut_goods"): each row reads as a shop item of the
 * app, its shop_id the goods' own id, with the shop selling it (belong_shop_id, shop_name), city_id,
 * cat_id (the vegetable-fruit or the beauty category), shop_brief (the goods' name), shop_pic,
 * begin_price, out_price, shop_sale and is_recommend. The vegetable-fruit screens sell at out_price
 * (begin_price the former price), the manicure ones at begin_price (out_price the former price).
 * Orders of goods are kept in "fruit_orders" and home-service orders in "home_orders", each row as
 * the member centre reads it: order_id, u_id, type ("0" home service, "1" vegetable-fruit, "2"
 * manicure), type_name, goods_id, shop_id, shop_name, shop_pic, shop_brief, bill_count,
 * total_price, address, tel, consume_pass, addDate "yyyy-MM-dd HH:mm", status "0" (new), and for
 * home service home_area and home_use_cleaner.
 */
public class HomeActions {

	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

	private final Actions store;

	public HomeActions(Actions store) {
		this.store = store;
	}

	/**
	 * The goods of a city (city_id) in a category (cat_id; "0" or none: all), area (area_id, of the
	 * selling shop) and with a word (search_key) in name or shop, paged (page_size as sent).
	 */
	public Object vegetable_fruit_list(Request r) {
		String city = store.cityId(r.str("city_id"));
		String key = r.str("search_key").trim();
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject g : store.table("vgt_fut_goods")) {
			JSONObject shop = store.find("shops", "shop_id", g.getString("belong_shop_id"));
			if (city.equals(g.getString("city_id"))
					&& Actions.under(store.table("shop_cates"), "cat_id", g.getString("cat_id"), r.str("cat_id"))
					&& Actions.under(store.table("areas"), "area_id", shop == null ? "" : shop.getString("area_id"),
							r.str("area_id"))
					&& (key.isEmpty() || (g.getString("shop_brief") + g.getString("shop_name")).contains(key))) {
				found.add(item(g, shop));
			}
		}
		return Actions.page(found, r);
	}

	/** One goods (shop_id) with its pictures (shop_pic_list: [{p_id, pic, pic_message}]). */
	public Object vegetable_fruit_shop_message(Request r) {
		JSONObject g = store.find("vgt_fut_goods", "shop_id", r.str("shop_id"));
		if (g == null) {
			return Answer.fail("商品不存在");
		}
		JSONObject shop = store.find("shops", "shop_id", g.getString("belong_shop_id"));
		JSONObject o = item(g, shop);
		JSONArray pics = new JSONArray();
		String[] urls = { g.getString("shop_pic"), shop == null ? null : shop.getString("shop_pic") };
		for (int i = 0; i < urls.length; i++) {
			if (urls[i] != null) {
				JSONObject p = new JSONObject(true);
				p.put("p_id", g.getString("shop_id") + "-" + i);
				p.put("pic", urls[i]);
				p.put("pic_message", i == 0 ? g.getString("shop_brief") : g.getString("shop_name"));
				pics.add(p);
			}
		}
		o.put("shop_pic_list", pics);
		return o;
	}

	/**
	 * Orders goods for the signed-in user: type "1" (vegetable-fruit, at out_price) or "2"
	 * (manicure, at begin_price), shop_id (the goods), bill_count (1 or more), address, tel,
	 * total_price (the unit price times the count). Answers {type: "0", order_id}.
	 */
	public Object fruit_ordered(Request r) {
		JSONObject user = store.user(r);
		if (user == null) {
			return Answer.fail(Answer.NOT_LOGGED_IN, "请先登录");
		}
		String type = r.str("type");
		if (!type.equals("1") && !type.equals("2")) {
			return Answer.fail("订单类型不对");
		}
		JSONObject g = store.find("vgt_fut_goods", "shop_id", r.str("shop_id"));
		if (g == null) {
			return Answer.fail("商品不存在");
		}
		int count = r.num("bill_count", 0);
		if (count < 1) {
			return Answer.fail("请选择数量");
		}
		if (r.str("address").trim().isEmpty() || r.str("tel").trim().isEmpty()) {
			return Answer.fail("请填写地址和电话");
		}
		double total = Actions.dbl(g.getString(type.equals("1") ? "out_price" : "begin_price")) * count;
		if (Math.abs(total - Actions.dbl(r.str("total_price"))) > 0.01) {
			return Answer.fail("订单金额不对");
		}
		JSONObject o = order("fruit_orders", user, type, type.equals("1") ? "果蔬" : "美甲", r, total);
		o.put("goods_id", g.getString("shop_id"));
		o.put("shop_id", g.getString("belong_shop_id"));
		o.put("shop_name", g.getString("shop_name"));
		o.put("shop_pic", g.getString("shop_pic"));
		o.put("shop_brief", g.getString("shop_brief"));
		o.put("bill_count", String.valueOf(count));
		JSONObject answer = new JSONObject(true);
		answer.put("type", "0");
		answer.put("order_id", o.getString("order_id"));
		return Answer.ok(answer, "订购成功");
	}

	/**
	 * Books a home cleaning for the signed-in user: address, tel, home_area (square metres, more
	 * than 0), home_use_cleaner ("1": the cleaner brings the agents), total_price (more than 0). The
	 * order goes to the city's first home-service shop (category 家政). Answers {order_id}.
	 */
	public Object home_ordered(Request r) {
		JSONObject user = store.user(r);
		if (user == null) {
			return Answer.fail(Answer.NOT_LOGGED_IN, "请先登录");
		}
		if (r.str("address").trim().isEmpty() || r.str("tel").trim().isEmpty()) {
			return Answer.fail("请填写服务地址和电话");
		}
		if (Actions.dbl(r.str("home_area")) <= 0) {
			return Answer.fail("请填写房屋面积");
		}
		double total = Actions.dbl(r.str("total_price"));
		if (total <= 0) {
			return Answer.fail("请选择服务时长");
		}
		JSONObject o = order("home_orders", user, "0", "家政", r, total);
		JSONObject shop = homeShop();
		o.put("goods_id", "");
		o.put("shop_id", shop == null ? "" : shop.getString("shop_id"));
		o.put("shop_name", shop == null ? "家政" : shop.getString("shop_name"));
		o.put("shop_pic", shop == null ? "" : shop.getString("shop_pic"));
		o.put("shop_brief", "日常保洁");
		o.put("bill_count", "1");
		o.put("home_area", r.str("home_area").trim());
		o.put("home_use_cleaner", r.str("home_use_cleaner").equals("1") ? "1" : "0");
		JSONObject answer = new JSONObject(true);
		answer.put("order_id", o.getString("order_id"));
		return Answer.ok(answer, "预约成功");
	}

	// ---------------------------------------------------------------- helpers

	/** A goods row as the app reads it, with the selling shop's area and place. */
	private static JSONObject item(JSONObject g, JSONObject shop) {
		JSONObject o = new JSONObject(true);
		o.putAll(g);
		o.remove("belong_shop_id");
		o.remove("city_id");
		if (shop != null) {
			o.put("area_id", shop.getString("area_id"));
			o.put("area_name", shop.getString("area_name"));
			o.put("shop_address", shop.getString("shop_address"));
			o.put("shop_tel", shop.getString("shop_tel"));
		}
		return o;
	}

	/** A new order row of a table, kept, with the common members. */
	private JSONObject order(String table, JSONObject user, String type, String typeName, Request r, double total) {
		JSONObject o = new JSONObject(true);
		o.put("order_id", nextId(table));
		o.put("u_id", user.getString("u_id"));
		o.put("type", type);
		o.put("type_name", typeName);
		o.put("total_price", String.format(Locale.ROOT, "%.2f", total));
		o.put("address", r.str("address").trim());
		o.put("tel", r.str("tel").trim());
		o.put("consume_pass", String.format(Locale.ROOT, "%08d", (long) (Math.random() * 1e8)));
		o.put("addDate", LocalDateTime.now().format(TIME));
		o.put("status", "0");
		store.table(table).add(o);
		return o;
	}

	/** The first shop of the home-service category (家政), or null. */
	private JSONObject homeShop() {
		for (JSONObject shop : store.table("shops")) {
			if ("家政".equals(shop.getString("cat_name"))) {
				return shop;
			}
		}
		return null;
	}

	/** One more than the largest numeric order_id of a table. */
	private String nextId(String table) {
		int max = 0;
		for (JSONObject row : store.table(table)) {
			try {
				max = Math.max(max, Integer.parseInt(row.getString("order_id")));
			} catch (NumberFormatException e) {
				// not a number: no bearing on the next id
			}
		}
		return String.valueOf(max + 1);
	}
}

// Replacement backend for the app's server: table (place) and hotel booking actions.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Shops taking table bookings (shop_action "seat", their menu categories in table "seat_cates")
 * and hotels (shop_action "hotel", their rooms in table "hotel_rooms": goods_id, shop_id,
 * goods_cate, goods_desc, goods_price). Bookings are kept in "seat_orders" (seat_id, u_id,
 * shop_id, shop_name, shop_pic, seat_num, use_time "yyyy-MM-dd HH:mm" with its day ri and time
 * fen, use_name, seat_tel, seat_note, is_status, add_time) and "hotel_orders" (hotel_id, u_id,
 * shop_id, shop_name, shop_pic, goods_id, goods_cate, goods_desc, hotel_num, begin_time, end_time
 * "yyyy-MM-dd", nights, order_price, use_name, hotel_tel, is_status, add_time). is_status: "0"
 * waiting for the shop, "1" confirmed by the shop (set in the store: no screen of the app does),
 * "2" cancelled.
 */
public class BookingActions {

	private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
	private static final DateTimeFormatter DAY_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

	private final Actions store;

	public BookingActions(Actions store) {
		this.store = store;
	}

	// ---------------------------------------------------------------- tables (places)

	/**
	 * The table-booking shops of a city (city_id), of a category (cat_id) and area (area_id), "0"
	 * or none: all, with a word (search_key) in name, brief or address; order "distance" (from
	 * lng/lat), "score", "add_time" (newest first), else as stored; paged.
	 */
	public Object seat_shop(Request r) {
		return shops(r, "seat", r.str("cat_id"), r.str("search_key"));
	}

	/** The categories of the table-booking menu: [{cat_id, cat_name}]. */
	public Object seat_cate(Request r) {
		return store.table("seat_cates");
	}

	/** A table-booking shop (shop_id) with its pictures (pic_list). */
	public Object seat_shop_message(Request r) {
		JSONObject shop = shop(r.str("shop_id"), "seat");
		return shop == null ? Answer.fail("商家不存在") : item(shop, r);
	}

	/**
	 * Books a table for the signed-in user: shop_id, seat_num (1 or more), use_time
	 * ("yyyy-MM-dd HH:mm", not past), use_name, seat_tel, seat_note, and code, the one sent to
	 * seat_tel. Answers {seat_id, seat_url}.
	 */
	public Object seat_insert(Request r) {
		JSONObject user = store.user(r);
		if (user == null) {
			return Answer.fail(Answer.NOT_LOGGED_IN, "请先登录");
		}
		JSONObject shop = shop(r.str("shop_id"), "seat");
		if (shop == null) {
			return Answer.fail("商家不存在");
		}
		if (r.num("seat_num", 0) < 1) {
			return Answer.fail("请选择人数");
		}
		if (r.str("use_name").trim().isEmpty() || r.str("seat_tel").trim().isEmpty()) {
			return Answer.fail("请填写联系人和电话");
		}
		LocalDateTime time;
		try {
			time = LocalDateTime.parse(r.str("use_time"), DAY_TIME);
		} catch (DateTimeParseException e) {
			return Answer.fail("预订时间不对：" + r.str("use_time"));
		}
		if (time.isBefore(LocalDateTime.now())) {
			return Answer.fail("预订时间已过");
		}
		if (r.str("code").length() == 0 || !r.str("code").equals(store.codes().get(r.str("seat_tel").trim()))) {
			return Answer.fail("验证码错误");
		}
		JSONObject o = new JSONObject(true);
		o.put("seat_id", nextId("seat_orders", "seat_id"));
		o.put("u_id", user.getString("u_id"));
		o.put("shop_id", shop.getString("shop_id"));
		o.put("shop_name", shop.getString("shop_name"));
		o.put("shop_pic", pic(shop));
		o.put("seat_num", String.valueOf(r.num("seat_num", 0)));
		o.put("use_time", time.format(DAY_TIME));
		o.put("ri", time.toLocalDate().format(DAY));
		o.put("fen", time.format(DateTimeFormatter.ofPattern("HH:mm")));
		o.put("use_name", r.str("use_name").trim());
		o.put("seat_tel", r.str("seat_tel").trim());
		o.put("seat_note", r.str("seat_note"));
		o.put("is_status", "0");
		o.put("add_time", LocalDateTime.now().format(DAY_TIME));
		store.table("seat_orders").add(o);
		JSONObject answer = new JSONObject(true);
		answer.put("seat_id", o.getString("seat_id"));
		answer.put("seat_url", "{host}/page/seat_order_" + o.getString("seat_id"));
		return answer;
	}

	/** Whether the shop has arranged a booked table (seat_id, the owner's u_id, session_key): {is_status}. */
	public Object seat_status(Request r) {
		Object order = booking("seat_orders", "seat_id", r);
		return order instanceof Answer ? order : Actions.pick((JSONObject) order, "seat_id", "is_status");
	}

	/** Cancels a table booking of the signed-in user (seat_id) not cancelled yet. */
	public Object seat_cancel(Request r) {
		return cancel(booking("seat_orders", "seat_id", r));
	}

	/**
	 * A booked table as its success screen reads it (seat_id, u_id, session_key): {shop_id,
	 * shop_name, use_name, seat_tel, use_time, ri, fen, seat_num}.
	 */
	public Object seat_order_status(Request r) {
		Object order = booking("seat_orders", "seat_id", r);
		if (order instanceof Answer) {
			return order;
		}
		return Actions.pick((JSONObject) order, "seat_id", "shop_id", "shop_name", "use_name", "seat_tel",
				"use_time", "ri", "fen", "seat_num", "is_status");
	}

	// ---------------------------------------------------------------- hotels

	/**
	 * The hotels of a city (city_id) in an area (area_id, "0" or none: all) with a word (like) in
	 * name, brief or address; order as seat_shop; paged.
	 */
	public Object hotel_shop(Request r) {
		return shops(r, "hotel", "0", r.str("like"));
	}

	/** A hotel (shop_id) with its pictures (pic_list) and rooms (goods_list). */
	public Object hotel_shop_message(Request r) {
		JSONObject shop = shop(r.str("shop_id"), "hotel");
		if (shop == null) {
			return Answer.fail("酒店不存在");
		}
		JSONObject o = item(shop, r);
		JSONArray rooms = new JSONArray();
		for (JSONObject room : store.table("hotel_rooms")) {
			if (shop.getString("shop_id").equals(room.getString("shop_id"))) {
				rooms.add(Actions.pick(room, "goods_id", "goods_cate", "goods_desc", "goods_price"));
			}
		}
		o.put("goods_list", rooms);
		return o;
	}

	/**
	 * Books rooms for the signed-in user: shop_id, goods_id (a room of that hotel), hotel_num (1
	 * or more), begin_time and end_time ("yyyy-MM-dd"; check-in not past, check-out not before
	 * it; the same day is one night), use_name, hotel_tel. The price is the room's times rooms
	 * times nights. Answers {hotel_id, hotel_message (the result page), share_url}.
	 */
	public Object hotel_insert(Request r) {
		JSONObject user = store.user(r);
		if (user == null) {
			return Answer.fail(Answer.NOT_LOGGED_IN, "请先登录");
		}
		JSONObject shop = shop(r.str("shop_id"), "hotel");
		JSONObject room = store.find("hotel_rooms", "goods_id", r.str("goods_id"));
		if (shop == null || room == null || !room.getString("shop_id").equals(shop.getString("shop_id"))) {
			return Answer.fail("房型不存在");
		}
		int rooms = r.num("hotel_num", 0);
		if (rooms < 1) {
			return Answer.fail("请选择房间数量");
		}
		if (r.str("use_name").trim().isEmpty() || r.str("hotel_tel").trim().isEmpty()) {
			return Answer.fail("请填写联系人和电话");
		}
		LocalDate begin;
		LocalDate end;
		try {
			begin = LocalDate.parse(r.str("begin_time"), DAY);
			end = LocalDate.parse(r.str("end_time"), DAY);
		} catch (DateTimeParseException e) {
			return Answer.fail("入住时间不对");
		}
		if (begin.isBefore(LocalDate.now())) {
			return Answer.fail("入住日期已过");
		}
		if (end.isBefore(begin)) {
			return Answer.fail("离店日期早于入住日期");
		}
		long nights = Math.max(1, ChronoUnit.DAYS.between(begin, end));
		double price = Double.parseDouble(room.getString("goods_price")) * rooms * nights;
		JSONObject o = new JSONObject(true);
		o.put("hotel_id", nextId("hotel_orders", "hotel_id"));
		o.put("u_id", user.getString("u_id"));
		o.put("shop_id", shop.getString("shop_id"));
		o.put("shop_name", shop.getString("shop_name"));
		o.put("shop_pic", pic(shop));
		o.putAll(Actions.pick(room, "goods_id", "goods_cate", "goods_desc"));
		o.put("hotel_num", String.valueOf(rooms));
		o.put("begin_time", begin.format(DAY));
		o.put("end_time", end.format(DAY));
		o.put("nights", String.valueOf(nights));
		o.put("order_price", String.format(Locale.ROOT, "%.2f", price));
		o.put("use_name", r.str("use_name").trim());
		o.put("hotel_tel", r.str("hotel_tel").trim());
		o.put("is_status", "0");
		o.put("add_time", LocalDateTime.now().format(DAY_TIME));
		store.table("hotel_orders").add(o);
		JSONObject answer = new JSONObject(true);
		answer.put("hotel_id", o.getString("hotel_id"));
		answer.put("hotel_message", "{host}/page/hotel_order_" + o.getString("hotel_id"));
		answer.put("share_url", "{host}/page/shop_" + shop.getString("shop_id"));
		return answer;
	}

	/** Whether the hotel has confirmed a booking (hotel_id, the owner's session_key): {is_status}. */
	public Object hotel_status(Request r) {
		Object order = booking("hotel_orders", "hotel_id", r);
		return order instanceof Answer ? order : Actions.pick((JSONObject) order, "hotel_id", "is_status");
	}

	/** Cancels a hotel booking of the signed-in user (hotel_id) not cancelled yet. */
	public Object hotel_cancel(Request r) {
		return cancel(booking("hotel_orders", "hotel_id", r));
	}

	/** A booked hotel (hotel_id, u_id, session_key) as its success screen reads it. */
	public Object hotel_order_status(Request r) {
		Object order = booking("hotel_orders", "hotel_id", r);
		return order instanceof Answer ? order : Actions.pick((JSONObject) order, "hotel_id", "shop_id",
				"shop_name", "use_name", "hotel_tel", "begin_time", "end_time", "nights", "goods_cate", "hotel_num",
				"order_price", "is_status");
	}

	// ---------------------------------------------------------------- helpers

	/** The shops of a kind (shop_action) filtered, sorted and paged as seat_shop says. */
	private List<JSONObject> shops(Request r, String kind, String cate, String word) {
		String city = store.cityId(r.str("city_id"));
		String area = r.str("area_id");
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject shop : store.table("shops")) {
			if (city.equals(shop.getString("city_id")) && actions(shop).contains(kind)
					&& Actions.under(store.table("shop_cates"), "cat_id", shop.getString("cat_id"), cate)
					&& Actions.under(store.table("areas"), "area_id", shop.getString("area_id"), area)
					&& (shop.getString("shop_name") + shop.getString("shop_brief") + shop.getString("shop_address"))
							.contains(word.trim())) {
				found.add(item(shop, r));
			}
		}
		String order = r.str("order");
		if (order.equals("distance")) {
			Collections.sort(found, new Comparator<JSONObject>() {
				@Override
				public int compare(JSONObject a, JSONObject b) {
					return Double.compare(a.getDoubleValue("distance"), b.getDoubleValue("distance"));
				}
			});
		} else if (order.equals("score")) {
			Collections.sort(found, new Comparator<JSONObject>() {
				@Override
				public int compare(JSONObject a, JSONObject b) {
					return Double.compare(b.getDoubleValue("score"), a.getDoubleValue("score"));
				}
			});
		} else if (order.equals("add_time")) {
			Collections.reverse(found);
		}
		return Actions.page(found, r);
	}

	/** A shop as the lists and detail screens read it: with picture, pictures, reviews, distance, share link. */
	private JSONObject item(JSONObject shop, Request r) {
		JSONObject o = Actions.shopItem(shop);
		String id = shop.getString("shop_id");
		o.put("shop_pic", pic(shop));
		if (!o.containsKey("rev_num")) {
			o.put("rev_num", shop.getString("num"));
		}
		if (!o.containsKey("share_url")) {
			o.put("share_url", "{host}/page/shop_" + id);
		}
		JSONArray pics = new JSONArray();
		for (int i = 1; i <= 3; i++) {
			JSONObject p = new JSONObject(true);
			p.put("p_id", id + "-" + i);
			p.put("pic", "{host}/img/slide_shop_" + id + "_" + i + ".png");
			p.put("pic_message", shop.getString("shop_name"));
			pics.add(p);
		}
		o.put("pic_list", pics);
		double lng = r.str("lng").isEmpty() ? 0 : Double.parseDouble(r.str("lng"));
		double lat = r.str("lat").isEmpty() ? 0 : Double.parseDouble(r.str("lat"));
		o.put("distance", String.format(Locale.ROOT, "%.1f", Actions.km(shop, lng, lat)));
		return o;
	}

	private static String pic(JSONObject shop) {
		String pic = shop.getString("shop_pic");
		return pic != null ? pic : "{host}/img/shop_" + shop.getString("shop_id") + ".png";
	}

	private static String actions(JSONObject shop) {
		String shopAction = shop.getString("shop_action");
		return shopAction == null ? "" : shopAction;
	}

	/** A shop (shop_id) of a kind, or null. */
	private JSONObject shop(String id, String kind) {
		JSONObject shop = store.find("shops", "shop_id", id);
		return shop != null && actions(shop).contains(kind) ? shop : null;
	}

	/**
	 * The booking (its id in the request) of the user signed in with the request's session_key
	 * (and u_id when sent), else the failure to answer.
	 */
	private Object booking(String table, String idMember, Request r) {
		String session = r.str("session_key");
		JSONObject user = session.isEmpty() ? null : store.find("users", "session_key", session);
		if (user == null || (r.has("u_id") && !user.getString("u_id").equals(r.str("u_id")))) {
			return Answer.fail(Answer.NOT_LOGGED_IN, "请先登录");
		}
		JSONObject order = store.find(table, idMember, r.str(idMember));
		if (order == null || !user.getString("u_id").equals(order.getString("u_id"))) {
			return Answer.fail("订单不存在");
		}
		return order;
	}

	private static Object cancel(Object order) {
		if (order instanceof Answer) {
			return order;
		}
		JSONObject o = (JSONObject) order;
		if ("2".equals(o.getString("is_status"))) {
			return Answer.fail("订单早已取消");
		}
		o.put("is_status", "2");
		return Answer.ok(o.getString(o.containsKey("seat_id") ? "seat_id" : "hotel_id"), "订单已取消");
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

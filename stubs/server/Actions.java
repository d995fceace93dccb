// Replacement backend for the app's server (local runs and tests): the actions and their store.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The in-memory store, seeded from seed.json (one list of JSON objects per top-level member, e.g.
 * cities, areas, shop_cates, types, slides, shops, groups, coupons, events, notices, users), and
 * one public method per served action key: {@code public Object <key>(Request)}, answering an
 * {@link Answer} or, for success, the obj itself. Calls are serialized by the server.
 */
public class Actions {

	/** Rows per page of every paged list (a request may ask for another with page_size). */
	public static final int PAGE_SIZE = 5;

	private final Map<String, List<JSONObject>> tables = new LinkedHashMap<String, List<JSONObject>>();

	/** Files uploaded (pictures, voice), by the name they are served under at /file/<name>. */
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();

	/** SMS codes sent, by phone. */
	private final Map<String, String> codes = new HashMap<String, String>();

	Actions(JSONObject seed) {
		for (String name : seed.keySet()) {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			JSONArray seedRows = seed.getJSONArray(name);
			for (int i = 0; i < seedRows.size(); i++) {
				rows.add(seedRows.getJSONObject(i));
			}
			tables.put(name, rows);
		}
		for (JSONObject shop : table("shops")) {
			JSONObject cate = findNested(table("shop_cates"), "cat_id", shop.getString("cat_id"));
			JSONObject area = findNested(table("areas"), "area_id", shop.getString("area_id"));
			shop.put("cat_name", cate == null ? "" : cate.getString("cat_name"));
			shop.put("area_name", area == null ? "" : area.getString("area_name"));
		}
	}

	/** The live rows of a table (empty, and kept, when there is none yet). */
	List<JSONObject> table(String name) {
		List<JSONObject> rows = tables.get(name);
		if (rows == null) {
			rows = new ArrayList<JSONObject>();
			tables.put(name, rows);
		}
		return rows;
	}

	String lastCode(String phone) {
		return codes.get(phone);
	}

	/** The SMS codes sent, by phone (made by send_code, checked by the actions that take one). */
	Map<String, String> codes() {
		return codes;
	}

	/** The uploaded files, by name (served at {host}/file/<name>). */
	Map<String, byte[]> files() {
		return files;
	}

	/** Keeps an uploaded file and answers its URL ({host}/file/<n>-<name>). */
	String saveFile(String name, byte[] bytes) {
		String key = (files.size() + 1) + "-" + name.replaceAll("[^A-Za-z0-9._-]", "_");
		files.put(key, bytes);
		return "{host}/file/" + key;
	}

	/** The signed-in user of a request (u_id with its session_key), or null. */
	JSONObject user(Request r) {
		for (JSONObject u : table("users")) {
			if (u.getString("u_id").equals(r.str("u_id")) && r.str("session_key").length() > 0
					&& r.str("session_key").equals(u.getString("session_key"))) {
				return u;
			}
		}
		return null;
	}

	/** The row whose member is the value, or null. */
	JSONObject find(String table, String member, String value) {
		for (JSONObject row : table(table)) {
			if (value != null && value.equals(row.getString(member))) {
				return row;
			}
		}
		return null;
	}

	// ---------------------------------------------------------------- actions

	/** The cities: [{city_id, city_name}]. No parameters. */
	public Object shop_city(Request r) {
		JSONArray out = new JSONArray();
		for (JSONObject city : table("cities")) {
			out.add(pick(city, "city_id", "city_name"));
		}
		return out;
	}

	/**
	 * The index of a city (city_id; none or unknown: the default city):
	 * {slide_list: [{top_pic, type, top_desc, goods_id}], cate_list: [shop categories
	 * {cat_id, cat_name, cat_img, son}], cate: [index types {cat_id, cate_type, cat_name,
	 * cat_description, cat_img, back_color, boder_color, click_color}]}.
	 */
	public Object index_data(Request r) {
		String city = cityId(r.str("city_id"));
		JSONArray slides = new JSONArray();
		for (JSONObject s : table("slides")) {
			if (city.equals(s.getString("city_id"))) {
				slides.add(pick(s, "top_pic", "type", "top_desc", "goods_id"));
			}
		}
		JSONObject o = new JSONObject(true);
		o.put("slide_list", slides);
		o.put("cate_list", table("shop_cates"));
		o.put("cate", table("types"));
		return o;
	}

	/** The recommended shops of a city (city_id), a page (page, from 1) at a time. */
	public Object re_shop(Request r) {
		String city = cityId(r.str("city_id"));
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject shop : table("shops")) {
			if (city.equals(shop.getString("city_id")) && "1".equals(shop.getString("is_recommend"))) {
				found.add(shop);
			}
		}
		JSONArray out = new JSONArray();
		for (JSONObject shop : page(found, r)) {
			out.add(shopItem(shop));
		}
		return out;
	}

	/**
	 * The shops of a city (city_id), filtered by category (cat_id: a category or its parent; "0" or
	 * none: all), area (area_id, likewise) and keyword (search_key, in name, brief or address),
	 * sorted by order ("distance" from lng/lat, "score", "time": newest first; else as stored), a
	 * page at a time. Each shop carries its distance in km.
	 */
	public Object shop_list(Request r) {
		String city = cityId(r.str("city_id"));
		double lng = dbl(r.str("lng"));
		double lat = dbl(r.str("lat"));
		String key = r.str("search_key").trim();
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject shop : table("shops")) {
			if (city.equals(shop.getString("city_id"))
					&& under(table("shop_cates"), "cat_id", shop.getString("cat_id"), r.str("cat_id"))
					&& under(table("areas"), "area_id", shop.getString("area_id"), r.str("area_id"))
					&& (key.length() == 0 || (shop.getString("shop_name") + shop.getString("shop_brief")
							+ shop.getString("shop_address")).contains(key))) {
				JSONObject item = shopItem(shop);
				item.put("distance", String.format(java.util.Locale.US, "%.1f", km(shop, lng, lat)));
				found.add(item);
			}
		}
		String order = r.str("order");
		if (order.equals("distance")) {
			java.util.Collections.sort(found, new java.util.Comparator<JSONObject>() {
				@Override
				public int compare(JSONObject a, JSONObject b) {
					return Double.compare(a.getDoubleValue("distance"), b.getDoubleValue("distance"));
				}
			});
		} else if (order.equals("score")) {
			java.util.Collections.sort(found, new java.util.Comparator<JSONObject>() {
				@Override
				public int compare(JSONObject a, JSONObject b) {
					return Double.compare(b.getDoubleValue("score"), a.getDoubleValue("score"));
				}
			});
		} else if (order.equals("time")) {
			java.util.Collections.reverse(found);
		}
		return page(found, r);
	}

	/** The areas with their sub-areas: [{area_id, area_name, son}] (the app sends no city). */
	public Object area_list(Request r) {
		JSONArray out = new JSONArray();
		for (JSONObject area : table("areas")) {
			out.add(pick(area, "area_id", "area_name", "son"));
		}
		return out;
	}

	/** The shop categories with their sub-categories: [{cat_id, cat_name, cat_img, son}]. */
	public Object cate_list(Request r) {
		return table("shop_cates");
	}

	// ---------------------------------------------------------------- helpers

	/** Whether an id is the wanted one or a child of it in a table of nested rows ("0"/"": any). */
	static boolean under(List<JSONObject> rows, String member, String id, String wanted) {
		if (wanted.trim().length() == 0 || wanted.trim().equals("0") || wanted.trim().equals(id)) {
			return true;
		}
		JSONObject parent = findNested(rows, member, wanted.trim());
		JSONArray son = parent == null ? null : parent.getJSONArray("son");
		for (int i = 0; son != null && i < son.size(); i++) {
			if (son.getJSONObject(i).getString(member).equals(id)) {
				return true;
			}
		}
		return false;
	}

	/** A number, or 0 when it is none. */
	static double dbl(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** The distance in km of a shop from a point (equirectangular; enough for a city). */
	static double km(JSONObject shop, double lng, double lat) {
		double dLat = Math.toRadians(shop.getDoubleValue("shop_lat") - lat);
		double dLng = Math.toRadians(shop.getDoubleValue("shop_lng") - lng) * Math.cos(Math.toRadians(lat));
		return 6371 * Math.sqrt(dLat * dLat + dLng * dLng);
	}

	/** A known city id, else the default city's (is_default "1", else the first). */
	String cityId(String id) {
		JSONObject def = null;
		for (JSONObject city : table("cities")) {
			if (city.getString("city_id").equals(id)) {
				return id;
			}
			if (def == null || ("1".equals(city.getString("is_default"))
					&& !"1".equals(def.getString("is_default")))) {
				def = city;
			}
		}
		return def == null ? "" : def.getString("city_id");
	}

	/** The rows of the requested page (page from 1, page_size or PAGE_SIZE rows). */
	static <T> List<T> page(List<T> all, Request r) {
		int page = Math.max(1, r.num("page", 1));
		int size = r.num("page_size", PAGE_SIZE);
		if (size <= 0) {
			size = PAGE_SIZE;
		}
		int from = (page - 1) * size;
		if (from >= all.size()) {
			return new ArrayList<T>();
		}
		return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + size)));
	}

	/** A shop as list item: its fields without the store's own. */
	static JSONObject shopItem(JSONObject shop) {
		JSONObject o = new JSONObject(true);
		o.putAll(shop);
		o.remove("is_recommend");
		return o;
	}

	/** A copy with only the given members. */
	static JSONObject pick(JSONObject from, String... names) {
		JSONObject o = new JSONObject(true);
		for (String n : names) {
			o.put(n, from.get(n));
		}
		return o;
	}

	/** The row (or a row in its "son" list) whose member is the value, or null. */
	static JSONObject findNested(List<JSONObject> rows, String member, String value) {
		for (JSONObject row : rows) {
			if (value != null && value.equals(row.getString(member))) {
				return row;
			}
			JSONArray son = row.getJSONArray("son");
			if (son != null) {
				for (int i = 0; i < son.size(); i++) {
					if (value != null && value.equals(son.getJSONObject(i).getString(member))) {
						return son.getJSONObject(i);
					}
				}
			}
		}
		return null;
	}
}

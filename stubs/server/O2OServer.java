// Replacement backend for the app's server (local runs and tests): JDK HttpServer + fastjson on 127.0.0.1.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * The app's backend on 127.0.0.1.
 * <ul>
 * <li>{@code /base_set/ac_base} (the base URL, any method): the action table, an answer whose obj
 * maps every action key to {@code <host>/action/<key>} and every web-page key to
 * {@code <host>/page/<key>}.</li>
 * <li>{@code /action/<key>} (POST; GET query too): parameters in an x-www-form-urlencoded body
 * or a multipart/form-data body, each text value Base64 (UTF-8); multipart parts with a file name
 * are raw bytes. Answers {"code":200,"message":"...","obj":...} (HTTP 200); failures carry another
 * code (see {@link Answer}), an unknown or unserved key 404.</li>
 * <li>{@code /img/<name>.png}: a small solid PNG whose colour follows the name;
 * {@code /page/<name>}: a small HTML page, for a detail page {@code <kind>_<id>} the text of the
 * store row it names (404 when there is none).</li>
 * </ul>
 * URLs in the seed are written {@code {host}/...} and answered with this server's host.
 */
public class O2OServer {

	public static final String TABLE_PATH = "/base_set/ac_base";

	/** Every action key the app's AppAction uses. */
	static final String[] ACTION_KEYS = {
		"activity_cate_list", "activity_list", "activity_shop", "add_order", "area_list", "cate_list",
		"city_cate", "city_like_list", "city_message", "city_message_insert", "city_message_list",
		"com_add", "com_del", "com_list", "com_q", "com_read_list", "comment_message",
		"default_address", "del_status", "edit_pass", "feed_back_list", "feedback", "fruit_ordered",
		"group_back", "group_cate", "group_check", "group_content", "group_grab_insert", "group_list",
		"group_order_update", "group_review", "group_shop", "home_ordered", "hotel_cancel",
		"hotel_insert", "hotel_order_status", "hotel_review", "hotel_shop", "hotel_shop_message",
		"hotel_status", "index_data", "mall", "mall_insert", "mall_list", "message_list",
		"message_status", "my_city", "my_city_del", "my_city_ok", "my_city_update", "my_collection",
		"my_fruit_home", "my_group", "my_hotel", "my_message_list", "my_point_log", "my_seat",
		"my_spike", "my_spike_del", "my_takeout", "point_message", "re_shop", "refresh_city",
		"review_add", "review_no_list", "seat_cancel", "seat_cate", "seat_insert",
		"seat_order_status", "seat_review", "seat_shop", "seat_shop_message", "seat_status",
		"seckill", "send_code", "shop_city", "shop_collection", "shop_list", "shop_map",
		"shop_message", "shop_review", "spike_down", "spike_list", "spike_shop",
		"takeout_add_review", "takeout_address", "takeout_address_default", "takeout_address_insert",
		"takeout_list", "takeout_message", "takeout_message_index", "takeout_status_message",
		"update_status", "user_point", "vegetable_fruit_list", "vegetable_fruit_shop_message",
		"yz_edit_info", "yz_edit_pass", "yz_login", "yz_reg", "yz_take_cate", "yz_upload_pic"
	};

	/** Keys whose URL is a web page the app shows (WebViewActivity, share links). */
	static final String[] PAGE_KEYS = { "yz_about", "privacy", "help", "code_img", "share" };

	/** The detail pages {@code /page/<kind>_<id>}: kind, the store table, and its id member. */
	static final String[][] PAGE_ROWS = { { "notice", "notices", "m_id" }, { "feedback", "feedbacks", "feed_id" },
		{ "activity", "events", "activity_id" }, { "spike", "coupons", "spike_id" }, { "dish", "dishes", "take_id" },
		{ "group", "groups", "group_id" }, { "gift", "gifts", "mall_id" }, { "exchange", "gift_orders", "order_id" },
		{ "shop", "shops", "shop_id" }, { "seat_order", "seat_orders", "seat_id" },
		{ "hotel_order", "hotel_orders", "hotel_id" }, { "takeout_order", "takeout_orders", "order_id" } };

	private static final Set<String> ACTIONS = new LinkedHashSet<String>(Arrays.asList(ACTION_KEYS));

	/**
	 * The classes of this package that hold the actions of one part of the app beside Actions, each
	 * with a constructor taking the store (Actions).
	 */
	static final String[] GROUPS = { "UserActions", "ShopActions", "TakeoutActions", "CouponActions",
		"GroupActions", "BookingActions", "HomeActions", "FeedActions", "LiveActions", "MemberActions" };

	private final Actions actions;
	/** Actions and the groups: where the method of a key is looked for, in this order. */
	private final List<Object> groups = new ArrayList<Object>();
	private HttpServer http;
	private ExecutorService executor;
	private String host;

	/** Loads the seed from the class path resource /seed.json. */
	public O2OServer() {
		InputStream in = O2OServer.class.getResourceAsStream("/seed.json");
		if (in == null) {
			throw new IllegalStateException("seed.json not on the class path");
		}
		try {
			try {
				actions = new Actions(JSON.parseObject(new String(in.readAllBytes(), "UTF-8"), Feature.OrderedField));
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new IllegalStateException("cannot read seed.json", e);
		}
		groups.add(actions);
		for (String name : GROUPS) {
			try {
				groups.add(Class.forName("server." + name).getConstructor(Actions.class).newInstance(actions));
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException("cannot make " + name, e);
			}
		}
	}

	/**
	 * Binds 127.0.0.1 on a port (0: a free one) and serves.
	 *
	 * @return the base URL (the action table), e.g. http://127.0.0.1:40123/base_set/ac_base
	 */
	public synchronized String start(int port) {
		try {
			http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		} catch (IOException e) {
			throw new IllegalStateException("cannot bind 127.0.0.1:" + port, e);
		}
		executor = Executors.newCachedThreadPool(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "o2o-server");
				t.setDaemon(true);
				return t;
			}
		});
		http.setExecutor(executor);
		http.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				try {
					serve(ex);
				} catch (RuntimeException e) {
					e.printStackTrace();
					send(ex, 500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes("UTF-8"));
				} finally {
					ex.close();
				}
			}
		});
		http.start();
		host = "http://127.0.0.1:" + http.getAddress().getPort();
		return host + TABLE_PATH;
	}

	public synchronized void stop() {
		if (http != null) {
			http.stop(0);
			executor.shutdownNow();
			http = null;
		}
	}

	/** The last SMS code sent to a phone, or null. */
	public String lastCode(String phone) {
		synchronized (actions) {
			return actions.lastCode(phone);
		}
	}

	/**
	 * The live rows of a store table (seed.json's top-level names), e.g. to check what a request
	 * stored; read them while no request runs.
	 */
	public List<JSONObject> table(String name) {
		synchronized (actions) {
			return actions.table(name);
		}
	}

	/** Starts on the port given (default 0) and prints the base URL. */
	public static void main(String[] args) {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
		System.out.println(new O2OServer().start(port));
	}

	// ---------------------------------------------------------------- serving

	private void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		if (path.equals(TABLE_PATH)) {
			ex.getRequestBody().readAllBytes();
			JSONObject table = new JSONObject(true);
			for (String key : ACTION_KEYS) {
				table.put(key, host + "/action/" + key);
			}
			for (String key : PAGE_KEYS) {
				table.put(key, host + "/page/" + key);
			}
			answer(ex, Answer.ok(table));
		} else if (path.startsWith("/action/")) {
			answer(ex, act(path.substring("/action/".length()), ex));
		} else if (path.startsWith("/img/") && path.endsWith(".png")) {
			String name = path.substring(5, path.length() - 4);
			boolean wide = name.startsWith("slide");
			send(ex, 200, "image/png", png(wide ? 320 : 96, wide ? 160 : 96, colour(name)));
		} else if (path.startsWith("/file/")) {
			byte[] bytes;
			synchronized (actions) {
				bytes = actions.files().get(path.substring("/file/".length()));
			}
			if (bytes == null) {
				send(ex, 404, "text/plain; charset=UTF-8", "not found".getBytes("UTF-8"));
			} else {
				send(ex, 200, "application/octet-stream", bytes);
			}
		} else if (path.startsWith("/page/")) {
			String name = path.substring("/page/".length());
			String body;
			synchronized (actions) {
				body = Arrays.asList(PAGE_KEYS).contains(name) ? "<h2>" + pageTitle(name) + "</h2><p>" + name + "</p>"
						: rowPage(name);
			}
			if (body == null) {
				send(ex, 404, "text/plain; charset=UTF-8", "not found".getBytes("UTF-8"));
			} else {
				String html = "<html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body>" + body
						+ "</body></html>";
				send(ex, 200, "text/html; charset=UTF-8", html.getBytes("UTF-8"));
			}
		} else {
			send(ex, 404, "text/plain; charset=UTF-8", "not found".getBytes("UTF-8"));
		}
	}

	/** Decodes the request and runs the action method named as the key. */
	private Answer act(String key, HttpExchange ex) throws IOException {
		if (!ACTIONS.contains(key)) {
			return Answer.fail(Answer.NO_ACTION, "未知的接口：" + key);
		}
		Request r = new Request(key);
		try {
			decode(ex, r);
		} catch (IllegalArgumentException e) {
			return Answer.fail(e.getMessage());
		}
		System.out.println("[o2o-server] " + key + " " + r);
		Object target = null;
		Method m = null;
		for (Object group : groups) {
			try {
				m = group.getClass().getMethod(key, Request.class);
				target = group;
				break;
			} catch (NoSuchMethodException e) {
				// next group
			}
		}
		if (m == null) {
			return Answer.fail(Answer.NO_ACTION, "接口未实现：" + key);
		}
		Object result;
		try {
			synchronized (actions) {
				result = m.invoke(target, r);
			}
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e.getCause());
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		return result instanceof Answer ? (Answer) result : Answer.ok(result);
	}

	private void answer(HttpExchange ex, Answer a) throws IOException {
		String text = JSON.toJSONString(a.toJson(), SerializerFeature.WriteMapNullValue).replace("{host}", host);
		send(ex, 200, "application/json; charset=UTF-8", text.getBytes("UTF-8"));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	/**
	 * The body of {@code /page/<kind>_<id>}: the text members of the store row the id names, or null
	 * when the kind or the row is unknown.
	 */
	private String rowPage(String name) {
		int cut = name.lastIndexOf('_');
		for (String[] kind : PAGE_ROWS) {
			if (cut > 0 && kind[0].equals(name.substring(0, cut))) {
				JSONObject row = actions.find(kind[1], kind[2], name.substring(cut + 1));
				if (row == null) {
					return null;
				}
				StringBuilder body = new StringBuilder("<dl>");
				for (String member : row.keySet()) {
					Object value = row.get(member);
					if (value instanceof String && !((String) value).startsWith("{host}")) {
						body.append("<dt>").append(member).append("</dt><dd>").append(escape((String) value)).append("</dd>");
					}
				}
				return body.append("</dl>").toString();
			}
		}
		return null;
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static String pageTitle(String name) {
		if (name.equals("yz_about")) return "关于我们";
		if (name.equals("privacy")) return "隐私条款";
		if (name.equals("help")) return "帮助";
		if (name.equals("code_img")) return "扫码下载";
		if (name.equals("share")) return "分享";
		return name;
	}

	// ---------------------------------------------------------------- parameters

	/** Fills the request from the query string and the body (form or multipart). */
	private static void decode(HttpExchange ex, Request r) throws IOException {
		String query = ex.getRequestURI().getRawQuery();
		if (query != null) {
			decodeForm(query, r);
		}
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
			decodeMultipart(body, boundary(type), r);
		} else if (body.length > 0) {
			decodeForm(new String(body, "UTF-8"), r);
		}
	}

	private static void decodeForm(String form, Request r) throws IOException {
		for (String pair : form.split("&")) {
			if (pair.length() == 0) {
				continue;
			}
			int eq = pair.indexOf('=');
			String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
			r.params.put(name, unbase64(name, value));
		}
	}

	private static String unbase64(String name, String value) throws IOException {
		try {
			return new String(Base64.getDecoder().decode(value.trim()), "UTF-8");
		} catch (IllegalArgumentException e) {
			throw new IllegalArgumentException("参数编码错误：" + name);
		}
	}

	private static String boundary(String type) {
		for (String part : type.split(";")) {
			part = part.trim();
			if (part.startsWith("boundary=")) {
				String b = part.substring("boundary=".length());
				return b.startsWith("\"") && b.endsWith("\"") ? b.substring(1, b.length() - 1) : b;
			}
		}
		throw new IllegalArgumentException("multipart without boundary");
	}

	private static void decodeMultipart(byte[] body, String boundary, Request r) throws IOException {
		byte[] delim = ("--" + boundary).getBytes("ISO-8859-1");
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			start += 2; // CRLF after the delimiter
			int next = indexOf(body, delim, start);
			if (next < 0) {
				break;
			}
			int headEnd = indexOf(body, "\r\n\r\n".getBytes("ISO-8859-1"), start);
			if (headEnd < 0 || headEnd > next) {
				break;
			}
			String head = new String(body, start, headEnd - start, "UTF-8");
			int dataEnd = next - 2; // CRLF before the next delimiter
			byte[] data = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, dataEnd));
			String name = headerParam(head, "name");
			String fileName = headerParam(head, "filename");
			if (name != null) {
				if (fileName != null) {
					r.files.put(name, data);
					r.fileNames.put(name, fileName);
				} else {
					r.params.put(name, unbase64(name, new String(data, "UTF-8")));
				}
			}
			pos = next;
		}
	}

	/** A quoted parameter of the Content-Disposition header, or null. */
	private static String headerParam(String head, String param) {
		for (String line : head.split("\r\n")) {
			if (!line.toLowerCase().startsWith("content-disposition")) {
				continue;
			}
			for (String part : line.split(";")) {
				part = part.trim();
				if (part.startsWith(param + "=")) {
					String v = part.substring(param.length() + 1);
					return v.startsWith("\"") && v.endsWith("\"") ? v.substring(1, v.length() - 1) : v;
				}
			}
		}
		return null;
	}

	private static int indexOf(byte[] data, byte[] find, int from) {
		outer:
		for (int i = from; i <= data.length - find.length; i++) {
			for (int j = 0; j < find.length; j++) {
				if (data[i + j] != find[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	// ---------------------------------------------------------------- images

	private static final int[] PALETTE = { 0xE53935, 0xFB8C00, 0xFDD835, 0x43A047, 0x00897B,
			0x039BE5, 0x3949AB, 0x8E24AA, 0xD81B60, 0x6D4C41, 0x546E7A, 0x7CB342 };

	private static int colour(String name) {
		return PALETTE[(name.hashCode() & 0x7fffffff) % PALETTE.length];
	}

	/** A solid RGB PNG. */
	static byte[] png(int w, int h, int rgb) throws IOException {
		byte[] raw = new byte[h * (1 + w * 3)];
		for (int y = 0, i = 0; y < h; y++) {
			raw[i++] = 0; // filter: none
			for (int x = 0; x < w; x++) {
				raw[i++] = (byte) (rgb >> 16);
				raw[i++] = (byte) (rgb >> 8);
				raw[i++] = (byte) rgb;
			}
		}
		Deflater deflater = new Deflater();
		deflater.setInput(raw);
		deflater.finish();
		ByteArrayOutputStream deflated = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		while (!deflater.finished()) {
			deflated.write(buf, 0, deflater.deflate(buf));
		}
		deflater.end();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		byte[] ihdr = new byte[13];
		putInt(ihdr, 0, w);
		putInt(ihdr, 4, h);
		ihdr[8] = 8; // bit depth
		ihdr[9] = 2; // colour type: RGB
		chunk(out, "IHDR", ihdr);
		chunk(out, "IDAT", deflated.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		byte[] len = new byte[4];
		putInt(len, 0, data.length);
		out.write(len);
		byte[] typeBytes = type.getBytes("ISO-8859-1");
		out.write(typeBytes);
		out.write(data);
		CRC32 crc = new CRC32();
		crc.update(typeBytes);
		crc.update(data);
		byte[] crcBytes = new byte[4];
		putInt(crcBytes, 0, (int) crc.getValue());
		out.write(crcBytes);
	}

	private static void putInt(byte[] b, int at, int v) {
		b[at] = (byte) (v >>> 24);
		b[at + 1] = (byte) (v >>> 16);
		b[at + 2] = (byte) (v >>> 8);
		b[at + 3] = (byte) v;
	}
}

/*
 * HomeServer: a stand-in for the app's HomeAPI backend server, which can't be had.
 * It answers the app's requests from a small data file (data.txt next to this file,
 * or the path in system property "homeapi.data") and keeps users in memory only.
 * The pay parts (property fee orders, phone top-up) are a billing stand-in:
 * orders are recorded but always stay unpaid.
 *
 * Plain JDK only. Run from the repository root:
 *   java stubs/server/homeapi/HomeServer.java 8080
 */
package homeapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.*;

public class HomeServer {
	static final List<Integer> FACES = List.of(10, 20, 30, 50, 100, 300);
	static final String UNPAID = "未支付";

	record Company(String uid, String name, String address, String mobile) {}
	record Community(String city, String name, double lat, double lng, String company, String price, String percent) {}
	record Building(String community, String id, String identifier, String units) {}
	record Room(String identifier, String id, String building, String unit, String no, String owner,
			int acreage, String roomClass, String back, String status, LocalDate paid) {}
	record Prefix(String province, String city, String carrier) {}
	record Notice(String title, String description, String addTime, String editTime) {}
	record Order(String room, int months, BigDecimal amount) {}
	record User(String uid, String name, String passwd, String mobile) {}

	/** A refusal: answered as {"errcode": code, "msg": message}. */
	static class Refusal extends RuntimeException {
		final int code;
		Refusal(int code, String msg) { super(msg, null, false, false); this.code = code; }
		Refusal(String msg) { this(1, msg); }
	}

	// data
	BigDecimal rate = BigDecimal.ONE;
	final Map<String, Prefix> prefixes = new HashMap<>();
	final Map<String, Notice> notices = new HashMap<>();
	final Map<String, Company> companies = new HashMap<>();
	final List<Community> communities = new ArrayList<>();
	final List<Building> buildings = new ArrayList<>();
	final List<Room> rooms = new ArrayList<>();
	// state
	final Map<String, User> users = new LinkedHashMap<>(); // by uid
	final Map<String, String> userkeys = new HashMap<>(); // userkey -> uid
	final List<Order> orders = new ArrayList<>();
	final SecureRandom random = new SecureRandom();
	HttpServer http;

	public static HomeServer start(int port) {
		try {
			HomeServer s = new HomeServer();
			s.load(Path.of(System.getProperty("homeapi.data", "stubs/server/homeapi/data.txt")));
			s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
			s.http.createContext("/", s::handle);
			s.http.start();
			return s;
		} catch (IOException e) {
			throw new java.io.UncheckedIOException(e);
		}
	}

	public int port() { return http.getAddress().getPort(); }

	public void stop() { http.stop(0); }

	public static void main(String[] args) {
		HomeServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("HomeAPI stand-in listening on http://127.0.0.1:" + s.port() + "/");
	}

	void load(Path file) throws IOException {
		for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
			line = line.strip();
			if (line.isEmpty() || line.startsWith("#")) continue;
			String[] f = line.split("\\|", -1);
			switch (f[0]) {
				case "rate" -> rate = new BigDecimal(f[1]);
				case "prefix" -> prefixes.put(f[1], new Prefix(f[2], f[3], f[4]));
				case "notice" -> notices.put(f[1], new Notice(f[2], f[3], f[4], f[5]));
				case "company" -> companies.put(f[1], new Company(f[1], f[2], f[3], f[4]));
				case "community" -> communities.add(new Community(f[1], f[2],
						Double.parseDouble(f[3]), Double.parseDouble(f[4]), f[5], f[6], f[7]));
				case "building" -> buildings.add(new Building(f[1], f[2], f[3], f[4]));
				case "room" -> rooms.add(new Room(f[1], f[2], f[3], f[4], f[5], f[6],
						Integer.parseInt(f[7]), f[8], f[9], f[10], LocalDate.parse(f[11])));
				default -> throw new IllegalArgumentException("bad data line: " + line);
			}
		}
	}

	// ---- HTTP ----

	synchronized void handle(HttpExchange ex) throws IOException {
		try {
			Map<String, String> p = params(ex);
			String path = ex.getRequestURI().getPath();
			if (path.equals("/pay")) {
				send(ex, "text/html; charset=UTF-8", payPage(p.get("order")));
				return;
			}
			int code = 0;
			Object msg;
			try {
				msg = route(path, p, ex);
			} catch (Refusal r) {
				code = r.code;
				msg = r.getMessage();
			} catch (RuntimeException e) {
				code = 500;
				msg = "服务器内部错误";
			}
			send(ex, "application/json; charset=UTF-8", json(map("errcode", code, "msg", msg)));
		} finally {
			ex.close();
		}
	}

	/** GET query fields and POST body fields are URL-decoded; body fields win. */
	static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<>();
		String query = ex.getRequestURI().getRawQuery();
		if (query != null)
			split(query, (k, v) -> p.put(decode(k), decode(v)));
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		split(body, (k, v) -> p.put(decode(k), decode(v)));
		return p;
	}

	static void split(String s, java.util.function.BiConsumer<String, String> put) {
		for (String field : s.split("&")) {
			if (field.isEmpty()) continue;
			int eq = field.indexOf('=');
			if (eq < 0) put.accept(field, "");
			else put.accept(field.substring(0, eq), field.substring(eq + 1));
		}
	}

	static String decode(String s) {
		try {
			return URLDecoder.decode(s, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	static void send(HttpExchange ex, String type, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	Object route(String path, Map<String, String> p, HttpExchange ex) {
		return switch (path) {
			case "/user/register" -> register(p);
			case "/user/login" -> login(p);
			case "/user/editPasswd" -> editPasswd(p);
			case "/user/updateUserInfo" -> userInfo(p);
			case "/sq/get_place" -> places(p);
			case "/get_Floor_detail" -> floors(p);
			case "/get_ROOM_detail" -> map("name", mask(roomByIdentifier(v(p, "ROOM_ID")).owner()));
			case "/get_ROOM_detail/check_owner" -> checkOwner(p);
			case "/trade/get_eseate" -> estate(p);
			case "/trade/get_pay" -> order(p, ex.getRequestHeaders().getFirst("Host"));
			case "/gonggao" -> notice(p);
			case "/mobileofpay/telquery" -> telquery(p);
			case "/mobileofpay/recharge" -> {
				telquery(p); // number and face value are checked as for a price
				throw new Refusal(UNPAID);
			}
			default -> throw new Refusal(404, "未知的接口");
		};
	}

	// ---- users ----

	Object register(Map<String, String> p) {
		String name = v(p, "username"), passwd = v(p, "passwd"), repasswd = v(p, "repasswd"), mobile = v(p, "mobile");
		if (name.isEmpty() || passwd.isEmpty() || repasswd.isEmpty() || mobile.isEmpty()) throw new Refusal("请填写完整信息");
		if (users.values().stream().anyMatch(u -> u.name().equals(name))) throw new Refusal("用户名已存在");
		if (!passwd.equals(repasswd)) throw new Refusal("两次输入的密码不一致");
		String uid = String.valueOf(users.size() + 1);
		users.put(uid, new User(uid, name, passwd, mobile));
		return "注册成功";
	}

	Object login(Map<String, String> p) {
		User u = users.values().stream().filter(x -> x.name().equals(v(p, "username"))).findFirst().orElse(null);
		if (u == null || !u.passwd().equals(v(p, "passwd"))) throw new Refusal("用户名或密码错误");
		String key = new java.math.BigInteger(128, random).toString(16);
		userkeys.put(key, u.uid());
		return map("uid", u.uid(), "userkey", key);
	}

	Object editPasswd(Map<String, String> p) {
		User u = user(v(p, "uid"));
		if (!u.passwd().equals(v(p, "oldPasswd"))) throw new Refusal("原密码错误");
		if (v(p, "newPasswd").isEmpty()) throw new Refusal("请填写完整信息");
		users.put(u.uid(), new User(u.uid(), u.name(), v(p, "newPasswd"), u.mobile()));
		return map("uid", u.uid());
	}

	Object userInfo(Map<String, String> p) {
		User u = user(v(p, "uid"));
		return map("uid", u.uid(), "username", u.name(), "mobile", u.mobile());
	}

	User user(String uid) {
		User u = users.get(uid);
		if (u == null) throw new Refusal("用户不存在");
		return u;
	}

	// ---- communities, buildings, rooms ----

	Object places(Map<String, String> p) {
		String city = v(p, "city");
		List<Community> list = new ArrayList<>(communities.stream().filter(c -> c.city().equals(city)).toList());
		if (list.isEmpty()) throw new Refusal("未知的城市");
		double lat = number(v(p, "lat")), lng = number(v(p, "lnt"));
		list.sort(Comparator.comparingDouble(c -> Math.hypot(c.lat() - lat, c.lng() - lng)));
		int page = Math.max(0, integer(v(p, "page"), 0));
		List<Object> out = new ArrayList<>();
		for (int i = page * 10; i < Math.min(list.size(), page * 10 + 10); i++)
			out.add(map("name", list.get(i).name()));
		return out;
	}

	Object floors(Map<String, String> p) {
		Community c = communities.stream()
				.filter(x -> x.city().equals(v(p, "city")) && x.name().equals(v(p, "name")))
				.findFirst().orElseThrow(() -> new Refusal("未知的小区"));
		Map<String, Object> floor = new LinkedHashMap<>(), room = new LinkedHashMap<>();
		for (Building b : buildings) {
			if (!b.community().equals(c.name())) continue;
			floor.put("b" + b.id(), map("id", b.id(), "name", b.id() + "号楼", "identifier", b.identifier(), "units", b.units()));
			room.put(b.identifier(), rooms.stream().filter(r -> r.building().equals(b.identifier()))
					.map(r -> map("unit", r.unit(), "NO", r.no(), "identifier", r.identifier())).toList());
		}
		return map("FLOOR", floor, "ROOM", room);
	}

	Object checkOwner(Map<String, String> p) {
		Room r = roomByIdentifier(v(p, "ROOM_ID"));
		if (!r.owner().equals(v(p, "name"))) throw new Refusal("业主姓名不正确");
		return r.id();
	}

	Object estate(Map<String, String> p) {
		Room r = rooms.stream().filter(x -> x.id().equals(v(p, "ROOM_ID"))).findFirst()
				.orElseThrow(() -> new Refusal("未知的房间"));
		Community c = communityOf(r);
		Company co = companies.get(c.company());
		BigDecimal owed = arrears(r);
		return map(
				"ROOM", map("unit", r.unit(), "NO", r.no(), "is_back_room", r.back(), "room_class", r.roomClass(),
						"acreage", String.valueOf(r.acreage()), "room_status", r.status()),
				"wuyefei", map("yijiaofei", r.paid().toString(), "diff_month", String.valueOf(monthsOwed(r)),
						"price", c.price(), "percent", c.percent(), "PAY", plain(pay(c)),
						"fee", owed.signum() == 0 ? "0" : owed.negate().toPlainString()),
				"wuyegongsi", map("name", co.name(), "address", co.address(), "mobile", co.mobile(), "uid", co.uid()));
	}

	Object order(Map<String, String> p, String host) {
		if (!userkeys.containsKey(v(p, "userkey"))) throw new Refusal("请先登录");
		Room r = roomByIdentifier(v(p, "RoomId"));
		int months = integer(v(p, "months"), 0);
		if (months <= 0) throw new Refusal("月数不正确");
		BigDecimal amount = arrears(r).add(pay(communityOf(r)).multiply(BigDecimal.valueOf((long) months * r.acreage())));
		orders.add(new Order(r.identifier(), months, amount.setScale(2, RoundingMode.HALF_UP)));
		if (host == null || host.isEmpty()) host = "127.0.0.1:" + port();
		return "http://" + host + "/pay?order=" + orders.size();
	}

	String payPage(String number) {
		int n = integer(number == null ? "" : number, 0);
		String body;
		if (n < 1 || n > orders.size()) {
			body = "<h1>订单不存在</h1>";
		} else {
			Order o = orders.get(n - 1);
			body = "<h1>物业费订单 " + n + "</h1><p>房间：" + o.room() + "</p><p>月数：" + o.months()
					+ "</p><p>金额：" + o.amount().toPlainString() + " 元</p><p>状态：" + UNPAID + "</p>";
		}
		return "<!DOCTYPE html>\n<html><head><meta charset=\"UTF-8\"><title>支付</title></head><body>"
				+ body + "</body></html>\n";
	}

	Room roomByIdentifier(String identifier) {
		return rooms.stream().filter(r -> r.identifier().equals(identifier)).findFirst()
				.orElseThrow(() -> new Refusal("未知的房间"));
	}

	Community communityOf(Room r) {
		String name = buildings.stream().filter(b -> b.identifier().equals(r.building())).findFirst().orElseThrow().community();
		return communities.stream().filter(c -> c.name().equals(name)).findFirst().orElseThrow();
	}

	static BigDecimal pay(Community c) {
		return new BigDecimal(c.price()).multiply(new BigDecimal(c.percent()));
	}

	static long monthsOwed(Room r) {
		LocalDate today = LocalDate.now();
		return r.paid().isBefore(today) ? ChronoUnit.MONTHS.between(r.paid(), today) : 0;
	}

	/** What is owed (zero or positive), rounded to a whole number. */
	BigDecimal arrears(Room r) {
		return pay(communityOf(r)).multiply(BigDecimal.valueOf(monthsOwed(r) * r.acreage())).setScale(0, RoundingMode.HALF_UP);
	}

	// ---- notices, phone top-up ----

	Object notice(Map<String, String> p) {
		Notice n = notices.get(v(p, "news_id"));
		if (n == null) throw new Refusal("未知的公告");
		return map("news_title", n.title(), "news_description", n.description(), "add_time", n.addTime(), "edit_time", n.editTime());
	}

	Object telquery(Map<String, String> p) {
		String phone = v(p, "phoneno");
		Prefix pre = phone.matches("\\d{11}") ? prefixes.get(phone.substring(0, 3)) : null;
		if (pre == null) throw new Refusal("手机号码不正确");
		int face = integer(v(p, "cardnum"), 0);
		if (!FACES.contains(face)) throw new Refusal("不支持的面值");
		return map("cardid", phone.substring(0, 3) + face,
				"cardname", pre.province() + pre.carrier() + "话费" + face + "元",
				"inprice", rate.multiply(BigDecimal.valueOf(face)).setScale(2, RoundingMode.HALF_UP).toPlainString(),
				"game_area", pre.province() + pre.city() + pre.carrier());
	}

	// ---- helpers ----

	static String v(Map<String, String> p, String key) { return p.getOrDefault(key, ""); }

	static double number(String s) {
		try {
			double d = Double.parseDouble(s.trim());
			return Double.isFinite(d) ? d : 0;
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static int integer(String s, int fallback) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	static String mask(String name) {
		int first = name.offsetByCodePoints(0, Math.min(1, name.codePointCount(0, name.length())));
		return name.substring(0, first) + "*".repeat(name.codePointCount(first, name.length()));
	}

	static String plain(BigDecimal d) { return d.stripTrailingZeros().toPlainString(); }

	static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	/** JSON of a Map, List, Number, Boolean or (anything else as) string. */
	static String json(Object o) {
		StringBuilder sb = new StringBuilder();
		if (o instanceof Map<?, ?> m) {
			sb.append('{');
			for (Map.Entry<?, ?> e : m.entrySet())
				sb.append(sb.length() > 1 ? "," : "").append(quote(String.valueOf(e.getKey()))).append(':').append(json(e.getValue()));
			return sb.append('}').toString();
		}
		if (o instanceof List<?> l) {
			sb.append('[');
			for (Object x : l) sb.append(sb.length() > 1 ? "," : "").append(json(x));
			return sb.append(']').toString();
		}
		if (o instanceof Number || o instanceof Boolean) return o.toString();
		return quote(String.valueOf(o));
	}

	static String quote(String s) {
		StringBuilder sb = new StringBuilder("\"");
		for (char ch : s.toCharArray()) {
			switch (ch) {
				case '"' -> sb.append("\\\"");
				case '\\' -> sb.append("\\\\");
				case '\n' -> sb.append("\\n");
				case '\r' -> sb.append("\\r");
				case '\t' -> sb.append("\\t");
				default -> {
					if (ch < 0x20) sb.append(String.format("\\u%04x", (int) ch));
					else sb.append(ch);
				}
			}
		}
		return sb.append('"').toString();
	}
}

/*
 * Stands in for the app's booking server, which can't be had here (test code, never shipped).
 * A JDK HttpServer on 127.0.0.1 answers every action that RemoteImpl posts as a UTF-8 form to
 * <fly.server><action> with fastjson, working each reply out from the request, the in-memory state
 * (users, sessions, SMS codes, passengers, orders, points, coupons) and the data files that sit on
 * the test class path under /stubdata/. Success is respCode "0000"; a refusal is "1001" (or "1002"
 * when a login is needed) with a respDesc. It is also the SMS gateway: each code it sends goes to
 * its log and to lastCode(phone).
 */
package com.peldevo.stubs;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.peldevo.stubs.Timetable.Fare;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;

public final class BookingServer {
	private static final String OK = "0000", REFUSED = "1001", LOGIN = "1002", COOKIE = "FLYSESSION";
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
	private static HttpServer http;
	private static String root;
	private static BookingServer state;

	static final class User {
		String id, phone, password, nick;
		final List<JSONObject> scores = new ArrayList<>(), coupons = new ArrayList<>();
		int sum() {
			int s = 0;
			for (JSONObject o : scores) s += o.getIntValue("numbers");
			return s;
		}
	}

	static final class Order {
		String id, linkPhone, isTrip, address, receiver, created, status = "1", back = "";
		User user;
		JSONObject coupon;
		boolean insured;
		int total, points;
		final List<Fare> legs = new ArrayList<>();
		final List<JSONObject> passengers = new ArrayList<>();
	}

	private final JSONObject conf = JSON.parseObject(new String(bytes("server.json"), StandardCharsets.UTF_8));
	private final Timetable tt = new Timetable(conf.getIntValue("buildfee"));
	private final Map<String, User> users = new HashMap<>(), byPhone = new HashMap<>(), sessions = new HashMap<>();
	private final Map<String, String> codes = new HashMap<>();
	private final Set<String> resetPhones = new HashSet<>(), orderPhones = new HashSet<>();
	private final Map<String, JSONObject> passengers = new LinkedHashMap<>(), scores = new HashMap<>();
	private final Map<String, User> owners = new HashMap<>(); // passengerId -> member (none for guests)
	private final Map<String, Order> orders = new LinkedHashMap<>();
	private final SecureRandom random = new SecureRandom();
	private int seq = 1000;

	/** Starts the server once, points "fly.server" at it and returns that base URL. */
	public static synchronized String start() {
		if (http == null) {
			try {
				state = new BookingServer();
				HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
				s.createContext("/fly/", BookingServer::serve);
				s.createContext("/files/", BookingServer::file);
				s.setExecutor(Executors.newCachedThreadPool(r -> {
					Thread t = new Thread(r, "booking-server");
					t.setDaemon(true);
					return t;
				}));
				s.start();
				root = "http://127.0.0.1:" + s.getAddress().getPort() + "/";
				http = s;
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		System.setProperty("fly.server", root + "fly/");
		return root + "fly/";
	}

	/** The absolute URL of a file the server serves (ad images, the update file, about.html). */
	private static String link(String path) {
		return root + "files/" + path;
	}

	/** The last SMS code sent to the phone, or null. */
	public static String lastCode(String phone) {
		start();
		synchronized (state) {
			return state.codes.get(phone);
		}
	}

	/**
	 * For tests only: an unpaid order as paid and ticketed (status "3"), which no pay stand-in
	 * does by itself; the refund and change requests start from such an order.
	 */
	public static void ticketed(String orderId) {
		start();
		synchronized (state) {
			Order o = state.orders.get(orderId);
			if (o != null && "1".equals(o.status)) o.status = "3";
		}
	}

	static byte[] bytes(String name) {
		try (InputStream in = BookingServer.class.getResourceAsStream("/stubdata/" + name)) {
			return in == null ? null : in.readAllBytes();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** The whitespace-separated fields of each line of a data file, comments left out. */
	static List<String[]> lines(String name) {
		List<String[]> out = new ArrayList<>();
		for (String l : new String(bytes(name), StandardCharsets.UTF_8).split("\n"))
			if (!l.isBlank() && !l.startsWith("#")) out.add(l.trim().split("\\s+"));
		return out;
	}

	private static void serve(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<>();
		for (String kv : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			int i = kv.indexOf('=');
			if (i > 0)
				p.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8).trim());
		}
		String sid = null, cookies = ex.getRequestHeaders().getFirst("Cookie");
		if (cookies != null)
			for (String c : cookies.split(";"))
				if (c.trim().startsWith(COOKIE + "=")) sid = c.trim().substring(COOKIE.length() + 1);
		String action = ex.getRequestURI().getPath().substring("/fly/".length());
		JSONObject out;
		synchronized (state) {
			out = state.act(action, p, state.sessions.get(sid));
		}
		if (out == null) {
			send(ex, 404, "text/plain", ("no action " + action).getBytes(StandardCharsets.UTF_8));
			return;
		}
		Object newSid = out.remove("_sid");
		if (newSid != null) ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + newSid + "; Path=/");
		send(ex, 200, "application/json;charset=UTF-8", out.toJSONString().getBytes(StandardCharsets.UTF_8));
	}

	private static void file(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().substring("/files/".length());
		JSONObject soft = state.conf.getJSONObject("soft");
		boolean served = name.equals(soft.getString("file"));
		for (Object ad : state.conf.getJSONArray("ads")) served |= name.equals(((JSONObject) ad).getString("image"));
		if (name.equals("about.html")) {
			String page = "<html><head><meta charset=\"utf-8\"></head><body><p>" + state.conf.getString("about") + "</p></body></html>";
			send(ex, 200, "text/html;charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
		} else if (served) {
			send(ex, 200, name.endsWith(".png") ? "image/png" : "application/vnd.android.package-archive", bytes(name));
		} else {
			send(ex, 404, "text/plain", new byte[0]);
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}

	private static JSONObject ok(String desc) {
		JSONObject o = new JSONObject();
		o.put("respCode", OK);
		o.put("respDesc", desc);
		return o;
	}

	private static JSONObject no(String desc) {
		JSONObject o = ok(desc);
		o.put("respCode", REFUSED);
		return o;
	}

	private static JSONObject login() {
		JSONObject o = ok("请先登录");
		o.put("respCode", LOGIN);
		return o;
	}

	private static String v(Map<String, String> p, String key) {
		String s = p.get(key);
		return s == null ? "" : s;
	}

	/** The user a request names by userId, else the session's. */
	private User who(Map<String, String> p, User me) {
		User u = users.get(v(p, "userId"));
		return u != null ? u : me;
	}

	private JSONObject act(String action, Map<String, String> p, User me) {
		switch (action) {
		case "startData": return startData();
		case "getAdvertisements": return ads(v(p, "type"));
		case "introduce": return introduce();
		case "feedBack": return feedBack(p, me);
		case "userRegister": return register(p);
		case "userLogin": return userLogin(p);
		case "sendCode": return byPhone.containsKey(v(p, "phoneNum")) ? sms(v(p, "phoneNum")) : no("该手机号尚未注册");
		case "getUserCode": return checkCode(v(p, "phoneNum"), v(p, "verificateCode"), resetPhones);
		case "resetPassword": return resetPassword(p);
		case "getUserInfo": return userInfo(who(p, me));
		case "updateNiceName": return updateNick(who(p, me), v(p, "nickName"));
		case "updatePhoneNum": return updatePhone(who(p, me), v(p, "phoneNum"));
		case "updatePassword": return updatePassword(me, p);
		case "getPassengerList": return passengerList(me);
		case "addPassenger": return savePassenger(p, me, null);
		case "updatePassenger": return savePassenger(p, me, v(p, "passengerId"));
		case "deletePassenger": return deletePassenger(who(p, me), v(p, "passengerId"));
		case "getFlightInfoList": return flightList(p);
		case "getMinPriceList": return minPrices(v(p, "beginCityCode"), v(p, "endCityCode"));
		case "getFlightFare": return flightFare(p, me);
		case "getFlightChangeSeat": return changeSeat(v(p, "flightId"));
		case "getWeatherInfo": return weather(v(p, "cityName"));
		case "bookAirticket": return book(p, me);
		case "payAirpalne": return pay(orders.get(v(p, "tradeId")), v(p, "payStyle"));
		case "cancleOrder": return cancel(orders.get(v(p, "tradeId")));
		case "flightOrderDetails": return orderDetails(orders.get(v(p, "orderId")));
		case "flightMemberOrder": return me == null ? login() : orderList(me, null);
		case "flightOutsiderOrder": return orderPhones.contains(v(p, "linkphone")) ? orderList(null, v(p, "linkphone")) : no("请先验证手机号");
		case "flightOrderVerificationCode": return v(p, "linkphone").matches("1\\d{10}") ? sms(v(p, "linkphone")) : no("请输入正确的手机号");
		case "isOrderVerificationCode": return checkCode(v(p, "linkPhone"), v(p, "code"), orderPhones);
		case "flightapplyFor": return apply(p, orders.get(v(p, "tradeId")));
		case "getScoreList": return scoreList(who(p, me));
		case "getScoreInfo": return scoreInfo(scores.get(v(p, "scoreId")));
		case "convertCoupon": return convert(who(p, me), v(p, "couponType"));
		case "getMyCoupons": return myCoupons(me);
		default: return null;
		}
	}

	// ---- start-up ----

	private JSONObject startData() {
		JSONObject o = ok("成功");
		o.put("cityVersion", conf.getString("cityVersion"));
		o.put("phoneNum", conf.getString("phoneNum"));
		JSONArray advers = new JSONArray();
		for (Object a : ads("0").getJSONArray("data")) {
			JSONObject ad = new JSONObject();
			ad.put("adUrl", ((JSONObject) a).getString("advertiseUrl"));
			ad.put("addLink", ((JSONObject) a).getString("redirectUrl"));
			advers.add(ad);
		}
		o.put("advers", advers);
		JSONObject soft = (JSONObject) conf.getJSONObject("soft").clone();
		String file = (String) soft.remove("file");
		int size = bytes(file).length;
		soft.put("softResourceUrl", link(file));
		soft.put("sizer", String.valueOf(size));
		soft.put("softSize", String.format("%.1fKB", size / 1024.0));
		o.put("soft", soft);
		JSONArray cities = new JSONArray();
		for (String[] c : tt.cities.values()) {
			JSONObject city = new JSONObject();
			city.put("cityCode", c[0]);
			city.put("cityName", c[1]);
			city.put("allSpell", c[2]);
			city.put("citySpell", c[3]);
			city.put("cityFirstNum", c[2].substring(0, 1).toUpperCase());
			city.put("hotFlag", c[4]);
			city.put("cityStyle", "1");
			cities.add(city);
		}
		o.put("cityData", cities);
		o.put("payTypeData", conf.getJSONArray("payTypes"));
		o.put("flightModeData", conf.getJSONArray("flightModes"));
		return o;
	}

	private JSONObject ads(String type) {
		JSONArray data = new JSONArray();
		for (Object a : conf.getJSONArray("ads")) {
			JSONObject ad = (JSONObject) a;
			if (!ad.getString("type").equals(type)) continue;
			JSONObject o = new JSONObject();
			o.put("advertiseUrl", link(ad.getString("image")));
			o.put("redirectUrl", ad.getString("link").isEmpty() ? "" : link(ad.getString("link")));
			data.add(o);
		}
		JSONObject o = ok("成功");
		o.put("data", data);
		return o;
	}

	private JSONObject introduce() {
		JSONObject o = ok(conf.getString("about"));
		int size = bytes(conf.getJSONObject("soft").getString("file")).length;
		o.put("softVersion", conf.getJSONObject("soft").getString("softVersionName"));
		o.put("softSize", String.format("%.1fKB", size / 1024.0));
		o.put("phoneNum", conf.getString("phoneNum"));
		o.put("content", conf.getString("about"));
		return o;
	}

	private JSONObject feedBack(Map<String, String> p, User me) {
		if (v(p, "content").isEmpty()) return no("请填写反馈内容");
		JSONObject f = new JSONObject(new HashMap<>(p));
		f.put("userId", me == null ? "" : me.id);
		System.out.println("[booking-server] feedback " + f);
		return ok("感谢您的反馈");
	}

	// ---- accounts ----

	private JSONObject register(Map<String, String> p) {
		String phone = v(p, "phoneNum"), pw = v(p, "password");
		if (!phone.matches("1\\d{10}")) return no("请输入正确的手机号");
		if (byPhone.containsKey(phone)) return no("该手机号已注册");
		if (pw.isEmpty()) return no("请输入密码");
		if (!pw.equals(v(p, "password1"))) return no("两次输入的密码不一致");
		User u = new User();
		u.id = String.valueOf(++seq);
		u.phone = phone;
		u.password = pw;
		u.nick = v(p, "nickName").isEmpty() ? phone : v(p, "nickName");
		users.put(u.id, u);
		byPhone.put(phone, u);
		score(u, 100, "1", null);
		return session(u, "注册成功");
	}

	private JSONObject userLogin(Map<String, String> p) {
		User u = byPhone.get(v(p, "phoneNum"));
		if (u == null || !u.password.equals(v(p, "password"))) return no("手机号或密码错误");
		return session(u, "登录成功");
	}

	private JSONObject session(User u, String desc) {
		String sid = UUID.randomUUID().toString();
		sessions.put(sid, u);
		JSONObject o = userInfo(u);
		o.put("respDesc", desc);
		o.put("_sid", sid);
		return o;
	}

	private JSONObject sms(String phone) {
		String code = String.format("%06d", random.nextInt(1_000_000));
		codes.put(phone, code);
		System.out.println("[booking-server] SMS to " + phone + ": verification code " + code);
		return ok("验证码已发送");
	}

	private JSONObject checkCode(String phone, String code, Set<String> verified) {
		if (code.isEmpty() || !code.equals(codes.get(phone))) return no("验证码错误");
		codes.remove(phone);
		verified.add(phone);
		return ok("验证成功");
	}

	private JSONObject resetPassword(Map<String, String> p) {
		String phone = v(p, "phoneNum"), pw = v(p, "newPassword");
		if (!resetPhones.contains(phone) || !byPhone.containsKey(phone)) return no("请先验证手机号");
		if (pw.isEmpty() || !pw.equals(v(p, "newPassword1"))) return no("两次输入的密码不一致");
		resetPhones.remove(phone);
		byPhone.get(phone).password = pw;
		return ok("密码已重置");
	}

	private JSONObject userInfo(User u) {
		if (u == null) return login();
		JSONObject o = ok("成功");
		o.put("userId", u.id);
		o.put("nickName", u.nick);
		o.put("phoneNum", u.phone);
		o.put("sinoScore", String.valueOf(u.sum()));
		return o;
	}

	private JSONObject updateNick(User u, String nick) {
		if (u == null) return login();
		if (nick.isEmpty()) return no("昵称不能为空");
		u.nick = nick;
		JSONObject o = ok("昵称已修改");
		o.put("nickName", nick);
		return o;
	}

	private JSONObject updatePhone(User u, String phone) {
		if (u == null) return login();
		if (!phone.matches("1\\d{10}")) return no("请输入正确的手机号");
		if (byPhone.containsKey(phone) && byPhone.get(phone) != u) return no("该手机号已被使用");
		byPhone.remove(u.phone);
		byPhone.put(phone, u);
		u.phone = phone;
		JSONObject o = ok("手机号已修改");
		o.put("phoneNum", phone);
		return o;
	}

	private JSONObject updatePassword(User me, Map<String, String> p) {
		if (me == null) return login();
		if (!me.password.equals(v(p, "password"))) return no("原密码错误");
		if (v(p, "password1").isEmpty() || !v(p, "password1").equals(v(p, "password2"))) return no("两次输入的新密码不一致");
		me.password = v(p, "password1");
		return ok("密码已修改");
	}

	// ---- passengers ----

	private JSONObject passengerList(User me) {
		if (me == null) return login();
		JSONArray data = new JSONArray();
		for (Map.Entry<String, JSONObject> e : passengers.entrySet())
			if (owners.get(e.getKey()) == me) data.add(e.getValue());
		JSONObject o = ok(data.isEmpty() ? "暂无常用乘机人" : "成功");
		o.put("data", data);
		return o;
	}

	private JSONObject savePassenger(Map<String, String> p, User me, String id) {
		if (id != null && (!passengers.containsKey(id) || owners.get(id) != me)) return no("乘机人不存在");
		if (v(p, "passengerName").isEmpty() || v(p, "certificateNum").isEmpty()) return no("请填写乘机人姓名和证件号码");
		if (!v(p, "passengerType").matches("[012]") || !v(p, "certificateType").matches("\\d")) return no("乘机人类型或证件类型有误");
		if (id == null) {
			id = String.valueOf(++seq);
			owners.put(id, me);
		}
		JSONObject x = new JSONObject();
		x.put("passengerId", id);
		for (String k : new String[] {"passengerName", "passengerType", "certificateType", "certificateNum"}) x.put(k, v(p, k));
		passengers.put(id, x);
		JSONObject o = ok("保存成功");
		o.put("passengerId", id);
		return o;
	}

	private JSONObject deletePassenger(User u, String id) {
		if (u == null) return login();
		if (!passengers.containsKey(id) || owners.get(id) != u) return no("乘机人不存在");
		passengers.remove(id);
		owners.remove(id);
		return ok("删除成功");
	}

	// ---- flights ----

	private static LocalDate day(String s) {
		try {
			return LocalDate.parse(s);
		} catch (DateTimeParseException e) {
			return null;
		}
	}

	private JSONObject flightList(Map<String, String> p) {
		String from = v(p, "beginCityCode"), to = v(p, "endCityCode");
		LocalDate d = day(v(p, "beginDate")), today = LocalDate.now();
		if (d == null) return no("出发日期有误");
		if (d.isBefore(today)) return no("请选择今天或以后的日期");
		JSONArray data = new JSONArray(), airports = new JSONArray(), companies = new JSONArray();
		for (Timetable.Flight f : tt.between(from, to, d)) {
			data.add(tt.flightJson(f, d));
			if (!airports.contains(f.bAir)) airports.add(f.bAir);
			if (!companies.contains(f.airline)) companies.add(f.airline);
		}
		JSONObject o = ok(data.isEmpty() ? "没有找到符合条件的航班" : "成功");
		o.put("data", data);
		o.put("airportList", airports);
		o.put("companyList", companies);
		Integer cur = tt.lowest(from, to, d), prev = tt.lowest(from, to, d.minusDays(1)), next = tt.lowest(from, to, d.plusDays(1));
		o.put("current", cur == null ? "" : cur.toString());
		o.put("previous", prev == null || !d.isAfter(today) ? "" : prev.toString());
		o.put("next", next == null ? "" : next.toString());
		return o;
	}

	private JSONObject minPrices(String from, String to) {
		JSONArray data = new JSONArray();
		boolean any = false;
		for (int i = 0; i < 30; i++) {
			LocalDate d = LocalDate.now().plusDays(i);
			Integer min = tt.lowest(from, to, d);
			any |= min != null;
			JSONObject x = new JSONObject();
			x.put("date", d.toString());
			x.put("price", min == null ? "" : min.toString());
			data.add(x);
		}
		if (!any) return no("该航线暂无航班");
		JSONObject o = ok("成功");
		o.put("data", data);
		return o;
	}

	private JSONObject flightFare(Map<String, String> p, User me) {
		Fare f1 = tt.fare(v(p, "flightId1")), f2 = v(p, "flightId2").isEmpty() ? null : tt.fare(v(p, "flightId2"));
		if (f1 == null || (f2 == null && !v(p, "flightId2").isEmpty())) return no("该航班舱位不存在");
		if (tt.rest(f1) == 0 || (f2 != null && tt.rest(f2) == 0)) return no("该舱位已售完");
		JSONObject o = ok("成功");
		o.put("flight1", tt.fareJson(f1));
		if (f2 != null) o.put("flight2", tt.fareJson(f2));
		o.put("insurance", conf.getString("insurance"));
		o.put("couponNum", f1.flight.favor);
		StringBuilder coupons = new StringBuilder();
		if (me != null)
			for (JSONObject c : me.coupons)
				if (c.getIntValue("useFlag") == 0) coupons.append(coupons.length() == 0 ? "" : ",").append(c.getString("couponType"));
		o.put("coupon", coupons.toString());
		return o;
	}

	private JSONObject changeSeat(String flightId) {
		Fare f = tt.flight(flightId);
		if (f == null) return no("该航班不存在");
		JSONObject o = ok("成功");
		o.put("data", tt.seats(f));
		return o;
	}

	private JSONObject weather(String city) {
		JSONArray days = new JSONArray();
		for (int i = 0; i < 5; i++) {
			int[] w = tt.weather(city, LocalDate.now().plusDays(i));
			if (w == null) return no("暂无该城市的天气信息");
			JSONObject x = new JSONObject();
			x.put("maxTemperature", String.valueOf(w[0]));
			x.put("minTemperature", String.valueOf(w[1]));
			x.put("weatherName", String.valueOf(w[2]));
			days.add(x);
		}
		JSONObject o = ok("成功");
		o.put("weather", days);
		return o;
	}

	// ---- orders ----

	/** The total by the order form's rules (Zh_OrderActivity.calculateSumPrice). */
	private int total(List<Fare> legs, List<JSONObject> pax, String couponNum, String couponsId, boolean insured) {
		Fare a = legs.get(0), b = legs.size() > 1 ? legs.get(1) : null;
		int face = a.cabin.price, oil = a.oil(), build = tt.buildFee, insurance = conf.getIntValue("insurance");
		int all = a.cabin.full, face2 = b == null ? 0 : b.cabin.price, oil2 = b == null ? 0 : b.oil();
		int build2 = b == null ? 0 : build, all2 = b == null ? 0 : b.cabin.full, coupon = 0;
		double favor = 0, favor2 = 0;
		if ("6".equals(couponsId) && couponNum.contains("%")) {
			double pct = Double.parseDouble(couponNum.split("%")[0]);
			favor = pct * face / 100.0f;
			favor2 = b == null ? 0 : pct * face2 / 100.0f;
		} else if ("6".equals(couponsId)) {
			favor = Integer.parseInt(couponNum);
			favor2 = b == null ? 0 : favor;
		} else if (!"0".equals(couponsId)) {
			coupon = Integer.parseInt(couponsId) * 100;
		}
		int sum = 0;
		for (JSONObject x : pax) {
			if ("1".equals(x.getString("passengerType"))) {
				sum += Math.round(all / 20.0F) * 10 + (((int) (oil * 0.5F)) / 10) * 10;
				sum += Math.round(all2 / 20.0F) * 10 + (((int) (oil2 * 0.5F)) / 10) * 10;
			} else {
				sum += Math.round(face / 10.0F) * 10 + oil + build + (Math.round(face2 / 10.0F) * 10 + oil2 + build2);
				sum = (int) Math.round(sum - favor);
				sum = (int) Math.round(sum - favor2);
			}
		}
		if (insured) sum += pax.size() * insurance * legs.size();
		return Math.max(0, sum - coupon);
	}

	private JSONObject book(Map<String, String> p, User me) {
		List<Fare> legs = new ArrayList<>();
		for (String mp : v(p, "makePriceId").split(",")) {
			Fare f = tt.fare(mp);
			if (f == null) return no("运价已失效，请重新查询");
			legs.add(f);
		}
		if (legs.size() > 2) return no("运价已失效，请重新查询");
		List<JSONObject> pax = new ArrayList<>();
		int adults = 0;
		for (String id : v(p, "passengerId").split(",")) {
			if (id.isEmpty()) continue;
			JSONObject x = passengers.get(id);
			if (x == null || (owners.get(id) != null && owners.get(id) != me)) return no("乘机人不存在");
			pax.add(x);
			adults += "1".equals(x.getString("passengerType")) ? 0 : 1;
		}
		if (pax.isEmpty()) return no("请添加乘机人");
		if (adults == 0) return no("儿童不能单独订票");
		if (pax.size() - adults > adults) return no("一个成人最多带一个儿童");
		for (Fare f : legs)
			if (tt.rest(f) < pax.size()) return no(f.flight.no + "余票不足");
		String couponsId = v(p, "couponsId"), couponNum = legs.get(0).flight.favor;
		JSONObject coupon = null;
		if ("6".equals(couponsId) && couponNum.isEmpty()) return no("该航班没有价格优惠");
		if (!couponsId.matches("0|6")) {
			for (JSONObject c : me == null ? new ArrayList<JSONObject>() : me.coupons)
				if (c.getString("couponType").equals(couponsId) && c.getIntValue("useFlag") == 0) coupon = c;
			if (coupon == null) return no("优惠券不可用");
		}
		boolean insured = "1".equals(v(p, "isInsure"));
		int total = total(legs, pax, couponNum, couponsId, insured);
		if (!String.valueOf(total).equals(v(p, "frontPrice"))) return no("订单金额有误，应付" + total + "元");
		Order o = new Order();
		o.id = LocalDate.now().format(Timetable.DAY) + (++seq);
		o.user = me;
		o.linkPhone = v(p, "linkPhone");
		o.isTrip = v(p, "isTrip");
		o.address = v(p, "address");
		o.receiver = v(p, "receiver");
		o.insured = insured;
		o.total = total;
		o.coupon = coupon;
		o.created = LocalDateTime.now().format(TIME);
		o.legs.addAll(legs);
		o.passengers.addAll(pax);
		boolean first = me != null && orders.values().stream().noneMatch(x -> x.user == me);
		orders.put(o.id, o);
		seats(o, pax.size());
		if (coupon != null) coupon.put("useFlag", 1);
		if (first) score(me, 100, "5", o.id);
		if (me != null && coupon == null && total / 4 > 0) score(me, o.points = total / 4, "2", o.id);
		JSONObject r = ok("订单已提交，请尽快支付");
		r.put("tradeId", o.id);
		return r;
	}

	private void seats(Order o, int n) {
		for (Fare f : o.legs) tt.sold.merge(f.makePrice(), n, Integer::sum);
	}

	private JSONObject pay(Order o, String style) {
		if (o == null) return no("订单不存在");
		if (!"1".equals(o.status)) return no("该订单当前不能支付");
		JSONObject r = ok("成功");
		String route = tt.cityName(o.legs.get(0).flight.from) + "-" + tt.cityName(o.legs.get(0).flight.to);
		if ("0".equals(style))
			r.put("data", "out_trade_no=\"" + o.id + "\"&subject=\"机票订单" + o.id + "\"&body=\"" + route + "\"&total_fee=\""
					+ o.total + ".00\"&notify_url=\"" + root + "fly/notify\"");
		else if ("1".equals(style))
			r.put("data", o.id + "01&" + o.total * 100 + "&" + route);
		else
			return no("不支持的支付方式");
		return r;
	}

	private JSONObject cancel(Order o) {
		if (o == null) return no("订单不存在");
		if (!"1".equals(o.status)) return no("该订单当前不能取消");
		o.status = "4";
		seats(o, -o.passengers.size());
		if (o.coupon != null) o.coupon.put("useFlag", 0);
		takeBack(o);
		return ok("订单已取消");
	}

	/** Takes the ticket points of an order back from its member. */
	private void takeBack(Order o) {
		if (o.user != null && o.points > 0) score(o.user, -o.points, "6", o.id);
		o.points = 0;
	}

	private JSONObject orderList(User u, String phone) {
		JSONArray data = new JSONArray();
		for (Order o : orders.values()) {
			if (u != null ? o.user != u : !o.linkPhone.equals(phone)) continue;
			JSONObject x = new JSONObject();
			Fare a = o.legs.get(0);
			x.put("orderId", o.id);
			x.put("tradeStatus", o.status);
			x.put("subType", "0");
			x.put("flag", o.legs.size() > 1 ? "1" : "0");
			x.put("beginCityName", tt.cityName(a.flight.from));
			x.put("endCityName", tt.cityName(a.flight.to));
			x.put("priceAll", String.valueOf(o.total));
			x.put("begindate", a.day.toString());
			x.put("returnDate", o.legs.size() > 1 ? o.legs.get(1).day.toString() : "");
			x.put("createtime", o.created);
			x.put("backStatus", o.back);
			data.add(0, x);
		}
		JSONObject r = ok(data.isEmpty() ? "暂无订单" : "成功");
		r.put("data", data);
		return r;
	}

	private JSONObject orderDetails(Order o) {
		if (o == null) return no("订单不存在");
		JSONObject r = ok("成功");
		r.put("tradeId", o.id);
		r.put("linkphone", o.linkPhone);
		r.put("itinerary", "2".equals(o.isTrip) ? "0&" + o.address + " " + o.receiver : "1".equals(o.isTrip) ? "0&机场柜台领取" : "0&");
		r.put("insurance", o.insured ? o.passengers.size() * o.legs.size() + "&" + conf.getString("insurance") : "0&0");
		r.put("favorable", o.coupon == null ? "" : o.coupon.getIntValue("couponType") * 100 + "");
		JSONArray pax = new JSONArray();
		for (JSONObject x : o.passengers) {
			JSONObject y = new JSONObject();
			y.put("passengerId", x.getString("passengerId"));
			y.put("passengername", x.getString("passengerName"));
			y.put("certificateType", x.getString("certificateType"));
			y.put("certificateNum", x.getString("certificateNum"));
			y.put("type", x.getString("passengerType"));
			pax.add(y);
		}
		r.put("passenger", pax);
		for (int i = 0; i < o.legs.size(); i++) r.put("flight" + (i + 1), tt.legJson(o.legs.get(i), o.id + "-" + (i + 1)));
		return r;
	}

	/**
	 * A refund (applyType 1) or change (4) request for some legs and passengers of a paid order: all of
	 * them gives status 5 or 6, part 7 or 8, and a request of the other kind after one gives 9. A
	 * refund after departure takes the ticket points back.
	 */
	private JSONObject apply(Map<String, String> p, Order o) {
		if (o == null) return no("订单不存在");
		if ("4".equals(o.status)) return no("订单已取消");
		if ("1".equals(o.status)) return no("订单尚未支付，请直接取消订单");
		String type = v(p, "applyType");
		if (!type.matches("[14]")) return no("申请类型有误");
		List<String> legs = new ArrayList<>(), pax = new ArrayList<>();
		for (String id : v(p, "orderDetailId").split(","))
			if (!id.isEmpty()) legs.add(id);
		for (String id : v(p, "passengerid").split(","))
			if (!id.isEmpty()) pax.add(id);
		int legCount = o.legs.size();
		for (String id : legs)
			if (!id.matches(o.id + "-[1-" + legCount + "]")) return no("航段不属于该订单");
		for (String id : pax) {
			boolean found = false;
			for (JSONObject x : o.passengers) found |= x.getString("passengerId").equals(id);
			if (!found) return no("乘机人不属于该订单");
		}
		if (legs.isEmpty() || pax.isEmpty()) return no("请选择航段和乘机人");
		boolean refund = "1".equals(type);
		if (!refund) {
			String[] dates = v(p, "changeDate").split(","), nos = v(p, "changeFlight").split(",");
			for (int i = 0; i < nos.length; i++) {
				LocalDate d = day(dates[Math.min(i, dates.length - 1)]);
				if (d == null || tt.flight(nos[i] + "-" + d.format(Timetable.DAY)) == null) return no("改签航班不存在");
			}
		}
		boolean whole = legs.size() == legCount && pax.size() == o.passengers.size();
		String other = refund ? "68" : "57";
		o.status = other.contains(o.status) || "9".equals(o.status) ? "9" : refund ? (whole ? "5" : "7") : (whole ? "6" : "8");
		o.back = refund ? "退票审核中" : "改签审核中";
		if (refund && o.legs.get(0).day.isBefore(LocalDate.now())) takeBack(o);
		return ok(refund ? "退票申请已提交" : "改签申请已提交");
	}

	// ---- points and coupons ----

	private void score(User u, int numbers, String sourceType, String tradeId) {
		JSONObject s = new JSONObject();
		LocalDateTime now = LocalDateTime.now();
		s.put("scoreId", String.valueOf(++seq));
		s.put("userId", u.id);
		s.put("numbers", String.valueOf(numbers));
		s.put("sourceType", sourceType);
		s.put("tradeId", tradeId == null ? "null" : tradeId);
		s.put("createTime", now.format(TIME));
		s.put("validDate", now.plusYears(2).toLocalDate().toString());
		s.put("useFlag", "0");
		u.scores.add(s);
		scores.put(s.getString("scoreId"), s);
	}

	private JSONObject scoreList(User u) {
		if (u == null) return login();
		JSONObject o = ok("成功");
		o.put("sum", u.sum());
		o.put("data", new JSONArray(new ArrayList<>(u.scores)));
		return o;
	}

	private JSONObject scoreInfo(JSONObject s) {
		if (s == null) return no("积分记录不存在");
		JSONObject o = ok("成功");
		o.putAll(s);
		return o;
	}

	private JSONObject convert(User u, String type) {
		if (u == null) return login();
		if (!type.matches("[135]")) return no("兑换类型有误");
		int cost = Integer.parseInt(type) * 10000;
		if (u.sum() < cost) return no("积分不足，兑换需要" + cost + "积分");
		score(u, -cost, "8", null);
		JSONObject c = new JSONObject();
		c.put("couponType", type);
		c.put("useFlag", 0);
		c.put("validDate", LocalDate.now().plusYears(1).toString());
		u.coupons.add(c);
		JSONObject o = ok("兑换成功");
		o.put("sum", String.valueOf(u.sum()));
		return o;
	}

	private JSONObject myCoupons(User me) {
		if (me == null) return login();
		JSONObject o = ok(me.coupons.isEmpty() ? "暂无优惠券" : "成功");
		o.put("data", new JSONArray(new ArrayList<>(me.coupons)));
		return o;
	}
}

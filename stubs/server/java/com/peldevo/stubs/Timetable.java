/*
 * Stands in for the app's booking server (test code, never shipped): its flight schedule, cabins,
 * fares and weather, worked out from the data files cities.txt, flights.txt and climate.txt.
 */
package com.peldevo.stubs;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Timetable {
	static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
	static final String DISCOUNT_CABINS = "BHKLMNQVTEXZ"; // economy discount 95 % down to 40 %
	private static final String[] WEEK = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};

	/** One line of flights.txt. */
	static final class Flight {
		String no, airline, from, to, dep, arr, plane, bAir, bTerm, rAir, rTerm, favor, days;
		int fare;
	}

	/** A cabin of a flight on a day; price and full fare are integer yuan, discount in per cent. */
	static final class Cabin {
		String type, name;
		int discount, price, full;
	}

	/** A bookable fare: one cabin of one flight on one day. */
	static final class Fare {
		Flight flight;
		LocalDate day;
		Cabin cabin;
		Fare(Flight flight, LocalDate day) { this.flight = flight; this.day = day; }
		String id() { return flight.no + "-" + DAY.format(day); }
		String makePrice() { return id() + "_" + cabin.type; }
		int oil() { return flight.fare >= 1000 ? 140 : 70; }
	}

	final Map<String, String[]> cities = new LinkedHashMap<>(); // code -> code name pinyin short hot
	final List<Flight> flights = new ArrayList<>();
	final Map<String, int[]> climate = new HashMap<>();
	final Map<String, Integer> sold = new HashMap<>(); // makePrice -> seats sold
	final int buildFee;

	Timetable(int buildFee) {
		this.buildFee = buildFee;
		for (String[] c : BookingServer.lines("cities.txt")) cities.put(c[0], c);
		for (String[] c : BookingServer.lines("climate.txt")) {
			int[] v = new int[5];
			for (int i = 0; i < 5; i++) v[i] = Integer.parseInt(c[i + 1]);
			climate.put(c[0], v);
		}
		for (String[] c : BookingServer.lines("flights.txt")) {
			Flight f = new Flight();
			f.no = c[0]; f.airline = c[1]; f.from = c[2]; f.to = c[3]; f.dep = c[4]; f.arr = c[5];
			f.plane = c[6]; f.bAir = c[7]; f.bTerm = c[8]; f.rAir = c[9]; f.rTerm = c[10];
			f.fare = Integer.parseInt(c[11]); f.favor = "-".equals(c[12]) ? "" : c[12]; f.days = c[13];
			flights.add(f);
		}
	}

	String cityName(String code) {
		String[] c = cities.get(code);
		return c == null ? code : c[1];
	}

	static boolean flies(Flight f, LocalDate day) {
		return f.days.indexOf('0' + day.getDayOfWeek().getValue()) >= 0;
	}

	List<Flight> between(String from, String to, LocalDate day) {
		List<Flight> out = new ArrayList<>();
		for (Flight f : flights)
			if (f.from.equals(from) && f.to.equals(to) && flies(f, day)) out.add(f);
		return out;
	}

	/** The flight of an id "NO-yyyyMMdd" when it flies that day, today or later, else null. */
	Fare flight(String flightId) {
		String[] p = flightId == null ? new String[0] : flightId.split("-");
		if (p.length != 2) return null;
		try {
			LocalDate day = LocalDate.parse(p[1], DAY);
			if (day.isBefore(LocalDate.now())) return null;
			for (Flight f : flights)
				if (f.no.equals(p[0]) && flies(f, day)) return new Fare(f, day);
		} catch (RuntimeException e) {
			// not a date: no such flight
		}
		return null;
	}

	/** The fare of "flightId,seatType" or of a makePrice "flightId_seatType", or null. */
	Fare fare(String id) {
		String[] p = id == null ? new String[0] : id.split("[,_]");
		Fare r = p.length == 2 ? flight(p[0]) : null;
		if (r != null)
			for (Cabin c : cabins(r.flight, r.day))
				if (c.type.equals(p[1])) {
					r.cabin = c;
					return r;
				}
		return null;
	}

	/**
	 * First class at 150 %, business at 130 % on large planes, full economy, and one discount
	 * economy cabin that is cheaper the earlier it is bought and mid-week.
	 */
	List<Cabin> cabins(Flight f, LocalDate day) {
		List<Cabin> out = new ArrayList<>();
		out.add(cabin("F", "1", 150, f.fare * 3 / 2));
		if (f.plane.endsWith("/0")) out.add(cabin("C", "2", 130, f.fare * 13 / 10));
		out.add(cabin("Y", "3", 100, f.fare));
		long ahead = Math.max(0, ChronoUnit.DAYS.between(LocalDate.now(), day));
		DayOfWeek w = day.getDayOfWeek();
		int d = 95 - (int) Math.min(ahead, 25) * 2 - (w == DayOfWeek.TUESDAY || w == DayOfWeek.WEDNESDAY ? 5 : 0);
		d = Math.max(40, d / 5 * 5);
		Cabin c = cabin(String.valueOf(DISCOUNT_CABINS.charAt((95 - d) / 5)), "3", d, f.fare);
		c.price = round10(f.fare * d / 100.0);
		out.add(c);
		return out;
	}

	private static Cabin cabin(String type, String name, int discount, int full) {
		Cabin c = new Cabin();
		c.type = type; c.name = name; c.discount = discount; c.full = round10(full); c.price = c.full;
		return c;
	}

	static int round10(double v) {
		return (int) Math.round(v / 10) * 10;
	}

	/** Seats left: a capacity drawn from the flight, day and cabin, less the seats booked. */
	int rest(Fare r) {
		int h = hash(r.makePrice());
		int cap = "F".equals(r.cabin.type) ? 2 + h % 8 : "C".equals(r.cabin.type) ? 3 + h % 8
				: "Y".equals(r.cabin.type) ? 9 + h % 30 : h % 15;
		return Math.max(0, cap - sold.getOrDefault(r.makePrice(), 0));
	}

	/** The lowest fare of the route on a day, or null when nothing flies. */
	Integer lowest(String from, String to, LocalDate day) {
		Integer min = null;
		for (Flight f : between(from, to, day))
			for (Cabin c : cabins(f, day))
				if (min == null || c.price < min) min = c.price;
		return min;
	}

	JSONObject flightJson(Flight f, LocalDate day) {
		JSONObject o = new JSONObject();
		Fare r = new Fare(f, day);
		o.put("flightId", r.id());
		o.put("airlineName", f.airline);
		o.put("flightNo", f.no);
		o.put("planeSize", f.plane);
		o.put("startTime", f.dep);
		o.put("endTime", f.arr);
		o.put("beginAirportName", f.bAir);
		o.put("reachAirportName", f.rAir);
		o.put("beginTerminal", f.bTerm);
		o.put("reachTerminal", f.rTerm);
		o.put("timeDelive", "准点率" + (70 + hash(f.no) % 29) + "%");
		o.put("data", seats(r));
		return o;
	}

	JSONArray seats(Fare flight) {
		JSONArray a = new JSONArray();
		for (Cabin c : cabins(flight.flight, flight.day)) {
			Fare r = new Fare(flight.flight, flight.day);
			r.cabin = c;
			JSONObject s = rules(c);
			s.put("seatType", c.type);
			s.put("seatName", c.name);
			s.put("facePrice", String.valueOf(c.price));
			s.put("discount", String.valueOf(c.discount));
			s.put("restSeat", String.valueOf(rest(r)));
			a.add(s);
		}
		return a;
	}

	/** Refund, change and endorsement rules, which loosen with the cabin's discount. */
	static JSONObject rules(Cabin c) {
		int refund = c.discount >= 100 ? 5 : c.discount >= 70 ? 20 : 50;
		int change = c.discount >= 100 ? 0 : c.discount >= 70 ? 10 : 30;
		JSONObject o = new JSONObject();
		o.put("returnTicketRule", "起飞前退票收取票面价" + refund + "%的手续费");
		o.put("changeRule", change == 0 ? "起飞前可免费改期" : "起飞前改期收取票面价" + change + "%的手续费");
		o.put("turnRule", c.discount >= 100 ? "允许签转" : "不得签转");
		return o;
	}

	/** The fare as the order form reads it (Zh_FlightFare). */
	JSONObject fareJson(Fare r) {
		JSONObject o = rules(r.cabin);
		o.put("facePrice", String.valueOf(r.cabin.price));
		o.put("discount", String.valueOf(r.cabin.discount));
		o.put("buildfee", String.valueOf(buildFee));
		o.put("oilfee", String.valueOf(r.oil()));
		o.put("allprice", String.valueOf(r.cabin.full));
		o.put("makePrice", r.makePrice());
		int[] b = weather(cityName(r.flight.from), r.day), e = weather(cityName(r.flight.to), r.day);
		o.put("bweatherName", b == null ? "" : String.valueOf(b[2]));
		o.put("eweatherName", e == null ? "" : String.valueOf(e[2]));
		o.put("bTemperature", b == null ? "" : b[1] + "~" + b[0] + "℃");
		o.put("eTemperature", e == null ? "" : e[1] + "~" + e[0] + "℃");
		return o;
	}

	/** One leg of an order as the order details read it (FlightOrderDetailsItem). */
	JSONObject legJson(Fare r, String detailId) {
		Flight f = r.flight;
		JSONObject o = new JSONObject();
		o.put("orderDetailsId", detailId);
		o.put("airlineName", f.airline);
		o.put("flightno", f.no);
		o.put("seattype", (r.cabin.name.equals("1") ? "头等舱" : r.cabin.name.equals("2") ? "公务舱" : "经济舱") + r.cabin.type);
		// The order details count sizes the other way round: 0 small, 1 medium, 2 large.
		o.put("flightsize", String.valueOf(2 - Integer.parseInt(f.plane.substring(f.plane.indexOf('/') + 1))));
		o.put("date", r.day.format(DateTimeFormatter.ofPattern("yyyy年MM月dd日 ")) + WEEK[r.day.getDayOfWeek().getValue() - 1]);
		o.put("bcity", cityName(f.from));
		o.put("ecity", cityName(f.to));
		o.put("begintime", f.dep);
		o.put("endtime", f.arr);
		o.put("beginairport", f.bAir);
		o.put("beginterminal", f.bTerm);
		o.put("endairport", f.rAir);
		o.put("endterminal", f.rTerm);
		o.put("faceprice", String.valueOf(r.cabin.price));
		o.put("buildfee", String.valueOf(buildFee));
		o.put("oilfee", String.valueOf(r.oil()));
		JSONObject rules = rules(r.cabin);
		o.put("customerRule", rules.getString("returnTicketRule") + "&" + rules.getString("changeRule") + "&" + rules.getString("turnRule"));
		int[] b = weather(cityName(f.from), r.day), e = weather(cityName(f.to), r.day);
		o.put("btemperature", b == null ? "null" : b[1] + "~" + b[0] + "℃");
		o.put("bweatherName", b == null ? "null" : String.valueOf(b[2]));
		o.put("etemperature", e == null ? "null" : e[1] + "~" + e[0] + "℃");
		o.put("eweatherName", e == null ? "null" : String.valueOf(e[2]));
		return o;
	}

	/**
	 * {high, low, icon code 0-14} of a city for a day within the five-day forecast, else null.
	 * Temperatures follow the seasonal curve of the climate table with a day-to-day swing; the
	 * icon is rain (3-9) or snow (10-13) on the wet days, else sunny, cloudy or overcast (0-2).
	 */
	int[] weather(String city, LocalDate day) {
		int[] c = climate.get(city);
		long ahead = ChronoUnit.DAYS.between(LocalDate.now(), day);
		if (c == null || ahead < 0 || ahead > 4) return null;
		double season = Math.cos(2 * Math.PI * (day.getDayOfYear() - 196) / 365.25); // 1 mid-July
		int h = hash(city + day), swing = h % 7 - 3;
		int high = (int) Math.round((c[0] + c[1]) / 2.0 + (c[1] - c[0]) / 2.0 * season) + swing;
		int low = Math.min(high - 2, (int) Math.round((c[2] + c[3]) / 2.0 + (c[3] - c[2]) / 2.0 * season) + swing);
		int roll = h / 7 % 100, code;
		if (roll < c[4] * (1 + season / 2)) code = low <= 0 ? 10 + roll % 4 : 3 + roll % 7;
		else code = roll % 3;
		return new int[] {high, low, code};
	}

	/** A stable, well-spread non-negative hash. */
	static int hash(String s) {
		int h = s.hashCode();
		h ^= h >>> 16;
		h *= 0x45d9f3b;
		h ^= h >>> 16;
		return h & 0x7fffffff;
	}
}

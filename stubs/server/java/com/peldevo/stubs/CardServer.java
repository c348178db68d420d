/*
 * Stands in for the card-payment service that com.dallanex.creditcard.android posts to (billing,
 * not rebuilt; test code, never shipped). A JDK HttpServer on 127.0.0.1 takes the GBK form posts
 * to /wirelessbusi/commenurl and answers "key=value" lines, the format HttpDataRecUtil reads:
 * functionCode 100000 (init) gives the terminal id, the newest versions, the saved card of the
 * terminal and the bank list of each pay type; 100001 (pay) checks the request field by field
 * and answers unpaid with a message. Only a test's own call of setPaid(true) makes it answer
 * paid (retCode 0000); a card paid with is then saved for its terminal.
 */
package com.peldevo.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.time.YearMonth;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class CardServer {
	private static final Charset GBK = Charset.forName("GBK");
	/** Pay types: type, the codes of the card fields asked for, title, banks (id name). */
	private static final String[][] TYPES = {
			{"1", "02,03,04", "信用卡", "B001 工商银行", "B002 农业银行", "B003 中国银行", "B004 建设银行", "B006 招商银行",
					"B020 东莞农村商业银行"},
			{"2", "06,07,04", "储蓄卡", "B001 工商银行", "B004 建设银行", "B041 邮政储蓄银行", "B021 顺德农村商业银行"}};
	private static HttpServer http;
	private static volatile boolean paid;
	private static int seq = 100;
	private static final Map<String, String[]> savedCards = new HashMap<>(); // terminalId -> cardNo, bankName, codes
	private static final Set<String> terminals = new HashSet<>(), trades = new HashSet<>(), paidTrades = new HashSet<>();

	/** Starts the server once, points "card.server" at it and returns that base URL. */
	public static synchronized String start() {
		if (http == null) {
			try {
				HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
				s.createContext("/wirelessbusi/commenurl", CardServer::serve);
				s.start();
				http = s;
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		String url = "http://127.0.0.1:" + http.getAddress().getPort();
		System.setProperty("card.server", url);
		return url;
	}

	/** For tests only: whether a well-formed pay request is paid. */
	public static void setPaid(boolean paid) {
		CardServer.paid = paid;
	}

	private static void serve(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<>();
		for (String pair : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) p.put(URLDecoder.decode(pair.substring(0, eq), GBK), URLDecoder.decode(pair.substring(eq + 1), GBK));
		}
		Map<String, String> r;
		synchronized (CardServer.class) {
			String fn = p.getOrDefault("functionCode", "");
			r = "100000".equals(fn) ? init(p) : "100001".equals(fn) ? pay(p) : reply("9001", "不支持的交易");
		}
		StringBuilder body = new StringBuilder();
		r.forEach((k, v) -> body.append(k).append('=').append(v).append('\n'));
		byte[] out = body.toString().getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		ex.sendResponseHeaders(200, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	private static Map<String, String> reply(String code, String msg) {
		Map<String, String> r = new LinkedHashMap<>();
		r.put("retCode", code);
		r.put("retMsg", msg);
		return r;
	}

	private static Map<String, String> init(Map<String, String> p) {
		String tradeNo = p.getOrDefault("tradeNo", "");
		if (!tradeNo.matches("[0-9A-Za-z]{6,32}")) return reply("1001", "订单号有误");
		if (!"Z3000000".equals(p.get("channelId"))) return reply("1001", "渠道未开通");
		if (paidTrades.contains(tradeNo)) return reply("1003", "该订单已支付");
		String terminalId = p.getOrDefault("terminalId", "");
		if (!terminals.contains(terminalId)) terminals.add(terminalId = "T" + (++seq));
		trades.add(tradeNo);
		Map<String, String> r = reply("0000", "成功");
		r.put("terminalId", terminalId);
		r.put("newestUmpSeq", "2");
		r.put("newestUmpVer", "1.2");
		r.put("newestUpopSeq", "1");
		r.put("newestUpopVer", "1.0");
		String[] card = savedCards.get(terminalId);
		if (card != null) {
			r.put("cardId", card[0].substring(card[0].length() - 4));
			r.put("bankName", card[1]);
			r.put("cardType", card[2]);
		}
		for (int i = 0; i < TYPES.length; i++) {
			r.put("list" + i + ".payType", TYPES[i][0]);
			r.put("list" + i + ".cardType", TYPES[i][1]);
			r.put("list" + i + ".payDesc", TYPES[i][2]);
			for (int j = 3; j < TYPES[i].length; j++) {
				r.put("list" + i + ".bank" + (j - 3) + ".binBankId", TYPES[i][j].split(" ")[0]);
				r.put("list" + i + ".bank" + (j - 3) + ".bankName", TYPES[i][j].split(" ")[1]);
			}
		}
		return r;
	}

	private static Map<String, String> pay(Map<String, String> p) {
		String tradeNo = p.getOrDefault("tradeNo", ""), terminalId = p.getOrDefault("terminalId", "");
		if (!trades.contains(tradeNo)) return reply("1001", "订单不存在");
		if (paidTrades.contains(tradeNo)) return reply("1003", "该订单已支付");
		if (!terminals.contains(terminalId)) return reply("1001", "终端未初始化");
		String cardNo = p.getOrDefault("cardNo", ""), codes = null, bankName = null;
		if (cardNo.isEmpty()) {
			String[] card = savedCards.get(terminalId);
			if (card == null) return reply("1004", "请输入银行卡号");
			if (!card[0].endsWith(p.getOrDefault("cardId", "-"))) return reply("1004", "银行卡信息有误");
			codes = card[2];
		} else {
			if (!cardNo.matches("[0-9]{13,19}")) return reply("1004", "银行卡号格式有误");
			for (String[] t : TYPES)
				if (t[0].equals(p.get("cardPayType")))
					for (int j = 3; j < t.length; j++)
						if (t[j].startsWith(p.getOrDefault("bankId", "-") + " ")) {
							codes = t[1];
							bankName = t[j].split(" ")[1];
						}
			if (codes == null) return reply("1004", "不支持该银行卡");
		}
		for (String code : codes.split(",")) {
			String msg = check(code, p);
			if (msg != null) return reply("1005", msg);
		}
		if (!paid) return reply("2001", "银行未确认扣款，本次支付未成功");
		paidTrades.add(tradeNo);
		if (!cardNo.isEmpty()) savedCards.put(terminalId, new String[] {cardNo, bankName, codes});
		return reply("0000", "支付成功");
	}

	/** The message for a card field that the code asks for and that is missing or malformed. */
	private static String check(String code, Map<String, String> p) {
		switch (code) {
		case "02": return p.getOrDefault("cvv", "").matches("[0-9]{3,4}") ? null : "安全码有误";
		case "03": {
			String e = p.getOrDefault("expiry", "");
			if (!e.matches("[0-9]{2}(0[1-9]|1[0-2])")) return "有效期有误";
			YearMonth ym = YearMonth.of(2000 + Integer.parseInt(e.substring(0, 2)), Integer.parseInt(e.substring(2)));
			return ym.isBefore(YearMonth.now()) ? "银行卡已过期" : null;
		}
		case "04": return p.getOrDefault("name", "").trim().isEmpty() ? "请输入持卡人姓名" : null;
		case "06": return p.getOrDefault("idNumber", "").matches("[0-9]{5}[0-9Xx]") ? null : "证件号有误";
		case "07": return p.getOrDefault("password", "").matches("[0-9]{6}") ? null : "密码有误";
		default: return null;
		}
	}
}

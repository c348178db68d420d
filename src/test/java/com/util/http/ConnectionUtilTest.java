/*
 * Runs ConnectionUtil.post against an in-process JDK HttpServer that echoes each request back as
 * path, decoded form, Cookie header and a fixed UTF-8 word, joined by "|". The assertions
 * therefore see exactly what post sent. setUp points the fly.server property at that server's port
 * before each test, and tearDown puts the old value back. The tests cover form encoding, the
 * session cookie kept until the shared client's connection manager is shut down, and post throwing
 * on an error status or a stopped server.
 */
package com.util.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The form POST to the server setting, its session cookie, and the failure paths.
 */
public class ConnectionUtilTest {

	private HttpServer server;
	private String oldServer;

	@Before
	public void setUp() throws IOException {
		// Port 0 lets the OS pick a free port; setUp reads the real one back from getAddress when
		// it builds the property.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/fly/", (HttpExchange ex) -> {
			InputStream in = ex.getRequestBody();
			// The whole body is decoded at once, so the echo keeps the & and = separators and
			// shows 张三 as text.
			String form = URLDecoder.decode(new String(in.readAllBytes(), "UTF-8"), "UTF-8");
			String cookie = ex.getRequestHeaders().getFirst("Cookie");
			String path = ex.getRequestURI().getPath();
			int status = path.endsWith("/broken") ? 500 : 200;
			if (path.endsWith("/login")) {
				ex.getResponseHeaders().add("Set-Cookie", "SID=u1; Path=/");
			}
			byte[] body = (path + "|" + form + "|" + cookie + "|回复").getBytes("UTF-8");
			ex.getResponseHeaders().add("Content-Type", "text/plain; charset=UTF-8");
			// The length is the UTF-8 byte count, which is larger than the character count for the
			// Chinese text.
			ex.sendResponseHeaders(status, body.length);
			OutputStream out = ex.getResponseBody();
			out.write(body);
			out.close();
		});
		server.start();
		oldServer = System.getProperty("fly.server");
		System.setProperty("fly.server", "http://127.0.0.1:" + server.getAddress().getPort() + "/fly/");
	}

	@After
	public void tearDown() {
		server.stop(0);
		if (oldServer == null) {
			System.clearProperty("fly.server");
		} else {
			System.setProperty("fly.server", oldServer);
		}
	}

	@Test
	public void postsUtf8FormAndKeepsSessionUntilShutdown() throws Exception {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("nickName", "张三");
		map.put("userId", null);
		map.put("count", 2);
		// LinkedHashMap keeps insertion order; the null value goes out as an empty "userId=" and
		// the first call carries no cookie.
		assertEquals("/fly/login|nickName=张三&userId=&count=2|null|回复", ConnectionUtil.post(map, "login"));
		// The SID=u1 cookie that the login answer set comes back here.
		assertEquals("/fly/getPassengerList||SID=u1|回复",
				ConnectionUtil.post(new LinkedHashMap<String, Object>(), "getPassengerList"));

		// Exit shuts the shared client down; the next request gets a fresh client and session.
		CustomerHttpClient.getInstance().getConnectionManager().shutdown();
		assertEquals("/fly/getPassengerList||null|回复",
				ConnectionUtil.post(new LinkedHashMap<String, Object>(), "getPassengerList"));
	}

	@Test
	public void failsOnErrorStatusOrNoServer() {
		try {
			ConnectionUtil.post(new LinkedHashMap<String, Object>(), "broken");
			fail("500 must throw");
		} catch (Exception expected) {
		}
		server.stop(0);
		try {
			ConnectionUtil.post(new LinkedHashMap<String, Object>(), "login");
			fail("no server must throw");
		} catch (Exception expected) {
		}
	}
}

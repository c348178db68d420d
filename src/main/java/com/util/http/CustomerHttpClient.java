package com.util.http;

import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;

/*
 * 提供全局共享、线程安全的 HttpClient 服务类型 ：CustomerHttpClient
 * 同一个客户端保存服务器的会话 Cookie; 其连接管理器被关闭(退出程序)后, 下次取用时新建一个。
 */
public class CustomerHttpClient {

	private static final int TIMEOUT = 20 * 1000;

	private static HttpClient client;
	private static volatile boolean shutdown;

	public static synchronized HttpClient getInstance() {
		if (client == null || shutdown) {
			shutdown = false;
			PoolingHttpClientConnectionManager manager = new PoolingHttpClientConnectionManager() {
				@Override
				public void shutdown() {
					CustomerHttpClient.shutdown = true;
					super.shutdown();
				}
			};
			manager.setDefaultMaxPerRoute(10);
			RequestConfig config = RequestConfig.custom().setConnectTimeout(TIMEOUT)
					.setSocketTimeout(TIMEOUT).build();
			client = HttpClients.custom().setConnectionManager(manager)
					.setDefaultCookieStore(new BasicCookieStore())
					.setDefaultRequestConfig(config).build();
		}
		return client;
	}
}

package com.util.http;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.LayeredConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.conn.ssl.DefaultHostnameVerifier;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.protocol.HttpContext;

/*
 * 提供全局共享、线程安全的 HttpClient 服务类型 ：CustomerHttpClient
 * 同一个客户端保存服务器的会话 Cookie; 其连接管理器被关闭(退出程序)后, 下次取用时新建一个。
 */
public class CustomerHttpClient {

	private static final int TIMEOUT = 20 * 1000;

	private static HttpClient client;
	private static volatile boolean shutdown;
	private static PoolingHttpClientConnectionManager current;

	public static synchronized HttpClient getInstance() {
		if (client == null || shutdown) {
			shutdown = false;
			PoolingHttpClientConnectionManager manager = new PoolingHttpClientConnectionManager(
					RegistryBuilder.<ConnectionSocketFactory>create()
							.register("http", PlainConnectionSocketFactory.getSocketFactory())
							.register("https", new TlsSocketFactory()).build()) {
				@Override
				public void shutdown() {
					// An old manager, shut down again when it is finalized, leaves the current client.
					if (this == current) {
						CustomerHttpClient.shutdown = true;
					}
					super.shutdown();
				}
			};
			current = manager;
			manager.setDefaultMaxPerRoute(10);
			RequestConfig config = RequestConfig.custom().setConnectTimeout(TIMEOUT)
					.setSocketTimeout(TIMEOUT).build();
			client = HttpClients.custom().setConnectionManager(manager)
					.setDefaultCookieStore(new BasicCookieStore())
					.setDefaultRequestConfig(config).build();
		}
		return client;
	}

	/**
	 * https through the platform's TLS, checking the host name. HttpClient's own
	 * SSLConnectionSocketFactory cannot load where Android's older org.apache.http.conn.ssl
	 * classes come first on the class path.
	 */
	private static final class TlsSocketFactory implements LayeredConnectionSocketFactory {

		@Override
		public Socket createSocket(HttpContext context) {
			return new Socket();
		}

		@Override
		public Socket connectSocket(int connectTimeout, Socket socket, HttpHost host,
				InetSocketAddress remoteAddress, InetSocketAddress localAddress, HttpContext context)
				throws IOException {
			Socket s = socket != null ? socket : createSocket(context);
			if (localAddress != null) {
				s.bind(localAddress);
			}
			s.connect(remoteAddress, connectTimeout);
			return createLayeredSocket(s, host.getHostName(), remoteAddress.getPort(), context);
		}

		@Override
		public Socket createLayeredSocket(Socket socket, String target, int port, HttpContext context)
				throws IOException {
			SSLSocket ssl = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault())
					.createSocket(socket, target, port, true);
			ssl.startHandshake();
			if (!new DefaultHostnameVerifier().verify(target, ssl.getSession())) {
				ssl.close();
				throw new SSLPeerUnverifiedException("host name does not match: " + target);
			}
			return ssl;
		}
	}
}

/*
 * Wraps an Apache HttpClient built with the given user agent and a pooling connection manager. The
 * manager's registry holds only the "http" scheme with a plain socket factory, so only plain http
 * addresses can be reached through this client. Each wrapper owns its own client and pool.
 */
package com.dallanex.creditcard.android;

import android.content.Context;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;

/** The HTTP client of one worker thread; the payment server's address is a plain http one. */
class HttpClientWrapper {
  private final HttpClient client;

  private HttpClientWrapper(HttpClient client) {
    this.client = client;
  }

  static HttpClientWrapper create(String userAgent, Context context) {
    Registry<ConnectionSocketFactory> schemes = RegistryBuilder.<ConnectionSocketFactory>create()
        .register("http", PlainConnectionSocketFactory.getSocketFactory()).build();
    return new HttpClientWrapper(HttpClients.custom().setUserAgent(userAgent)
        .setConnectionManager(new PoolingHttpClientConnectionManager(schemes)).build());
  }

  /**
   * Passes the request straight to the client; an IOException from connecting or reading reaches
   * the caller unchanged.
   */
  HttpResponse execute(HttpUriRequest request) throws IOException {
    return client.execute(request);
  }
}

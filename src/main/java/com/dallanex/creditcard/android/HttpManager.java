/*
 * Holds the single HTTP request manager. Its constructor starts six daemon worker threads and one
 * daemon dispatch thread. The post methods wrap form parameters in a request and hand it to the
 * dispatch handler as a Message. Workers put their handlers into workerHandlers and share
 * pendingQueue and state with the manager by synchronizing on it.
 */
package com.dallanex.creditcard.android;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;

import org.apache.http.message.BasicNameValuePair;

public final class HttpManager {
  private static HttpManager instance;

  public static HttpManager getInstance(Context context) {
    // The context from the first call is kept; later calls get the same instance whatever context
    // they pass.
    if (instance == null) {
      instance = new HttpManager(context);
    }
    return instance;
  }

  Queue<HttpRequest> pendingQueue = new LinkedList();
  Integer state = 0;
  int retryState = 0;
  Handler[] workerHandlers;
  Handler dispatchHandler;
  Context context;

  private HttpManager(Context context) {
    workerHandlers = new Handler[6];
    this.context = context;
    for (int i = 0;i < 6; i++) {
      HttpWorkerThread t = new HttpWorkerThread(this, i);
      t.setDaemon(true);
      t.start();
      // initHandler runs right after start; the worker's getLooper waits until the started
      // thread's looper exists.
      t.initHandler();
    }

    RequestDispatchThread t = new RequestDispatchThread(this);
    t.setDaemon(true);
    t.start();
    t.initHandler();
  }

  /** The payment server's address: the system property "card.server", this machine by default. */
  static String serverUrl() {
    // The service path is appended to the base as is, so a base ending in a slash yields a double
    // slash.
    return System.getProperty("card.server", "http://localhost:8090") + "/wirelessbusi/commenurl";
  }

  private void sendMessage(HttpRequest request) {
    Message msg = Message.obtain();
    msg.obj = request;
    dispatchHandler.sendMessage(msg);
  }

  void sendMessageDelayed(HttpRequest request, int delay) {
    Message msg = Message.obtain();
    msg.obj = request;
    dispatchHandler.sendMessageDelayed(msg, delay);
  }

  public void postRequest(ArrayList<BasicNameValuePair> params, Handler handler) {
    HttpRequest request = new HttpRequest(this);
    request.type = 1; // POST
    // Tag 0 marks a request posted without a tag.
    request.tag = 0;
    request.url = serverUrl();
    request.params = params;
    request.handler = handler;
    sendMessage(request);
  }

  public void postRequestWithTag(ArrayList<BasicNameValuePair> params, int tag, Handler handler) {
    HttpRequest request = new HttpRequest(this);
    request.type = 1; // POST
    request.tag = tag;
    request.url = serverUrl();
    request.params = params;
    request.handler = handler;
    sendMessage(request);
  }
}

/*
 * Sends a request's form fields through the shared HttpManager, with itself as the reply handler.
 * Because it runs on the main looper, it calls the callback there: message code 1 means success,
 * any other code means failure, and in both cases msg.obj is the HttpRequest.
 */
package com.dallanex.creditcard.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Posts a request through HttpManager and hands its outcome to the callback on the main thread. */
class NetworkRequester extends Handler {
  private final Context context;
  private final ResponseCallback callback;

  NetworkRequester(Context context, ResponseCallback callback) {
    super(Looper.getMainLooper());
    this.context = context;
    this.callback = callback;
  }

  void sendRequest(RequestParams params) {
    HttpManager.getInstance(context.getApplicationContext()).postRequest(params.toPairs(), this);
  }

  @Override
  public void handleMessage(Message msg) {
    if (msg.what == 1) {
      callback.onQuerySuccess((HttpRequest) msg.obj);
    } else {
      callback.onQueryFailed((HttpRequest) msg.obj);
    }
  }
}

/*
 * Handler on a worker thread's looper that passes the HttpRequest in each message's obj to that
 * thread's handleRequest, whatever the message code.
 */
package com.dallanex.creditcard.android;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Runs each request handed to a worker thread. */
class WorkerHandler extends Handler {
  private final HttpWorkerThread thread;

  WorkerHandler(HttpWorkerThread thread, Looper looper) {
    super(looper);
    this.thread = thread;
  }

  @Override
  public void handleMessage(Message msg) {
    thread.handleRequest((HttpRequest) msg.obj);
  }
}

/*
 * Runs a looper thread whose handler, set by initHandler, forwards each message's object to
 * manager.workerHandlers in round-robin order.
 */
package com.dallanex.creditcard.android;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

/** Hands the requests of HttpManager to its worker threads in turn. */
class RequestDispatchThread extends HandlerThread {
  private final HttpManager manager;
  private int next;

  RequestDispatchThread(HttpManager manager) {
    super("dispatch");
    this.manager = manager;
  }

  /**
   * The thread must be started first, since HandlerThread.getLooper gives null before start.
   */
  void initHandler() {
    manager.dispatchHandler = new Handler(getLooper()) {
      @Override
      public void handleMessage(Message msg) {
        Handler worker = manager.workerHandlers[next];
        // With three workers, next goes 0, 1, 2, 0, and so on.
        next = (next + 1) % manager.workerHandlers.length;
        worker.sendMessage(worker.obtainMessage(0, msg.obj));
      }
    };
  }
}

package com.dallanex.creditcard.android;

import android.os.Handler;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/** One request of HttpManager; the worker thread writes the reply text into response. */
class HttpRequest {
  int type; // 1 POST, 2 GET, 3 download
  int tag;
  String url;
  ArrayList<BasicNameValuePair> params;
  /**
   * Receives the outcome; NetworkRequester takes what 1 as success.
   */
  Handler handler;
  String response;
  int retryCount;

  HttpRequest(HttpManager manager) {
  }
}

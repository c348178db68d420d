package com.dallanex.creditcard.android;

/** Receives the outcome of a request sent through NetworkRequester, on the main thread. */
interface ResponseCallback {
  void onQuerySuccess(HttpRequest request);

  /**
   * Receives the same request object as on success, so its tag and response can still be read.
   */
  void onQueryFailed(HttpRequest request);
}

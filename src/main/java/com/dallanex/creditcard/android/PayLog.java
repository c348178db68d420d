package com.dallanex.creditcard.android;

import android.util.Log;

/** Log output of the payment package. */
final class PayLog {
  /**
   * These are thin wrappers over android.util.Log, and the tag is the caller's.
   */
  static void debug(String tag, String msg) {
    Log.d(tag, msg);
  }

  static void e(String tag, String msg) {
    Log.e(tag, msg);
  }
}

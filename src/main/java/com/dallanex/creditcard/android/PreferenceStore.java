package com.dallanex.creditcard.android;

import android.content.Context;
import android.content.SharedPreferences;

/** Keeps the terminal id and the newest versions that the payment server hands out. */
class PreferenceStore {
  private final SharedPreferences prefs;

  PreferenceStore(Context context) {
    prefs = context.getSharedPreferences("dallanex_pay", Context.MODE_PRIVATE);
  }

  String getString(String key) {
    // A missing key reads as an empty string, never null.
    return prefs.getString(key, "");
  }

  void putString(String key, String value) {
    // commit writes synchronously on the calling thread.
    prefs.edit().putString(key, value).commit();
  }
}

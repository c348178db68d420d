/*
 * Reads the device fields that the init request carries: the Android ID, the Wi-Fi MAC address,
 * the OS release and the model.
 */
package com.dallanex.creditcard.android;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

/** Device fields of the init request. */
final class DeviceInfo {
  static String getDeviceId(Context context) {
    String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    return id == null ? "" : id;
  }

  static String getMacAddress(Context context) {
    WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    // A missing WifiManager, missing connection info or a null address all fall back to an empty
    // string, so this method never returns null.
    WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
    return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
  }

  static String getOsVersion() {
    return Build.VERSION.RELEASE;
  }

  static String getModel() {
    return Build.MODEL;
  }
}

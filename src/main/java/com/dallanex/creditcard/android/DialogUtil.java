package com.dallanex.creditcard.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import java.util.Calendar;

/** Hints, dialogs and the card-field checks of the payment pages. */
final class DialogUtil {
  static void toastHint(Context context, String hint) {
    Toast.makeText(context, hint, Toast.LENGTH_SHORT).show();
  }

  static void showMessage(Context context, String message) {
    new AlertDialog.Builder(context).setMessage(message).setPositiveButton("确定", null).show();
  }

  static void showDialog(Activity activity, String title, String message,
      DialogInterface.OnClickListener onClick, DialogInterface.OnKeyListener onKey) {
    new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setCancelable(false)
        .setPositiveButton("确定", onClick).setOnKeyListener(onKey).show();
  }

  static boolean isNumeric(String text) {
    return text != null && text.matches("[0-9]+");
  }

  /**
   * Checks an expiry given as MMYY: a month 01-12 of this month's year or later. Shows its own
   * hint when the check fails.
   */
  static boolean checkExpiry(Context context, String expiry) {
    // Only a month 01-12 followed by two digits passes, so "1325", "125" and null all get the
    // format hint.
    if (expiry == null || !expiry.matches("(0[1-9]|1[0-2])[0-9]{2}")) {
      toastHint(context, "请选择正确的有效期");
      return false;
    }
    Calendar now = Calendar.getInstance();
    int month = Integer.parseInt(expiry.substring(0, 2));
    // Two-digit years are read as 20YY.
    int year = 2000 + Integer.parseInt(expiry.substring(2));
    // Compares counts of months, and Calendar.MONTH counts from 0, hence the +1. For example, in
    // March 2024 the bound is 2024*12+3 = 24291, so "0324" (24291) passes and "0224" (24290)
    // fails.
    if (year * 12 + month < now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1) {
      toastHint(context, "您的信用卡已过期");
      return false;
    }
    return true;
  }

  /** MMYY as entered to YYMM, the order of the pay request. */
  static String formatExpiry(String expiry) {
    // Expects the four characters that checkExpiry accepts; for example, "0726" becomes "2607".
    return expiry.substring(2) + expiry.substring(0, 2);
  }
}

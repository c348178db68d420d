package com.dallanex.creditcard.android;

import android.content.Context;

/** Converts density-independent sizes to pixels for the pages built in code. */
public final class DisplayUtil {
  private DisplayUtil() {
  }

  public static int dip2px(Context context, float dip) {
    // The 0.5 rounds to the nearest pixel; for example, 5 dip at density 2.75 is 13.75, which
    // becomes 14.
    return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
  }
}

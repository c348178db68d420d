package com.dallanex.creditcard.android;

import android.content.Context;

/** Looks the package's drawables up by name, so its pages need no R class. */
public final class ResourceUtil {
  private ResourceUtil() {
  }

  public static int getDrawableId(Context context, String name) {
    // Returns 0 when the app's package has no drawable of this name.
    return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
  }
}

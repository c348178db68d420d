package com.dallanex.creditcard.android;

/** Text sizes (sp) of the payment pages. */
final class DimenRes {
  /**
   * These are plain mutable statics, so a change holds for every page built after it.
   */
  static int normalSize = 15;
  static int linkSize = 13;
  static int smallSize = 13;
  static int largeSize = 18;
  static int textSizeMedium = 18;
}

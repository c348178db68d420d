package com.dallanex.creditcard.android;

/** Text colours of the payment pages. */
final class ColorRes {
  /**
   * ARGB with full alpha, e.g. 0xff333333 is opaque dark grey.
   */
  static int labelColor = 0xff333333;
  static int linkColor = 0xff1a5fb4;
  static int highlightColor = 0xffc64600;
}

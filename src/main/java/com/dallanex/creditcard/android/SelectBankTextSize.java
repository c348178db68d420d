package com.dallanex.creditcard.android;

/** Text sizes (sp) of the bank-selection page's links and tab buttons. */
final class SelectBankTextSize {
  /**
   * These are mutable statics, so a change holds for every page built later.
   */
  static int linkTextSize = 13;
  static int buttonTextSize = 15;
}

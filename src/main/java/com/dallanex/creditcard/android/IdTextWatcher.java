package com.dallanex.creditcard.android;

/** Keeps the ID-number field to six characters (the last six of the ID number), as the password's. */
class IdTextWatcher extends PasswordTextWatcher {

  IdTextWatcher(CardPaymentView view) {
    // All trimming is inherited, so text past six characters is dropped.
    super(view);
  }
}

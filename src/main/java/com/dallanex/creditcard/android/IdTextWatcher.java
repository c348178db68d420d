package com.dallanex.creditcard.android;

import android.text.Editable;
import android.text.TextWatcher;

/** Keeps the ID-number field to six characters, the last six of the ID number. */
class IdTextWatcher implements TextWatcher {
  final CardPaymentView view;

  IdTextWatcher(CardPaymentView view) {
    this.view = view;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
  }

  @Override
  public void afterTextChanged(Editable s) {
    if (s.length() > 6) {
      s.delete(6, s.length());
    }
  }
}

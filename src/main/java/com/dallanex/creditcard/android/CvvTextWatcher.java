package com.dallanex.creditcard.android;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the CVV as entered in the field's tag, where the pay check reads it. Emptying the field
 * leaves the tag as it was: the pay check empties it only after refusing that tag.
 */
class CvvTextWatcher implements TextWatcher {
  final CardPaymentView view;

  CvvTextWatcher(CardPaymentView view) {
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
    // Skipping empty text keeps the last CVV in the tag after the field is cleared.
    if (s.length() > 0) {
      // The whole text is stored, not just the change, so the tag always equals the last non-empty
      // content.
      view.cvvField.setTag(s.toString());
    }
  }
}

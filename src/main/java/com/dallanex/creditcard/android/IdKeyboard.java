package com.dallanex.creditcard.android;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

/** The keypad of the ID-number field: digits and "X". */
class IdKeyboard extends CvvKeyboard {
  IdKeyboard(Context context, EditText field, View anchor, Activity activity) {
    // The last flag is false here, while FieldTouchListener passes true for the CVV and password
    // fields.
    super(context, field, anchor, activity, false);
  }
}

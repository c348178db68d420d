/*
 * A three-column popup keypad bound to one field: digit keys append to it, 删除 removes its last
 * character and 完成 closes the popup. onClick picks the action from the key's text, so each label
 * must match the string it is compared with.
 */
package com.dallanex.creditcard.android;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.PopupWindow;

/** A digit keypad at the bottom of the screen for the fields that take no system keyboard. */
class CvvKeyboard implements View.OnClickListener {
  private final EditText field;
  private final Activity activity;
  private final PopupWindow popup;

  CvvKeyboard(Context context, EditText field, View anchor, Activity activity, boolean digitsOnly) {
    this.field = field;
    this.activity = activity;
    GridLayout keys = new GridLayout(context);
    keys.setColumnCount(3);
    keys.setBackgroundResource(ResourceUtil.getDrawableId(context, "ump_footer_bg"));
    // Twelve keys fill four rows of three; the tenth is 完成 when digitsOnly is set, otherwise "X",
    // which onClick appends like a digit.
    String[] labels = {"1", "2", "3", "4", "5", "6", "7", "8", "9", digitsOnly ? "完成" : "X", "0", "删除"};
    for (String label : labels) {
      Button key = new Button(context);
      key.setText(label);
      key.setOnClickListener(this);
      keys.addView(key);
    }
    // Full width and as tall as the keys; it stays hidden until show().
    popup = new PopupWindow(keys, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
  }

  @Override
  public void onClick(View v) {
    String key = ((Button) v).getText().toString();
    Editable text = field.getText();
    if ("删除".equals(key)) {
      // Delete on an empty field does nothing rather than failing on a negative index.
      if (text.length() > 0) {
        text.delete(text.length() - 1, text.length());
      }
    } else if ("完成".equals(key)) {
      dismiss();
    } else {
      // Appends at the end of the text, wherever the cursor is.
      text.append(key);
    }
  }

  boolean isShowing() {
    return popup.isShowing();
  }

  void dismiss() {
    popup.dismiss();
  }

  void show() {
    // Shown at the bottom of the activity's whole window, not next to the field.
    popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
  }
}

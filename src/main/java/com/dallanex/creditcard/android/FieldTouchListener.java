/*
 * Drives the card fields of CardPaymentView by touch, and only a finger lift acts. A touch on
 * view.expiryField calls view.initDate and then opens a dialog with a month picker (1-12) and a
 * year picker from view.currentYear to twenty years later, both starting at the view's selected
 * values. Confirming copies the picks back into the view and shows them in the field. A touch on
 * any other field closes the open CvvKeyboard, if there is one, and shows a new one for that
 * field.
 */
package com.dallanex.creditcard.android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

/** A touch on the CVV or password field opens the keypad; one on the expiry field, a month/year picker. */
class FieldTouchListener implements View.OnTouchListener, DialogInterface.OnClickListener {
  final CardPaymentView view;
  private NumberPicker monthPicker;
  private NumberPicker yearPicker;

  FieldTouchListener(CardPaymentView view) {
    this.view = view;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    // Returning true for every event keeps the view's own touch handling from running.
    if (event.getAction() != MotionEvent.ACTION_UP) {
      return true;
    }
    if (v == view.expiryField) {
      showExpiryPicker();
    } else {
      if (view.cvvKeyboard != null) {
        view.cvvKeyboard.dismiss();
      }
      view.cvvKeyboard = new CvvKeyboard(view.activity, (EditText) v, v, view.activity, true);
      view.cvvKeyboard.show();
    }
    return true;
  }

  private void showExpiryPicker() {
    view.initDate();
    monthPicker = new NumberPicker(view.activity);
    monthPicker.setMinValue(1);
    monthPicker.setMaxValue(12);
    monthPicker.setValue(view.selectedMonth);
    yearPicker = new NumberPicker(view.activity);
    yearPicker.setMinValue(view.currentYear);
    yearPicker.setMaxValue(view.currentYear + 20);
    yearPicker.setValue(view.selectedYear);
    LinearLayout pickers = new LinearLayout(view.activity);
    pickers.addView(monthPicker);
    pickers.addView(yearPicker);
    new AlertDialog.Builder(view.activity).setTitle("选择有效期").setView(pickers)
        .setPositiveButton("确定", this).setNegativeButton("取消", null).show();
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    view.selectedMonth = monthPicker.getValue();
    view.selectedYear = yearPicker.getValue();
    // Month 3 and year 2031 show as "03/31".
    view.expiryField.setText(String.format("%02d/%02d", view.selectedMonth, view.selectedYear % 100));
  }
}

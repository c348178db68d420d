/*
 * Handles a tap on the change-card link by asking CardPaymentView to render the bank-selection
 * page into its container, then resets the link to the label color.
 */
package com.dallanex.creditcard.android;

import android.view.View;
import android.widget.TextView;

// “换张卡”点击：切换到选卡界面
class ReloadClickListener implements View.OnClickListener {
  final CardPaymentView outer;
  final TextView target;

  ReloadClickListener(CardPaymentView outer, TextView target) {
    this.outer = outer;
    this.target = target;
  }

  @Override
  public void onClick(View v) {
    outer.renderInto(outer.container);
    target.setTextColor(ColorRes.labelColor);
  }
}

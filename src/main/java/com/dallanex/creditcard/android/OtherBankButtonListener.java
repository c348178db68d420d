package com.dallanex.creditcard.android;

import android.view.View;

/** "其他地方银行" added by a tab change: the popup of that tab's other banks. */
class OtherBankButtonListener implements View.OnClickListener {
  final BankTabClickListener tabListener;

  OtherBankButtonListener(BankTabClickListener tabListener) {
    this.tabListener = tabListener;
  }

  @Override
  public void onClick(View v) {
    tabListener.selectBankView.showOtherBankPopup(tabListener.selectBankView.otherBankNames);
  }
}

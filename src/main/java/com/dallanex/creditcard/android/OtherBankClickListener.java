package com.dallanex.creditcard.android;

import android.view.View;

import java.util.ArrayList;

/** "其他地方银行": the popup of the banks without a logo in the grid. */
class OtherBankClickListener implements View.OnClickListener {
  final SelectBankView selectBankView;
  /**
   * Held by reference, so changes to the list made before a click show in the popup.
   */
  final ArrayList<String> others;

  OtherBankClickListener(SelectBankView selectBankView, ArrayList<String> others) {
    this.selectBankView = selectBankView;
    this.others = others;
  }

  @Override
  public void onClick(View v) {
    selectBankView.showOtherBankPopup(others);
  }
}

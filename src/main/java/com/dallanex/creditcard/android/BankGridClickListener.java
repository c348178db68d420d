/*
 * Handles a tap on one bank grid cell. It upper-cases the cell's entry and matches it against bin
 * ids in the view's current bank list. On a match, the bank's detail panel opens if the agreement
 * box is checked; otherwise a message asks the user to accept the agreement.
 */
package com.dallanex.creditcard.android;

import android.view.View;

class BankGridClickListener implements android.view.View.OnClickListener {
  final BankGridAdapter adapter;
  final int index;

  BankGridClickListener(BankGridAdapter adapter, int index) {
    this.adapter = adapter;
    this.index = index;
  }

  @Override
  public void onClick(View v) {
    adapter.selectBankView.selectedBank = adapter.selectBankView.findBankByBinId(adapter.datas.get(index).toUpperCase(), adapter.selectBankView.bankList);
    if (null != adapter.selectBankView.selectedBank) {
      if (adapter.selectBankView.agreeCheckBox.isChecked()) {
        adapter.selectBankView.showBankDetail(adapter.selectBankView.selectedBank, adapter.selectBankView.payType, adapter.selectBankView.cardType);
      } else {
        DialogUtil.showMessage(adapter.selectBankView.activity, "请阅读并同意《U付收银台服务协议》");
      }
    }

  }
}

/*
 * Handles a tap on a row of the other-banks popup. It closes the popup and finds the bank whose
 * name equals the upper-cased row text. It then opens that bank's detail panel, or shows the
 * agreement message if the agreement box is unchecked.
 */
package com.dallanex.creditcard.android;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

class BankItemClickListener implements AdapterView.OnItemClickListener {
  final SelectBankView selectBankView;
  final ArrayList data;

  BankItemClickListener(SelectBankView bankView, ArrayList bankNames) {
    selectBankView = bankView;
    data = bankNames;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Rows whose text contains a hyphen are ignored, and the popup stays open.
    if (!((String) data.get(position)).contains("-")) {
      selectBankView.popupWindow.dismiss();

      selectBankView.selectedBank = selectBankView.findBankByName(((String) data.get(position)).toUpperCase(), selectBankView.bankList);
      if (null != selectBankView.selectedBank) {
        if (selectBankView.agreeCheckBox.isChecked()) {
          selectBankView.showBankDetail(selectBankView.selectedBank, selectBankView.payType, selectBankView.cardType);
        } else {
          DialogUtil.showMessage(selectBankView.activity, "请阅读并同意《U付收银台服务协议》");
        }
      }
    }
  }
}

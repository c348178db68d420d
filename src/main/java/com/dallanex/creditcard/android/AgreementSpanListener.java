/*
 * A clickable span that, when its linked text is tapped, opens a plain dialog explaining the
 * agreement, with one button that only closes it.
 */
package com.dallanex.creditcard.android;

import android.app.AlertDialog;
import android.text.style.ClickableSpan;
import android.view.View;

/** The link on "《U付收银台服务协议》": shows what agreeing means. */
class AgreementSpanListener extends ClickableSpan {
  /**
   * Its activity is the context the dialog is built on.
   */
  final SelectBankView selectBankView;

  AgreementSpanListener(SelectBankView selectBankView) {
    this.selectBankView = selectBankView;
  }

  @Override
  public void onClick(View widget) {
    new AlertDialog.Builder(selectBankView.activity).setTitle("U付收银台服务协议")
        .setMessage("同意本协议即开通快捷支付：支付成功的银行卡保存在本机，下次支付无需填写银行卡号。")
        .setPositiveButton("确定", null).show();
  }
}

/*
 * Handles the pay button. It makes sure the view holds a PayParams and lets view.validateAndFill
 * check the fields and fill it. It then adds function code "100001", the order id, the stored
 * terminal id and the saved card id, and sends the request.
 */
package com.dallanex.creditcard.android;

import android.view.View;

import com.dallanex.creditcard.android.data.InitializeReceive;

/** "确认支付": checks the card fields and sends the pay request. */
class PayClickListener implements View.OnClickListener {
  final CardPaymentView view;
  final InitializeReceive receive;

  PayClickListener(CardPaymentView view, InitializeReceive receive) {
    this.view = view;
    this.receive = receive;
  }

  @Override
  public void onClick(View v) {
    if (view.payParams == null) {
      view.payParams = new PayParams();
    }
    if (!view.validateAndFill()) {
      return;
    }
    PayParams params = view.payParams;
    params.setFunctionCode("100001");
    params.setTradeNo(view.orderId);
    params.setTerminalId(new PreferenceStore(view.activity).getString("terminalId"));
    params.setCardId(receive.getCardId());
    view.showProgress();
    // The button stays unclickable so that a second tap cannot send a duplicate pay request.
    view.payButton.setClickable(false);
    view.requester.sendRequest(params);
  }
}

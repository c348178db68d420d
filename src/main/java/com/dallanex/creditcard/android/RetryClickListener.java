/*
 * Dialog button listener that calls LoadingView.failPayment on any click, ignoring which button
 * was pressed, so the payment is abandoned.
 */
package com.dallanex.creditcard.android;

import android.content.DialogInterface;

class RetryClickListener
  implements DialogInterface.OnClickListener
{
  final LoadingView loadingView;

  RetryClickListener(LoadingView loadingView)
  {
    this.loadingView = loadingView;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    this.loadingView.failPayment(dialog);
  }
}

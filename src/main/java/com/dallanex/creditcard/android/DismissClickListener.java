/*
 * Dialog button listener that abandons the payment through LoadingView.failPayment whichever
 * button is clicked, since which is ignored.
 */
package com.dallanex.creditcard.android;

import android.content.DialogInterface;

class DismissClickListener
  implements DialogInterface.OnClickListener
{
  final LoadingView loadingView;

  DismissClickListener(LoadingView loadingView)
  {
    this.loadingView = loadingView;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    this.loadingView.failPayment(dialog);
  }
}

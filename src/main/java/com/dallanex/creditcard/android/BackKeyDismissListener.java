/*
 * Dialog key listener that abandons the payment through LoadingView.failPayment only when the key
 * is back.
 */
package com.dallanex.creditcard.android;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyDismissListener
  implements DialogInterface.OnKeyListener
{
  final LoadingView loadingView;

  BackKeyDismissListener(LoadingView loadingView)
  {
    this.loadingView = loadingView;
  }

  @Override
  public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      this.loadingView.failPayment(dialog);
    }
    // Returning false leaves every key, back included, to the dialog's default handling after this
    // check.
    return false;
  }
}

/*
 * Dialog key listener that abandons the payment through LoadingView.failPayment on any key at all.
 */
package com.dallanex.creditcard.android;

import android.content.DialogInterface;
import android.view.KeyEvent;

class AnyKeyDismissListener
  implements DialogInterface.OnKeyListener
{
  final LoadingView loadingView;

  AnyKeyDismissListener(LoadingView loadingView)
  {
    this.loadingView = loadingView;
  }

  @Override
  public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    this.loadingView.failPayment(dialog);
    // Returning true consumes the key, so the dialog's own key handling never runs.
    return true;
  }
}

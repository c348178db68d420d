package com.dallanex.creditcard.android;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.Button;

/** A pay-type tab; its background turns to the "on" image while it is chosen. */
class BankTabButton extends Button {
  BankTabButton(Context context) {
    super(context);
  }

  void setChosen(boolean chosen) {
    setSelected(chosen);
    Drawable background = getBackground();
    // Only a TransitionDrawable can switch; any other background keeps just the selected state.
    if (background instanceof TransitionDrawable) {
      // startTransition(0) shows the "on" layer at once, with no fade; resetTransition returns to
      // "off".
      if (chosen) {
        ((TransitionDrawable) background).startTransition(0);
      } else {
        ((TransitionDrawable) background).resetTransition();
      }
    }
  }
}

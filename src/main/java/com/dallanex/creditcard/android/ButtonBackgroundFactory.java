/*
 * Builds two-layer transition drawables named after a tab's place in the row: the off image first
 * and the on image second, so startTransition shows the on state and resetTransition the off
 * state.
 */
package com.dallanex.creditcard.android;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;

/** Off/on backgrounds of the pay-type tabs by their place in the row. */
class ButtonBackgroundFactory {
  private final Context context;

  ButtonBackgroundFactory(Context context) {
    this.context = context;
  }

  private TransitionDrawable make(String name) {
    // Each call makes new drawables, so tabs never share transition state; e.g. left() loads
    // ump_tab_left_off and ump_tab_left_on.
    return new TransitionDrawable(new Drawable[] {
        context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "ump_tab_" + name + "_off")),
        context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "ump_tab_" + name + "_on"))});
  }

  TransitionDrawable single() {
    return make("all");
  }

  TransitionDrawable left() {
    return make("left");
  }

  TransitionDrawable middle() {
    return make("center");
  }

  TransitionDrawable right() {
    return make("right");
  }
}

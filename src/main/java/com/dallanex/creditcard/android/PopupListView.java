/*
 * Builds the body of the other-banks popup: a LinearLayout with the popup background that holds
 * one ListView fixed at 180 by 300 dp. At density 2.0 that is 360 by 600 pixels. Callers fill the
 * list through getListView and show getContentView.
 */
package com.dallanex.creditcard.android;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

/** The body of the other-banks popup: a list on the popup background. */
class PopupListView {
  private final LinearLayout contentView;
  private final ListView listView;

  PopupListView(Context context) {
    contentView = new LinearLayout(context);
    contentView.setBackgroundResource(ResourceUtil.getDrawableId(context, "ump_background_popup"));
    listView = new ListView(context);
    contentView.addView(listView, new LinearLayout.LayoutParams(DisplayUtil.dip2px(context, 180), DisplayUtil.dip2px(context, 300)));
  }

  View getContentView() {
    return contentView;
  }

  ListView getListView() {
    return listView;
  }
}

/*
 * Shows each string of a list as one padded text row in the label colour and normal size.
 */
package com.dallanex.creditcard.android;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/** The names of the other banks in the popup list. */
class BankPopupAdapter extends BaseAdapter {
  private final Context context;
  private final ArrayList<String> names;

  BankPopupAdapter(SelectBankView selectBankView, Context context, ArrayList<String> names) {
    this.context = context;
    this.names = names;
  }

  @Override
  public int getCount() {
    return names.size();
  }

  @Override
  public Object getItem(int position) {
    return names.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // A new row is made per call; convertView is not reused.
    TextView row = new TextView(context);
    // 10 dp is turned into pixels for the context's screen, so rows keep the same physical padding
    // at any density.
    int padding = DisplayUtil.dip2px(context, 10);
    row.setPadding(padding, padding, padding, padding);
    row.setTextColor(ColorRes.labelColor);
    row.setTextSize(DimenRes.normalSize);
    row.setText(names.get(position));
    return row;
  }
}

/*
 * Turns a list of bank ids into logo images for a grid. Each id is lower-cased to find the
 * drawable of that name, and each logo gets its own click listener holding this adapter and its
 * position.
 */
package com.dallanex.creditcard.android;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/** The logos of the banks in the grid, one drawable per bank id (e.g. "b001"). */
class BankGridAdapter extends BaseAdapter {
  final SelectBankView selectBankView;
  final ArrayList<String> datas;

  BankGridAdapter(SelectBankView selectBankView, ArrayList<String> binIds) {
    this.selectBankView = selectBankView;
    this.datas = binIds;
  }

  @Override
  public int getCount() {
    return datas.size();
  }

  @Override
  public Object getItem(int position) {
    return datas.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // A new ImageView is built on each call rather than reusing convertView, so the listener
    // always matches this position.
    ImageView logo = new ImageView(selectBankView.activity);
    // Drawable names are lower case, so an id such as "B001" resolves the drawable b001.
    logo.setImageResource(ResourceUtil.getDrawableId(selectBankView.activity, datas.get(position).toLowerCase()));
    logo.setOnClickListener(new BankGridClickListener(this, position));
    return logo;
  }
}

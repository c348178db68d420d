/*
 * Adapts a list of Zh_ContactInfo to zh_contacts_item rows, with the name in tv1 and the number in
 * tv2. Rows are recycled through convertView, and each call reads its item from the list again.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beans.Zh_ContactInfo;
import com.peldevo.R;

import java.util.ArrayList;

/**
 * Phone-book rows of Zh_ContactListActivity: name over number. The row root is a LinearLayout,
 * as the list's click handler casts it.
 */
public class Zh_ContactAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Zh_ContactInfo> contactList;

	public Zh_ContactAdapter(Context context, ArrayList<Zh_ContactInfo> contactList) {
		this.context = context;
		this.contactList = contactList;
	}

	@Override
	public int getCount() {
		// Expects a non-null list; unlike the other adapters, null is not treated as empty.
		return contactList.size();
	}

	/**
	 * Narrows the return type to Zh_ContactInfo, so callers need no cast.
	 */
	@Override
	public Zh_ContactInfo getItem(int position) {
		return contactList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated without a parent; a recycled row keeps its old text until the two setText
			// calls below overwrite it.
			convertView = LayoutInflater.from(context).inflate(R.layout.zh_contacts_item, null);
		}
		((TextView) convertView.findViewById(R.id.tv1)).setText(getItem(position).getContactName());
		((TextView) convertView.findViewById(R.id.tv2)).setText(getItem(position).getUserNumber());
		return convertView;
	}
}

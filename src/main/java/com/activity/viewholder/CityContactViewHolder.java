/*
 * Holds the views of one city list row so an adapter can reuse them.
 */
package com.activity.viewholder;

import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CityContactViewHolder {
	
	public TextView tvCatalog;
	public TextView tvCityName;
	public LinearLayout layout;
	public CheckBox checkBox;
}

/*
 * Holds references to one flight row's views: times, airports, number, discount, price, seat grid,
 * ticket count, two layouts and an image.
 */
package com.activity.flight;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.widget.MyGridView;

class ViewHolder {
	TextView sTime;
	TextView eTime;
	TextView sAirport;
	TextView eAirport;
	TextView airNum;
	TextView discount;
	TextView airPrice;
	MyGridView gridView;
	TextView ticketNum;
	RelativeLayout re1;
	LinearLayout re2;
	ImageView downTouch;
}

/*
 * Plain holder for the views of one cabin row; it has no behavior.
 */
package com.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class CabinHolder {
	public TextView  seatClass;
	  public TextView  price;
	  public TextView  seatsLeft;
	  public ImageView  hengLine;
	  public ImageView  shuLine;
	
}

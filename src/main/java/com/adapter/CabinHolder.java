package com.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the row views of one cabin item for reuse through the view tag.
 */
class CabinHolder {
	public TextView  text6;
	  public TextView  text10;
	  public TextView  tv2;
	  public ImageView  hengLine;
	  public ImageView  shuLine;
	
}

/*
 * Holder with a single text view; it has no behavior.
 */
package com.adapter;

import android.widget.TextView;

class CabinHolder2 {
	public TextView  tv2;
	
}

package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.beans.flights.CouPonsVo;
import com.peldevo.R;

import java.util.List;

/**
 * Unused coupons in the grid (grid_coupon_item): the amount, couponType × 100 元 as the order
 * form counts it, and the expiry.
 */
public class GridAdapterCoupon extends CouponsAdapter {

	public GridAdapterCoupon(Context context, List<CouPonsVo> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// grid_coupon_item must have text1 and text2 for bind; it has no state text.
			convertView = LayoutInflater.from(context).inflate(R.layout.grid_coupon_item, null);
		}
		// The same amount rule as the list, so "3" shows "300元".
		bind(convertView, list.get(position));
		return convertView;
	}
}

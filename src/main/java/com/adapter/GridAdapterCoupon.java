package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.beans.flights.CouPonsVo;
import com.peldevo.R;

import java.util.List;

/**
 * Unused coupons in the grid (grid_coupon_item): the amount, couponType × 100 元 as the order
 * form counts it, and the expiry.
 */
public class GridAdapterCoupon extends BaseAdapter {
	private Context context;
	private List<CouPonsVo> list;

	public GridAdapterCoupon(Context context, List<CouPonsVo> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.grid_coupon_item, null);
		}
		CouponsAdapter.bind(convertView, list.get(position));
		return convertView;
	}
}

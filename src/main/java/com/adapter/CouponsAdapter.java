package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beans.flights.CouPonsVo;
import com.peldevo.R;

import java.util.List;

/**
 * Used or expired coupons in the list (my_coupon_item): the amount, the expiry and the state.
 */
public class CouponsAdapter extends BaseAdapter {
	protected Context context;
	/**
	 * Protected so that GridAdapterCoupon binds the same list with its own layout.
	 */
	protected List<CouPonsVo> list;

	public CouponsAdapter(Context context, List<CouPonsVo> list) {
		this.context = context;
		this.list = list;
	}

	/** Fills text1 with the amount and text2 with the expiry of the coupon. */
	static void bind(View view, CouPonsVo vo) {
		((TextView) view.findViewById(R.id.text1)).setText(Integer.parseInt(vo.getCouponType()) * 100 + "元");
		((TextView) view.findViewById(R.id.text2)).setText("有效期至 " + vo.getValidDate());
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
			convertView = LayoutInflater.from(context).inflate(R.layout.my_coupon_item, null);
		}
		// The amount is couponType × 100, so a couponType of "5" shows "500元". couponType must
		// parse as an int.
		bind(convertView, list.get(position));
		((TextView) convertView.findViewById(R.id.text3)).setText("已使用/已失效");
		return convertView;
	}
}

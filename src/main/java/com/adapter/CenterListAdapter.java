package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beans.flights.CenterVo;
import com.peldevo.R;

import java.util.List;

/**
 * Rows of the points history (my_center_item): source, points, time and expiry of each record.
 * A null list shows no rows.
 */
public class CenterListAdapter extends BaseAdapter {
	/** The label of each points source, by source type 1..8; any other shows none. */
	private static final String[] SOURCES = { "", "注册", "机票预订", "酒店预订", "话费预订",
			"第一次预订", "机票订单扣积分", "酒店订单扣积分", "兑换优惠券" };
	private Context context;
	private List<CenterVo> list;

	public CenterListAdapter(Context context, List<CenterVo> list) {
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
			// Rows are recycled, so every field is set again for each position.
			convertView = LayoutInflater.from(context).inflate(R.layout.my_center_item, null);
		}
		CenterVo vo = list.get(position);
		// sourceType must be a decimal number, because parseInt throws otherwise. Slot 0 is blank,
		// so type 2 shows "机票预订", while type 0 or 9 and above show no label.
		int source = Integer.parseInt(vo.getSourceType());
		((TextView) convertView.findViewById(R.id.text1)).setText(vo.getCreateTime());
		((TextView) convertView.findViewById(R.id.text2)).setText(vo.getNumbers());
		((TextView) convertView.findViewById(R.id.text3)).setText(source < SOURCES.length ? SOURCES[source] : "");
		((TextView) convertView.findViewById(R.id.text5)).setText(vo.getValidDate());
		return convertView;
	}
}

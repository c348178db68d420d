/*
 * Shows cabin options as grid cells, each with remaining seats, cabin class with discount, and
 * face price. getView reuses cell views through a CabinHolder kept in the view's tag. Divider
 * images are toggled by position so the cells read as a two-column table: the vertical line shows
 * only on even positions, and the horizontal line is hidden on the last row.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.beans.SeatingVo;
import com.peldevo.R;

import java.util.List;

public class GridAdapter extends BaseAdapter {
	private Context mContext;
	private List<SeatingVo> list;

	public GridAdapter(Context mContext, List<SeatingVo> list) {
		this.mContext = mContext;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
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
		SeatingVo cabinVo = list.get(position);
		CabinHolder cabinHolder;
		if (convertView == null) {
			cabinHolder = new CabinHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.grid_item, null);
			cabinHolder.seatsLeft = (TextView) convertView.findViewById(R.id.tv2);
			cabinHolder.seatClass = (TextView) convertView.findViewById(R.id.text6);
			cabinHolder.price = (TextView) convertView.findViewById(R.id.text10);
			cabinHolder.shuLine = (ImageView) convertView.findViewById(R.id.image);
			cabinHolder.hengLine = (ImageView) convertView.findViewById(R.id.img_id);

			convertView.setTag(cabinHolder);
		} else {
			cabinHolder = (CabinHolder) convertView.getTag();
		}

		// Even positions are the left cell of each pair, so only they keep the vertical divider.
		if (position % 2 == 0) {
			cabinHolder.shuLine.setVisibility(View.VISIBLE);
		} else {
			cabinHolder.shuLine.setVisibility(View.INVISIBLE);
		}
		// Works out which cells form the last row of two. For 6 items, positions 4 and 5 hide the
		// horizontal line. For 5 items, only position 4 sits alone in the last row and hides it.
		if (getCount() % 2 == 0) {
			if (position == getCount() - 2 || position == getCount() - 1) {
				cabinHolder.hengLine.setVisibility(View.INVISIBLE);
			} else{
				cabinHolder.hengLine.setVisibility(View.VISIBLE);
			}	
		}else if(position == getCount()-1){
			cabinHolder.hengLine.setVisibility(View.INVISIBLE);
		}else{
			cabinHolder.hengLine.setVisibility(View.VISIBLE);
		}
		
		// Counts above 9 show as ">9张"; a count of exactly 9 shows "9张". A non-numeric count
		// throws NumberFormatException.
		cabinHolder.seatsLeft.setText(Integer.parseInt(cabinVo.getRestSeat())>9 ? ">9张" : (cabinVo.getRestSeat() + "张"));
		
		// The seat name is a numeric code: 1 first class, 2 business, 3 economy. The discount is
		// divided by 10f, so "85" shows as 8.5折. Any other code leaves seatClass untouched, so a
		// recycled cell keeps its previous text. Non-numeric codes or discounts throw
		// NumberFormatException.
		switch (Integer.parseInt((cabinVo.getSeatName()))) {
		case 1:
			cabinHolder.seatClass.setText("头等舱  " + Integer.parseInt(cabinVo.getDiscount())/10f + "折");
			break;
		case 2:
			cabinHolder.seatClass.setText("商务舱  " + Integer.parseInt(cabinVo.getDiscount())/10f + "折");
			break;
		case 3:
			cabinHolder.seatClass.setText("经济舱  " + Integer.parseInt(cabinVo.getDiscount())/10f + "折");
			break;
		default:
			break;
		}
		cabinHolder.price.setText("￥" + cabinVo.getFacePrice());

		return convertView;
	}

}

/*
 * Shows cabin options in the same two-column cell layout as GridAdapter, with the same divider
 * rules. The text differs: the seat count reads as "only N left" or ">N", the class name comes
 * from getSeatNameStr, and the discount goes through FlyUtil.digitalExchange. Cell views are
 * cached in a CabinHolder stored in the view's tag.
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
import com.util.FlyUtil;

import java.util.List;

public class SeatAdapter extends BaseAdapter {
	private Context mContext;
	private List<SeatingVo> seatData;

	public SeatAdapter(Context mContext, List<SeatingVo> seatData) {
		this.mContext = mContext;
		this.seatData = seatData;
	}

	@Override
	public int getCount() {
		return seatData.size();
	}

	@Override
	public Object getItem(int position) {
		return seatData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CabinHolder cabinHolder;
		if (convertView == null) {
			cabinHolder = new CabinHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.grid_item, null);
			cabinHolder.seatsLeft = (TextView) convertView.findViewById(R.id.tv2);
			cabinHolder.seatClass = (TextView) convertView.findViewById(R.id.text6);
			cabinHolder.price = (TextView) convertView.findViewById(R.id.text10);

			// 分割线
			cabinHolder.shuLine = (ImageView) convertView.findViewById(R.id.image);
			cabinHolder.hengLine = (ImageView) convertView.findViewById(R.id.img_id);

			convertView.setTag(cabinHolder);
		} else {
			cabinHolder = (CabinHolder) convertView.getTag();
		}

		// 奇数位置不显示竖线
		if (position % 2 == 0) {
			cabinHolder.shuLine.setVisibility(View.VISIBLE);
		} else {
			cabinHolder.shuLine.setVisibility(View.INVISIBLE);
		}

		// 最后一行不显示横线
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

		SeatingVo cabinVo = seatData.get(position);
		// Counts under 9 read as "仅剩5张". Counts of 9 or more get a ">" prefix, so 9 shows ">9张"
		// and 12 shows ">12张". A non-numeric count throws NumberFormatException.
		cabinHolder.seatsLeft.setText((Integer.parseInt(cabinVo.getRestSeat())<9?"仅剩":">") + cabinVo.getRestSeat() + "张");
		// The discount string is converted by FlyUtil.digitalExchange, and its result is shown
		// directly before 折.
		cabinHolder.seatClass.setText(cabinVo.getSeatNameStr() + FlyUtil.digitalExchange(cabinVo.getDiscount()) + "折");
		cabinHolder.price.setText("￥" + cabinVo.getFacePrice());

		return convertView;
	}

	/**
	 * Holds the cell's looked-up views so recycled cells avoid repeating findViewById.
	 */
	class CabinHolder {
		public TextView seatsLeft;
		public TextView seatClass;
		public TextView price;

		public ImageView shuLine;
		public ImageView hengLine;

	}

}

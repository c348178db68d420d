/*
 * Fills a calendar grid with per-day lowest fares. Items with an empty date become blank, disabled
 * filler cells. The lowest price in the list is found once in the constructor and used to color
 * the cheapest days red. Tapping a day sends a Message through the supplied Handler, with the
 * item's date stored under the key "1".
 */
package com.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beans.flights.LowPrice30DayItem;
import com.peldevo.R;

import java.util.ArrayList;
import java.util.List;

public class LowCalendarGridViewAdapter  extends BaseAdapter{
	private Context context;
	private List<LowPrice30DayItem> list = new ArrayList<LowPrice30DayItem>();
	private String min;
	private Handler handler;
	public LowCalendarGridViewAdapter(Context context , List<LowPrice30DayItem> list,Handler handler){
		this.context = context;
		this.list = list;
		// The minimum is computed only here, so a list changed later keeps the old highlight
		// value.
		min = getMin(list);
		this.handler = handler;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is ignored and a fresh cell is inflated on every call. This matters because
		// the red color and the click listener are set only in some branches and would otherwise
		// carry over to other days.
		LinearLayout ll = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.date_item, null);
        TextView tvDay = (TextView)ll.findViewById(R.id.tvDay);
        
        TextView tvPrice = (TextView)ll.findViewById(R.id.tvPrice);
        // Filler cells get no click listener and are disabled, so tapping them sends nothing.
        if(list.get(position).getDate().equals("")){
        	tvDay.setVisibility(View.INVISIBLE);
        	tvPrice.setVisibility(View.INVISIBLE);
        	ll.setEnabled(false);
        }else{
        	// This is a string match against the minimum. With prices "520", "480" and "480", min
        	// is "480" and both 480 cells turn red. A price written with different formatting,
        	// such as a leading zero, would not match.
        	if(list.get(position).getPrice().equals(min)){
        		tvPrice.setTextColor(context.getResources().getColor(R.color.red));
        	}
        	tvDay.setVisibility(View.VISIBLE);
            // Drops the first five characters of the date for display. A date shorter than five
            // characters throws StringIndexOutOfBoundsException.
            tvDay.setText(list.get(position).getDate().substring(5, list.get(position).getDate().length()));
           tvPrice.setText("¥" + list.get(position).getPrice());
            
            ll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					 Message msg=handler.obtainMessage(); //通过Handler中的obtainMessag()方法来获得Msg实例
					 Bundle data = new Bundle();
					 // The receiving Handler must read the date back under this same key.
					 data.putString("1", list.get(position).getDate());
					 //用Bundle携带数据
					 msg.setData(data);
		             handler.sendMessage(msg); //最终通过handler对象发送消息---msg
				}
			});
        }
        return ll;
	}
	/**
	 * Skips null and empty prices and parses the rest as int, so a non-numeric price throws
	 * NumberFormatException from the constructor. If no item has a price, the result is
	 * String.valueOf(Integer.MAX_VALUE), which matches only a price of exactly that value.
	 */
	private String getMin(List<LowPrice30DayItem> list){
		int cur = Integer.MAX_VALUE;
		for(LowPrice30DayItem lpi : list){
			if(lpi.getPrice() != null && !"".equals(lpi.getPrice())){
				int temp = Integer.parseInt(lpi.getPrice());
				if(temp < cur){
					cur = temp;
				}
			}
		}
		return String.valueOf(cur);
	}
}

/*
 * Binds a list of flight orders to rows of an order list. The list is handed in through
 * setOrderListAll after construction, and getCount and getView read it directly, so it must be set
 * before the adapter is attached. getView reuses each row's views through a ViewHolder kept in the
 * row's tag. It then fills the route title, dates, refund or change status, trade status and
 * price. The item's flag picks either a one-way or a round-trip layout.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.beans.FlightsTicketListItem;
import com.peldevo.R;

import java.util.List;

public class FlyOrderListAdatper extends BaseAdapter {
	private Context context;
	/**
	 * Null until setOrderListAll is called, and getCount dereferences it without a check.
	 */
	private List<FlightsTicketListItem> orderListAll;
	
	public FlyOrderListAdatper(Context context) {
		this.context = context;
	}
	
	/**
	 * Takes a raw List and does not call notifyDataSetChanged, so the caller must refresh the
	 * list. Elements are read back as FlightsTicketListItem in getView, so any other element type
	 * throws ClassCastException there.
	 */
	public void setOrderListAll(List orderListAll) {
		this.orderListAll = orderListAll;
	}
	
	@Override
	public int getCount() {
		return orderListAll.size();
	}

	@Override
	public Object getItem(int position) {
		return orderListAll.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable across list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A new row is inflated only when there is nothing to recycle, and its looked-up views are
		// cached in the tag so recycled rows skip findViewById.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.order_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.ivBian = (ImageView) convertView.findViewById(R.id.iv2);
			viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.text1);
			viewHolder.tvBTime = (TextView) convertView.findViewById(R.id.text4);
			viewHolder.tvCTime = (TextView) convertView.findViewById(R.id.text8);
			viewHolder.tvRTime = (TextView) convertView.findViewById(R.id.text6);
			viewHolder.tvPrice = (TextView) convertView.findViewById(R.id.text11);
			viewHolder.tvBTimeName = (TextView) convertView.findViewById(R.id.text3);
			viewHolder.tvRTimeName = (TextView) convertView.findViewById(R.id.text5);
			viewHolder.orderStatus = (TextView) convertView.findViewById(R.id.text9);
			viewHolder.backStatus = (TextView) convertView.findViewById(R.id.text10);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		FlightsTicketListItem ft = orderListAll.get(position);
		//title文字显示
		if("0".equals(ft.getFlag())){
			viewHolder.tvRTime.setVisibility(View.GONE);
			viewHolder.tvRTimeName.setVisibility(View.GONE);
			viewHolder.tvBTimeName.setText("起飞时间：");
			viewHolder.tvTitle.setText(ft.getBeginCityName()+"-"+ft.getEndCityName() + "(单程)");
		}else{
			viewHolder.tvRTime.setVisibility(View.VISIBLE);
			viewHolder.tvRTimeName.setVisibility(View.VISIBLE);
			viewHolder.tvRTime.setText(ft.getReturnDate());
			viewHolder.tvBTimeName.setText(R.string.orders_go_time);
			viewHolder.tvTitle.setText(ft.getBeginCityName()+"-"+ft.getEndCityName() + "(往返)");
		}
		// Only an exact empty string hides the icon, and INVISIBLE keeps its space in the layout.
		// A null back status falls into the else branch and shows the icon with no text.
		if("".equals(ft.getBackStatus())){
			viewHolder.backStatus.setText("");
			viewHolder.ivBian.setVisibility(View.INVISIBLE);
		}else{
			viewHolder.backStatus.setText(ft.getBackStatus());
			viewHolder.ivBian.setVisibility(View.VISIBLE);
		}
		// Statuses "1" and "10" both show as unpaid; a value outside "0" to "10" shows no status.
		if("0".equals(ft.getTradeStatus())){
			viewHolder.orderStatus.setText("全部");
		}else if("1".equals(ft.getTradeStatus()) || "10".equals(ft.getTradeStatus())){
			viewHolder.orderStatus.setText("未支付");
		}else if("2".equals(ft.getTradeStatus())){
			viewHolder.orderStatus.setText("已支付");
		}else if("3".equals(ft.getTradeStatus())){
			viewHolder.orderStatus.setText("已成交");
		}else if("4".equals(ft.getTradeStatus())){
			viewHolder.orderStatus.setText("已取消");
		}else if("5".equals(ft.getTradeStatus())){
			viewHolder.orderStatus.setText("全部退票");
		}else if("6".equals(ft.getTradeStatus())){
			viewHolder.orderStatus.setText("全部改签");
		}else if("7".equals(ft.getTradeStatus())){
			viewHolder.orderStatus.setText("部分退票");
		}else if("8".equals(ft.getTradeStatus())){
			viewHolder.orderStatus.setText("部分改签");
		}else if("9".equals(ft.getTradeStatus())){
			viewHolder.orderStatus.setText("退改");
		}else{
			viewHolder.orderStatus.setText("");
		}
		// The start date, creation time and price are set on every bind, so recycled rows always
		// show the current item's values.
		viewHolder.tvBTime.setText(ft.getBegindate());
		viewHolder.tvCTime.setText(ft.getCreatetime());
		viewHolder.tvPrice.setText("¥"+ft.getPriceAll());
		return convertView;
	}
	
	class ViewHolder{
		ImageView ivBian;
		TextView tvTitle;
		TextView tvBTime;
		TextView tvCTime;
		TextView tvRTime;
		TextView tvPrice;
		TextView tvRTimeName;
		TextView tvBTimeName;
		TextView backStatus;
		TextView orderStatus;
	}

}

/*
 * Single-choice list for a popup: each row shows one string with a round selected or unselected
 * icon. selectedPosition starts at 0, so the first row is marked until setSelectedPosition is
 * called. That setter does not notify the adapter, so the caller must call notifyDataSetChanged
 * for the icons to update.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldevo.R;

import java.util.List;

/**
*弹出窗体显示内容适配器
*/
public class PopShowAdapter extends BaseAdapter {
	private List<String> items;
	private Context con;
	private int selectedPosition=0;
	
	public PopShowAdapter(Context con,List<String> items){
		this.items = items;
		this.con = con;
	}
	
	/**
	 * Any int is accepted, and a value outside 0 to count-1 leaves every row unmarked.
	 */
	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}
	
	public int getCount() {
		return  items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated each time, so the selection icon is always set from selectedPosition.
		RelativeLayout view =(RelativeLayout) LayoutInflater.from(con).inflate(R.layout.pop_show_item, null);
		TextView title = (TextView)view.findViewById(R.id.text14);
		ImageView select = (ImageView)view.findViewById(R.id.checkbox_id);
		title.setText(items.get(position));
		if(selectedPosition == position){
			select.setBackgroundResource(R.drawable.icon_select_round);
		}else{
			select.setBackgroundResource(R.drawable.icon_unselect_round);
		}
		
		return view;
	}
}

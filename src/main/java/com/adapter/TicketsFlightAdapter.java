/*
 * Binds flight order segments to list rows, each with a checkbox. Each row's checked state is kept
 * in a parallel list of 0/1 integers. Callers toggle it through setCheckId and read it through
 * getChecksId. getView only copies that list onto the checkbox, so the caller has to toggle the
 * position and refresh the list. When applyType is 4, binding the last row posts an empty message
 * with what 1 to the handler given to the constructor.
 */
package com.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.beans.flights.FlightOrderDetailsItem;
import com.peldevo.R;
import com.util.FlyUtil;

import java.util.ArrayList;
import java.util.List;

public class TicketsFlightAdapter extends BaseAdapter{

	private List<FlightOrderDetailsItem> flightList;//航班信息
	private Context context;
	private int checkId;//选中项的ID
	/**
	 * Parallel to flightList: entry i is 0 for unchecked and 1 for checked. It is filled once in
	 * the constructor and is not resized when flightList changes, so both lists must keep the same
	 * length.
	 */
	private List<Integer> checksId;

	private Handler mhandler;
	private int applyType;

	/**
	 * Returns the field itself, so callers see every later toggle made through setCheckId.
	 */
	public List<Integer> getChecksId() {
		return checksId;
	}
	
	/**
	 * Selecting a position flips that row's stored state once; getView only shows it.
	 */
	public void setCheckId(int checkId) {
		this.checkId = checkId;
		// Values other than 0 or 1 are left as they are.
		if(checksId.get(checkId) == 0){
			checksId.set(checkId, 1);
		}else if(checksId.get(checkId) == 1){
			checksId.set(checkId, 0);
		}
	}
	
	public TicketsFlightAdapter(List<FlightOrderDetailsItem> flightList, Context context,Handler mhandler, int applyType) {
		this.flightList = flightList;
		this.context = context;
		this.mhandler = mhandler;
		this.applyType = applyType;
		checksId = new ArrayList<Integer>();
		// Every row starts unchecked.
		for(int i=0; i<flightList.size(); i++){
			checksId.add(0);
		}
	}

	@Override
	public int getCount() {
		return flightList.size();
	}

	@Override
	public Object getItem(int position) {
		return flightList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.ticket_apply_return_pess_item, null);
			holder = new ViewHolder();
			holder.flag = (TextView)convertView.findViewById(R.id.text1);
			holder.city = (TextView)convertView.findViewById(R.id.text2);
			holder.date = (TextView)convertView.findViewById(R.id.text3);
			// The fourth text view is hidden with INVISIBLE, so it still takes its space in the
			// row.
			convertView.findViewById(R.id.text4).setVisibility(View.INVISIBLE);
			holder.flightNo = (TextView)convertView.findViewById(R.id.text5);
			holder.time = (TextView)convertView.findViewById(R.id.text6);
			holder.check = (CheckBox)convertView.findViewById(R.id.checkbox_id);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}

		// Only the first two rows get a direction label, outbound then return. Rows after that
		// have no label set here.
		if(position == 0){
			holder.flag.setText("去程");
		}else if(position == 1){
			holder.flag.setText("返程");
		}
		// With a single segment the direction label is hidden.
		if(flightList.size() == 1){
			holder.flag.setVisibility(View.GONE);
		}
		holder.city.setText(flightList.get(position).getBcity()+"-"+flightList.get(position).getEcity());
		// Drops the last four characters of the date string. It then turns the year and month
		// markers into hyphens and removes the day marker and all spaces.
		holder.date.setText(flightList.get(position).getDate().substring(0,flightList.get(position).getDate().length()-4)
				.replace("年", "-").replace("月", "-").replace("日", "").replace(" ", "").trim());
		holder.flightNo.setText(flightList.get(position).getFlightno());
		holder.time.setText(FlyUtil.convertStringToTime(flightList.get(position).getBegintime()));
		holder.time.setVisibility(View.VISIBLE);
		
		if(checksId.get(position) == 0){
			holder.check.setChecked(false);
		}else if(checksId.get(position) == 1){
			holder.check.setChecked(true);
		}

		// For apply type 4 the handler is told the last row has been bound. This fires on every
		// bind of that row, including rebinds while scrolling.
		if(4 == this.applyType){
			if(position==(flightList.size()-1)){
				mhandler.sendEmptyMessage(1);
			}
		}
		return convertView;
	}

	class ViewHolder{
		TextView flag;
		TextView city;
		TextView date;
		TextView flightNo;
		TextView time;
		CheckBox check;
	}
}

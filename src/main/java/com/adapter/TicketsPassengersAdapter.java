/*
 * Shows an order's passengers in the same row layout as the flight list: name, ticket type,
 * certificate type and number, plus a checkbox. Checked state lives in a parallel list of 0/1
 * integers that setCheckId toggles and getChecksId exposes. getView only copies that state onto
 * the checkbox. Ticket type and certificate type are string codes, which are mapped to Chinese
 * labels here.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.beans.flights.FlightOrderPassenger;
import com.peldevo.R;

import java.util.ArrayList;
import java.util.List;

public class TicketsPassengersAdapter extends BaseAdapter{

	private List<FlightOrderPassenger> passengerList;//乘机人信息
	private Context context;
	private int checkId;//选中项的ID
	/**
	 * Entry i is 0 for unchecked and 1 for checked. It is sized once from passengerList in the
	 * constructor.
	 */
	private List<Integer> checksId;
	
	public List<Integer> getChecksId() {
		// Hands out the live list, so callers read the current toggles.
		return checksId;
	}
	
	/**
	 * Selecting a position flips that row's stored state once; getView only shows it.
	 */
	public void setCheckId(int checkId) {
		this.checkId = checkId;
		if(checksId.get(checkId) == 0){
			checksId.set(checkId, 1);
		}else if(checksId.get(checkId) == 1){
			checksId.set(checkId, 0);
		}
	}
	
	public TicketsPassengersAdapter(List<FlightOrderPassenger> passengerList, Context context) {
		this.passengerList = passengerList;
		this.context = context;
		checksId = new ArrayList<Integer>();
		// All passengers start unchecked.
		for(int i=0; i<passengerList.size(); i++){
			checksId.add(0);
		}
	}

	@Override
	public int getCount() {
		return passengerList.size();
	}

	@Override
	public Object getItem(int position) {
		return passengerList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Same row layout as the flight adapter, but here the first text view is not bound and
			// the fourth holds the certificate type.
			convertView = LayoutInflater.from(context).inflate(R.layout.ticket_apply_return_pess_item, null);
			holder = new ViewHolder();
			holder.name = (TextView)convertView.findViewById(R.id.text2);
			holder.ticketType = (TextView)convertView.findViewById(R.id.text3);
			holder.paperType = (TextView)convertView.findViewById(R.id.text4);
			holder.paperNum = (TextView)convertView.findViewById(R.id.text5);
			holder.check = (CheckBox)convertView.findViewById(R.id.checkbox_id);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		holder.name.setText(passengerList.get(position).getPassengername());
		holder.paperNum.setText(passengerList.get(position).getCertificateNum());
		// Type "0" is an adult ticket and "1" a child ticket. Any other code sets no text, so a
		// recycled row keeps its previous label.
		if("0".equals(passengerList.get(position).getType())){
			holder.ticketType.setText("成人票");
		}else if("1".equals(passengerList.get(position).getType())){
			holder.ticketType.setText("儿童票");
		}
		// Certificate codes "0" to "5" map to ID card, passport and four travel permits. An
		// unknown code sets nothing.
		if("0".equals(passengerList.get(position).getCertificateType())){
			holder.paperType.setText("身份证");
		}else if("1".equals(passengerList.get(position).getCertificateType())){
			holder.paperType.setText("护照");
		}else if("2".equals(passengerList.get(position).getCertificateType())){
			holder.paperType.setText("台胞证");
		}else if("3".equals(passengerList.get(position).getCertificateType())){
			holder.paperType.setText("回乡证");
		}else if("4".equals(passengerList.get(position).getCertificateType())){
			holder.paperType.setText("港澳通行证");
		}else if("5".equals(passengerList.get(position).getCertificateType())){
			holder.paperType.setText("台湾通行证");
		}
		
		// Only reflects the stored state; tapping the box does not write back to checksId.
		if(checksId.get(position) == 0){
			holder.check.setChecked(false);
		}else if(checksId.get(position) == 1){
			holder.check.setChecked(true);
		}
		
		return convertView;
	}

	class ViewHolder{
		TextView name;
		TextView ticketType;
		TextView paperType;
		TextView paperNum;
		CheckBox check;
	}
}

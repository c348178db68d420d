/*
 * Lists frequent passengers, each row with an edit area, a selection checkbox, the name, the
 * certificate type label and the number. Selection is not stored in the adapter. Each checkbox
 * reads and writes the activity's selectedPassengers collection, matched by the passenger object.
 * Tapping the edit area stores the row index in the activity's editPosition, then starts the
 * add-passenger screen with request code 1 in modify mode. When the activity's static myFrom names
 * the personal center activity, the checkboxes are hidden.
 */
package com.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activity.W_AddPassengerActivity;
import com.activity.W_PersonnalCenterActivity;
import com.activity.W_UsualPassengerActivity;
import com.beans.W_UsuallyPassengerDataVo;
import com.peldevo.R;

import java.util.ArrayList;
import java.util.List;

public class W_UsuallyPassengerAdapter extends BaseAdapter {

	/**
	 * Typed as the concrete activity because rows write its editPosition and selectedPassengers
	 * fields and start activities for result from it.
	 */
	W_UsualPassengerActivity context;
    ArrayList<W_UsuallyPassengerDataVo> passengerDataVo;
   
    List<String> cardTypeArray;
	List<String> passengerTypeArray;

	public W_UsuallyPassengerAdapter(W_UsualPassengerActivity context,ArrayList<W_UsuallyPassengerDataVo> passengerDataVo) {
		super();
		this.context = context;
		// A null list becomes an empty one, so getCount returns 0 instead of throwing.
		this.passengerDataVo = passengerDataVo==null?new ArrayList<W_UsuallyPassengerDataVo>():passengerDataVo;
	}
	
	public Context getContext() {
		return context;
	}

	public void setContext(W_UsualPassengerActivity context) {
		this.context = context;
	}
	
	public ArrayList<W_UsuallyPassengerDataVo> getPassengerDataVo() {
		return passengerDataVo;
	}

	/**
	 * Replaces the backing list and asks the attached list to rebind every row.
	 */
	public void setPassengerDataVo(
			ArrayList<W_UsuallyPassengerDataVo> passengerDataVo) {
		this.passengerDataVo = passengerDataVo;
		notifyDataSetChanged();
	}
	
	
	@Override
	public int getCount() {
		return passengerDataVo.size();
	}

	@Override
	public W_UsuallyPassengerDataVo getItem(int position) {
		return passengerDataVo.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView==null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.w_usual_passenger_item, null);
		    viewHolder.passengerEditRel = (RelativeLayout)convertView.findViewById(R.id.usual_passenger_item_edit);
			viewHolder.usualPassengerCheck = (CheckBox)convertView.findViewById(R.id.usual_passenger_item_checkbox);
			viewHolder.passengerName = (TextView)convertView.findViewById(R.id.usual_passenger_item_name);
			viewHolder.passengerCard = (TextView)convertView.findViewById(R.id.usual_passenger_item_card);
			viewHolder.passengerNum = (TextView)convertView.findViewById(R.id.usual_passenger_item_num);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder)convertView.getTag();
		}
		// myFrom holds the caller's canonical class name. Coming from the personal center, the
		// checkbox is made INVISIBLE, so it still keeps its space.
		if(W_PersonnalCenterActivity.class.getCanonicalName().equals(W_UsualPassengerActivity.myFrom)){
			viewHolder.usualPassengerCheck.setVisibility(View.INVISIBLE);
		}
		// A fresh listener is attached on each bind so the captured position matches the row now
		// shown.
		viewHolder.passengerEditRel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context,W_AddPassengerActivity.class);
				// Key "1" marks modify mode and key "2" carries the passenger object. That object
				// must be Serializable or Parcelable for putExtra to accept it.
				intent.putExtra("1","modify");
				intent.putExtra("2",getItem(position));
				// Set before the launch so the index is already stored when the result for request
				// code 1 comes back.
				context.editPosition = position;
				context.startActivityForResult(intent,1);
			}
		});
		viewHolder.passengerName.setText(passengerDataVo.get(position).getPassengerName());
		
		// Separate ifs: at most one code matches, and an unknown code keeps the recycled label.
		// getCertificateType must not return null, or equals throws NullPointerException.
		if(passengerDataVo.get(position).getCertificateType().equals("0")){
			viewHolder.passengerCard.setText("身份证");
		}
		if(passengerDataVo.get(position).getCertificateType().equals("1")){
			viewHolder.passengerCard.setText("护照");
		}
		if(passengerDataVo.get(position).getCertificateType().equals("2")){
			viewHolder.passengerCard.setText("台胞证");
		}
		if(passengerDataVo.get(position).getCertificateType().equals("3")){
			viewHolder.passengerCard.setText("回乡证");
		}
		if(passengerDataVo.get(position).getCertificateType().equals("4")){
			viewHolder.passengerCard.setText("港澳通行证");
		}
		if(passengerDataVo.get(position).getCertificateType().equals("5")){
			viewHolder.passengerCard.setText("台湾通行证");
		}
		viewHolder.passengerNum.setText(passengerDataVo.get(position).getCertificateNum());
		
		// A recycled checkbox is set from the selection set with the old row's listener removed, so
		// it shows this passenger's state and the old passenger's selection is left alone.
		viewHolder.usualPassengerCheck.setOnCheckedChangeListener(null);
		viewHolder.usualPassengerCheck.setChecked(context.selectedPassengers.contains(getItem(position)));
		viewHolder.usualPassengerCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// add, remove and the contains check above all rely on the passenger object's
				// equality.
				if(isChecked){
					context.selectedPassengers.add(getItem(position));
				}else{
					context.selectedPassengers.remove(getItem(position));
				}
			}
		});
		return convertView;
	}
	
	class ViewHolder {
		RelativeLayout passengerEditRel;
		CheckBox usualPassengerCheck;
		TextView passengerName;
		TextView passengerCard;
		TextView passengerNum;
    }
	
}

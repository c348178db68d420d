/*
 * Shows the passengers added to an order, each with name, certificate type label and number, plus
 * delete and edit icons. Deleting removes the entry from the list the activity passed in, redraws,
 * resizes the ListView to fit its children and has the activity recompute the total price. Editing
 * stores the row index in the activity's editPassengerPosition, then opens the add-passenger
 * screen with request code 5. It passes the order activity's class name under key "1" and the
 * passenger under key "2".
 */
package com.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.activity.W_AddPassengerActivity;
import com.activity.flight.Zh_OrderActivity;
import com.beans.W_UsuallyPassengerDataVo;
import com.peldevo.R;
import com.util.Utility;

import java.util.ArrayList;
import java.util.List;

public class Zh_PassengerAdapter extends BaseAdapter {

	Zh_OrderActivity context;
    /**
     * Held by reference, so a delete also shrinks the activity's own list.
     */
    ArrayList<W_UsuallyPassengerDataVo> passengerDataVo;
    /**
     * Kept so its height can be recomputed after a passenger is removed.
     */
    ListView lvPassengers;
    List<String> cardTypeArray;
	List<String> passengerTypeArray;
	ImageView usualPassengerCheck;

	public Zh_PassengerAdapter(Zh_OrderActivity context, ArrayList<W_UsuallyPassengerDataVo> passengerDataVo, ListView lvPassengers) {
		super();
		this.context = context;
		// Must not be null, because getCount calls size() on it directly.
		this.passengerDataVo = passengerDataVo;
		this.lvPassengers = lvPassengers;
	}

	public void setPassengerDataVo(ArrayList<W_UsuallyPassengerDataVo> passengerDataVo) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.zh_passenger_item, null);
		    viewHolder.ivDelete = (ImageView)convertView.findViewById(R.id.image);//删除乘机人
			viewHolder.passengerName = (TextView)convertView.findViewById(R.id.tv1);//乘机人姓名
			viewHolder.passengerCard = (TextView)convertView.findViewById(R.id.tv4);//证件类型
			viewHolder.passengerNum = (TextView)convertView.findViewById(R.id.tv3);//证件号码
			viewHolder.ivEdit = (ImageView)convertView.findViewById(R.id.iv2);//编辑乘机人
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder)convertView.getTag();
		}
		viewHolder.passengerName.setText(passengerDataVo.get(position).getPassengerName());
		
		// Codes "0" to "5" map to ID card, passport and four travel permits. An unknown code keeps
		// the recycled label, and a null code throws.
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
		
		// Each bind captures this row's position. After a removal the later entries shift down,
		// and notifyDataSetChanged rebinds them with their new positions.
		viewHolder.ivDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				passengerDataVo.remove(position);
				notifyDataSetChanged();
				// Runs after the notify, so the measured height comes from the rows left after the
				// removal.
				Utility.setListViewHeightBasedOnChildren(lvPassengers);
				// Called last, so the activity works from the list without the removed passenger.
				context.calculateSumPrice();
			}
		});

		viewHolder.ivEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, W_AddPassengerActivity.class);
				intent.putExtra("1", Zh_OrderActivity.class.getCanonicalName());
				intent.putExtra("2", getItem(position));
				// Stored before the launch so the index is in place when the result for request
				// code 5 returns.
				context.editPassengerPosition = position;
				context.startActivityForResult(intent, 5);
			}
		});
		
		return convertView;
	}
	
	class ViewHolder {
		ImageView ivDelete;
		TextView passengerName;
		TextView cardType;
		TextView passengerCard;
		TextView passengerNum;
		ImageView ivEdit;
    }
	
}

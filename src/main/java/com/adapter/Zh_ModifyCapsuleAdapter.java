/*
 * Lists the cabin classes of a flight so one can be picked. The row equal to the activity's
 * seatingVo is shown checked, and binding it records its index in the activity's selectedPosition.
 * Tapping a checkbox unchecks the previously checked child view and checks the tapped one. It then
 * stamps the flight id on the chosen seat, returns it under key "1" with result code 0 and
 * finishes the activity. Each row's rule label also expands or collapses the change, refund and
 * transfer rules.
 */
package com.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.activity.flight.Zh_ModifyCapsuleActivity;
import com.beans.SeatingVo;
import com.peldevo.R;

import java.util.List;

public class Zh_ModifyCapsuleAdapter extends BaseAdapter {

	private Zh_ModifyCapsuleActivity context;
	private List<SeatingVo> modifyCapsuleVos;
	/**
	 * Used to find the previously checked row among the list's child views.
	 */
	ListView listView;

	public Zh_ModifyCapsuleAdapter(Zh_ModifyCapsuleActivity context, List<SeatingVo> modifyCapsuleVos, ListView listView) {
		super();
		this.context = context;
		this.modifyCapsuleVos = modifyCapsuleVos;
		this.listView = listView;
	}
	
	public void setModifyCapsuleVos(List<SeatingVo> modifyCapsuleVos){
		this.modifyCapsuleVos = modifyCapsuleVos;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return modifyCapsuleVos.size();
	}

	@Override
	public SeatingVo getItem(int position) {
		return modifyCapsuleVos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.zh_modify_capsule_item, null);
			holder = new ViewHolder();
			holder.tvSeatName = (TextView)convertView.findViewById(R.id.tv1);//仓位名称
			holder.tvRule = (TextView)convertView.findViewById(R.id.tv2);//仓储规则
			holder.tvDiscount = (TextView)convertView.findViewById(R.id.tv3);//折扣
			holder.tvFacePrice = (TextView)convertView.findViewById(R.id.tv6);//价格
			holder.llRule = (LinearLayout)convertView.findViewById(R.id.l1);//仓储规则和退票、改签、转签信息
			holder.tvChangeRule = (TextView)convertView.findViewById(R.id.tv7);//改签规定
			holder.tvReturnTicketRule = (TextView)convertView.findViewById(R.id.tv8);//退票规定
			holder.tvTurnRule = (TextView)convertView.findViewById(R.id.tv9);//转签规定
			holder.checkBox = (CheckBox)convertView.findViewById(R.id.checkbox_id);//是否被选中
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		
		final SeatingVo modifyCapsuleVo = getItem(position);
		
		// Matching uses SeatingVo.equals. selectedPosition is set only while the matching row is
		// being bound.
		if(modifyCapsuleVo.equals(context.seatingVo)){
			holder.checkBox.setChecked(true);
			context.selectedPosition = position;
		}else{
			holder.checkBox.setChecked(false);
		}
		holder.tvFacePrice.setText("￥"+modifyCapsuleVo.getFacePrice());
		// Discount is an integer string in tenths: for example "85" gives 85*1.0f/10 = 8.5
		// followed by the discount marker. A non-numeric string throws NumberFormatException.
		holder.tvDiscount.setText(Integer.parseInt(modifyCapsuleVo.getDiscount())*1.0f/10+"折");
		// Seat codes 1, 2 and 3 map to first, business and economy class. Other numbers leave the
		// label unchanged, and a non-numeric value throws.
		int seatNameInt = Integer.parseInt(modifyCapsuleVo.getSeatName());
		switch (seatNameInt) {
		case 1:
			holder.tvSeatName.setText("头等舱");
			break;
		case 2:
			holder.tvSeatName.setText("公务舱");
			break;
		case 3:
			holder.tvSeatName.setText("经济舱");
			break;
		}
		holder.tvChangeRule.setText(modifyCapsuleVo.getChangeRule());
		holder.tvReturnTicketRule.setText(modifyCapsuleVo.getReturnTicketRule());
		holder.tvTurnRule.setText(modifyCapsuleVo.getTurnRule());
		final LinearLayout linearLayout = holder.llRule;
		// Rules start collapsed on every bind, so an expanded section closes whenever its row is
		// rebound.
		linearLayout.setVisibility(View.GONE);
		
		holder.tvRule.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap on the rule label flips the rules section between shown and hidden.
				if(linearLayout.getVisibility()==View.VISIBLE){
					linearLayout.setVisibility(View.GONE);
				}else{
					linearLayout.setVisibility(View.VISIBLE);
				}
			}
		});
		
		holder.checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getChildAt indexes the views currently attached to the ListView. When no child
				// sits at that index it returns null and nothing is unchecked.
				View view = listView.getChildAt(context.selectedPosition);
				if(view!=null){
					CheckBox checkBox = (CheckBox)view.findViewById(R.id.checkbox_id);
					checkBox.setChecked(false);// 不选中上次选中的那个选项
				}
				CheckBox chkbox = (CheckBox)v;
				chkbox.setChecked(true);
				
				// The activity's own launching intent is reused as the result data.
				Intent data = context.getIntent();
				
				// Sets the flight id on the list's own SeatingVo object, so the returned seat
				// carries it.
				modifyCapsuleVo.setFlightId(context.getFlightId());
				data.putExtra("1", modifyCapsuleVo);// 需要返回的数据:
				// Result code 0 is sent together with the chosen seat, just before the activity
				// closes.
				context.setResult(0, data);
				context.finish();
			}
		});
		return convertView;
	}

	class ViewHolder{
		TextView tvSeatName;
		TextView tvRule;
		TextView tvDiscount;
		TextView tvFacePrice;
		LinearLayout llRule;
		TextView tvChangeRule;
		TextView tvReturnTicketRule;
		TextView tvTurnRule;
		CheckBox checkBox;
	}
	
}

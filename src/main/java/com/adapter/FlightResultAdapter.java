/*
 * Lists flights, each row headed by the first SeatingVo of its flight, with a grid of the
 * remaining cabins served by a SeatAdapter. Taps are not handled here but posted to the caller's
 * Handler: a row tap sends what 3 with the headline SeatingVo, and a grid tap sends what 8 with
 * the tapped cabin's SeatingVo. Every flight must carry at least one SeatingVo, since getView
 * reads index 0 unconditionally.
 */
package com.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beans.SeatingVo;
import com.beans.flights.FlightInfoVo;
import com.peldevo.R;
import com.util.FlyUtil;
import com.widget.MyGridView;

import java.util.List;

public class FlightResultAdapter extends BaseAdapter {

	private List<FlightInfoVo> data;
	private Context mContext;
	private Handler handler;
	public List<FlightInfoVo> getData() {
		return data;
	}

	public void setData(List<FlightInfoVo> data) {
		this.data = data;
	}

	public FlightResultAdapter(Context mContext, List<FlightInfoVo> data,
			Handler handler) {
		this.mContext = mContext;
		this.data = data;
		this.handler = handler;

	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.flight_search_list, null);
			holder = new ViewHolder();
			holder.sTime = (TextView) convertView.findViewById(R.id.text1);
			holder.eTime = (TextView) convertView.findViewById(R.id.text2);
			holder.sAirport = (TextView) convertView.findViewById(R.id.text4);
			holder.eAirport = (TextView) convertView.findViewById(R.id.text5);
			holder.airNum = (TextView) convertView.findViewById(R.id.text3);
			holder.airPrice = (TextView) convertView.findViewById(R.id.text7);
			holder.ticketNum = (TextView) convertView.findViewById(R.id.text8);
			holder.discount = (TextView) convertView.findViewById(R.id.text9);
			holder.seatGridLayout = (LinearLayout) convertView.findViewById(R.id.l2);
			holder.gridView = (MyGridView) convertView.findViewById(R.id.gv_id);
			holder.flightRow = (RelativeLayout) convertView.findViewById(R.id.re1);
			holder.downTouch = (ImageView)convertView.findViewById(R.id.down_touch);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		FlightInfoVo flightInfoVo = data.get(position);
		// Throws IndexOutOfBoundsException if a flight's data list is empty; this entry feeds all
		// the row's text and the row tap.
		final SeatingVo sCheap = flightInfoVo.getData().get(0);

		// 设置航班的基本信息
		holder.sTime.getPaint().setFakeBoldText(true);
		holder.eTime.getPaint().setFakeBoldText(true);
		holder.sTime
				.setText(sCheap.getStartTime());
		holder.eTime.setText(sCheap.getEndTime());
		holder.sAirport.setText(sCheap.getBeginAirportName());
		holder.eAirport.setText(sCheap.getReachAirportName());
		holder.airPrice.setText("￥" + sCheap.getFacePrice());
		String planeType = "";
		if (sCheap.getPlaneSize() != null) {
			// Keeps the part before the first "/" and appends the suffix, e.g. "320/1" becomes
			// "320" followed by getPlaneSizesuffix(); a null size leaves the type blank.
			planeType = sCheap.getPlaneSize().split("/")[0]
					+ sCheap.getPlaneSizesuffix();
		}
		holder.airNum.setText(sCheap.getAirlineName() + " "
				+ sCheap.getFlightNo() + " " + planeType);
		// restSeat must be an integer string or parseInt throws; e.g. "5" shows "仅剩5张" and "9"
		// shows ">9张".
		holder.ticketNum.setText((Integer.parseInt(sCheap.getRestSeat()) < 9 ? "仅剩"
				: ">")
				+ sCheap.getRestSeat() + "张");
		holder.discount.setText(sCheap.getSeatNameStr()
				+ FlyUtil.digitalExchange(sCheap.getDiscount()) + "折");
		// 设置它的不同等级的仓位
		
		final List<SeatingVo> seatList = flightInfoVo.getData().subList(1,
				flightInfoVo.getData().size());
		
		if(FlyUtil.listIsNotNull(seatList)){
			holder.downTouch.setVisibility(View.VISIBLE);
	       // A fresh adapter per bind; the listener captures it, so a grid tap reports a cabin of
	       // the flight this row shows now.
	       final SeatAdapter seatAdapter = new SeatAdapter(mContext, seatList);
		   holder.gridView.setAdapter(seatAdapter);
		   holder.gridView.setFocusable(true);
		   holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Message msg = new Message();
				msg.what = 8;
				// The click's position shadows the row's and indexes the grid, so it selects
				// within seatList.
				msg.obj = seatAdapter.getItem(position);
				handler.sendMessage(msg);
			}

		});
		}else{
			// Hidden when no other cabins exist; the grid drops the seats of a recycled row.
			holder.downTouch.setVisibility(View.GONE);
			holder.gridView.setAdapter(null);
		}
		
		// Replaced on every bind, so a recycled row reports its current flight's sCheap.
		holder.flightRow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = 3;
				msg.obj = sCheap;

				handler.sendMessage(msg);
			}
		});
		return convertView;
	}

}

/*
 * Shows flight search results, one row per FlightInfoVo, where the first SeatingVo in its seat
 * list gives the headline time, airports, price, seats left and discount, and the other seats fill
 * a grid inside the row. Taps are reported to the Handler given at construction: message 3 carries
 * the headline seat when the row header is tapped, and message 8 carries a seat picked in the
 * grid. Rows are recycled through a ViewHolder stored in the view's tag.
 */
package com.activity.flight;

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

import com.adapter.SeatAdapter;
import com.beans.SeatingVo;
import com.beans.flights.FlightInfoVo;
import com.peldevo.R;
import com.util.FlyUtil;
import com.widget.MyGridView;

import java.util.List;

public class FlightResultAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Receives message 3 for a headline seat and message 8 for a grid seat, each with the
	 * SeatingVo in obj.
	 */
	private Handler handler;
	private List<FlightInfoVo> data;

	public List<FlightInfoVo> getData() {
		return data;
	}

	public void setData(List<FlightInfoVo> data) {
		this.data = data;
	}

	public FlightResultAdapter(Context mContext, List<FlightInfoVo> data,
			Handler handler) {
		super();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row looks up its child views once and caches them in the tag; recycled rows reuse
		// that holder.
		if (convertView == null) {
			
			convertView = LayoutInflater.from(mContext).inflate(R.layout.flight_search_list, null);
			holder = new ViewHolder();
			holder.sTime = (TextView) convertView.findViewById(R.id.text1); //出发时间
			holder.eTime = (TextView) convertView.findViewById(R.id.text2); //达到时间
			holder.sAirport = (TextView) convertView.findViewById(R.id.text4); //出发机场
			holder.eAirport = (TextView) convertView.findViewById(R.id.text5); //到达机场
			holder.airNum = (TextView) convertView.findViewById(R.id.text3); //航班号
			holder.airPrice = (TextView) convertView.findViewById(R.id.text7); //票价
			holder.ticketNum = (TextView) convertView.findViewById(R.id.text8); //剩余票数
			holder.discount = (TextView) convertView.findViewById(R.id.text9); //票价折扣
			holder.re2 = (LinearLayout) convertView.findViewById(R.id.l2);
			holder.gridView = (MyGridView) convertView.findViewById(R.id.gv_id);
			holder.re1 = (RelativeLayout) convertView.findViewById(R.id.re1);
			holder.downTouch = (ImageView) convertView.findViewById(R.id.down_touch);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		FlightInfoVo flightInfoVo = data.get(position);
		// Each item's seat list must be non-empty, because its first entry is shown as the row's
		// fare.
		final SeatingVo sCheap = flightInfoVo.getData().get(0);
		holder.sTime.getPaint().setFakeBoldText(true);
		holder.eTime.getPaint().setFakeBoldText(true);
		holder.sTime.setText(sCheap.getStartTime());
		holder.eTime.setText(sCheap.getEndTime());
		holder.sAirport.setText(sCheap.getBeginAirportName());
		holder.eAirport.setText(sCheap.getReachAirportName());
		holder.airPrice.setText("￥" + sCheap.getFacePrice());
		String planeSize = "";
		// Keeps the part of the plane size before the first "/" and appends the size suffix, e.g.
		// "X/Y" becomes "X" plus the suffix.
		if (sCheap.getPlaneSize() != null) {
			planeSize = sCheap.getPlaneSize().split("/")[0]
					+ sCheap.getPlaneSizesuffix();
		}
		holder.airNum.setText(sCheap.getAirlineName() + " "
				+ sCheap.getFlightNo() + " " + planeSize);
		// restSeat must parse as an integer; 9 or fewer gets the "仅剩" prefix, e.g. "5" shows 仅剩5张,
		// while "10" shows >10张.
		int num = Integer.parseInt(sCheap.getRestSeat());
		String restNum = ">";
		if (num <= 9) {
			restNum = "仅剩";
		}
		holder.ticketNum.setText(restNum + sCheap.getRestSeat() + "张");
		holder.discount.setText(sCheap.getSeatNameStr()
				+ FlyUtil.digitalExchange(sCheap.getDiscount()) + "折");
		//其余舱位列表
		final List<SeatingVo>  seatList  = flightInfoVo.getData().subList(1, flightInfoVo.getData().size());
		// The grid gets this item's seats, or none, so a recycled row drops the previous item's.
		if(FlyUtil.listIsNotNull(seatList)){
			holder.downTouch.setVisibility(View.VISIBLE);
			final SeatAdapter seatAdapter = new SeatAdapter(mContext, seatList);
			holder.gridView.setAdapter(seatAdapter);
			holder.gridView.setFocusable(true);
			holder.gridView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// The grid click sends the seat from this row's own SeatAdapter, so
							// the pick matches the row that was tapped.
							Message message = new Message();
							message.what = 8;
							message.obj = seatAdapter.getItem(position);
							handler.sendMessage(message);
						}
					});
		}else {
			holder.downTouch.setVisibility(View.GONE);
			holder.gridView.setAdapter(null);
		}

		// The listener is set again on every bind, so a recycled row reports its current headline
		// seat and not an earlier item's.
		holder.re1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Message message = new Message();
				message.what = 3;
				message.obj = sCheap;
				handler.sendMessage(message);
			}
		});
		return convertView;
	}

}

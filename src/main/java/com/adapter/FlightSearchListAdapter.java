/*
 * Lists flights, using the first SeatingVo of each flight for the row's price, seat count and
 * cabin class, and showing the remaining cabins in a GridView. The grid's height is set by hand
 * from its cells, assuming two columns. Taps are posted to the caller's Handler as positions only:
 * what 3 with arg1 the row, and what 8 with arg1 the row and arg2 the grid cell, where cell n is
 * data index n + 1. setFlightInfoList swaps the list and redraws.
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
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beans.SeatingVo;
import com.beans.flights.FlightInfoVo;
import com.peldevo.R;
import com.util.FlyUtil;

import java.util.List;

public class FlightSearchListAdapter extends BaseAdapter {

	private List<FlightInfoVo> flightInfoList;

	private Context context;

	private Handler handler;
	/**
	 * Overwritten by each getView call, so it holds whichever flight was bound last; the click
	 * listeners use the captured position instead.
	 */
	private FlightInfoVo flightInfoVo;

	public List<FlightInfoVo> getFlightInfoList() {
		return flightInfoList;
	}

	public void setFlightInfoList(List<FlightInfoVo> flightInfoList) {
		this.flightInfoList = flightInfoList;
		notifyDataSetChanged();
	}

	public FlightSearchListAdapter(Context context,
			List<FlightInfoVo> flightInfoList, String sOrder, Handler handler) {

		this.context = context;

		this.flightInfoList = flightInfoList;
		this.handler = handler;

	}

	@Override
	public int getCount() {
		return flightInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return flightInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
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
			holder.gridView = (GridView) convertView.findViewById(R.id.gv_id);
			holder.flightRow = (RelativeLayout) convertView.findViewById(R.id.re1);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 航班信息
		flightInfoVo = flightInfoList.get(position);
		// 航班的舱位信息
		flightInfoVo.getData();

		// Runs with the adapter still left on a recycled grid, or none on a new one; the height
		// that sticks is set after the new adapter below, or zeroed when there are no cabins.
		setGridViewHeightBasedOnChildren(holder.gridView);

		// 除第一个以外的所有舱位信息
		List<SeatingVo> seatList = flightInfoVo.getData().subList(
				Math.min(1, flightInfoVo.getData().size()), flightInfoVo.getData().size());

		// Math.min above keeps an empty data list from throwing; reaching this branch means at
		// least two cabins, so the plain subList(1, ...) below is in range.
		if (seatList.size() != 0) {
			// 适配gridView
			GridAdapter gAdapter = new GridAdapter(context,
					flightInfoVo.getData().subList(1,
							flightInfoVo.getData().size()));
			// Grid cell n shows cabin n + 1 of the flight, which the handler must add back when it
			// reads arg2.
			holder.gridView.setAdapter(gAdapter);
			setGridViewHeightBasedOnChildren(holder.gridView);

		} else {
			// No other cabins: the grid drops a recycled row's seats and height.
			holder.gridView.setAdapter(null);
			holder.gridView.getLayoutParams().height = 0;
		}

		// 设置航班的基本信息
		holder.sTime.getPaint().setFakeBoldText(true);
		holder.eTime.getPaint().setFakeBoldText(true);
		holder.sTime.setText(FlyUtil.convertStringToTime(flightInfoVo
				.getStartTime()));
		holder.eTime.setText(FlyUtil.convertStringToTime(flightInfoVo
				.getEndTime()));
		holder.sAirport.setText(flightInfoVo.getBeginAirportName());
		holder.eAirport.setText(flightInfoVo.getReachAirportName());

		if (flightInfoVo.getPlaneSize() != null) {
			// E.g. "320/1" splits into "320" and "1" and shows airline, flight number and
			// "320(中)"; a code that is not a number makes parseInt throw.
			String[] str = flightInfoVo.getPlaneSize().split("/");
			// The plane size is expected as "model/sizeCode"; a bare model or the literal "null"
			// means no size code.
			if (str.length > 1 && !str[1].equals("null")) {

				// Codes 0, 1 and 2 add small, medium or large; any other code shows no size.
				switch (Integer.parseInt(str[1])) {
				case 0:
					holder.airNum.setText(flightInfoVo.getAirlineName() + " "
							+ flightInfoVo.getFlightNo() + " " + str[0] + "(小)");

					break;
				case 1:
					holder.airNum.setText(flightInfoVo.getAirlineName() + " "
							+ flightInfoVo.getFlightNo() + " " + str[0] + "(中)");

					break;

				case 2:
					holder.airNum.setText(flightInfoVo.getAirlineName() + " "
							+ flightInfoVo.getFlightNo() + " " + str[0] + "(大)");

					break;

				default:
					holder.airNum.setText(flightInfoVo.getAirlineName() + " "
							+ flightInfoVo.getFlightNo() + " " + str[0]);
					break;
				}
			} else
				holder.airNum.setText(flightInfoVo.getAirlineName() + " "
						+ flightInfoVo.getFlightNo() + " " + str[0]);
		}

		if (flightInfoVo.getData().size() > 0) {
			holder.airPrice.setText("￥"
					+ flightInfoVo.getData().get(0).getFacePrice());
			// restSeat must parse as an integer; "12" shows ">12张" and "3" shows "仅剩3张".
			if (Integer.parseInt(flightInfoVo.getData().get(0).getRestSeat()) < 9

					)
				holder.ticketNum.setText("仅剩"
						+ flightInfoVo.getData().get(0).getRestSeat() + "张");
			else
				holder.ticketNum.setText(">"
						+ flightInfoVo.getData().get(0).getRestSeat() + "张");
			// The seat name must be a numeric code; 1, 2 and 3 map to first, business and economy
			// class, any other shows the discount alone.
			switch (Integer.parseInt(flightInfoVo.getData().get(0)
					.getSeatName())) {
			case 1:
				holder.discount.setText("头等舱"
						+ FlyUtil.digitalExchange(flightInfoVo.getData()
								.get(0).getDiscount()) + "折");
				break;
			case 2:
				holder.discount.setText("商务舱"
						+ FlyUtil.digitalExchange(flightInfoVo.getData()
								.get(0).getDiscount()) + "折");
				break;
			case 3:
				holder.discount.setText("经济舱"
						+ FlyUtil.digitalExchange(flightInfoVo.getData()
								.get(0).getDiscount()) + "折");
				break;

			default:
				holder.discount.setText(FlyUtil.digitalExchange(flightInfoVo
						.getData().get(0).getDiscount()) + "折");
				break;
			}

			// Listeners are set only when cabin data exists; otherwise they are cleared below.
			holder.flightRow.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Message msg = new Message();
					msg.what = 3;
					// Sends positions rather than objects, so the handler must read its own list,
					// which must still match flightInfoList.
					msg.arg1 = position;

					handler.sendMessage(msg);
				}
			});

			holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int gridPosition, long id) {
					Message msg = new Message();
					msg.what = 8;
					// position is the row bound at this call, captured as a final parameter.
					msg.arg1 = position;
					msg.arg2 = gridPosition;
					handler.sendMessage(msg);
				}

			});
		} else {
			// No cabins: no price or click is left from a recycled row's flight.
			holder.airPrice.setText("");
			holder.ticketNum.setText("");
			holder.discount.setText("");
			holder.flightRow.setOnClickListener(null);
			holder.gridView.setOnItemClickListener(null);
		}
		return convertView;
	}

	/**
	 * Sums the measured heights of every cell, counts the last cell twice when the count is odd,
	 * then halves, giving the height of a two-column grid of equal cells. For example, three 40px
	 * cells give 120 + 40 = 160, halved to 80, which is two rows. Leaves the grid as is when it
	 * has no adapter.
	 */
	public void setGridViewHeightBasedOnChildren(GridView gridView) {
		ListAdapter listAdapter = gridView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		final int len = listAdapter.getCount();
		for (int i = 0; i < len; i++) { // listAdapter.getCount()返回数据项的数目
			// A null convertView makes the adapter build a new cell each time; measure(0, 0)
			// passes UNSPECIFIED in both dimensions, so each cell reports its natural size.
			View listItem = listAdapter.getView(i, null, gridView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
			// Pads an odd count to a full last row, so halving the sum still covers it.
			if (i == (len - 1) && (listAdapter.getCount()) % 2 != 0){
				
				totalHeight += listItem.getMeasuredHeight();
			}
		}

		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		/**
		 * params.height最后得到整个GridView完整显示需要的高度
		 */
		params.height = totalHeight / 2;
		// Assigning the params back requests a new layout with the computed height.
		gridView.setLayoutParams(params);
	}

	/**
	 * Views of one row, found once when it is inflated and kept in its tag for reuse.
	 */
	class ViewHolder {
		TextView sTime;
		TextView eTime;
		TextView sAirport;
		TextView eAirport;
		TextView airNum;
		TextView airPrice;
		TextView ticketNum;
		TextView discount;
		GridView gridView;
		LinearLayout seatGridLayout;
		RelativeLayout flightRow;
	}

}

/*
 * Lists saved flight searches, showing trip type, dates, route and cabin for each. Searches whose
 * start date is before today are greyed out and made non-clickable. One touch listener per row
 * handles both a left swipe that reveals a delete button and a tap that reopens the search.
 * Deleting removes matching rows from the activity's search_tbl table through its db and
 * dbOpenHelper fields, then drops the item from the in-memory list. listView is used to hide every
 * visible delete button when a new touch starts.
 */
package com.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.activity.flight.FlightSearchResultActivity;
import com.activity.flight.SearchHistoryActivity;
import com.beans.flights.FlightSearchVo;
import com.peldevo.R;
import com.util.FlyUtil;
import com.util.LogUtil;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

public class SearchHistoryAdapter extends BaseAdapter {
	/**
	 * Typed as SearchHistoryActivity rather than Context because the delete handler uses its db
	 * and dbOpenHelper fields, and the tap handler uses overridePendingTransition.
	 */
	private SearchHistoryActivity context;
	private List<FlightSearchVo> historyVos;
	ListView listView;
	/**
	 * Replaces the list and redraws at once, unlike the constructor.
	 */
	public void setHistoryVos(List<FlightSearchVo> historyVos) {
		this.historyVos = historyVos;
		notifyDataSetChanged();
	}

	public SearchHistoryAdapter(SearchHistoryActivity context, List<FlightSearchVo> historyVos, ListView listView) {
		this.context = context;
		this.historyVos = historyVos;
		this.listView = listView;
	}

	@Override
	public int getCount() {
		return historyVos.size();
	}

	@Override
	public FlightSearchVo getItem(int position) {
		return historyVos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final FlightSearchVo searchVo = this.getItem(position);
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.zh_search_history_item, null);
			viewHolder = new ViewHolder();
			viewHolder.tvTravelType = (TextView) convertView.findViewById(R.id.tv1);
			viewHolder.tvTimeStart = (TextView) convertView.findViewById(R.id.tv2);
			viewHolder.tvFromTo = (TextView) convertView.findViewById(R.id.tv3);
			viewHolder.tvCapsuleType = (TextView) convertView.findViewById(R.id.tv4);
			viewHolder.btnDelete = (Button) convertView.findViewById(R.id.btn);
			// The delete button starts hidden only when the row is inflated. After that, only the
			// touch handling shows or hides it.
			viewHolder.btnDelete.setVisibility(View.GONE);
			viewHolder.tvTimeEnd = (TextView) convertView.findViewById(R.id.tv5);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// A flag of "0" means one-way and hides the return date. The other branch makes it visible
		// again so recycled rows stay correct.
		if ("0".equals(searchVo.getFlag())) {
			viewHolder.tvTimeEnd.setVisibility(View.GONE);
			viewHolder.tvTravelType.setText("单程");
		} else {
			viewHolder.tvTravelType.setText("往返");
			viewHolder.tvTimeEnd.setText(searchVo.geteTime());
			viewHolder.tvTimeEnd.setVisibility(View.VISIBLE);
		}

		viewHolder.tvFromTo.setText(searchVo.getsCity() + "——" + searchVo.geteCity());

		viewHolder.tvTimeStart.setText(searchVo.getsTime());

		// Seat code 1 shows business or first class, and 3 shows economy. Any other code leaves
		// the string null, which clears the cabin field. A non-numeric code throws
		// NumberFormatException.
		String seatNameStr = null;
		switch (Integer.parseInt(searchVo.getSeatName())) {
		case 1:
			seatNameStr = "（商务舱/头等舱）";
			break;
		case 3:
			seatNameStr = "（经济舱）";
			break;
		default:
			break;
		}
		viewHolder.tvCapsuleType.setText(seatNameStr);

		// Today is formatted and parsed back with the same FlyUtil helpers used on the start date,
		// so both values are built the same way. Only a start strictly earlier than today is
		// greyed, so today's searches stay active.
		String todayStr = FlyUtil.formatDay(new Date());
		
		try {
			Date goTime = FlyUtil.parseDate(searchVo.getsTime());
			Date today = FlyUtil.parseDate(todayStr);
			
			if (goTime.getTime() < today.getTime()) {
				//  染成灰色
				convertView.setClickable(false);
				viewHolder.tvTravelType.setTextColor(Color.GRAY);
				viewHolder.tvTimeStart.setTextColor(Color.GRAY);
				viewHolder.tvFromTo.setTextColor(Color.GRAY);
				viewHolder.tvCapsuleType.setTextColor(Color.GRAY);
				viewHolder.tvTimeEnd.setTextColor(Color.GRAY);
			} else {
				convertView.setClickable(true);
				int colorTextLight = context.getResources().getColor(R.color.textLight);
				int colorTextGeneral = context.getResources().getColor(R.color.textGeneral);
				viewHolder.tvTravelType.setTextColor(colorTextGeneral);
				viewHolder.tvTimeStart.setTextColor(colorTextGeneral);
				viewHolder.tvTimeEnd.setTextColor(colorTextGeneral);
				viewHolder.tvFromTo.setTextColor(colorTextLight);
				viewHolder.tvCapsuleType.setTextColor(colorTextLight);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// The listener is reinstalled on every bind so it captures this row's position and search
		// rather than those of the view's earlier use.
		setTouch(position, convertView, searchVo);

		return convertView;
	}

	/**
	 * The listener always returns true and consumes every touch on the row, so the list's own item
	 * click never fires and navigation happens here instead.
	 */
	private void setTouch(final int position, final View convertView, final FlightSearchVo searchVo) {
		convertView.setOnTouchListener(new View.OnTouchListener() {
			// x1 is recorded on ACTION_DOWN and x2 on ACTION_UP. They live in this listener
			// instance, one per bind.
			float x1 = 0;
			float x2 = 0;

			@Override
			public boolean onTouch(final View view, MotionEvent event) {
				LogUtil.i("onTouch");
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					LogUtil.i("MotionEvent.ACTION_UP");
					x2 = event.getX();
					LogUtil.i("x2==" + x2);
					// dx is positive when the finger moved left. Down at 400 and up at 220 gives
					// 180, which is over 150 and reveals delete. A smaller or rightward movement
					// counts as a tap.
					int dx = Math.round(x1 - x2);
					LogUtil.i("x2-x1==" + dx);
					if (dx > 150) {
						view.findViewById(R.id.btn).setVisibility(View.VISIBLE);

						view.findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View view) {
								// The database is closed after each delete, so it is reopened here
								// whenever it is null or closed.
								if (context.db == null || !context.db.isOpen()) {
									context.db = context.dbOpenHelper.getWritableDatabase();
								}
								// A stored search is matched on all seven columns, and every row
								// that matches is deleted.
								context.db.delete("search_tbl", "sCity=? and eCity=? and sTime=? and eTime=? and flag=? and seatType=? and seatName=?", new String[] { searchVo.getsCity(),
										searchVo.geteCity(), searchVo.getsTime(), searchVo.geteTime(), searchVo.getFlag(), searchVo.getSeatType(), searchVo.getSeatName() });
								context.db.close();

								// Removal uses the element's equals, then the list is redrawn
								// without the item.
								historyVos.remove(searchVo);
								notifyDataSetChanged();

								view.findViewById(R.id.btn).setVisibility(View.GONE);

							}
						});

					} else if (view.isClickable()) {
						// 从查询历史跳转
						LogUtil.i("从查询历史跳转");
						
						// Opens the search results with the stored search under "1" plus its
						// cities, city codes, dates and seat type, and then plays the slide-left
						// transition.
						Intent intent = new Intent(context, FlightSearchResultActivity.class);
						intent.putExtra("1", searchVo);
						intent.putExtra("1", searchVo);
						intent.putExtra("beginCityCode", searchVo.getsCityCode());
						intent.putExtra("endCityCode", searchVo.geteCityCode());
						intent.putExtra("beginDay", searchVo.getsTime());
						intent.putExtra("endDay", searchVo.geteTime());
						intent.putExtra("seatName", searchVo.getFlag());
						intent.putExtra("seatType", searchVo.getSeatType());
						intent.putExtra("departure", searchVo.getsCity());
						intent.putExtra("arrival", searchVo.geteCity());
						FlyUtil.intentForward(context, intent);
						context.overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
					}
					break;
				case MotionEvent.ACTION_DOWN:
					LogUtil.i("MotionEvent.ACTION_DOWN");
					// Every new touch first hides all visible delete buttons, so at most one is
					// revealed at a time.
					hideAllBtn();
					x1 = event.getX();
					LogUtil.i("x1==" + x1);
					break;
				case MotionEvent.ACTION_OUTSIDE:
					view.findViewById(R.id.btn).setVisibility(View.GONE);
					break;
				case MotionEvent.ACTION_MOVE:
					LogUtil.i("MotionEvent.ACTION_MOVE");
					break;
				}
				return true;
			}

			private void hideAllBtn() {
				// getChildCount covers only the rows currently attached to the list. Buttons on
				// views that are off screen or recycled are not touched here.
				for (int i = 0; i < listView.getChildCount(); i++) {
					View v = listView.getChildAt(i);
					if (v != null) {
						v.findViewById(R.id.btn).setVisibility(View.GONE);
					} else {
						Log.i("listView.getChildAt(i)", "listView.getChildAt(i)==" + i + v);
					}
				}
			}
		});
	}

	class ViewHolder {
		TextView tvTravelType;// 单程/往返
		TextView tvTimeStart;// 出发时间
		TextView tvTimeEnd;// 回程时间
		TextView tvFromTo;// 出发-到达城市
		TextView tvCapsuleType;// 舱型信息
		Button btnDelete;
	}

}

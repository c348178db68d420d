/*
 * Shows a flight filter screen for a flight list passed in by intent. The user picks a departure
 * time window, airport, plane type, cabin and airline, each from a bottom popup, and the screen
 * returns the filtered list with the choices. readIntent restores earlier choices and builds a
 * separate copy of the incoming flights as the unfiltered snapshot. Tapping a row sets type and
 * calls setPop, whose item listener writes msgs[type] and checkTypes[type]. The confirm button
 * runs doFilter and returns through backToResultActivity, while the right title button clears all
 * five choices and returns.
 */
package com.activity.flight;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.activity.AbstractActivity;
import com.adapter.PopShowAdapter;
import com.beans.SeatingVo;
import com.beans.flights.FlightInfoListVo;
import com.beans.flights.FlightInfoVo;
import com.peldevo.R;
import com.util.FlyUtil;
import com.util.TimeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 机票筛选页
 *
 */

public class TictetFilterActivity extends AbstractActivity implements
		View.OnClickListener {

	/**
	 * Holds the chosen popup position for each category: 0 time, 1 airport, 2 plane type, 3 cabin,
	 * 4 airline. Position 0 means no filter for that category. readIntent replaces this array with
	 * the one from the intent.
	 */
	private int[] checkTypes = new int[5];										// 选则过的筛选条件ID
	/**
	 * Uses the same indexing as checkTypes; doFilter matches flights against these texts, not
	 * against positions.
	 */
	private String[] msgs = { "不限", "不限", "不限", "不限", "不限" };				// 选则过的筛选条件描述
	private ListView filterLv;
	private PopupWindow popupWindow;
	private TextView timeText;													// 时间筛选
	private TextView airportText;												// 机场筛选
	private TextView airTypeText;												// 机型筛选
	private TextView airPositionText;											// 舱位筛选
	private TextView airCompanyText;											// 航空公司筛选
	private PopShowAdapter popAdapter;
	// 当前弹出的筛选条件类别
	private int type;
	/**
	 * Incoming flights read under "date"; on confirm its data is replaced by resultList and it is
	 * returned under the same key.
	 */
	private FlightInfoListVo flightInfoListVo;
	/**
	 * Same list object as flightInfoListVo.getData(); doFilter removes only from its own copy, so
	 * this list's membership stays the same, but the flight objects in it are shared.
	 */
	private List<FlightInfoVo> list;
	/**
	 * Returned under "oldDate". readIntent builds it from new FlightInfoVo objects with new seat
	 * lists, so the cabin filter calling setData on the shared flights does not alter it.
	 */
	private FlightInfoListVo oldFlightInfoListVo;
	private List<FlightInfoVo> oldFlightInfoList;								// 未被筛选之前的航班列表数据
	/**
	 * Working copy reused across doFilter calls: it is cleared and refilled from list each time.
	 */
	private List<FlightInfoVo> tempList;
	/**
	 * Set only when doFilter gets past every emptiness check.
	 */
	private List<FlightInfoVo> resultList;
	/**
	 * Date text from the intent; doFilter puts it in front of flyPeriod and endPeriod to build the
	 * window bounds.
	 */
	private String startDate;

	// 表达式时间的范围
	private String flyPeriod = "06:00";
	/**
	 * These defaults are what position 0 of the time popup restores; doFilter reads the period
	 * only when checkTypes[0] is non-zero.
	 */
	private String endPeriod = "24:00";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_sort);

		templateButtonRight.setText("默认");
		templateButtonRight.setOnClickListener(this);

		titleView.setText("筛选");

		// readIntent must run first, because initResource shows msgs, which readIntent replaces
		// with the intent's array.
		readIntent();

		initResource();
	}

	private void readIntent() {
		Intent intent = getIntent();
		if (intent != null) {
			flightInfoListVo = (FlightInfoListVo) intent
					.getSerializableExtra("date");
			checkTypes = intent.getIntArrayExtra("siftType");
			msgs = intent.getStringArrayExtra("siftTypemsg");
			startDate = getIntent().getStringExtra("startDate");
			// 恢复上次选择的起飞时间段
			if (checkTypes[0] != 0) {
				// A stored time text such as "08:00-12:00" splits on "-" into "08:00" and "12:00";
				// the text must hold a "-" for index 1 to exist.
				flyPeriod = msgs[0].split("-")[0];
				endPeriod = msgs[0].split("-")[1];
			}

			list = flightInfoListVo.getData();
			oldFlightInfoListVo = new FlightInfoListVo();
			oldFlightInfoList = new ArrayList<FlightInfoVo>();
			// Each flight is rebuilt with its own seat list, and its start and end times are
			// parsed to longs with TIME_PATTERN. Flights whose seat list is empty are left out of
			// the snapshot.
			for (FlightInfoVo flight : list) {
				FlightInfoVo newFlight = new FlightInfoVo();
				List<SeatingVo> seatinglist = new ArrayList<SeatingVo>();
				for (SeatingVo seatingVo : flight.getData()) {
					seatinglist.add(seatingVo);
				}
				if (FlyUtil.listIsNotNull(seatinglist)) {
					newFlight.setData(seatinglist);
					newFlight.setAirlineName(flight.getAirlineName());
					newFlight.setPlaneSize(flight.getPlaneSize());
					newFlight.setBeginAirportName(flight.getBeginAirportName());
					newFlight.setReachAirportName(flight.getReachAirportName());
					newFlight.setStartTime(flight.getStartTime());
					newFlight.setEndTime(flight.getEndTime());
					newFlight.setStartDateLong(TimeUtil.parseStringToLong(
							TimeUtil.TIME_PATTERN, flight.getStartTime()));
					newFlight.setEndDateLong(TimeUtil.parseStringToLong(
							TimeUtil.TIME_PATTERN, flight.getEndTime()));
					newFlight.setStartDay(flight.getStartDay());
					newFlight.setEndDay(flight.getEndDay());
					newFlight.setFacePrice(flight.getFacePrice());
					oldFlightInfoList.add(newFlight);
				}
			}
			// Copies the paging fields as well, so the snapshot keeps the incoming list's next,
			// current and previous values.
			oldFlightInfoListVo.setData(oldFlightInfoList);
			oldFlightInfoListVo.setNext(flightInfoListVo.getNext());
			oldFlightInfoListVo.setCurrent(flightInfoListVo.getCurrent());
			oldFlightInfoListVo.setPrevious(flightInfoListVo.getPrevious());
		}
	}

	private void initResource() {
		findViewById(R.id.re1).setOnClickListener(this);
		findViewById(R.id.re2).setOnClickListener(this);
		findViewById(R.id.re3).setOnClickListener(this);
		findViewById(R.id.re4).setOnClickListener(this);
		findViewById(R.id.re5).setOnClickListener(this);
		findViewById(R.id.re6).setOnClickListener(this);

		findViewById(R.id.btn).setOnClickListener(this);

		// Labels text1 to text5 follow category order 0 to 4 and start with the restored choice
		// texts.
		timeText = (TextView) findViewById(R.id.text1);
		timeText.setText(msgs[0]);
		airportText = (TextView) findViewById(R.id.text2);
		airportText.setText(msgs[1]);
		airTypeText = (TextView) findViewById(R.id.text3);
		airTypeText.setText(msgs[2]);
		airPositionText = (TextView) findViewById(R.id.text4);
		airPositionText.setText(msgs[3]);
		airCompanyText = (TextView) findViewById(R.id.text5);
		airCompanyText.setText(msgs[4]);
	}

	/**
	 * Builds a new popup from the given entries and title on every call, replacing popupWindow,
	 * filterLv and popAdapter. The caller sets type first and shows popupWindow afterwards; the
	 * item listener reads type only when an item is tapped.
	 */
	private void setPop(List<String> list, String text) {
		View view = LayoutInflater.from(this).inflate(R.layout.pop_seat_change,
				null);
		filterLv = (ListView) view.findViewById(R.id.lv_id);
		TextView textView = (TextView) view.findViewById(R.id.text15);
		textView.setText(text);

		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		popAdapter = new PopShowAdapter(TictetFilterActivity.this, list);
		filterLv.setAdapter(popAdapter);

		filterLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 设置选中标示
				popAdapter.setSelectedPosition(position);
				popAdapter.notifyDataSetChanged();

				// 关闭对话框
				popupWindow.dismiss();

				// Position 0 counts as no filter, because doFilter skips every category whose
				// checkTypes entry is 0.
				String choice = (String) popAdapter.getItem(position);
				msgs[type] = choice;
				checkTypes[type] = position;
				switch (type) {
				case 0:
					timeText.setText(choice);
					// For time, position 0 brings back the default window; any other entry, such
					// as "08:00-12:00", is split into its start and end.
					if (position == 0) {
						flyPeriod = "06:00";
						endPeriod = "24:00";
					} else {
						flyPeriod = choice.split("-")[0];
						endPeriod = choice.split("-")[1];
					}
					break;
				case 1:
					airportText.setText(choice);
					break;
				case 2:
					airTypeText.setText(choice);
					break;
				case 3:
					airPositionText.setText(choice);
					break;
				case 4:
					airCompanyText.setText(choice);
					break;
				}
			}
		});
		// 使其聚集
		popupWindow.setFocusable(true);
		// 设置不允许在外点击消失
		popupWindow.setOutsideTouchable(false);

		// 设置背景
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		// Replaces the BitmapDrawable set just before, so the background ends up transparent.
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setAnimationStyle(R.style.animationFade);

		popupWindow.update();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_but_right:
			// 将筛选重置
			for (int i = 0; i < 5; i++) {
				checkTypes[i] = 0;
				msgs[i] = "不限";
			}
			// Reset returns flightInfoListVo with its data unchanged, along with cleared choices
			// and the snapshot.
			backToResultActivity();
			break;
		case R.id.btn:
			// 履行筛选并回传筛选结果
			doFilter();
			// The filtered result becomes the data of the incoming list object, which is then
			// returned.
			flightInfoListVo.setData(resultList);
			backToResultActivity();
			break;
		case R.id.re1:
			type = 0;
			// 是时间弹出筛选
			setPop(stringArrayToList(R.array.filter_time), "时间筛选");
			// The popup is anchored to the clicked row's window and placed at its bottom edge.
			popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.re2:
			// 机场
			type = 1;
			List<String> airportList = flightInfoListVo.getAirportList();
			// Puts the unrestricted entry at position 0, once, so that position 0 keeps meaning
			// "no filter" in checkTypes.
			if (!airportList.contains("不限")) {
				airportList.add(0, "不限");
			}
			setPop(airportList, "机场筛选");
			popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.re3:
			// 机型
			type = 2;
			setPop(stringArrayToList(R.array.filter_flight_type), "机型筛选");
			popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.re4:
			// 舱位
			type = 3;
			setPop(stringArrayToList(R.array.filter_cabin), "舱位筛选");
			popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.re5:
			// 航空公司
			type = 4;
			// Works as for airports: "不限" is inserted at position 0 only once, however often the
			// popup opens.
			List<String> companyList = flightInfoListVo.getCompanyList();
			if (!companyList.contains("不限")) {
				companyList.add(0, "不限");
			}
			setPop(companyList, "航空公司筛选");
			popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			break;
		}
	}

	/*
	 * 回传数据跳转至航班列表
	 */
	private void backToResultActivity() {
		Intent i = new Intent();
		i.putExtra("date", flightInfoListVo);
		i.putExtra("oldDate", oldFlightInfoListVo);
		i.putExtra("siftType", checkTypes);
		i.putExtra("siftTypemsg", msgs);
		// Result code 18 carries the filtered list, the snapshot and both choice arrays. Their
		// keys match those readIntent reads, so the arrays can be passed in again to restore the
		// choices.
		setResult(18, i);
		finish();
	}

	/*
	 * 进行筛选动作
	 */
	private void doFilter() {
		// Runs the filters in this order: time, airport, plane type, airline, then cabin, each one
		// removing flights from tempList. After a step, an empty tempList ends the method early.
		if (tempList == null) {
			tempList = new ArrayList<FlightInfoVo>();
		} else {
			tempList.clear();
		}
		// Collections.copy needs a destination at least as long as the source. tempList is
		// therefore padded with list.size() nulls, which copy then overwrites; a list of 3 flights
		// gets 3 nulls, then those 3 flights.
		Collections.addAll(tempList, new FlightInfoVo[list.size()]);
		Collections.copy(tempList, list);
		List<FlightInfoVo> temp;
		if (checkTypes[0] != 0) {
			// Each bound is startDate, a space, then the period, parsed with DATE_TIME_PATTERN.
			// Each flight's departure is built the same way from its start day and time, and
			// flights outside the inclusive range are removed.
			String windowStartText = startDate + " " + flyPeriod;
			String windowEndText = startDate + " " + endPeriod;
			long windowStart = TimeUtil.parseStringToLong(TimeUtil.DATE_TIME_PATTERN,
					windowStartText);
			long windowEnd = TimeUtil.parseStringToLong(TimeUtil.DATE_TIME_PATTERN,
					windowEndText);
			temp = new ArrayList<FlightInfoVo>();
			for (FlightInfoVo flight : tempList) {
				String departureText = flight.getStartDay() + " "
						+ flight.getStartTime();
				long departure = TimeUtil.parseStringToLong(TimeUtil.DATE_TIME_PATTERN,
						departureText);
				if (departure >= windowStart && departure <= windowEnd) {

				} else {
					temp.add(flight);
				}
			}
			// Flights are collected first and removed after the loop, so tempList is never changed
			// while it is being iterated.
			tempList.removeAll(temp);
			temp.clear();
			if (!hasResults(tempList)) {
				return;
			}
		}
		if (FlyUtil.listIsNull(tempList)) {
			return;
		}
		if (checkTypes[1] != 0) {
			temp = new ArrayList<FlightInfoVo>();
			for (FlightInfoVo flight : tempList) {
				// Matching is by substring: a flight stays if its departure or its arrival airport
				// name contains the chosen text.
				if (flight.getBeginAirportName().contains(msgs[1])
						|| flight.getReachAirportName().contains(msgs[1])) {

				} else {
					temp.add(flight);
				}
			}
			tempList.removeAll(temp);
			temp.clear();
		}
		if (!hasResults(tempList)) {
			return;
		}
		if (checkTypes[2] != 0) {
			temp = new ArrayList<FlightInfoVo>();
			for (FlightInfoVo flight : tempList) {
				// Only the first seat's plane size suffix is checked; a flight without seats has no
				// plane size and is dropped.
				if (!flight.getData().isEmpty() && msgs[2].contains(flight.getData().get(0).getPlaneSizesuffix())) {

				} else {
					temp.add(flight);
				}
			}
			tempList.removeAll(temp);
			temp.clear();
		}
		if (!hasResults(tempList)) {
			return;
		}
		if (checkTypes[4] != 0) {
			temp = new ArrayList<FlightInfoVo>();
			for (FlightInfoVo flight : tempList) {
				// This matching is the other way round from airports: a flight stays when the
				// chosen text contains its airline name.
				if (msgs[4].contains(flight.getAirlineName())) {

				} else {
					temp.add(flight);
				}
			}
			tempList.removeAll(temp);
			temp.clear();
		}
		if (!hasResults(tempList)) {
			return;
		}
		if (checkTypes[3] == 0) {
			resultList = tempList;
		}
		if (checkTypes[3] != 0) {
			// Cabin filtering removes no flight directly. It narrows each seat list to seats whose
			// name is contained in the chosen text and sets the face price from the first kept
			// seat. These flight objects are shared with list.
			for (FlightInfoVo flight : tempList) {
				List<SeatingVo> seatinglist = new ArrayList<SeatingVo>();
				for (SeatingVo seatingVo : flight.getData()) {
					if (msgs[3].contains(seatingVo.getSeatNameStr())) {
						seatinglist.add(seatingVo);
					}
				}
				flight.setData(seatinglist);
				if (!seatinglist.isEmpty()) {
					flight.setFacePrice(seatinglist.get(0).getFacePrice());
				}
			}

		}
		if (!hasResults(tempList)) {
			return;
		}
		// Drops flights left with no seats, for example when none of their seats matched the
		// chosen cabin.
		List<FlightInfoVo> newList = new ArrayList<FlightInfoVo>();
		for (FlightInfoVo flightInfoVo : tempList) {
			if (FlyUtil.listIsNotNull(flightInfoVo.getData())) {
				newList.add(flightInfoVo);
			}
		}
		resultList = newList;
	}

	/**
	 * 判断是否有筛选结果
	 */
	private boolean hasResults(List<FlightInfoVo> tempList) {
		// False for an empty list, which stops doFilter before its next step.
		if (tempList.size() <= 0) {
			tempList.clear();
			return false;
		}
		return true;
	}

	/**
	 * 转换数组数据
	 */
	private List<String> stringArrayToList(int arrId) {
		// Copies the string array resource into a new modifiable list, so setPop gets a fresh list
		// each time a fixed popup opens.
		String[] items;
		items = getResources().getStringArray(arrId);
		List<String> itemList = new ArrayList<String>();
		for (String s : items) {
			itemList.add(s);
		}
		return itemList;
	}
}

/*
 * Shows the flights between two cities for one day and lets the user page a day back or forward,
 * sort by departure time or price, narrow the list on a filter screen and pick a seat. onCreate
 * reads the search from the launching intent, turns beginDay into a calendar and calls showDate,
 * which fetches that day's flights, sorts them by start time and, for one seatType value, keeps
 * only matching seats before handing the list to the adapter. Row clicks, from the list's action
 * listener or as adapter messages on the handler, all end in itemClick, which branches on the trip
 * type in the seatName extra. A one-way or return-leg pick opens the order screen, going to login
 * first when no user id is set, while an outbound round-trip pick relaunches this activity for the
 * return leg. flightInfoListVo keeps the day's result for the filter screen, while the adapter's
 * list is the one that sorting reorders.
 */
package com.activity.flight;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activity.AbstractActivity;
import com.activity.FlyApplication;
import com.activity.personal_center.LoginActivity;
import com.adapter.FlightResultAdapter;
import com.beans.SeatingVo;
import com.beans.flights.FlightInfoListVo;
import com.beans.flights.FlightInfoVo;
import com.peldevo.R;
import com.service.imp.RemoteImpl;
import com.util.FlyUtil;
import com.util.MCalendar;
import com.util.TextUtil;
import com.util.TimeUtil;
import com.widget.MyList.ActionSlideExpandableListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TreeSet;

/**
 * 机票查询
 * 
 */
public class FlightSearchResultActivity extends AbstractActivity implements View.OnClickListener {
	/**
	 * The day being shown. re1 and re3 move it by one day, and showDate turns it back into
	 * beginDay.
	 */
	private Calendar calendar;
	private RelativeLayout leftMinBack, centerMinBack, rightMinBack, goSort, selectSort, priceSort;
	private TextView leftMinText, centerDay, centerWeek, rightMinText, filterBtn, priceBtn, startBtn;
	private TextView leftMinPrice, centerPrice, rightPrice, tvSearchSortEmpty;
	private ActionSlideExpandableListView resultList;
	private FlightResultAdapter flightResultAdapter;
	/**
	 * toDate is today in DATE_PATTERN. It is compared as a string with the selected day to disable
	 * paging back past today.
	 */
	private String beginCityCode, endCityCode, beginDay, toDate, startCity, endCity;
	/**
	 * The list from the last successful response. It is the same list object stored in
	 * flightInfoListVo, so the start-time sort in showDate reorders both.
	 */
	private List<FlightInfoVo> flightInfoList;
	/**
	 * sortFlag is flipped in onClick before applySort reads it, so the first tap on re4 sorts
	 * latest first. priceFlag is flipped inside applySort.
	 */
	private boolean sortFlag = true, priceFlag = true;
	/**
	 * Outbound seat picked on the previous screen. Only the return-leg branch of itemClick reads
	 * it.
	 */
	private SeatingVo depVo;
	/**
	 * endDay is the return date, passed on as beginDay of the return search. beginDayOld is the
	 * outbound date, used in the two-hour check.
	 */
	private String flightType, endDay, beginDayOld, seatType;
	/**
	 * Null while a day is loading or after it failed or had no data. The filter button does
	 * nothing until it is set, and the filter screen's "oldDate" result replaces it.
	 */
	private FlightInfoListVo flightInfoListVo;
	private View include, include2;
	/** 排序点击事件 */
	private int selectSortIndex = R.id.load_id;
	/** 筛选页面返回的筛选条件记录 */
	private int[] checkTypes = new int[5];
	/**
	 * Five labels paired with checkTypes. Both go to the filter screen and are replaced by what it
	 * returns, so earlier choices show again when it reopens.
	 */
	private String[] msgs = { "不限", "不限", "不限", "不限", "不限" };
	private boolean flag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The views must exist before readIntent and setTitleText run, and flightType must be read
		// before the title can be chosen.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_list);
		templateButtonRight.setVisibility(View.INVISIBLE);
		initResource();
		readIntent();
		setTitleText();
		// beginDay must be in DATE_PATTERN format. The calendar made from it drives the previous and next
		// day paging.
		Date date = TimeUtil.parseDate(TimeUtil.DATE_PATTERN, beginDay);
		calendar = Calendar.getInstance();
		calendar.setTime(date);
		// toDate has to be set before updateDayButtons, which calls toDate.equals on it.
		toDate = TimeUtil.parseDateToString(TimeUtil.DATE_PATTERN, new Date());
		updateDayButtons(beginDay);
		showDate();
	}

	/**
	 * Values other than 0, 1 or 2 keep the default title. A missing or non-numeric flightType
	 * throws from parseInt.
	 */
	private void setTitleText() {
		String title = "航班列表";
		if (Integer.parseInt(flightType) == 0) {
			title = "航班列表";
		} else if (Integer.parseInt(flightType) == 1) {
			title = "选择去程";
		} else if (Integer.parseInt(flightType) == 2) {
			title = "选择返程";
		}
		titleView.setText(title);
	}

	/**
	 * 这边会接收两个类型，判断的标识是以seatName：为0是单程，为1是往返，为2则是返程
	 */
	private void readIntent() {
		// With no intent every search field stays null.
		Intent intent = getIntent();
		if (intent != null) {
			beginCityCode = intent.getStringExtra("beginCityCode");
			endCityCode = intent.getStringExtra("endCityCode");
			beginDay = intent.getStringExtra("beginDay");
			endDay = intent.getStringExtra("endDay");
			// 0:单程 1：往返
			flightType = intent.getStringExtra("seatName");
			// 舱位类型
			seatType = intent.getStringExtra("seatType");
			// 获取去程信息
			depVo = (SeatingVo) intent.getSerializableExtra("depVo");
			// 去程航班原始日期
			beginDayOld = intent.getStringExtra("beginDayOld");
			// 出发城市名称
			startCity = intent.getStringExtra("departure");
			// 到达城市名称
			endCity = intent.getStringExtra("arrival");
		}
	}

	private void initResource() {
		// Action clicks on the R.id.gv_id child open the first seat of the tapped flight.
		// positionGrid is used as the adapter index.
		resultList = (ActionSlideExpandableListView) findViewById(R.id.list);
		resultList.setItemActionListener(new ActionSlideExpandableListView.OnActionClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int positionGrid, int position) {
				FlightInfoVo vo = (FlightInfoVo) flightResultAdapter.getItem(positionGrid);
				if (vo != null) {
					itemClick(vo.getData().get(0));
				}
			}
		}, R.id.gv_id);
		// The header has three day cells. re1 pages back and re3 pages forward, while re2 has no
		// listener.
		include = findViewById(R.id.include_id);
		leftMinPrice = (TextView) include.findViewById(R.id.text1);
		leftMinBack = (RelativeLayout) include.findViewById(R.id.re1);
		leftMinBack.setOnClickListener(this);
		centerDay = (TextView) include.findViewById(R.id.text2);
		// beginDay is still unread here. showDate sets this text again once the day is known.
		centerDay.setText(beginDay);
		centerWeek = (TextView) include.findViewById(R.id.text4);
		centerPrice = (TextView) include.findViewById(R.id.text3);
		centerMinBack = (RelativeLayout) include.findViewById(R.id.re2);
		leftMinText = (TextView) include.findViewById(R.id.date_id);
		rightMinText = (TextView) include.findViewById(R.id.text5);
		rightPrice = (TextView) include.findViewById(R.id.text6);
		rightMinBack = (RelativeLayout) include.findViewById(R.id.re3);
		rightMinBack.setOnClickListener(this);
		// The sort bar: re4 sorts by departure time, re5 opens the filter screen and re6 sorts by
		// price.
		include2 = findViewById(R.id.include_id2);
		goSort = (RelativeLayout) include2.findViewById(R.id.re4);
		selectSort = (RelativeLayout) include2.findViewById(R.id.re5);
		priceSort = (RelativeLayout) include2.findViewById(R.id.re6);
		tvSearchSortEmpty = (TextView) findViewById(R.id.tv);
		goSort.setOnClickListener(this);
		selectSort.setOnClickListener(this);
		priceSort.setOnClickListener(this);
		startBtn = (TextView) include2.findViewById(R.id.btn_1);
		// This initial icon matches the ascending start-time order that showDate applies.
		startBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.flight_start), null);
		filterBtn = (TextView) include2.findViewById(R.id.btn_2);
		priceBtn = (TextView) include2.findViewById(R.id.btn_3);
	}

	/**
	 * Parses both strings with TimeUtil.DATE_TIME_PATTERN and returns false, after showing a toast, when the gap
	 * is under two hours. The flag only picks which message is shown.
	 */
	private boolean judgmentTime(String oneEndDate, String twoStartDate, final boolean isBackAndForth) {
		long oneEndDateToLong = TimeUtil.parseStringToLong(TimeUtil.DATE_TIME_PATTERN, oneEndDate);
		long twoStartDateToLong = TimeUtil.parseStringToLong(TimeUtil.DATE_TIME_PATTERN, twoStartDate);
		// With the first flight ending at 10:00, a start at 11:30 fails because it is before
		// 12:00. A start at exactly 12:00 passes, since the test is strictly less than.
		if (twoStartDateToLong < oneEndDateToLong + 2 * 60 * 60 * 1000) {
			if (isBackAndForth) {
				showShortToastMessage(getString(R.string.two_hours_for_back_and_forth));
			} else {
				showShortToastMessage(getString(R.string.two_hours_for_connecting));
			}
			return false;
		}
		return true;
	}

	/**
	 * Moves beginDay to the calendar's current day, refreshes the header and button states, then
	 * fetches flights for that day. Each press of the previous or next day button runs a new
	 * request. The earlier day's result is dropped first, so a failed load leaves none to filter.
	 */
	private void showDate() {
		// MCalendar supplies both the date string, which becomes beginDay, and the weekday label
		// for the header.
		MCalendar mcalendar = TimeUtil.getDateStyle(calendar);
		beginDay = mcalendar.getDate();
		flightInfoListVo = null;
		String week = mcalendar.getWeekStr();
		centerDay.setText(beginDay);
		centerWeek.setText(week);
		updateDayButtons(beginDay);
		// before fetches the day's list for the two city codes. after and exception then switch
		// between the list and the message view.
		new ItktOtherAsyncTask<Void, Void, FlightInfoListVo>() {

			@Override
			public FlightInfoListVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getFlightInfoListNew(beginCityCode, endCityCode, beginDay, flightType, startCity,
						endCity);
			}

			@Override
			public void after(FlightInfoListVo result) {
				// Any response code other than "0000" shows the server's description in place of
				// the list.
				if (!"0000".equals(result.getRespCode())) {
					resultList.setVisibility(View.GONE);
					tvSearchSortEmpty.setVisibility(View.VISIBLE);
					tvSearchSortEmpty.setText(result.getRespDesc());
				} else {
					tvSearchSortEmpty.setVisibility(View.INVISIBLE);
					// Only current, data, next and previous are copied into a fresh object. The
					// re5 click adds the company and airport lists to it later.
					flightInfoListVo = new FlightInfoListVo();
					flightInfoListVo.setCurrent(result.getCurrent());
					flightInfoListVo.setData(result.getData());
					flightInfoListVo.setNext(result.getNext());
					flightInfoListVo.setPrevious(result.getPrevious());
					flightInfoList = result.getData();
					if (FlyUtil.listIsNull(flightInfoList)) {
						resultList.setVisibility(View.GONE);
						showListNoValue(result.getRespDesc());
					} else {
						// A price cell is updated only when the server sent a value, so an empty
						// value leaves the text from an earlier day in place.
						if (TextUtil.stringIsNotNull(result.getPrevious())) {
							leftMinPrice.setText("￥" + result.getPrevious());
						}
						if (TextUtil.stringIsNotNull(result.getNext())) {
							rightPrice.setText("￥" + result.getNext());
						}
						if (TextUtil.stringIsNotNull(result.getCurrent())) {
							centerPrice.setText("￥" + result.getCurrent());
						}
						Collections.sort(flightInfoList, new Comparator<FlightInfoVo>() {
							@Override
							public int compare(FlightInfoVo object1, FlightInfoVo object2) {
								// Ascending start time, earliest first, which matches the startBtn
								// icon set in initResource.
								return (int) (object1.getStartDateLong() - object2.getStartDateLong());
							}
						});
						resultList.setVisibility(View.VISIBLE);
						findViewById(R.id.tvtext).setVisibility(View.GONE);
						// The adapter is made on the first day with data and gets the handler so
						// its rows can post seat picks. Later days only swap its data.
						if (flightResultAdapter == null) {
							flightResultAdapter = new FlightResultAdapter(FlightSearchResultActivity.this, filterSeatType(flightInfoList),
									handler);
							resultList.setAdapter(flightResultAdapter);
						} else {
							flightResultAdapter.setData(filterSeatType(flightInfoList));
							flightResultAdapter.notifyDataSetChanged();
						}
					}
				}
			}

			@Override
			public void exception() {
				resultList.setVisibility(View.GONE);
				tvSearchSortEmpty.setVisibility(View.VISIBLE);
				tvSearchSortEmpty.setText("数据在返回的途中跑丢了，请重新查询！");
			}

		}.execute();
	}

	/**
	 * 根据舱位类型过滤数据
	 */
	private List<FlightInfoVo> filterSeatType(List<FlightInfoVo> tempList) {
		// Only when seatType equals this exact value, each flight is rebuilt with just the seats
		// whose name appears inside seatType. Flights left with no such seat are dropped, so the
		// result can be empty. Any other seatType returns the input list itself, unchanged.
		List<FlightInfoVo> newList = new ArrayList<FlightInfoVo>();
		if (seatType.equals("商务舱/头等舱")) {
			for (FlightInfoVo plane : tempList) {
				FlightInfoVo newplane = new FlightInfoVo();
				List<SeatingVo> seatinglist = new ArrayList<SeatingVo>();
				for (SeatingVo seatingVo : plane.getData()) {
					if (seatType.contains(seatingVo.getSeatNameStr())) {
						seatinglist.add(seatingVo);
					}
				}
				if (FlyUtil.listIsNotNull(seatinglist)) {
					newplane.setData(seatinglist);
					newplane.setAirlineName(plane.getAirlineName());
					newplane.setPlaneSize(plane.getPlaneSize());
					newplane.setBeginAirportName(plane.getBeginAirportName());
					newplane.setReachAirportName(plane.getReachAirportName());
					newplane.setStartTime(plane.getStartTime());
					newplane.setEndTime(plane.getEndTime());
					// Start and end longs are re-parsed from the time strings with TIME_PATTERN, because
					// the copy does not carry the original longs over.
					newplane.setStartDateLong(TimeUtil.parseStringToLong(TimeUtil.TIME_PATTERN, plane.getStartTime()));
					newplane.setEndDateLong(TimeUtil.parseStringToLong(TimeUtil.TIME_PATTERN, plane.getEndTime()));
					newplane.setStartDay(plane.getStartDay());
					newplane.setEndDay(plane.getEndDay());
					// The shown price is taken from the first kept seat, in the order the server
					// sent the seats.
					newplane.setFacePrice(seatinglist.get(0).getFacePrice());
					newList.add(newplane);
				}
			}
			return newList;
		}
		return tempList;
	}

	/**
	 * 根据选中日期控制前一天、后一天按钮是否可用
	 * 
	 * @param selectDay
	 *            选中的那个日期
	 */
	private void updateDayButtons(String selectDay) {
		// 选中今天时不能再往前翻
		if (toDate.equals(selectDay)) {
			leftMinBack.setEnabled(false);
			// The previous-day cell is disabled on today, so its price is cleared.
			leftMinPrice.setText("");
		} else {
			leftMinBack.setEnabled(true);
		}
		// Forward paging stops on the day that TimeUtil.aYearLater returns, compared as a string.
		if (selectDay.equals(TimeUtil.aYearLater())) {
			rightMinBack.setEnabled(false);
		} else {
			rightMinBack.setEnabled(true);
		}
	}

	private void itemClick(SeatingVo vo) {
		// An empty seat count or "0" stops the pick with a toast before any screen opens.
		String ticketCount = vo.getRestSeat();
		if (TextUtil.stringIsNull(ticketCount) || ticketCount.equals("0")) {
			showShortToastMessage(getString(R.string.flight_ticket_number_no_value));
			return;
		}
		Intent intent = new Intent();
		// flightType comes from the "seatName" extra: 0 is one way, 1 is the outbound leg of a
		// round trip, 2 is the return leg. A missing or non-numeric value throws here and in
		// setTitleText.
		switch (Integer.parseInt(flightType)) {
		case 0:
			// The order screen reads the seat under the extra key "1". The login screen is also
			// given "order" set to "1".
			intent.putExtra("1", vo);
			if (TextUtil.stringIsNull(FlyApplication.USER_ID)) {
				intent.putExtra("order", "1");
				intent.setClass(FlightSearchResultActivity.this, LoginActivity.class);
				FlyUtil.intentForward(FlightSearchResultActivity.this, intent);
				return;
			}
			intent.setClass(FlightSearchResultActivity.this, Zh_OrderActivity.class);
			FlyUtil.intentForward(FlightSearchResultActivity.this, intent);
			break;
		case 1:
			// Relaunches this screen for the return leg. The cities are swapped, the return date
			// becomes beginDay, today's search date becomes beginDayOld, and the chosen seat
			// travels on as depVo.
			intent.putExtra("depVo", vo);
			intent.putExtra("beginCityCode", endCityCode);
			intent.putExtra("endCityCode", beginCityCode);
			intent.putExtra("beginDay", endDay);
			intent.putExtra("beginDayOld", beginDay);
			intent.putExtra("departure", endCity);
			intent.putExtra("arrival", startCity);
			intent.putExtra("seatType", seatType);
			intent.putExtra("seatName", "2");
			intent.setClass(FlightSearchResultActivity.this, FlightSearchResultActivity.class);
			FlyUtil.intentForward(FlightSearchResultActivity.this, intent);
			break;
		case 2:
			// Outbound seat under "1" and return seat under "2".
			intent.putExtra("1", depVo);
			intent.putExtra("2", vo);
			// The outbound arrival (on the original outbound date) against this flight's
			// departure. Ordering goes ahead only when judgmentTime returns true.
			if (judgmentTime(beginDayOld + " " + depVo.getEndTime(), beginDay + " " + vo.getStartTime(), true)) {
				if (TextUtil.stringIsNull(FlyApplication.USER_ID)) {
					intent.putExtra("order", "1");
					intent.setClass(FlightSearchResultActivity.this, LoginActivity.class);
					// Login is opened for a result here, so case 401 in onActivityResult reloads
					// the day once the user is back.
					FlyUtil.intentFowardResult(FlightSearchResultActivity.this, intent, 401);
					return;
				}
				intent.setClass(FlightSearchResultActivity.this, Zh_OrderActivity.class);
				FlyUtil.intentForward(FlightSearchResultActivity.this, intent);
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Paging only moves the calendar by one day and reloads through showDate. updateDayButtons
		// disables the cells at today and a year ahead.
		switch (v.getId()) {
		case R.id.re1:
			calendar.add(Calendar.DATE, -1);
			showDate();
			break;
		case R.id.re3:
			calendar.add(Calendar.DATE, 1);
			showDate();
			break;
		case R.id.re4:
			if (sortFlag) {
				sortFlag = false;
			} else {
				sortFlag = true;
			}
			selectSortIndex = R.id.re4;
			// Sorting reorders the adapter's current list, which may already be filtered, and does
			// nothing before the first load with data.
			if (flightResultAdapter != null) {
				applySort(flightResultAdapter.getData());
			}
			break;
		case R.id.re5:
			// The icons are reset as the filter opens. They are then changed only by the sorts.
			startBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.flight_price_select), null);
			filterBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.flight_screening), null);
			priceBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.flight_price_select), null);
			if (flightInfoListVo != null && !FlyUtil.listIsNull(flightInfoListVo.getData())) {
				Intent intent = new Intent();
				// TreeSets drop duplicates and keep names sorted. Every seat of the unfiltered
				// day's data is scanned, so options from all cabins appear.
				TreeSet<String> companies = new TreeSet<String>();
				TreeSet<String> airports = new TreeSet<String>();
				for (int i = 0; i < flightInfoListVo.getData().size(); i++) {
					List<FlightInfoVo> flightData = flightInfoListVo.getData();
					FlightInfoVo flightInfoVo = flightData.get(i);
					for (int j = 0; j < flightInfoVo.getData().size(); j++) {
						companies.add(flightInfoVo.getData().get(j).getAirlineName());
						airports.add(flightInfoVo.getData().get(j).getBeginAirportName());
						airports.add(flightInfoVo.getData().get(j).getReachAirportName());
					}
				}
				List<String> companyList = new ArrayList<String>();
				for (String str : companies) {
					companyList.add(str);
				}
				List<String> airportList = new ArrayList<String>();
				for (String str : airports) {
					airportList.add(str);
				}
				flightInfoListVo.setCompanyList(companyList);
				flightInfoListVo.setAirportList(airportList);
				intent.putExtra("date", flightInfoListVo);
				intent.putExtra("startDate", beginDay);
				intent.putExtra("siftType", checkTypes);
				intent.putExtra("siftTypemsg", msgs);
				intent.setClass(FlightSearchResultActivity.this, TictetFilterActivity.class);
				// Request code 1 brings the filtered list back to onActivityResult.
				FlyUtil.intentFowardResult(FlightSearchResultActivity.this, intent, 1);
			}
			break;
		case R.id.re6:
			// Unlike re4, the flag is not flipped here. applySort flips priceFlag itself.
			selectSortIndex = R.id.re6;
			if (flightResultAdapter != null) {
				applySort(flightResultAdapter.getData());
			}
			break;
		}
	}

	/**
	 * Sorts the given list in place and hands it back to the adapter. An empty or null list
	 * returns at once and leaves the icons as they are.
	 */
	private void applySort(List<FlightInfoVo> list) {
		if (FlyUtil.listIsNull(list)) {
			return;
		}
		int imageIndex = 0;
		switch (selectSortIndex) {
		case R.id.re4:
			if (sortFlag) {
				Collections.sort(list, new Comparator<FlightInfoVo>() {
					@Override
					public int compare(FlightInfoVo object1, FlightInfoVo object2) {
						return (int) (object1.getStartDateLong() - object2.getStartDateLong());
					}
				});
				// flight_start marks ascending order and flight_price descending, in both the time
				// sort and the price sort.
				imageIndex = R.drawable.flight_start;
			} else {
				Collections.sort(list, new Comparator<FlightInfoVo>() {
					@Override
					public int compare(FlightInfoVo object1, FlightInfoVo object2) {
						return (int) (object2.getStartDateLong() - object1.getStartDateLong());
					}
				});
				imageIndex = R.drawable.flight_price;
			}
			flightResultAdapter.setData(list);
			flightResultAdapter.notifyDataSetChanged();
			startBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(imageIndex), null);
			filterBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.flight_screening_select),
					null);
			priceBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.flight_price_select), null);
			break;
		case R.id.re6:
			// The price sort alternates. The first tap uses the elements' natural order (cheapest
			// first) and the next the reverse of it (dearest first).
			if (priceFlag) {
				priceFlag = false;
				Collections.sort(list);
				imageIndex = R.drawable.flight_start;
			} else {
				priceFlag = true;
				imageIndex = R.drawable.flight_price;
				Collections.sort(list, Collections.reverseOrder());
			}
			flightResultAdapter.setData(list);
			flightResultAdapter.notifyDataSetChanged();
			startBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.flight_price_select), null);
			filterBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.flight_screening_select),
					null);
			priceBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(imageIndex), null);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result with no data intent is ignored, so backing out of the filter screen or login
		// keeps the current list.
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			switch (requestCode) {
			case 1:
				// "date" is the filtered list to show, and "oldDate" replaces the unfiltered copy
				// so the next filter starts from the whole day. The seat-type filter is applied
				// again, and the list is shown without sorting it again.
				FlightInfoListVo fvo = (FlightInfoListVo) data.getSerializableExtra("date");
				flightInfoListVo = (FlightInfoListVo) data.getSerializableExtra("oldDate");
				checkTypes = data.getIntArrayExtra("siftType");
				msgs = data.getStringArrayExtra("siftTypemsg");
				List<FlightInfoVo> shown = FlyUtil.listIsNull(fvo.getData()) ? null : filterSeatType(fvo.getData());
				if (FlyUtil.listIsNull(shown)) {
					resultList.setVisibility(View.GONE);
					tvSearchSortEmpty.setVisibility(View.VISIBLE);
					tvSearchSortEmpty.setText("没有找到符合条件的结果，请修改条件重新查询。");
				} else {
					tvSearchSortEmpty.setVisibility(View.INVISIBLE);
					resultList.setVisibility(View.VISIBLE);
					flightResultAdapter.setData(shown);
					flightResultAdapter.notifyDataSetChanged();
				}
				break;
			case 401:
				// After a login started from a return-leg pick, the calendar is rebuilt from
				// beginDay and the day is fetched again. toDate is refreshed in case the date
				// changed meanwhile.
				Date date = TimeUtil.parseDate(TimeUtil.DATE_PATTERN, beginDay);
				calendar = Calendar.getInstance();
				calendar.setTime(date);
				toDate = TimeUtil.parseDateToString(TimeUtil.DATE_PATTERN, new Date());
				updateDayButtons(beginDay);
				showDate();
				break;
			}
		}
	}

	/**
	 * Messages 3 and 8 come from the adapter with a SeatingVo in obj and lead to the same
	 * itemClick as a list action click. Other codes are ignored.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
			case 8:
				itemClick((SeatingVo) msg.obj);
				break;
			}
		}
	};

}

/*
 * Runs a domestic flight search form. It holds the departure and arrival city labels and codes, an
 * outbound and an optional return Calendar, the trip type and the cabin choice, and setDate copies
 * the dates into TextViews. Date, low-price-calendar and city pickers are started for results
 * under request codes 1000, 60, 50 and 40. onActivityResult writes what they return into these
 * fields and into the static FlyApplication.GO_TIME and BACK_TIME. On submit it rejects equal city
 * labels, builds a FlightSearchVo, records it with saveHistory and opens the results screen.
 */
package com.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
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
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activity.flight.FlightSearchResultActivity;
import com.activity.flight.FlySelectCityActivity;
import com.activity.flight.LowCalenderActivity;
import com.activity.flight.SearchHistoryActivity;
import com.adapter.PopShowAdapter;
import com.beans.flights.FlightSearchVo;
import com.peldevo.R;
import com.util.FlyUtil;
import com.util.calendar.CalendarUtil;
import com.util.db.DbOpenHelper;
import com.widget.calendar.SampleTimesSquareActivity;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Serves as listener for the trip-type RadioGroup, for the clickable views wired in initXml
 * including the title's right button, and for taps in the cabin popup list.
 */
public class FlyMainActivity extends AbstractActivity implements
		RadioGroup.OnCheckedChangeListener, View.OnClickListener,
		AdapterView.OnItemClickListener {
	private RadioGroup rg;// 主要的按钮组
	private TextView sCityTv, eCityTv;// 起始城市，结束城市
	private TextView sMonthTv, bMonthTv;// 去程月份年份，返程月份年份
	private TextView sDayTv, bDayTv;// 去程的日、返程日
	private TextView sDetailsTv, bDetailsTv;// 去程天、返程天
	private TextView seatTv;// 舱位
	private RelativeLayout backLayout;// 返程布局

	private PopupWindow popw;// 弹出框
	private ListView seatChange;// 舱位选择
	private List<String> seatArray;// 舱位选择数组
	// 舱位
	private String seatId;
	/**
	 * Cabin label, first read from seatTv's layout text and replaced on each popup pick; it is
	 * saved in history and passed on as the "seatType" extra.
	 */
	private String seatType;
	private String seat;
	private PopShowAdapter popAdapter;
	/**
	 * Copied from the calendar result's "type" extra: 0 means the outbound date was picked, 1 the
	 * return date.
	 */
	private int dateType;// 日历返回的类型标记
	/**
	 * Both may be replaced by the Calendar objects returned from the date picker rather than only
	 * updated in place.
	 */
	private Calendar goTime, backTime;// 去程的时间和返程的时间
	private String sMonth, sDay, sDetails;
	private String bMonth, bDay, bDetails;

	/**
	 * Opened in saveHistory and closed again at the end of each save.
	 */
	SQLiteDatabase db;
	Cursor cursor;
	DbOpenHelper dbOpenHelper;

	/**
	 * "0" for one-way and "1" for round trip; sent as the search flag and also as the "seatName"
	 * extra.
	 */
	private String roundTripType;// 单程和往返
	/*
	 * 起始城市及结束城市的code
	 */
	private String sCityCode, eCityCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fly_main);
		// Default before any pick; since onItemClick stores position + 1, "2" matches the second
		// cabin entry.
		seatId = "2";
		dateType = 0;
		goTime = Calendar.getInstance();
		backTime = Calendar.getInstance();
		roundTripType = "0";// 默认为单程
		sCityCode = "PEK";
		eCityCode = "SHA";
		templateButtonRight.setVisibility(View.VISIBLE);
		templateButtonRight.setText(R.string.search_history);
		titleView.setText("国内机票");
		// Creates only the helper for "fly.db"; the database itself is opened in saveHistory.
		dbOpenHelper = new DbOpenHelper(FlyMainActivity.this, "fly.db");
		// Must run before initData, because setDate writes into the TextViews that initXml looks
		// up.
		initXml();
		initData(1);
	}

	/**
	 * 初始化日历相关的数据
	 * 
	 * @param type
	 *            1:单程时间的设置，2：往返的时间设置
	 */
	private void initData(int type) {
		switch (type) {
		case 1:// 单程的时间设置
			// On a first visit the outbound date defaults to tomorrow.
			if (FlyApplication.GO_TIME == null) {
				goTime.setTime(new Date());
				goTime.add(Calendar.DATE, 1);
				try {
					// Stores the value parsed back from the formatted day, not goTime itself; on a
					// parse failure GO_TIME stays null.
					FlyApplication.GO_TIME = FlyUtil.parseDate(FlyUtil
							.formatDay(goTime.getTime()));
				} catch (ParseException e) {
					e.printStackTrace();
				}
			} else
				goTime.setTime(FlyApplication.GO_TIME);
			// Choosing one-way drops any stored return date, so a later round trip starts again
			// from outbound + 3 days.
			if (FlyApplication.BACK_TIME != null) {
				FlyApplication.BACK_TIME = null;
			}
			setDate(1);
			break;

		case 2:// 往返的时间设置
			// Unlike case 1, this branch does not write GO_TIME when it is null. For example,
			// outbound on the 11th with no stored return gives a return on the 14th.
			if (FlyApplication.GO_TIME == null) {
				goTime.setTime(new Date());
				goTime.add(Calendar.DATE, 1);
			} else
				goTime.setTime(FlyApplication.GO_TIME);
			if (FlyApplication.BACK_TIME == null) {
				backTime.setTime(goTime.getTime());
				backTime.add(Calendar.DATE, 3);
			} else
				backTime.setTime(FlyApplication.BACK_TIME);
			setDate(2);
			break;
		}

	}

	/**
	 * 日期控件的显示设置
	 * 
	 * @param which
	 *            1:去程，2：返程，3：两者都设置
	 */
	private void setDate(int which) {
		switch (which) {
		case 1:
			// Expects formatDay to give three dash-separated parts: index 1 is the month and index
			// 2 the day. For example, parts Y, 05, 09 show "05月" and "09".
			String goTemp[] = FlyUtil.formatDay(goTime.getTime()).split("-");
			sMonthTv.setText(goTemp[1] + "月");
			sDayTv.setText(goTemp[2]);
			Calendar c = Calendar.getInstance(), c2 = Calendar.getInstance(), c3 = Calendar
					.getInstance();
			c.setTime(new Date());
			c2.setTime(new Date());
			c2.add(Calendar.DATE, 1);
			c3.setTime(new Date());
			c3.add(Calendar.DATE, 2);
			// Day strings are compared against today, today + 1 and today + 2, giving 今天, 明天 or
			// 后天. Any other day falls back to the weekday from DAY_OF_WEEK, whose Calendar values
			// run from 1 (Sunday) to 7.
			if (FlyUtil.formatDay(goTime.getTime()).equals(
					FlyUtil.formatDay(c.getTime()))) {
				sDetailsTv.setText("今天");
			} else if (FlyUtil.formatDay(goTime.getTime()).equals(
					FlyUtil.formatDay(c2.getTime()))) {
				sDetailsTv.setText("明天");
			} else if (FlyUtil.formatDay(goTime.getTime()).equals(
					FlyUtil.formatDay(c3.getTime()))) {
				sDetailsTv.setText("后天");
			} else {
				sDetailsTv.setText(CalendarUtil.getWeekStr(String
						.valueOf(goTime.get(Calendar.DAY_OF_WEEK))));
			}
			break;
		case 2:
			String backTemp[] = FlyUtil.formatDay(backTime.getTime()).split("-");
			bMonthTv.setText(backTemp[1] + "月");
			bDayTv.setText(backTemp[2]);
			// The return label is always a weekday name; the relative words are used only for the
			// outbound day.
			bDetailsTv.setText(CalendarUtil.getWeekStr(String.valueOf(backTime
					.get(Calendar.DAY_OF_WEEK))));
			break;
		case 3:
			// Refreshes both labels, as after a low-price calendar pick.
			setDate(1);
			setDate(2);
			break;
		}

	}

	/**
	 * 初始化布局
	 */
	private void initXml() {
		rg = (RadioGroup) findViewById(R.id.radio3);
		sCityTv = (TextView) findViewById(R.id.tv3);
		eCityTv = (TextView) findViewById(R.id.tv5);
		sMonthTv = (TextView) findViewById(R.id.tv7);
		bMonthTv = (TextView) findViewById(R.id.tv11);
		sDayTv = (TextView) findViewById(R.id.tv9);
		bDayTv = (TextView) findViewById(R.id.tv13);
		seatTv = (TextView) findViewById(R.id.tv14);// 舱位
		seatType = seatTv.getText().toString();
		sDetailsTv = (TextView) findViewById(R.id.tv8);
		bDetailsTv = (TextView) findViewById(R.id.tv12);
		backLayout = (RelativeLayout) findViewById(R.id.rl_id2);
		// Each view wired here has a matching case in onClick; a new clickable view also needs
		// both.
		findViewById(R.id.rely).setOnClickListener(this);
		findViewById(R.id.rely2).setOnClickListener(this);
		findViewById(R.id.btn_submit).setOnClickListener(this);
		rg.setOnCheckedChangeListener(this);
		findViewById(R.id.rl_id).setOnClickListener(this);
		findViewById(R.id.rl_id2).setOnClickListener(this);
		findViewById(R.id.iv1).setOnClickListener(this);
		findViewById(R.id.ll).setOnClickListener(this);
		findViewById(R.id.lcd_id).setOnClickListener(this);
		templateButtonRight.setOnClickListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.radio1:// 单程
			// INVISIBLE keeps the return row's space in the layout, so the form does not shift.
			backLayout.setVisibility(View.INVISIBLE);
			initData(1);
			roundTripType = "0";// 这是单程
			break;
		case R.id.radio2:// 往返
			backLayout.setVisibility(View.VISIBLE);
			initData(2);
			roundTripType = "1";// 这是往返
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv1:// 转换城市
			// Labels and codes are swapped together so each label stays paired with its code.
			String temp = sCityTv.getText().toString();
			sCityTv.setText(eCityTv.getText());
			eCityTv.setText(temp);
			temp = sCityCode;
			sCityCode = eCityCode;
			eCityCode = temp;
			break;
		case R.id.rl_id:// 去程
			Intent intent = new Intent(FlyMainActivity.this,
					SampleTimesSquareActivity.class);
			// Both date rows use request code 1000; the picker reports in its "type" result which
			// date it chose, 0 here and 1 for the return.
			intent.putExtra("type", 0);
			FlyUtil.intentFowardResult(this, intent, 1000);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.rl_id2:// 返程
			Intent intent2 = new Intent(FlyMainActivity.this,
					SampleTimesSquareActivity.class);
			intent2.putExtra("type", 1);
			// Passes the outbound Calendar so the return picker knows the departure day.
			intent2.putExtra("date", goTime);
			FlyUtil.intentFowardResult(this, intent2, 1000);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.btn_submit:
			// The whole city labels are compared, so 张家界 and 张家口 are two cities.
			if (eCityTv.getText().toString()
					.equals(sCityTv.getText().toString())) {
				showShortToastMessage("去程城市和返程城市不可选择同一个城市，请重新选择！");
				return;
			}
			// This local shadows the seat field; only this label decides seatName below.
			String seat = seatTv.getText().toString();
			FlightSearchVo searchVo = new FlightSearchVo();
			searchVo.seteCity(eCityTv.getText().toString());
			searchVo.setsCity(sCityTv.getText().toString());
			searchVo.setsTime(FlyUtil.formatDay(goTime.getTime()));
			// eTime is filled even for one-way searches; the flag tells the two cases apart.
			searchVo.seteTime(FlyUtil.formatDay(backTime.getTime()));
			searchVo.setFlag(roundTripType);
			searchVo.setSeatType(seatId);
			searchVo.setsCityCode(sCityCode);// 起始城市的代码
			searchVo.seteCityCode(eCityCode);// 结束城市的代码
			// Any label other than these two leaves seatName unset, and saveHistory then stores
			// "0".
			if ("经济舱".equals(seat)) {
				searchVo.setSeatName("3");
			} else if ("商务舱/头等舱".equals(seat)) {
				searchVo.setSeatName("1");
			}
			// History is written before the results screen starts, so the record exists even if
			// that screen fails.
			saveHistory(searchVo);
			Intent intent3 = new Intent(FlyMainActivity.this,
					FlightSearchResultActivity.class);
			intent3.putExtra("1", searchVo);
			intent3.putExtra("beginCityCode", sCityCode);
			intent3.putExtra("endCityCode", eCityCode);
			intent3.putExtra("beginDay", searchVo.getsTime());
			intent3.putExtra("endDay", searchVo.geteTime());
			// The "seatName" key carries the trip type, not a cabin.
			intent3.putExtra("seatName", roundTripType);
			intent3.putExtra("seatType", seatType);
			intent3.putExtra("departure", sCityTv.getText().toString());
			intent3.putExtra("arrival", eCityTv.getText().toString());
			FlyUtil.intentForward(this, intent3);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.ll:
			setPop();
			// setPop builds a new popup and adapter on every open before it is shown.
			popw.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.rely:// 起始点选择
			// The picker reads isFromDeparture to know which end is being chosen; request code 50
			// means departure and 40 arrival, and onActivityResult matches them.
			FlyApplication.isFromDeparture = true;
			Intent intent7 = new Intent();
			intent7.setClass(FlyMainActivity.this, FlySelectCityActivity.class);
			intent7.putExtra("citySelect", 401);
			intent7.putExtra("departure", sCityTv.getText().toString());
			intent7.putExtra("arrival", eCityTv.getText().toString());
			intent7.putExtra("type", 50);
			startActivityForResult(intent7, 50);
			break;
		case R.id.rely2:// 结束点选择
			FlyApplication.isFromDeparture = false;
			Intent intent8 = new Intent();
			intent8.setClass(FlyMainActivity.this, FlySelectCityActivity.class);
			intent8.putExtra("citySelect", 401);
			intent8.putExtra("departure", sCityTv.getText().toString());
			intent8.putExtra("arrival", eCityTv.getText().toString());
			intent8.putExtra("type", 40);
			startActivityForResult(intent8, 40);
			break;
		case R.id.title_but_right:// 查询历史
			FlyUtil.intentForward(this, new Intent(this, SearchHistoryActivity.class));
			break;
		case R.id.lcd_id:// 30天低价日历
			Intent intent9 = new Intent(this, LowCalenderActivity.class);
			intent9.putExtra("beginCityCode", sCityCode);
			intent9.putExtra("endCityCode", eCityCode);
			// Request code 60 makes the chosen low-price day the outbound date in
			// onActivityResult.
			FlyUtil.intentFowardResult(this, intent9, 60);
			break;
		default:
			break;
		}
	}

	/**
	 * 查询记录写入search_tbl（相同的查询只留最新一条），舱位存名称（结果页按名称过滤），未定舱位记为"0"
	 */
	private void saveHistory(FlightSearchVo searchVo) {
		// The seven values must stay in the same order as columns and as the placeholders in the
		// delete clause below; a search whose cabin label matched neither branch is stored with
		// seatName "0".
		String[] same = { searchVo.getsCity(), searchVo.geteCity(), searchVo.getsTime(), searchVo.geteTime(),
				searchVo.getFlag(), seatType, searchVo.getSeatName() == null ? "0" : searchVo.getSeatName() };
		ContentValues values = new ContentValues();
		String[] columns = { "sCity", "eCity", "sTime", "eTime", "flag", "seatType", "seatName" };
		for (int i = 0; i < columns.length; i++) {
			values.put(columns[i], same[i]);
		}
		values.put("sCityCode", sCityCode);
		values.put("eCityCode", eCityCode);
		values.put("historyDay", FlyUtil.formatDay(new Date()));
		db = dbOpenHelper.getWritableDatabase();
		// Deleting matching rows before the insert keeps one row per identical search. City codes
		// and historyDay are not in the match, so repeating a search only moves its historyDay
		// forward.
		db.delete(DbOpenHelper.TABLE_NAME, "sCity=? and eCity=? and sTime=? and eTime=? and flag=? and seatType=? and seatName=?", same);
		db.insert(DbOpenHelper.TABLE_NAME, null, values);
		db.close();
	}

	/**
	 * 弹出框设置
	 */
	private void setPop() {
		View popView = LayoutInflater.from(this).inflate(
				R.layout.pop_seat_change, null);
		seatChange = (ListView) popView.findViewById(R.id.lv_id);
		((TextView) popView.findViewById(R.id.text15)).setText("舱位选择");
		seatArray = new ArrayList<String>();
		String[] temp = getResources().getStringArray(R.array.filter_cabin);
		seatArray = Arrays.asList(temp);// 舱位选择内容
		// FILL_PARENT width with content height makes the popup span the screen bottom where
		// onClick shows it.
		popw = new PopupWindow(popView, LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		popAdapter = new PopShowAdapter(this, seatArray);
		seatChange.setAdapter(popAdapter);
		seatChange.setOnItemClickListener(this);
		popw.setBackgroundDrawable(new BitmapDrawable());
		popw.setOutsideTouchable(false);
		// Focusable so the list receives taps and the back key closes the popup.
		popw.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		popw.setBackgroundDrawable(dw);
		popw.setAnimationStyle(R.style.animationFade);
		popw.update();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1000) {
			// Only result code 1 counts as a chosen date, and data is then read without a null
			// check.
			if (resultCode == 1) {
				dateType = data.getIntExtra("type", -1);
				if (dateType == 0) {
					goTime = (Calendar) data.getSerializableExtra("calendar");
					FlyApplication.GO_TIME = goTime == null ? null : goTime
							.getTime();
					setDate(1);
					// A new outbound date moves the return to outbound + 3 days unless a return
					// date is already stored; the return label is refreshed even when its row is
					// hidden.
					if (FlyApplication.BACK_TIME == null) {
						backTime.setTime(goTime.getTime());
						backTime.add(Calendar.DATE, 3);
					}
					setDate(2);
				} else if (dateType == 1) {
					backTime = (Calendar) data.getSerializableExtra("calendar");
					FlyApplication.BACK_TIME = backTime == null ? null
							: backTime.getTime();
					setDate(2);
				}

			}
		} else if (requestCode == 60) {
			// 低价日历选中的日期作为去程日期
			if (null != data) {
				try {
					// A string that fails to parse returns early and leaves goTime unchanged.
					goTime.setTime(FlyUtil.parseDate(data.getStringExtra("1")));
				} catch (ParseException e) {
					return;
				}
				// The return date is recalculated only when none is stored, as for the date
				// picker.
				FlyApplication.GO_TIME = goTime.getTime();
				if (FlyApplication.BACK_TIME == null) {
					backTime.setTime(goTime.getTime());
					backTime.add(Calendar.DATE, 3);
				}
				setDate(3);
			}
		} else if (requestCode == 50) {
			if (null != data) {
				// Both city pickers return under "departure" and "departureCode"; the request code
				// alone decides which end is updated.
				sCityTv.setText(data.getStringExtra("departure"));
				sCityCode = data.getStringExtra("departureCode");
			}
		} else if (requestCode == 40) {
			if (null != data) {
				eCityTv.setText(data.getStringExtra("departure"));
				eCityCode = data.getStringExtra("departureCode");
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Marks the tapped row in the adapter and closes the popup. For example, tapping the third
		// row gives seatId "3" and copies that row's label into seatTv and seatType.
		popAdapter.setSelectedPosition(position);
		popAdapter.notifyDataSetChanged();
		popw.dismiss();
		seatId = String.valueOf(position + 1);
		seatTv.setText(seatArray.get(position));
		seatType = seatArray.get(position);
	}
}

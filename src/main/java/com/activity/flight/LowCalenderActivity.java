/*
 * Shows a 30-day lowest-fare calendar for one route in a grid and returns the date the user picks.
 * onCreate reads the beginCityCode and endCityCode extras, falling back to PEK and SHA, and
 * loadData fetches the prices through RemoteImpl. On success the day items are wrapped in blank
 * cells so the first day lands in its weekday column and the last week is filled out. The adapter
 * receives handler, whose message carries the chosen value under key "1" back to the caller.
 */
package com.activity.flight;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;

import com.activity.AbstractActivity;
import com.adapter.LowCalendarGridViewAdapter;
import com.beans.flights.LowPrice30Day;
import com.beans.flights.LowPrice30DayItem;
import com.peldevo.R;
import com.service.imp.RemoteImpl;
import com.util.FlyUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 飞机票
 * 
 */
public class LowCalenderActivity extends AbstractActivity {

	private GridView myGridView;
	private LowCalendarGridViewAdapter gridAdapter;
	private Calendar myCalendar;
	/**
	 * Grid cells in order: leading blanks, the fetched days, then trailing blanks; each blank has
	 * an empty date.
	 */
	private List<LowPrice30DayItem> list = new ArrayList<LowPrice30DayItem>();
	private LowPrice30Day lowprices;

	private String select;
	private String beginCityCode="PEK";
	private String endCityCode="SHA";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fly_low_price);

		titleView.setText("30天低价日历");
		templateButtonRight.setVisibility(View.GONE);

		myGridView = (GridView) findViewById(R.id.myGridView);
		beginCityCode = getIntent().getStringExtra("beginCityCode")==null?"PEK":getIntent().getStringExtra("beginCityCode");
		endCityCode = getIntent().getStringExtra("endCityCode")==null?"SHA":getIntent().getStringExtra("endCityCode");
		myCalendar = Calendar.getInstance();

		templateButtonLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back returns RESULT_OK without data, while a picked day also sets key "1".
				setResult(RESULT_OK, null);
				finish();
			}
		});

		loadData();
	}

	private void loadData() {
		new ItktAsyncTask<Void, Void, LowPrice30Day>() {
			@Override
			public LowPrice30Day before(Void... params) throws Exception {

				return RemoteImpl.getInstance().getMinPriceList(beginCityCode,
						endCityCode);
			}

			@Override
			public void after(LowPrice30Day result) {
				// "0000" is the success code; any other response, or one without days, only shows
				// its description and leaves the grid empty.
				if (!"0000".equals(result.getRespCode()) || FlyUtil.listIsNull(result.getData())) {
					showShortToastMessage(result.getRespDesc());
					return;
				}

				// Leading blanks must be added before addAll so they come before the first day;
				// myCalendar is reused, first for the first date and then for the last.
				myCalendar.setTime(toDate(result.getData().get(0).getDate()));
				initDateBefore(getDayOfWeek(myCalendar));
				list.addAll(result.getData());
				myCalendar.setTime(toDate(result.getData()
						.get(result.getData().size() - 1).getDate()));
				initDateAfter(getDayOfWeek(myCalendar));
				gridAdapter = new LowCalendarGridViewAdapter(
						LowCalenderActivity.this, list, handler);
				myGridView.setAdapter(gridAdapter);
			}

			@Override
			public void exception() {

			}
		}.execute();
	}

	/**
	 * A date that fails to parse becomes the current date, so the padding then follows today's
	 * weekday.
	 */
	private Date toDate(String strDate) {
		Date date;
		try {
			date = FlyUtil.parseDate(strDate);
		} catch (ParseException e) {
			date = new Date();
			e.printStackTrace();
		}
		return date;
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			// The value under key "1" is passed back unchanged with RESULT_OK.
			select = bundle.getString("1");
			Intent intent = new Intent();
			intent.putExtra("1", select);
			setResult(RESULT_OK, intent);
			finish();

		}
	};

	/**
	 * Calendar counts Sunday as 1 through Saturday as 7, so this gives 0 for Sunday up to 6 for
	 * Saturday.
	 */
	public int getDayOfWeek(Calendar c) {
		return c.get(Calendar.DAY_OF_WEEK) - 1;
	}

	/**
	 * Adds one blank per weekday before the first date, e.g. a Wednesday (3) gets three blanks and
	 * sits in the fourth column.
	 */
	public void initDateBefore(int week) {

		for (int i = week; i > 0; i--) {
			LowPrice30DayItem lpi = new LowPrice30DayItem();
			lpi.setDate("");
			list.add(lpi);
		}

	}

	private void initDateAfter(int week) {

		// Fills the rest of the last week: a Wednesday (3) runs i = 1..3 for three blanks, a
		// Saturday (6) gets none and a Sunday (0) gets six.
		for (int i = 1; i < 7 - week; i++) {
			LowPrice30DayItem lpi = new LowPrice30DayItem();
			lpi.setDate("");
			list.add(lpi);
		}

	}
}

/*
 * Shows a five-day weather forecast for two cities, picked with a radio group; the city names come
 * from the intent extras "sCity" and "eCity". onCreate starts an async download for the start
 * city, then binds the views and labels the day headers. The download fills that city's high, low
 * and icon lists, which showWeather and showDayIcon draw. When the selection changes, a city whose
 * lists are already filled is redrawn from them, and any other city is downloaded. The
 * showingStart flag decides which city's lists are on screen.
 */
package com.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.beans.WeatherInfo;
import com.beans.WeatherInfoItem;
import com.peldevo.R;
import com.service.imp.RemoteImpl;
import com.util.calendar.CalendarUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class LookWeather extends AbstractActivity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {

	ImageButton ibSwitch;
	LinearLayout bottomHide;
	LinearLayout topLayout;
	private LinearLayout topLayoutIcon;
	RadioGroup rg;
	RadioButton rb1, rb2;

	LinearLayout weather;

	/**
	 * These defaults are replaced in onCreate by the intent extras, which are null when an extra
	 * is absent.
	 */
	String sCity = "北京";
	String eCity = "上海";

	/**
	 * Each city has three parallel lists, where index i is day i (0 is today). A successful
	 * download appends to them, and the drawing code reads indices 0 to 4.
	 */
	List<Integer> sHigh;
	List<Integer> sLow;
	List<Integer> eHigh;
	List<Integer> eLow;
	List<Integer> sIcon;
	List<Integer> eIcon;

	/**
	 * True while the first radio button (the start city) is selected. downLoadWeather reads it
	 * when a request starts, and initDataList reads it again when the result arrives.
	 */
	boolean showingStart = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.look_weather);

		weather = (LinearLayout) findViewById(R.id.weather);

		sCity = getIntent().getStringExtra("sCity");
		eCity = getIntent().getStringExtra("eCity");

		sHigh = new ArrayList<Integer>();
		sLow = new ArrayList<Integer>();
		eHigh = new ArrayList<Integer>();
		eLow = new ArrayList<Integer>();
		sIcon = new ArrayList<Integer>();
		eIcon = new ArrayList<Integer>();

		downLoadWeather(sCity);
		initXml();
		showDay();
	}

	private void downLoadWeather(final String city) {
		// The flag is captured now so the result is stored under the city that was requested, even
		// if the user switches cities before it returns.
		final boolean forStart = showingStart;
		new ItktAsyncTask<Void, Void, WeatherInfo>() {

			@Override
			public WeatherInfo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getWeatherInfo(city);
			}

			@Override
			public void after(WeatherInfo result) {
				if ("0000".equals(result.getRespCode())) {
					// At least five items are needed because showDayIcon reads indices 0 to 4. A
					// shorter forecast hides the whole weather panel instead.
					if (result.getWeather() != null
							&& result.getWeather().size() > 4) {
						initDataList(result.getWeather(), forStart);
						System.out.println("===========");
					}else{
						weather.setVisibility(View.INVISIBLE);
					}
				} else {
					showShortToastMessage(result.getRespDesc());
					weather.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void exception() {

			}
		}.execute();
	}

	private void initDataList(List<WeatherInfoItem> weathers, boolean forStart) {
		// The result goes to the lists of the city that was requested; it is shown only while that
		// city is still the one picked, since the other radio button may have been chosen meanwhile.
		if (forStart) {
			for (WeatherInfoItem w : weathers) {
				sHigh.add(strToInt(w.getMaxTemperature()));
				sLow.add(strToInt(w.getMinTemperature()));
				sIcon.add(strToInt(w.getWeatherName()));
			}
			if (showingStart) {
				showDayIcon(sIcon);
				showWeather(sHigh, sLow);
			}
		} else {
			for (WeatherInfoItem w : weathers) {
				eHigh.add(strToInt(w.getMaxTemperature()));
				eLow.add(strToInt(w.getMinTemperature()));
				eIcon.add(strToInt(w.getWeatherName()));
			}
			if (!showingStart) {
				showDayIcon(eIcon);
				showWeather(eHigh, eLow);
			}
		}
	}

	/**
	 * Integer.valueOf throws NumberFormatException on text that is not a number. The weather name
	 * is parsed this way too, and the number picks the icon.
	 */
	private int strToInt(String str) {
		return Integer.valueOf(str);
	}

	/**
	 * Needs initXml to have bound topLayout first. Child 0 says today, child 1 says tomorrow, and
	 * children 2 to 4 get weekday names from CalendarUtil, keyed by Calendar's DAY_OF_WEEK (1 =
	 * Sunday to 7 = Saturday).
	 */
	private void showDay() {
		Calendar c = Calendar.getInstance();
		c.setTime(new Date());

		for (int i = 0; i < 5; i++) {

			TextView dayTv = (TextView) topLayout.getChildAt(i);
			if (i == 0) {
				dayTv.setText("今天");
			} else if (i == 1) {
				dayTv.setText("明天");
			} else {
				dayTv.setText(CalendarUtil.getWeekStr(String.valueOf(c
						.get(Calendar.DAY_OF_WEEK))));
			}
			// The calendar moves one day per pass, so child 2 shows the day after tomorrow.
			c.add(Calendar.DATE, 1);
		}
	}

	private void showDayIcon(List<Integer> icons) {
		for (int i = 0; i < 5; i++) {
			ImageView iconIv = (ImageView) topLayoutIcon.getChildAt(i);
			iconIv.setImageDrawable(getResources().getDrawable(
					getDrawableForWeather(icons.get(i))));
		}
	}

	/**
	 * 初始化xml 控件
	 */
	private void initXml() {
		ibSwitch = (ImageButton) findViewById(R.id.iv_show);
		bottomHide = (LinearLayout) findViewById(R.id.bottom);
		topLayout = (LinearLayout) findViewById(R.id.l10);
		topLayoutIcon = (LinearLayout) findViewById(R.id.l5);
		titleView.setText("查看天气");
		templateButtonRight.setVisibility(View.GONE);
		// 单选按钮组件
		rg = (RadioGroup) findViewById(R.id.radio3);
		rb1 = (RadioButton) findViewById(R.id.radio1);
		rb2 = (RadioButton) findViewById(R.id.radio2);

		rb1.setText(sCity);
		rb2.setText(eCity);

		ibSwitch.setOnClickListener(this);
		rg.setOnCheckedChangeListener(this);
	}

	/**
	 * 添加天气
	 */
	private void showWeather(List<Integer> high, List<Integer> low) {

		// h starts at 0 and l at 100, so h never goes below 0 and l never goes above 100.
		int h = 0;
		int l = 100;

		for (int i : high) {

			if (i > h) {
				h = i;
			}
		}
		for (int i : low) {
			if (i < l) {
				l = i;
			}
		}

		// This is the same view as the weather field. It has one child per day, so high and low
		// need at least as many entries as it has children.
		LinearLayout layout1 = (LinearLayout) findViewById(R.id.weather);

		for (int i = 0; i < layout1.getChildCount(); i++) {
			LinearLayout layout2 = (LinearLayout) layout1.getChildAt(i);
			// Pads each day's bar at 20 px per degree. Example: highs 30 and 28 give h = 30, so
			// the 28° day gets top padding (30-28)*20+20 = 60; lows 20 and 18 give l = 18, so the
			// 20° day gets bottom padding 60.
			int top = (h - high.get(i)) * 20;
			int bottom = (low.get(i) - l) * 20;
			layout2.setPadding(5, top + 20, 5, bottom + 20);

			LinearLayout layout3 = (LinearLayout) layout2.getChildAt(0);
			TextView hTv = (TextView) layout3.getChildAt(0);
			TextView lTv = (TextView) layout3.getChildAt(1);

			hTv.setText(String.valueOf(high.get(i)) + "℃");
			lTv.setText(String.valueOf(low.get(i)) + "℃");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_show:
			// Toggles the bottom panel. The button shows an up arrow while the panel is hidden and
			// a down arrow while it is shown.
			if (bottomHide.getVisibility() == View.VISIBLE) {
				bottomHide.setVisibility(View.GONE);
				ibSwitch.setBackgroundResource(R.drawable.arrows_up);
			} else {
				bottomHide.setVisibility(View.VISIBLE);
				ibSwitch.setBackgroundResource(R.drawable.arrows_down);
			}
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Shows the panel again, since a failed or short download may have hidden it.
		weather.setVisibility(View.VISIBLE);
		switch (checkedId) {
		case R.id.radio1:
			showingStart = true;
			// Empty lists mean this city has not been downloaded yet. The download then draws the
			// result itself, because showingStart is set first.
			if (sHigh.size() >= 1 && sLow.size() >= 1) {
				showWeather(sHigh, sLow);
				showDayIcon(sIcon);
			} else {
				downLoadWeather(sCity);
			}
			break;
		case R.id.radio2:
			showingStart = false;
			if (eHigh.size() >= 1 && eLow.size() >= 1) {
				showWeather(eHigh, eLow);
				showDayIcon(eIcon);
			} else {
				downLoadWeather(eCity);
			}
			break;
		}
	}

	/**
	 * Uses reflection to find the R.drawable field named icon_weather_big_<id>, so id 3 gives
	 * icon_weather_big_3. If no such field exists, the icon_weather_big_12 fallback is kept.
	 * getInt reads a static field, so its object argument is ignored.
	 */
	private int getDrawableForWeather(int iconId) {
		Class drawable = R.drawable.class;
		int r_id = R.drawable.icon_weather_big_12;
		try {
			Field field = drawable.getField("icon_weather_big_" + iconId);
			r_id = field.getInt(field.getName());
		} catch (Exception e) {
		}
		return r_id;
	}

}

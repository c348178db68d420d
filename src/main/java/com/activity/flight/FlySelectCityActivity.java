/*
 * Lets the user pick a departure or arrival city from a database-backed list and returns it to the
 * caller as an activity result. onCreate reads the request extras and, for cityType 401, calls
 * loadInfo, whose task loads the hot and full city lists and then builds the side index bar and
 * the list adapter. Hot cities are placed ahead of the lettered cities in cityAllList, so hotNum
 * marks where the lettered part starts, both for list taps and for index-bar jumps. Typing in the
 * search box swaps the full list for a results list filled from queryLikeCityIndex, and city taps
 * end in selectItemSetResult, which refuses a city equal to the other end of the trip.
 */
package com.activity.flight;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.activity.AbstractActivity;
import com.activity.FlyApplication;
import com.adapter.CityContactAdapter;
import com.adapter.CityContactSerachAdapter;
import com.beans.City;
import com.beans.flights.CityVo;
import com.peldevo.R;
import com.service.db.DbInitThread;
import com.service.db.SkySysDbAgentImpl;
import com.util.FlyUtil;
import com.util.TextUtil;
import com.widget.contry.SearchEditText;
import com.widget.contry.SideBar;

import java.util.List;

/**
 * 选择城市
 * 
 */
public class FlySelectCityActivity extends AbstractActivity implements
		SideBar.OnTouchingLetterChangedListener, View.OnClickListener {

	/** 热门城市数量 */
	private int hotNum;
	/** 热门城市集合 */
	private List<City> hotCityList;
	/** 城市集合 */
	private List<City> cityAllList;
	/** 显示城市名称ListView */
	private ListView listView;
	/** 作显示首字母用的ListView */
	private ListView listViewIndex;
	/** 搜索栏目 */
	private SearchEditText searchEdit;
	/** 键盘管理，隐藏键盘 */
	private InputMethodManager inputMethodManager;
	/**
	 * Two tab labels; a click on either goes to onClick.
	 */
	private TextView gnTv,
			gjTv;
	/** 搜索结果适配器 */
	private CityContactSerachAdapter searchAdapter;
	/** 搜索结果集合 */
	private List<CityVo> searchList;
	/** 线程锁对象 */
	private Integer lock = 0;
	private boolean isUpdate = true;
	private int index;

	private CityContactAdapter gnCityAdapter;
	private CityContactAdapter gjCityAdapter;
	private List<String> barNameList;
	private Thread thread;
	private OverlayThread overlayThread = new OverlayThread();

	/**
	 * Passed unchanged to the city, index-bar and search queries; it starts at 1 and this class
	 * never reassigns it.
	 */
	private int stateFlag = 1;
	/**
	 * Read from the citySelect extra; only 401 sets the title, loads cities and runs the search
	 * query, so any other value skips loading.
	 */
	private int cityType = 0;
	/**
	 * Read from the type extra; 40 means the arrival city is being chosen and anything else the
	 * departure city, and it also becomes the result code.
	 */
	private int type;
	/**
	 * The city already chosen for the other end of the trip, used to refuse picking the same city
	 * twice.
	 */
	private String arrival;
	private String departure;
	private TextView showSelectedCity;
	private SideBar sideBar;
	private CheckBox showSelectedCityCheckBox;
	public int selectedPosition;
	private CheckBox itemCheckBox;
	private long saveTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		templateButtonRight.setVisibility(View.GONE);
		Intent intent = getIntent();
		cityType = intent.getIntExtra("citySelect", 0);
		type = intent.getIntExtra("type", 0);
		arrival = intent.getStringExtra("arrival");
		departure = intent.getStringExtra("departure");

		setContentView(R.layout.flight_select_city);

		inputMethodManager = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		listView = (ListView) findViewById(R.id.lv_id);
		listViewIndex = (ListView) findViewById(R.id.lv_index_bar);
		
		showSelectedCity = (TextView) findViewById(R.id.show_city_item_selected);
		showSelectedCityCheckBox = (CheckBox) findViewById(R.id.show_city_item_checkbox);
		// The current selection shown at the top comes from the departure extra when
		// FlyApplication.isFromDeparture is set, otherwise from arrival, and an empty string hides
		// its checkbox; the extra must be present, since equals is called on it.
		if(FlyApplication.isFromDeparture){
			if(getIntent().getStringExtra("departure").equals("")){
				showSelectedCityCheckBox.setVisibility(View.GONE);
			}else{
				showSelectedCity.setText(getIntent().getStringExtra("departure"));
				showSelectedCityCheckBox.setChecked(true);
			}
			
		}else{
			if(getIntent().getStringExtra("arrival").equals("")){
				showSelectedCityCheckBox.setVisibility(View.GONE);
			}else{
				showSelectedCity.setText(getIntent().getStringExtra("arrival"));
				showSelectedCityCheckBox.setChecked(true);
			}	
		}

		sideBar = (SideBar) findViewById(R.id.side_bar);
		searchEdit = (SearchEditText) findViewById(R.id.et_id);
		gnTv = (TextView) findViewById(R.id.text10);
		gnTv.setOnClickListener(this);
		gjTv = (TextView) findViewById(R.id.text11);
		gjTv.setOnClickListener(this);
		sideBar.setOnTouchingLetterChangedListener(this);

		switch (cityType) {
		case 401:
			searchEdit.setHint(R.string.flight_city_content);

			if (type == 40) {
				titleView.setText("选择到达城市");
			} else {
				titleView.setText("选择出发城市");
			}

			loadInfo(0, stateFlag);
			break;
		}

	}

	@Override
	public void onClick(View v) {
		// Either tab only re-reads the index letters into barNameList for the current cityType and
		// stateFlag.
		barNameList = SkySysDbAgentImpl.getInstance(
				getApplicationContext()).queryBarNameList(cityType,
				stateFlag);
	}

	/**
	 * The type parameter here is the query type (0), not the type field. before loads the lists
	 * via loadCity; after builds the bar and the list, and attaches the search watcher only when
	 * cityAllList has entries, so typing does nothing if no cities loaded.
	 */
	private void loadInfo(final int type, final int stateFlag) {
		new ItktAsyncTask<Void, Void, Boolean>(false) {
			@Override
			public Boolean before(Void... params) throws Exception {
				loadCity(type, stateFlag);
				return true;
			}

			@Override
			public void after(Boolean result) {
				showListViewValue(cityType, stateFlag);
				if (cityAllList.size() != 0) {
					searchEdit.addTextChangedListener(searchWatcher);
				}
			}

			@Override
			public void exception() {
			}
		}.execute();
	}

	/**
	 * 加载城市
	 */
	private void loadCity(int type, int stateFlag) {
		// Hot cities are inserted at index 0 of the full list, so rows 0 to hotNum-1 are hot and
		// the rest are lettered; with 5 hot cities, row 5 is the first lettered city.
		hotCityList = SkySysDbAgentImpl.getInstance(getApplicationContext())
				.queryCity(true, type, stateFlag);
		cityAllList = SkySysDbAgentImpl.getInstance(getApplicationContext())
				.queryCity(false, type, stateFlag);
		hotNum = hotCityList.size();
		cityAllList.addAll(0, hotCityList);
		dataValidation(type);
	}

	/**
	 * 城市数据验证
	 */
	private void dataValidation(int type) {
		// When no cities are found, a DbInitThread is started with this activity's handler and the
		// loading thread blocks on lock. A later load that does find cities, such as the reload
		// the handler runs on message 900, notifies it and sets lock to 1 so the notify happens
		// once.
		if (FlyUtil.listIsNull(cityAllList)) {
			thread = new Thread(new DbInitThread(this, handler,
					type));
			thread.start();

			synchronized (lock) {
				try {
					lock.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		} else {
			// 唤醒暂停的线程
			synchronized (lock) {
				if (lock == 0) {
					lock.notify();
					lock = 1;
				}
			}
		}
	}

	/**
	 * 显示城市集合
	 */
	private void showListViewValue(int type, int stateFlag) {
		// Builds the index bar first, then the list; the adapter is created only on the first
		// call.
		setBar(stateFlag);
		if (gnCityAdapter == null) {
			gnCityAdapter = new CityContactAdapter(this, hotNum, cityAllList,
					type);
		}
		listView.setAdapter(gnCityAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// getChildAt covers only the rows currently laid out and returns null past them,
				// so this unticks every visible checkbox before the tapped one is ticked.
				for(int i=0;i<parent.getCount();i++){
					View viewTemp = parent.getChildAt(i);
					if(viewTemp != null){
						CheckBox checkBox = (CheckBox) viewTemp.findViewById(R.id.city_checkbox);
						checkBox.setChecked(false);
					}
				}
				
				itemCheckBox = (CheckBox) view.findViewById(R.id.city_checkbox);
				 itemCheckBox.setChecked(true);


				FlyApplication.isFromDeparture = true;
				inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
				// position counts the hot rows at the top as well, matching the combined list
				// handed to the adapter.
				City city = cityAllList.get(position);
				selectItemSetResult(city.getCityCode(), city.getCityName());
			}
		});

	}

	/**
	 * 设置索引
	 */
	private void setBar(int stateFlag) {

		// Each prefix is inserted at 0 in turn, so the bar reads "#", then "热" when hot cities
		// exist, then the queried letters; FlyApplication.IS_HOT records whether the hot entry is
		// there.
		this.barNameList = SkySysDbAgentImpl.getInstance(
				getApplicationContext()).queryBarNameList(cityType, stateFlag);

		if (FlyUtil.listIsNotNull(hotCityList)) {
			FlyApplication.IS_HOT = true;
			barNameList.add(0, "热");
		} else {
			FlyApplication.IS_HOT = false;
		}
		this.barNameList.add(0, "#");

		sideBar.setBarName(this.barNameList);
		if (FlyUtil.listIsNull(cityAllList)) {
			showListNoValue(getString(R.string.city_list_no_value));
		}
	}

	/**
	 * 点击Item返回页面
	 * 
	 * @param cityCode
	 *            选择城市代码
	 * @param cityName
	 *            选择城市名称
	 */
	private void selectItemSetResult(String cityCode, String cityName) {
		// For cityType 401, a city whose name equals the other end of the trip is refused with a
		// toast and the screen stays open, e.g. choosing arrival (type 40) with departure 北京 and
		// tapping 北京. Otherwise the result always uses the departureCode and departure keys with
		// type as the result code, so the caller tells the two ends apart by the code.
		switch (cityType) {
		case 401:
			if (type == 40) {
				if (cityName.equals(departure)) {
					showShortToastMessage("出发城市和到达城市相同，请重新选择。");
					return;
				}
			} else {
				if (cityName.equals(arrival)) {
					showShortToastMessage("出发城市和到达城市相同，请重新选择。");
					return;
				}
			}
		}

		Intent intent = new Intent();
		intent.putExtra("departureCode", cityCode);
		intent.putExtra("departure", cityName);
		setResult(type, intent);
		finish();
	}

	/**
	 * ListView索引滚动
	 */
	@Override
	public void onTouchingLetterChanged(String s) {
		// 该字母首次出现位置
		if (!s.equals("#")) {
			// Any entry except "#" schedules overlayThread to run after 1000 ms.
			handler.postDelayed(overlayThread, 1000);
			// The hot entry jumps to the top row; a letter jumps to its first lettered row, and a
			// letter with no match (-1) leaves the scroll where it is.
			if (s.equals("热")) {
				listView.setSelection(0);
				return;
			}
			int position = alphaIndexer(s);
			if (position >= 0) {
				listView.setSelection(position);
			}
		}
	}

	/**
	 * 索引定位
	 * 
	 * @param s
	 *            拼音索引
	 * @return 索引位置
	 */
	private int alphaIndexer(String s) {
		// Scanning starts at hotNum, so a hot city sharing the letter is never the match; the
		// comparison ignores case.
		int position = -1;
		for (int i = hotNum; i < cityAllList.size(); i++) {
			if (cityAllList.get(i).getCityFirstNum()
					.equalsIgnoreCase(s)) {
				position = i;
				break;
			}
		}
		return position;
	}

	private class OverlayThread implements Runnable {
		@Override
		public void run() {
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			index = 0;
			// 700 shows the text carried in msg.obj and 800 the standard no-cities text, both
			// closing the waiting dialog; 900 reruns loadInfo for cityType 401.
			switch (msg.what) {
			case 700:
				showListNoValue(msg.obj.toString());
				dismissWaitingDialog();
				break;
			case 800: // 无城市数据
				showListNoValue(getString(R.string.city_list_no_value));
				dismissWaitingDialog();
				break;
			case 900: // 重新加载城市数据
				switch (cityType) {
				case 401:
					loadInfo(0, stateFlag);
				}
				break;
			}
		}
	};

	/** 搜索功能 */
	private TextWatcher searchWatcher = new TextWatcher() {
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		// Any non-empty text hides the full list and side bar and shows the results list; clearing
		// the text brings them back.
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			onUserInteraction();

			if (TextUtils.isEmpty(s)) {
				sideBar.setVisibility(View.VISIBLE);
				listView.setVisibility(View.VISIBLE);
				listViewIndex.setVisibility(View.GONE);
			} else {
				sideBar.setVisibility(View.GONE);
				listView.setVisibility(View.GONE);
				listViewIndex.setVisibility(View.VISIBLE);
			}
		}

		public void afterTextChanged(Editable s) {
			String cont = s.toString();
			if (TextUtil.stringIsNull(cont)) {
				listView.setVisibility(View.VISIBLE);
				listViewIndex.setVisibility(View.GONE);
			} else {
				// Results are queried only for cityType 401; for other types tempSearchList stays
				// null.
				List<CityVo> tempSearchList = null;
				switch (cityType) {
				case 401:
					tempSearchList = SkySysDbAgentImpl.getInstance(
							getApplicationContext()).queryLikeCityIndex(cont,
							0, stateFlag);
				}

				// On the first search the query result list itself becomes searchList and the
				// adapter is bound to it. Later searches copy new results into that same list so
				// the adapter keeps its reference, and a null result just leaves it empty.
				if (searchAdapter == null) {
					searchList = tempSearchList;
					searchAdapter = new CityContactSerachAdapter(
							FlySelectCityActivity.this, searchList);
					listViewIndex.setAdapter(searchAdapter);
					listViewIndex.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
					listViewIndex
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(
										AdapterView<?> parent,
										View view,
										int position, long id) {
									inputMethodManager.hideSoftInputFromWindow(
											searchEdit.getWindowToken(), 0);
									// For cityType 404 the whole CityVo is returned under
									// "airport" with result code 0; other types go through the
									// same-city check in selectItemSetResult.
									if (cityType == 404) {
										CityVo airportModel = searchList
												.get(position);
										Intent intent = new Intent();
										intent.putExtra("airport",
												airportModel);
										setResult(0, intent);
										finish();
									} else {
										CityVo city = searchList
												.get(position);
										selectItemSetResult(
												city.getCode(),
												city.getName());
									}
								}
							});
					
				} else {
					searchList.clear();
					if (FlyUtil.listIsNotNull(tempSearchList)) {
						searchList.addAll(0, tempSearchList);
					}
					searchAdapter.notifyDataSetChanged();
				}
			}
		}
	};

	@Override
	protected void onPause() {
		super.onPause();
		// Closes the keyboard whenever the activity goes to the background.
		inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(),
				0);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		FlyUtil.clearListView(listView);
		FlyUtil.clearListView(listViewIndex);
		FlyUtil.clearList(cityAllList);
		FlyUtil.clearList(searchList);

		FlyUtil.clearAdapter(searchAdapter);
		FlyUtil.clearAdapter(gnCityAdapter);
		FlyUtil.clearAdapter(gjCityAdapter);
		// Removes any callbacks posted to handler with the init thread as the Runnable.
		if (thread != null) {
			handler.removeCallbacks(thread);
		}
	}

}

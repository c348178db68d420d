/*
 * Lets the user narrow a flight list by departure time, airport, plane type, cabin and airline,
 * then returns those choices to the calling screen. onCreate reads the flights and the earlier
 * choices from the launching Intent, shows the choices in the row labels and builds the picker
 * lists from the flights. Tapping a row builds a new bottom popup over one list and records in
 * popupType which list it shows; onItemClick then stores the picked value in the matching field
 * and label. The title button clears every choice, and the confirm button puts the fields back
 * into an Intent under the same keys as they were read and finishes.
 */
package com.activity.flight;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.activity.AbstractActivity;
import com.activity.Wx_MySlipSwitch;
import com.activity.Wx_MySlipSwitch.OnSwitchListener;
import com.adapter.PopShowAdapter;
import com.beans.flights.FlightInfoVo;
import com.peldevo.R;
import com.util.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

/**
 * 筛选
 */
public class SelectSortActivity extends AbstractActivity implements OnClickListener,OnItemClickListener{
	
	private RelativeLayout timeRe,airportRe,airTypeRe,airCompanyRe,airStraightRe,airPositionRe;
	private TextView  timeText,airportText,airTypeText,airCompanyText,airPositionText;
	
	/**
	 * Flights passed in under the extra key "1"; initFlight reads it and fails if the extra is
	 * absent.
	 */
	private List<FlightInfoVo> flightInfoListVo;
	private  List<FlightInfoVo> flightInfoListVoSort;
	
	/**
	 * These sets belong to this screen, so the pickers hold only the airports and airlines of the
	 * flights it was opened with.
	 */
	private TreeSet<String> airListGo = new TreeSet<String>();//起飞机场
	private TreeSet<String> airListBack = new TreeSet<String>();//降落机场
	private TreeSet<String> airCompany = new TreeSet<String>();
	private TreeSet<String> airList = new TreeSet<String>();
	
	private PopupWindow   popw;
	private ListView      popList;
	private PopShowAdapter popAdapter;
	
	private List<String> seatArray;
	private Intent            intent; 
	private Wx_MySlipSwitch   slipSwitch;
	
	/**
	 * Which list the current popup shows: 1 time, 2 airport, 3 plane type, 4 cabin, 5 airline; 0
	 * until a row is tapped.
	 */
	private int  popupType  = 0;
	private List<String> timeList    = new ArrayList<String>();
	private List<String> airportList    = new ArrayList<String>();
	private List<String> planeTypeList    = new ArrayList<String>();
	private List<String> cabinList    = new ArrayList<String>();
	private List<String> airlineList    = new ArrayList<String>();
	private List<String> departureAirportList    = new ArrayList<String>();
	private List<String> arrivalAirportList    = new ArrayList<String>();
	/**
	 * These five fields hold the current choices; an empty string means no filter and makes
	 * initView keep the layout's default label.
	 */
	private String timeInfo  ="";
	private String airportInfo = "";
	private String airTypeInfo = "";
	private String airPositionInfo ="";
	private String airCompanyInfo = "";
	/**
	 * "0" or "1", set when an airport is picked and passed back unchanged otherwise.
	 */
	private String way ="";
	
	

	
	/**
	 * init runs before initFlight, so labels come from the Intent before the lists exist; the
	 * closing setPop makes popw non-null before any touch or key event reaches the handlers below.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_sort);
		
		templateButtonRight.setText("默认");
		templateButtonRight.setOnClickListener(this);
		titleView.setText("筛选");
		flightInfoListVo = (List<FlightInfoVo>) getIntent().getSerializableExtra("1");
		flightInfoListVoSort = new ArrayList<FlightInfoVo>();
		init();
		initFlight();
		setPop(timeList,"请选择");
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
	}
	/**
	 * Fills the TreeSets from every flight, so each picker list is sorted and holds each name
	 * once, then adds the fixed time, plane type and cabin options.
	 */
	private void initFlight(){
		flightInfoListVo.iterator();
		for(int i =0;i<flightInfoListVo.size();i++){
			airList.add(flightInfoListVo.get(i).getBeginAirportName());
			airList.add(flightInfoListVo.get(i).getReachAirportName());
			airListGo.add(flightInfoListVo.get(i).getBeginAirportName());
			airListBack.add(flightInfoListVo.get(i).getReachAirportName());
			airCompany.add(flightInfoListVo.get(i).getAirlineName());
		}
		// airportList merges both ends of every flight; the departure and arrival lists are kept
		// apart so onItemClick can tell which end a picked airport belongs to.
		airportList   = exchangeSetToList(airList);
		airlineList    = exchangeSetToList(airCompany);
		departureAirportList   = exchangeSetToList(airListGo);
		arrivalAirportList   = exchangeSetToList(airListBack);

		// Index in this list is what gets stored as timeInfo: 0 is "不限", 1 to 4 are the ranges
		// that initView maps back to text.
		timeList.add("不限");
		timeList.add("00:00-06:00");
		timeList.add("06:00-12:00");
		timeList.add("12:00-18:00");
		timeList.add("18:00-24:00");
		
		planeTypeList.add("不限");
		planeTypeList.add("大型机");
		planeTypeList.add("中型机");
		planeTypeList.add("小型机");
		// The cabin list has no "不限" entry, unlike the time and plane type lists.
		cabinList.add("经济舱");
		cabinList.add("公务舱/头等舱");
	}
	
	/**
	 * Reads the earlier choices under the same extra keys that the confirm button writes, wires
	 * the six rows, the confirm button and the slip switch, then shows the choices.
	 */
	private void init(){
		timeInfo = (String)getIntent().getSerializableExtra("timeInfor");
		airportInfo = (String)getIntent().getSerializableExtra("airportInforr");
		LogUtil.i("airportInforr=="+airportInfo);
		airTypeInfo = (String)getIntent().getSerializableExtra("airtypeInforr");
		airPositionInfo = (String)getIntent().getSerializableExtra("airPositionInforr");
		airCompanyInfo = (String)getIntent().getSerializableExtra("airCompanyInforr");
		way= (String)getIntent().getSerializableExtra("way");
		findViewById(R.id.re1).setOnClickListener(this);
		findViewById(R.id.re2).setOnClickListener(this);
		findViewById(R.id.re3).setOnClickListener(this);
		findViewById(R.id.re4).setOnClickListener(this);
		findViewById(R.id.re5).setOnClickListener(this);
		findViewById(R.id.re6).setOnClickListener(this);
		timeText = (TextView)findViewById(R.id.text1);
		airportText = (TextView)findViewById(R.id.text2);
		airTypeText = (TextView )findViewById(R.id.text3);
		airPositionText = (TextView)findViewById(R.id.text4);
		airCompanyText = (TextView)findViewById(R.id.text5);
		findViewById(R.id.btn).setOnClickListener(this);

		slipSwitch = (Wx_MySlipSwitch) this.findViewById(R.id.main_myslipswitch1);
		slipSwitch.setImageResource(R.drawable.bkg_switch, 
				R.drawable.bkg_switch, R.drawable.btn_slip);
		// The switch starts on, and its listener only shows a toast, so its state is not part of
		// the result.
		slipSwitch.setSwitchState(true);
		slipSwitch.setOnSwitchListener(new OnSwitchListener() {
			@Override
			public void onSwitched(boolean isSwitchOn) {
				if (isSwitchOn) {

					Toast.makeText(SelectSortActivity.this, "开关已经开启",
							Toast.LENGTH_LONG).show();
				} else {

					Toast.makeText(SelectSortActivity.this, "开关已经关闭",
							Toast.LENGTH_LONG).show();
				}
			}
		});
		initView();
	}
	/**
	 * Each non-empty choice replaces its row label; the other labels keep the text from the
	 * layout.
	 */
	private void initView(){
		if(!"".equals(timeInfo)){
			// timeInfo is a list index as a string; "0" hits default and leaves the label
			// unchanged.
			switch (Integer.parseInt(timeInfo)) {
			case 1:
				timeText.setText("00:00-06:00");
				break;
			case 2:
				timeText.setText("06:00-12:00");
				break;
			case 3:
				timeText.setText("12:00-18:00");
				break;
			case 4:
				timeText.setText("18:00-24:00");
				break;

			default:
				break;
			}
		}
		
		if(!"".equals(airportInfo)){
			airportText.setText(airportInfo);
		}
		if(!"".equals(airTypeInfo)){
			airTypeText.setText(airTypeInfo);
		}
		if(!"".equals(airPositionInfo)){
			airPositionText.setText(airPositionInfo);
		}
		if(!"".equals(airCompanyInfo)){
			airCompanyText.setText(airCompanyInfo);
		}
		
	}
	/**
	 * Builds a new popup each time it is called, with a new adapter over the given list and the
	 * given title. This replaces popw and popAdapter, so onItemClick always acts on the popup
	 * shown last.
	 */
	private void setPop(List<String> list,String string){
		  View view = LayoutInflater.from(this).inflate(
					R.layout.pop_seat_change, null);
		popList = (ListView) view.findViewById(R.id.lv_id);
		TextView text1 = (TextView) view.findViewById(R.id.text15);
		text1.setText(string);
		popw = new PopupWindow(view, LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		popAdapter = new PopShowAdapter(this,list);
		popList.setAdapter(popAdapter);	
		popList.setOnItemClickListener(this);
		popw.setFocusable(true);
		popw.setOutsideTouchable(true);
		popw.setBackgroundDrawable(new BitmapDrawable());
	    // This transparent drawable replaces the BitmapDrawable set on the line above, so the
	    // popup keeps a non-null background.
	    popw.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	    popw.setAnimationStyle(R.style.animationFade);
	    popw.update();
	}

	/**
	 * Copies the set in its iteration order, which for a TreeSet of strings is ascending, so the
	 * picker shows names sorted.
	 */
	private List exchangeSetToList(TreeSet<String> list){
		List<String> arrayList = new ArrayList<String>();
		for(Iterator<?> it = list.iterator();it.hasNext();)
		{
			arrayList.add((String)it.next());
		}
		return arrayList;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Resets every choice to empty while the labels show "不限"; confirming right after sends
		// empty strings for all five filters.
		case R.id.title_but_right: // 右上
			timeInfo = "";
			timeText.setText("不限");
			airportInfo = "";
			airportText.setText("不限");
			airTypeInfo = "";
			airTypeText.setText("不限");
			airPositionInfo ="";
			airPositionText.setText("不限");
			airCompanyInfo = "";
			airCompanyText.setText("不限");
			break;
			// A stored value of "不限" comes from picking the first entry of a list that has one,
			// and is sent as empty so the caller sees no filter either way.
			case R.id.btn:
			this.intent = new Intent();
			
			if(timeInfo.equals("不限")){
				intent.putExtra("timeInfor", "");
			}else{
				intent.putExtra("timeInfor", timeInfo);
			}
			if(airportInfo.equals("不限")){
				intent.putExtra("airportInforr", "");
			}else{
				intent.putExtra("airportInforr", airportInfo);
			}
			if(airTypeInfo.equals("不限")){
				intent.putExtra("airtypeInforr", "");
			}else{
				intent.putExtra("airtypeInforr", airTypeInfo);
			}
			if(airPositionInfo.equals("不限")){
				intent.putExtra("airPositionInforr", "");
			}else{
				intent.putExtra("airPositionInforr", airPositionInfo);
			}
			if(airCompanyInfo.equals("不限")){
				intent.putExtra("airCompanyInforr", "");
			}else{
				intent.putExtra("airCompanyInforr", airCompanyInfo);
			}
			if(airCompanyInfo.equals("不限")){
				intent.putExtra("airCompanyInforr", "");
			}else{
				intent.putExtra("airCompanyInforr", airCompanyInfo);
			}
			// way is passed back as is, so it keeps the value received from the caller unless an
			// airport was picked.
			intent.putExtra("way", way);
			setResult(RESULT_OK, intent);
			finish();
			
			break;
		// The time row sets popupType before showing the popup, and the other rows set it after;
		// both orders work for the same reason.
		case R.id.re1:
			popupType = 1;
			setPop(timeList,"时间筛选");
			popw.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.re2:
			setPop(airportList,"机场筛选");
			popw.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			// popupType is set after the popup is shown. That order is enough because onItemClick
			// only fires on a later user tap.
			popupType = 2;
			break;
		case R.id.re3:
			setPop(planeTypeList,"机型筛选");
			popw.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			popupType = 3;
			break;
		case R.id.re4:
			setPop(cabinList,"舱位筛选");
			popw.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			popupType = 4;
			break;
		case R.id.re5:
			setPop(airlineList,"航空公司筛选");
			popw.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			popupType = 5;
			break;
		
		default:
			break;
		}
	}
	/**
	 * Marks and redraws the picked row, closes the popup, then copies the value at the same
	 * position into the field and label chosen by popupType.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,  long id) {
		popAdapter.setSelectedPosition(position);
		popAdapter.notifyDataSetChanged();
		popw.dismiss();
		
		// popupType says which list the popup shows, so position indexes into that same list.
		switch (popupType) {
		case 1:
			// Time is stored as the position, not the text; for example, picking "06:00-12:00"
			// stores "2", which initView turns back into that label.
			timeInfo = position+"";
			timeText.setText(timeList.get(position)+"");
			break;
		case 2:
			// way stays "0" unless the airport is also an arrival airport. For example, if A
			// appears both as a departure and as an arrival, the second loop runs last and way
			// ends as "1".
			way = "0";
			String airport = airportList.get(position);
			for(int i  =0;i<departureAirportList.size();i++){
				if(airport.equals(departureAirportList.get(i))){
					way = "0";
				}
			}
			for(int i  =0;i<arrivalAirportList.size();i++){
				if(airport.equals(arrivalAirportList.get(i))){
					way = "1";
				}
			}
			airportInfo = airport;
			airportText.setText(airport);
			break;
		case 3:
			airTypeInfo = planeTypeList.get(position);
			airTypeText.setText(airTypeInfo);
			break;	
		case 4:
			airPositionInfo = cabinList.get(position);
			airPositionText.setText(airPositionInfo);
			break;	
		case 5:
			airCompanyInfo = airlineList.get(position);
			airCompanyText.setText(airCompanyInfo);
			break;	
		default:
			break;
		}

	}
	/**
	 * A touch that reaches the activity closes an open popup and drops it; the next row tap builds
	 * a new one through setPop.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(popw!=null){
			if(popw.isShowing()){
				popw.dismiss();
				popw = null;
			}
		}
		return super.onTouchEvent(event);
	}
	/**
	 * A key release closes an open popup in the same way as a touch on the activity.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if(popw!=null){
			if(popw.isShowing()){
				popw.dismiss();
				popw = null;
			}
		}
		return super.onKeyUp(keyCode, event);
	}
}

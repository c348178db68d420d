package com.activity.flight;

import android.content.Intent;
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
	private ListView      seatChange;
	private PopShowAdapter popAdapter;
	
	private List<String> seatArray;
	private Intent            intent; 
	private Wx_MySlipSwitch   slipswitch_MSL;
	
	private int  itemClick  = 0;
	private List<String> seatArray1    = new ArrayList<String>();
	private List<String> seatArray2    = new ArrayList<String>();
	private List<String> seatArray3    = new ArrayList<String>();
	private List<String> seatArray4    = new ArrayList<String>();
	private List<String> seatArray5    = new ArrayList<String>();
	private List<String> seatArray6    = new ArrayList<String>();
	private List<String> seatArray7    = new ArrayList<String>();
	private String timeInfor  ="";
	private String airportInforr = "";
	private String airtypeInforr = "";
	private String airPositionInforr ="";
	private String airCompanyInforr = "";
	private String way ="";
	
	

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_sort);
		
		templateButtonRight.setText("默认");
		templateButtonRight.setOnClickListener(this);
		titleView.setText("筛选");
		// Extra "1" must hold a non-null list of FlightInfoVo; initFlight iterates it without a
		// check.
		flightInfoListVo = (List<FlightInfoVo>) getIntent().getSerializableExtra("1");
		flightInfoListVoSort = new ArrayList<FlightInfoVo>();
		init();
		initFlight();
		setPop(seatArray1,"请选择");
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
	}
	/**
	 * Builds the picker lists. Airport and airline lists come out sorted, with no duplicates,
	 * because they are copied from TreeSets.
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
		seatArray2   = exchangeSetToList(airList);
		seatArray5    = exchangeSetToList(airCompany);
		seatArray6   = exchangeSetToList(airListGo);
		seatArray7   = exchangeSetToList(airListBack);

		// Index in this list is what gets stored as timeInfor: 0 is "不限", 1 to 4 are the ranges
		// that initView maps back to text.
		seatArray1.add("不限");
		seatArray1.add("00:00-06:00");
		seatArray1.add("06:00-12:00");
		seatArray1.add("12:00-18:00");
		seatArray1.add("18:00-24:00");
		
		seatArray3.add("不限");
		seatArray3.add("大型机");
		seatArray3.add("中型机");
		seatArray3.add("小型机");
		// The cabin list has no "不限" entry, so a chosen cabin can be cleared only by the "默认"
		// reset.
		seatArray4.add("经济舱");
		seatArray4.add("公务舱/头等舱");
	}
	
	private void init(){
		// Each extra must be "" or a value; a missing extra gives null, and initView would then
		// call setText(null) or parseInt(null), which throws NumberFormatException.
		timeInfor = (String)getIntent().getSerializableExtra("timeInfor");
		airportInforr = (String)getIntent().getSerializableExtra("airportInforr");
		LogUtil.i("airportInforr=="+airportInforr);
		airtypeInforr = (String)getIntent().getSerializableExtra("airtypeInforr");
		airPositionInforr = (String)getIntent().getSerializableExtra("airPositionInforr");
		airCompanyInforr = (String)getIntent().getSerializableExtra("airCompanyInforr");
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

		slipswitch_MSL = (Wx_MySlipSwitch) this.findViewById(R.id.main_myslipswitch1);
		slipswitch_MSL.setImageResource(R.drawable.bkg_switch, 
				R.drawable.bkg_switch, R.drawable.btn_slip);
		slipswitch_MSL.setSwitchState(true);
		slipswitch_MSL.setOnSwitchListener(new OnSwitchListener() {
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
	 * Restores the previous selections on the labels. An empty string means "no filter" and leaves
	 * the layout's default text.
	 */
	private void initView(){
		if(!"".equals(timeInfor)){
			// timeInfor is a list index as a string; "0" hits default and leaves the label
			// unchanged.
			switch (Integer.parseInt(timeInfor)) {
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
		
		if(!"".equals(airportInforr)){
			airportText.setText(airportInforr);
		}
		if(!"".equals(airtypeInforr)){
			airTypeText.setText(airtypeInforr);
		}
		if(!"".equals(airPositionInforr)){
			airPositionText.setText(airPositionInforr);
		}
		if(!"".equals(airCompanyInforr)){
			airCompanyText.setText(airCompanyInforr);
		}
		
	}
	/**
	 * Builds a new popup and adapter on every call. onItemClick works on whichever adapter was
	 * built last, so setPop must run before each show.
	 */
	private void setPop(List<String> list,String string){
		  View view = LayoutInflater.from(this).inflate(
					R.layout.pop_seat_change, null);
		seatChange = (ListView) view.findViewById(R.id.lv_id);
		TextView text1 = (TextView) view.findViewById(R.id.text15);
		text1.setText(string);
		popw = new PopupWindow(view, LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		popAdapter = new PopShowAdapter(this,list);
		seatChange.setAdapter(popAdapter);	
		seatChange.setOnItemClickListener(this);
		popw.setFocusable(true);
		popw.setOutsideTouchable(true);
		// The second background replaces this one. A transparent background lets the popup close
		// when the user touches outside it.
		popw.setBackgroundDrawable(new BitmapDrawable());
		ColorDrawable dw = new ColorDrawable(0x00000000);    
	    popw.setBackgroundDrawable(dw);
	    popw.setAnimationStyle(R.style.animationFade);
	    popw.update();
	}

	/**
	 * Keeps the TreeSet's sorted order, so picker positions match the sorted names.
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
		// Resets every filter to "no filter". The stored values become "", while the labels show
		// "不限".
		case R.id.title_but_right: // 右上
			timeInfor = "";
			timeText.setText("不限");
			airportInforr = "";
			airportText.setText("不限");
			airtypeInforr = "";
			airTypeText.setText("不限");
			airPositionInforr ="";
			airPositionText.setText("不限");
			airCompanyInforr = "";
			airCompanyText.setText("不限");
			break;
			case R.id.btn:
			this.intent = new Intent();
			
			// A value equal to "不限" is sent back as "", so the caller gets "" for any unfiltered
			// field.
			if(timeInfor.equals("不限")){
				intent.putExtra("timeInfor", "");
			}else{
				intent.putExtra("timeInfor", timeInfor);
			}
			if(airportInforr.equals("不限")){
				intent.putExtra("airportInforr", "");
			}else{
				intent.putExtra("airportInforr", airportInforr);
			}
			if(airtypeInforr.equals("不限")){
				intent.putExtra("airtypeInforr", "");
			}else{
				intent.putExtra("airtypeInforr", airtypeInforr);
			}
			if(airPositionInforr.equals("不限")){
				intent.putExtra("airPositionInforr", "");
			}else{
				intent.putExtra("airPositionInforr", airPositionInforr);
			}
			if(airCompanyInforr.equals("不限")){
				intent.putExtra("airCompanyInforr", "");
			}else{
				intent.putExtra("airCompanyInforr", airCompanyInforr);
			}
			if(airCompanyInforr.equals("不限")){
				intent.putExtra("airCompanyInforr", "");
			}else{
				intent.putExtra("airCompanyInforr", airCompanyInforr);
			}
			intent.putExtra("way", way);
			// -1 is Activity.RESULT_OK.
			setResult(-1, intent);
			finish();
			
			break;
		case R.id.re1:
			itemClick = 1;
			setPop(seatArray1,"时间筛选");
			popw.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.re2:
			setPop(seatArray2,"机场筛选");
			popw.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			// itemClick is set after the popup is shown. That order is enough because onItemClick
			// only fires on a later user tap.
			itemClick = 2;
			break;
		case R.id.re3:
			setPop(seatArray3,"机型筛选");
			popw.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			itemClick = 3;
			break;
		case R.id.re4:
			setPop(seatArray4,"舱位筛选");
			popw.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			itemClick = 4;
			break;
		case R.id.re5:
			setPop(seatArray5,"航空公司筛选");
			popw.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			itemClick = 5;
			break;
		
		default:
			break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,  long id) {
		popAdapter.setSelectedPosition(position);
		popAdapter.notifyDataSetChanged();
		popw.dismiss();
		
		// itemClick says which list the popup shows, so position indexes into that same list.
		switch (itemClick) {
		case 1:
			// The index is stored as the value, not the time text; position 0 gives "0".
			timeInfor = position+"";
			timeText.setText(seatArray1.get(position)+"");
			break;
		case 2:
			// way ends up "1" whenever the airport is found among arrival airports, even if it is
			// also a departure airport; otherwise it stays "0".
			way = "0";
			String airport = seatArray2.get(position);
			for(int i  =0;i<seatArray6.size();i++){
				if(airport.equals(seatArray6.get(i))){
					way = "0";
				}
			}
			for(int i  =0;i<seatArray7.size();i++){
				if(airport.equals(seatArray7.get(i))){
					way = "1";
				}
			}
			airportInforr = airport;
			airportText.setText(airport);
			break;
		case 3:
			airtypeInforr = seatArray3.get(position);
			airTypeText.setText(airtypeInforr);
			break;	
		case 4:
			airPositionInforr = seatArray4.get(position);
			airPositionText.setText(airPositionInforr);
			break;	
		case 5:
			airCompanyInforr = seatArray5.get(position);
			airCompanyText.setText(airCompanyInforr);
			break;	
		default:
			break;
		}

	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The popup is set to null after dismissal. The next row tap rebuilds it through setPop
		// before using it.
		if(popw!=null){
			if(popw.isShowing()){
				popw.dismiss();
				popw = null;
			}
		}
		return super.onTouchEvent(event);
	}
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

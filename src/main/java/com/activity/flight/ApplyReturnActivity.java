/*
 * Lets the user apply to refund (type 1) or rebook (any other type) tickets from a flight order
 * that arrives in the intent, together with a trip mode where "1" means a round trip. onCreate
 * reads these extras, binds views in initView, and then builds the flight list, passenger list and
 * fare-rule panels in initData. A one-second Timer posts message 0 to mhandler, which enables the
 * submit button after six ticks. Message 1 re-reads the flight adapter's checks and switches
 * between one and two sets of rebooking inputs. submit joins the checked flight and passenger ids,
 * validates the fields for the apply type, and uploading sends the request off the main thread,
 * opening the order list when the response code is "0000".
 */
package com.activity.flight;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activity.AbstractActivity;
import com.activity.MyOrderList;
import com.adapter.TicketsFlightAdapter;
import com.adapter.TicketsPassengersAdapter;
import com.beans.RootVo;
import com.beans.flights.FlightOrderDetails;
import com.beans.flights.FlightOrderDetailsItem;
import com.beans.flights.TicketReturnVo;
import com.peldevo.R;
import com.service.imp.RemoteImpl;
import com.util.FlyUtil;
import com.util.Utility;
import com.widget.calendar.SampleTimesSquareActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ApplyReturnActivity extends AbstractActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		RadioGroup.OnCheckedChangeListener {
	/** 航班列表 */
	private ListView flightLv;
	/** 乘机人 */
	private ListView passengersLv;
	private FlightOrderDetails flights;
	/**
	 * Holds flight1, plus flight2 for round trips, in the same order as the flight adapter's check
	 * list, so index i of flightChecks refers to flightList.get(i).
	 */
	private List<FlightOrderDetailsItem> flightList;
	private TicketsPassengersAdapter pAdapter;
	private TicketsFlightAdapter fAdapter;
	/** 条件模块 */
	private LinearLayout conditionLayout, conditionLayoutGo,
			conditionLayoutBack;// 变更条件
	/** 收起更多 */
	private TextView showMoreTv, goTv, backTv;
	/**
	 * True while the rule text is collapsed to single lines; showMoreTv flips it and setCondition
	 * applies it.
	 */
	private boolean showFlag = true;
	private Button submitBt;
	/** 去 返 */
	private RelativeLayout goRe, backRe;
	/** 定时器 */
	private Timer timer;
	/**
	 * Created in onCreate, so it posts to the main thread; both the countdown task and the flight
	 * adapter share it.
	 */
	private Handler mhandler;
	/** 申请退票或申请改签 */
	private int applyType;
	/** 各航班的选中状态 */
	private List<Integer> flightChecks;
	/** 改签信息 去程 */
	private EditText dateTvG, fNoInputEdG, reasonEd;
	private TextView flightNoTvG;
	/** 改签信息 返程 */
	private EditText dateTvR, fNoInputEdR;
	private TextView legTvR, legTvG, flightNoTvR;
	/** 航程类型,1是往返 */
	private String flag;
	/** 退票方式 */
	private int refundType = 0;
	/** 改签 航班数,0单程,1往返 */
	private int fType = -1;
	/**
	 * Button caption for the current apply type; the countdown shows it with the remaining seconds
	 * in brackets.
	 */
	private String appTypeInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ticket_apply_return);
		flights = (FlightOrderDetails) getIntent().getSerializableExtra(
				"flightTicket");
		applyType = getIntent().getIntExtra("type", 0);
		flag = getIntent().getStringExtra("flightMode");
		initView();
		mhandler = new Handler() {
			// Countdown state kept inside the handler: the first tick shows 5 and the sixth
			// reaches 0, restoring the plain caption and enabling the button.
			int num = 6;

			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					num--;
					submitBt.setText(appTypeInfo+"（" + num + ")");
					if (num == 0) {
						submitBt.setText(appTypeInfo);
						submitBt.setTextColor(getResources().getColor(
								R.color.white));
						submitBt.setEnabled(true);
						// Stops further ticks so num never goes below zero.
						timer.cancel();
					}
					break;
				case 1:
					// Starts as a round-trip change (fType 1, return inputs shown); any leg left
					// unchecked (value 0) drops back to a single input set with fType 0.
					flightChecks = fAdapter.getChecksId();
					if ("1".equals(flag)) {
						backRe.setVisibility(View.VISIBLE);
						fType = 1;
						for (int i = 0; i < flightChecks.size(); i++) {
							if (flightChecks.get(i) == 0) {
								backRe.setVisibility(View.GONE);
								fType = 0;
							}
							// These use flightList indexes 0 and 1 directly, so they assume flightChecks
							// has exactly one entry per leg.
							if (flightChecks.get(0) == 1) {
								flightNoTvG.setText(flightList.get(0)
										.getFlightno().substring(0, 2));
								legTvG.setText("去程");
							}
							if (flightChecks.get(flightChecks.size() - 1) == 1) {
								flightNoTvG.setText(flightList.get(1)
										.getFlightno().substring(0, 2));
								legTvG.setText("返程");
							}
							if (flightChecks.get(flightChecks.size() - 1) == 1
									&& flightChecks.get(0) == 1) {
								flightNoTvG.setText(flightList.get(0)
										.getFlightno().substring(0, 2));
								legTvG.setText("去程");
								legTvR.setText("返程");
							}
						}
					} else {
						// One-way orders always use the single go-leg input set.
						fType = 0;
						backRe.setVisibility(View.GONE);
					}
					break;
				}
			};
		};

		// Must run after mhandler is assigned, because the flight adapter is built with it, and
		// after initView, because it fills those views.
		initData();
		// Collapses the rule text; the rule rows exist only after setConditionData has run inside
		// initData.
		setCondition(true);
		timer = new Timer();
		// The first tick arrives one second after creation.
		timer.schedule(new CountdownTask(), 1000, 1000);
	}

	private void initData() {
		flightList = new ArrayList<FlightOrderDetailsItem>();
		flightList.add(flights.getFlight1());
		// Rebooking only: the first two characters of each flight number become a fixed prefix,
		// e.g. "CA1234" gives "CA", and the user types the rest into the matching input.
		if (1 != applyType) {
			flightNoTvG.setText(flights.getFlight1().getFlightno()
					.substring(0, 2));
			// A one-way trip needs no leg label; the round-trip branch below shows it again.
			legTvG.setVisibility(View.INVISIBLE);
			if ("1".equals(flag)) {
				flightNoTvR.setText(flights.getFlight2().getFlightno()
						.substring(0, 2));
				legTvG.setVisibility(View.VISIBLE);
				legTvG.setText("去程");
				legTvR.setText("返程");
			}
		}
		// The go-leg rule panel is always filled; the return panel is filled only for round trips.
		setConditionData(conditionLayoutGo, flights.getFlight1());
		goTv.setText("单程");
		if ("1".equals(flag)) {
			flightList.add(flights.getFlight2());
			conditionLayoutBack.setVisibility(View.VISIBLE);
			goTv.setText("去程");
			backTv.setText("返程");
			setConditionData(conditionLayoutBack, flights.getFlight2());
		}
		pAdapter = new TicketsPassengersAdapter(flights.getPassenger(), this);
		fAdapter = new TicketsFlightAdapter(flightList, this, mhandler,
				applyType);

		passengersLv.setAdapter(pAdapter);
		flightLv.setAdapter(fAdapter);
		Utility.setListViewHeightBasedOnChildren(passengersLv);
		Utility.setListViewHeightBasedOnChildren(flightLv);

		passengersLv.setOnItemClickListener(this);
		flightLv.setOnItemClickListener(this);
		showMoreTv.setOnClickListener(this);
		submitBt.setOnClickListener(this);

	}

	/**
	 * Sets single-line mode on the first three TextViews of the rule panel that setConditionData
	 * added as child 0 of each condition layout, so it must run after that method.
	 */
	private void setCondition(boolean showFlag) {
		TextView whereGoTv, whereBackTv;
		for (int i = 0; i < 3; i++) {
			whereGoTv = (TextView) ((ViewGroup) conditionLayoutGo.getChildAt(0))
					.getChildAt(i);
			if ("1".equals(flag)) {
				whereBackTv = (TextView) ((ViewGroup) conditionLayoutBack
						.getChildAt(0)).getChildAt(i);
				whereBackTv.setSingleLine(showFlag);
			}
			whereGoTv.setSingleLine(showFlag);
		}
	}

	/**
	 * Splits the customer rule on "&" and puts the first three parts into the three TextViews of a
	 * newly inflated return_info row, e.g. "a&b&c" fills one line each; the rule needs at least
	 * three parts.
	 */
	private void setConditionData(LinearLayout layout, FlightOrderDetailsItem flight) {
		LinearLayout tempLayout = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.return_info, null);
		String[] rules = flight.getCustomerRule().split("&");
		TextView whereTv;
		for (int i = 0; i < 3; i++) {
			whereTv = (TextView) tempLayout.getChildAt(i);
			whereTv.setText(rules[i]);
		}
		layout.addView(tempLayout);
	}

	/**
	 * applyType must already be read from the intent, because the bound views depend on it:
	 * rebooking fields and leg labels are only looked up when the type is not 1.
	 */
	private void initView() {
		this.templateButtonRight.setVisibility(View.INVISIBLE);
		conditionLayout = (LinearLayout) findViewById(R.id.l1);
		showMoreTv = (TextView) findViewById(R.id.iv1);
		passengersLv = (ListView) findViewById(R.id.listview);
		flightLv = (ListView) findViewById(R.id.lv_id);
		submitBt = (Button) findViewById(R.id.btn_submit);

		conditionLayoutGo = (LinearLayout) findViewById(R.id.l8);
		conditionLayoutBack = (LinearLayout) findViewById(R.id.l9);
		goTv = (TextView) findViewById(R.id.text12);
		backTv = (TextView) findViewById(R.id.text13);
		goRe = (RelativeLayout) findViewById(R.id.re4);
		backRe = (RelativeLayout) findViewById(R.id.re5);
		reasonEd = (EditText) findViewById(R.id.edit);
		if (applyType == 1) {
			titleView.setText("申请退票");
			appTypeInfo = "同意该退票规则，申请退票";
			// The button starts blank for refunds and gets its caption from the first countdown
			// tick.
			submitBt.setText("");
			findViewById(R.id.l5).setVisibility(View.GONE);
			RadioGroup rg = (RadioGroup) findViewById(R.id.radio3);
			rg.setOnCheckedChangeListener(this);
		} else {
			titleView.setText("申请改签");
			appTypeInfo = "同意该改签规则，申请改签";
			findViewById(R.id.l4).setVisibility(View.GONE);
			dateTvG = (EditText) findViewById(R.id.tv11);
			fNoInputEdG = (EditText) findViewById(R.id.tv10);
			flightNoTvG = (TextView) findViewById(R.id.tv15);
			// tv14 and text14 open the calendar for the go and return dates respectively.
			findViewById(R.id.tv14).setOnClickListener(this);

			legTvG = (TextView) findViewById(R.id.tv_id);
			legTvR = (TextView) findViewById(R.id.tvtext);
			dateTvR = (EditText) findViewById(R.id.text11);
			fNoInputEdR = (EditText) findViewById(R.id.text10);
			flightNoTvR = (TextView) findViewById(R.id.text15);
			findViewById(R.id.text14).setOnClickListener(this);
		}

	}

	@Override
	public void onClick(View v) {
		// Request codes 100 and 200 route the picked date back to the go or return field in
		// onActivityResult.
		switch (v.getId()) {
		case R.id.tv14:
			Intent intent = new Intent(this, SampleTimesSquareActivity.class);
			FlyUtil.intentFowardResult(this, intent, 100);
			overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);

			break;
		case R.id.iv1:
			// When text is collapsed the label turns to collapse, and the flag flip below makes
			// setCondition expand the lines.
			if (showFlag) {
				showMoreTv.setText("收起");
			} else {
				showMoreTv.setText("更多");
			}
			showFlag = !showFlag;
			setCondition(showFlag);
			break;
		case R.id.text14:
			Intent intent2 = new Intent(this, SampleTimesSquareActivity.class);
			FlyUtil.intentFowardResult(this, intent2, 200);
			overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
			break;
		case R.id.btn_submit:
			submit();
			break;
		}
	}

	/**
	 * 提交
	 */
	private void submit() {
		TicketReturnVo trv = new TicketReturnVo();
		String date = "", flightNo = "";
		trv.setApplyType(String.valueOf(applyType));
		/** 选择的航班 id */
		StringBuffer orderId = new StringBuffer();
		// flightChecks is only set by message 1, so it falls back to the adapter's current checks if the
		// user never changed a flight selection.
		flightChecks = flightChecks == null ? fAdapter.getChecksId() : flightChecks;
		// Collects the order-detail id of every flight whose check value is 1, then joins them
		// with commas, e.g. checks [1, 1] give "id1,id2".
		List<String> templist = new ArrayList<String>();
		for (int i = 0; i < flightChecks.size(); i++) {
			if (1 == flightChecks.get(i)) {
				templist.add(flightList.get(i).getOrderDetailsId());
			}
		}
		for (int i = 0; i < templist.size(); i++) {
			orderId.append(templist.get(i));
			if (i != templist.size() - 1) {
				orderId.append(",");
			}
		}
		// An empty id string means no flight is checked, so nothing is sent.
		if ("".equals(orderId.toString())) {
			showShortToastMessage("请选择航班");
			return;
		} else {
			System.out.println("orderId.toString()=" + orderId.toString());
			trv.setOrderDetailId(orderId.toString());
		}
		/** 选择的乘机人 id */
		StringBuffer passengers = new StringBuffer();
		List<String> templistP = new ArrayList<String>();
		// Passenger checks are indexed in the same order as flights.getPassenger(); the checked
		// ids are comma-joined as for flights.
		for (int i = 0; i < pAdapter.getChecksId().size(); i++) {
			if (1 == pAdapter.getChecksId().get(i)) {
				templistP.add(flights.getPassenger()
						.get(i).getPassengerId());
				System.out.println(flights
						.getPassenger().get(i).getPassengerId());
			}
		}
		for (int i = 0; i < templistP.size(); i++) {
			passengers.append(templistP.get(i));
			if (i != templistP.size() - 1) {
				passengers.append(",");
			}
		}

		if ("".equals(passengers.toString())) {
			showShortToastMessage("请选择乘机人");
			return;
		} else {
			trv.setPassengerid(passengers.toString());
		}

		trv.setReason("".equals(reasonEd.getText().toString()) ? "" : reasonEd
				.getText().toString());
		trv.setTradeId(flights.getTradeId());
		// Refunds send refundType, which is 0 or 1 depending on the selected radio button.
		if (applyType == 1) {
			trv.setType(String.valueOf(refundType));
		} else {
			// fType stays -1 until message 1 has been handled, and submit then returns without a
			// message.
			if (fType == -1) {
				return;
			} else if (fType == 0) {
				if ("".equals(fNoInputEdG.getText().toString())
						|| "".equals(dateTvG.getText().toString())) {
					showShortToastMessage("请填写要改签的日期及航班号");
					return;
				}
				// The sent flight number is the fixed two-character prefix plus the typed
				// remainder.
				flightNo = flightNoTvG.getText().toString()
						+ fNoInputEdG.getText().toString();
				date = dateTvG.getText().toString();
			} else if (fType == 1) {
				if ("".equals(fNoInputEdG.getText().toString())
						|| "".equals(dateTvG.getText().toString())
						|| "".equals(fNoInputEdR.getText().toString())
						|| "".equals(dateTvR.getText().toString())) {
					showShortToastMessage("请填写要改签的日期及航班号");
					return;
				}
				// Round trips send both legs joined by a comma, go leg first, and the dates in the
				// same order.
				flightNo = flightNoTvG.getText().toString()
						+ fNoInputEdG.getText().toString()
						+ ","
						+ flightNoTvR.getText().toString()
						+ fNoInputEdR.getText().toString();
				date = dateTvG.getText().toString() + ","
						+ dateTvR.getText().toString();
			}
			trv.setChangeFlight(flightNo);
			trv.setChangeDate(date);
		}
		uploading(trv);
	}

	/**
	 * before runs the remote call off the main thread and after handles the result; both outcomes
	 * show the server's description, but only "0000" opens the order list and closes this screen.
	 */
	private void uploading(final TicketReturnVo trv) {
		new ItktAsyncTask<Void, Void, RootVo>() {

			@Override
			public void exception() {
			}

			@Override
			public RootVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().flightapplyFor(trv);
			}

			@Override
			public void after(RootVo result) {
				if (!"0000".equals(result.getRespCode())) {
					showShortToastMessage(result.getRespDesc());
				} else {
					showShortToastMessage(result.getRespDesc());
					Intent intent = new Intent(ApplyReturnActivity.this,
							MyOrderList.class);
					FlyUtil.intentForward(ApplyReturnActivity.this, intent);
					overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);
					finish();
				}

			}

		}.execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result code of 1 carries the picked Calendar under "calendar"; it is formatted with
		// FlyUtil.formatDay into the go (100) or return (200) date field.
		if (requestCode == 100) {
			if (resultCode == 1) {
				Calendar c = (Calendar) data
						.getSerializableExtra("calendar");
				dateTvG.setText(FlyUtil.formatDay(c.getTime()).toString());
			}
		} else if (requestCode == 200) {
			if (resultCode == 1) {
				Calendar c = (Calendar) data
						.getSerializableExtra("calendar");
				dateTvR.setText(FlyUtil.formatDay(c.getTime()).toString());
			}
		}
	}

	/**
	 * Runs on the Timer thread, so it only posts message 0 and leaves the button update to
	 * mhandler on the main thread.
	 */
	private class CountdownTask extends TimerTask {
		@Override
		public void run() {
			mhandler.sendEmptyMessage(0);
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.lv_id:
			// Passes the tapped position to the adapter's check state and redraws so the row shows
			// the change.
			fAdapter.setCheckId(position);
			fAdapter.notifyDataSetChanged();
			break;
		case R.id.listview:
			pAdapter.setCheckId(position);
			pAdapter.notifyDataSetChanged();

			break;
		default:
			break;
		}

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// radio1 maps to refund type 0 and radio2 to 1; other ids leave the current value.
		switch (checkedId) {
		case R.id.radio1:
			refundType = 0;
			break;
		case R.id.radio2:
			refundType = 1;
			break;
		default:
			break;
		}

	}

}

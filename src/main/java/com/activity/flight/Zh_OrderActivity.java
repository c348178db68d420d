/*
 * Runs the flight order form for a one-way or round trip, from the seat selections passed in to a
 * booked order. The outbound seat and an optional return seat arrive as intent extras and fill the
 * flight panels. A remote fare request then supplies prices, discounts, weather and rules, and
 * only after it succeeds are the click and check listeners attached. Passenger, insurance,
 * itinerary, contact and cabin choices come back through onActivityResult by request code, and
 * each priced change goes through calculateSumPrice, which writes the total and passenger ids into
 * the shared order object. Submitting validates, books remotely, opens payment and sets
 * hasSubmitted, after which most edits are blocked.
 */
package com.activity.flight;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.activity.AbstractActivity;
import com.activity.LookWeather;
import com.activity.W_AddPassengerActivity;
import com.activity.W_UsualPassengerActivity;
import com.adapter.Zh_PassengerAdapter;
import com.beans.SeatingVo;
import com.beans.W_UsuallyPassengerDataVo;
import com.beans.Zh_FlightFare;
import com.beans.Zh_FlightFareVo;
import com.beans.Zh_JourneyTicketVo;
import com.beans.Zh_OrderVo;
import com.peldevo.R;
import com.service.imp.RemoteImpl;
import com.util.FlyUtil;
import com.util.LogUtil;
import com.util.TextUtil;
import com.util.ValidUtil;

import java.util.ArrayList;

/**
 * Every listener checks hasSubmitted first, so the same taps edit the order before booking and
 * only view details or reopen payment after it.
 */
@SuppressWarnings("unused")
public class Zh_OrderActivity extends AbstractActivity implements OnClickListener {

	// 乘客相关的控件
	RelativeLayout rlPassengers;
	ListView lvPassengers;
	TextView tvPassenger;
	/**
	 * Order matters: the edit flow stores a row index and later replaces the passenger at that
	 * same index, and calculateSumPrice joins the ids in this order.
	 */
	ArrayList<W_UsuallyPassengerDataVo> selectedPassengers = new ArrayList<W_UsuallyPassengerDataVo>();
	/**
	 * 编辑乘机人的位置--just for editPassengerList
	 */
	public int editPassengerPosition;
	Zh_PassengerAdapter passengersAdapter;
	LinearLayout llPassengers;
	Button btnPhoneList;// 联系手机按钮
	EditText etLinkedPhone;
	/**
	 * Static, so the last typed contact phone outlives this screen and is put back into the field
	 * by initView when the screen opens again.
	 */
	static String linkedPhone;
	RelativeLayout rlInsurance;
	RelativeLayout rlJourneyTicket;
	TextView tvInsurance;
	TextView tvJourneyTicket;
	TextView tvSumPrice;
	Button btnNext;
	// 去程相关的控件
	TextView tvTicketType;
	TextView tvPrice;
	TextView tvBuildPrice;
	TextView tvOilPrice;
	TextView tvDiscount;
	CheckBox cbChangeTicket;// 退改签说明开关
	TextView tvReturnTicketRule;
	TextView tvChangeRule;
	TextView tvTurnRule;
	// 返程相关的控件
	TextView tvTicketType2;
	TextView tvPrice2;
	TextView tvBuildPrice2;
	TextView tvOilPrice2;
	TextView tvDiscount2;
	CheckBox cbChangeTicket2;
	TextView tvReturnTicketRule2;
	TextView tvChangeRule2;
	TextView tvTurnRule2;
	TextView tvChangeCapsule2;
	ImageView ivWeatherFrom2;
	ImageView ivWeatherTo2;
	TextView tvFromWeather2;
	TextView tvToWeather2;
	TextView tvFromTo2;
	TextView tvFrom2;
	TextView tvTo2;
	RelativeLayout rlChangeTicket2;
	LinearLayout llChangeTicket2;
	TextView tvDate2;
	TextView tvAirline2;
	ImageView ivAirline2;
	TextView tvSeatType2;
	TextView tvPlaneSize2;
	TextView tvStartTime2;
	TextView tvEndTime2;
	TextView tvAirPortFrom2;
	TextView tvAirPortTo2;
	// 特惠相关的控件
	CheckBox cbFavorPrice;
	CheckBox cbFavorCoupon;
	TextView tvFavor2;
	TextView tvFavorImg;
	TextView tvFavorImg2;
	/**
	 * 优惠券打钩成功后的弹出窗体
	 */
	AlertDialog.Builder couponDialog;
	/**
	 * Parallel to couponNumCode, same length: these hold the dialog labels, and the codes hold the
	 * raw numbers from the fare reply.
	 */
	String[] couponNumStrs;
	int[] couponNumCode;
	/**
	 * 去程机票面价
	 */
	int facePrice;
	/**
	 * 返程机票面价
	 */
	int facePrice2;
	/**
	 * 去程机建
	 */
	int buildFee;
	/**
	 * 返程机建
	 */
	int buildFee2;
	/**
	 * 去程燃油
	 */
	int oilFee;

	/**
	 * 返程燃油
	 */
	int oilFee2;
	/**
	 * 优惠金额（去程）
	 */
	double favor = 0f;
	/**
	 * 优惠金额（返程）
	 */
	double favor2 = 0f;
	/**
	 * Holds the price discount from the fare reply, because picking a coupon zeroes favor and
	 * favor2; checking the price-discount box copies these back.
	 */
	double favorOld = 0f; // 防止优惠价格被优惠券cover掉
	double favorOld2 = 0f;
	/**
	 * The per-person totals parsed from the fare reply; calculateSumPrice uses them only for child
	 * fares, while adult fares are built from face price, oil and build fees.
	 */
	int allPrice;// 去程单人费用合计
	int allPrice2;// 返程单人费用合计
	/**
	 * 优惠券面额
	 */
	int favorCoupon;
	/**
	 * The selections passed in never change; the Temp copies track cabin changes made on the
	 * modify-cabin screen and are what that screen receives next time.
	 */
	SeatingVo seatingVo1;
	SeatingVo seatingVo2;

	/**
	 * 当修改了座舱价格后，需要再次获取运价，以便自动更正价格
	 */
	SeatingVo seatingVoTemp;
	SeatingVo seatingVoTemp2;
	// 改变舱位的控件
	TextView tvChangeCapsule;
	// 天气相关的控件
	ImageView ivWeatherFrom;// 起飞城市天气预报图标
	ImageView ivWeatherTo;// 到达城市天气预报图标
	TextView tvFromWeather;// 起飞城市天气预报最低气温
	TextView tvToWeather;// 到达城市天气预报最低气温

	// 机场航站楼信息相关的控件
	TextView tvFromTo;// 航班出发城市和目的地
	TextView tvFrom;
	TextView tvTo;
	RelativeLayout rlChangeTicket;
	LinearLayout llChangeTicket;
	TextView tvDate;// 起飞时间
	TextView tvAirline;// 航空公司和航班号
	ImageView ivAirline;
	TextView tvSeatType;// 舱位类型
	TextView tvPlaneSize;
	TextView tvStartTime;// 出发时间
	TextView tvEndTime;// 到达时间
	// 机场相关的View
	TextView tvAirPortFrom;
	TextView tvAirPortTo;

	/**
	 * Static like linkedPhone; passed on unchanged to the frequent-passenger screen.
	 */
	static String memberType;

	// 提交订单
	Zh_OrderVo orderVo = new Zh_OrderVo();

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.zh_activity_order);
		titleView.setText("订单填写");
		templateButtonRight.setText("客服");
		templateButtonRight.setOnClickListener(this);
		initView();
		initOrderVo();
		// 通过Intent将数据传递过来
		seatingVo1 = (SeatingVo) getIntent().getSerializableExtra("1");
		seatingVo2 = (SeatingVo) getIntent().getSerializableExtra("2");
		memberType = getIntent().getStringExtra("type");

		// Without an outbound seat nothing can be priced, so the screen closes at once.
		if (seatingVo1 != null) {
			seatingVoTemp = seatingVo1;
			loadViewToData(seatingVo1);
			// Fare requests identify a leg as "flightId,seatType"; the case-4 and case-44 results
			// rebuild this string with the newly chosen seat type.
			flight1 = seatingVo1.getFlightId() + "," + seatingVo1.getSeatType();
			if (seatingVo2 != null) {
				seatingVoTemp2 = seatingVo2;
				flight2 = seatingVo2.getFlightId() + "," + seatingVo2.getSeatType();
				tvTicketType.setText("去程");
				viewReturn.setVisibility(View.VISIBLE);
				tvTicketType2.setText("返程");
				loadViewReturnData(seatingVo2);

			} else {
				tvTicketType.setText("单程");
				viewReturn.setVisibility(View.GONE);
			}
			// flight2 is still "" on one-way orders; listeners are attached only when this request
			// succeeds.
			getFlightFare(flight1, flight2);
		} else {
			this.finish();
		}
	}

	/**
	 * 其中flight1和flight2应该和seatingVo的类型一致
	 */
	String flight1 = "";
	/**
	 * Stays "" for one-way orders, so getFlightFare then gets an empty second leg.
	 */
	String flight2 = "";



	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * These three are reset and recounted by every calculateSumPrice call and read by Verify, so
	 * Verify only sees counts as fresh as the last price calculation.
	 */
	boolean isChildrenMoreThanAdults = false;// 儿童超过成人了
	int childrenInt = 0;// 儿童个数
	int adultsInt = 0;// 成人个数

	/**
	 * Insurance cost per passenger per leg, taken from the fare reply; both fare loaders write the
	 * same reply value.
	 */
	int insurance;

	/**
	 * Sets defaults so Verify and the booking call see defined strings; isTrip starts at "0",
	 * which passes the itinerary check, and couponsId "0" means no discount.
	 */
	private void initOrderVo() {
		// 订单默认值
		orderVo.setAddress("");
		orderVo.setCouponsId("0");
		orderVo.setFrontPrice("0");
		orderVo.setIsInsure("0");
		orderVo.setIsTrip("0");
		orderVo.setLinkPhone("");
		orderVo.setMakePriceId("");
		orderVo.setTradeId("");
		orderVo.setPassengerId("");
		orderVo.setPhone("");
		orderVo.setPostNum("");
		orderVo.setReceiver("");
		orderVo.setRespCode("");

	}

	/**
	 * 去程试图
	 */
	View viewTo;
	/**
	 * 返程试图
	 */
	View viewReturn;
	/**
	 * Set only after a booking reply with code "0000"; from then on every handler takes its
	 * read-only branch.
	 */
	boolean hasSubmitted = false;// 是否已经提交完成
	/**
	 * Set before the booking task starts and cleared in both after and exception, so repeated taps
	 * on the submit button cannot book twice while a reply is pending.
	 */
	boolean isSubmitting = false;// 订单正在提交，回复前再点不重复下单
	/**
	 * 监听
	 */
	View.OnClickListener returnListener = new View.OnClickListener() {
		// Return-leg twin of the outbound branches in onClick, attached only when a return seat
		// exists; before booking it also opens the modify-cabin screen with request code 44.
		public void onClick(View v) {
			if (hasSubmitted) {
				// 表示已经下订单成功了
				switch (v.getId()) {
				case R.id.img2:// 去程天气预报图标
				case R.id.tv10:// 去程天气预报文字
					Intent intent1 = new Intent(Zh_OrderActivity.this, LookWeather.class);
					intent1.putExtra("sCity", seatingVo2.getStartCity());
					intent1.putExtra("eCity", seatingVo2.getEndCity());
					startActivity(intent1);
					break;
				case R.id.img3:// 到程天气预报图标
				case R.id.tv14:// 到程天气预报文字
					Intent intent2 = new Intent(Zh_OrderActivity.this, LookWeather.class);
					intent2.putExtra("sCity", seatingVo2.getStartCity());
					intent2.putExtra("eCity", seatingVo2.getEndCity());
					startActivity(intent2);
					break;
				case R.id.rl_id:
					if (llChangeTicket2.getVisibility() == View.GONE) {
						llChangeTicket2.setVisibility(View.VISIBLE);
						cbChangeTicket2.setChecked(true);
					} else {
						llChangeTicket2.setVisibility(View.GONE);
						cbChangeTicket2.setChecked(false);
					}
					break;
				}
			} else {
				// 表示还没有预订机票
				switch (v.getId()) {
				case R.id.img2:// 去程天气预报图标
				case R.id.tv10:// 去程天气预报文字
					Intent intent1 = new Intent(Zh_OrderActivity.this, LookWeather.class);
					intent1.putExtra("sCity", seatingVo2.getStartCity());
					intent1.putExtra("eCity", seatingVo2.getEndCity());
					startActivity(intent1);
					break;
				case R.id.img3:// 到程天气预报图标
				case R.id.tv14:// 到程天气预报文字
					Intent intent2 = new Intent(Zh_OrderActivity.this, LookWeather.class);
					intent2.putExtra("sCity", seatingVo2.getStartCity());
					intent2.putExtra("eCity", seatingVo2.getEndCity());
					startActivity(intent2);
					break;
				// Sends the current return seat, not the original, so repeated cabin changes start
				// from the latest choice.
				case R.id.tv20:// 修改舱位
					Intent intent3 = new Intent(Zh_OrderActivity.this, Zh_ModifyCapsuleActivity.class);
					intent3.putExtra("1", seatingVoTemp2);
					startActivityForResult(intent3, 44);
					break;
				case R.id.rl_id:
					if (llChangeTicket2.getVisibility() == View.GONE) {
						llChangeTicket2.setVisibility(View.VISIBLE);
						cbChangeTicket2.setChecked(true);
					} else {
						llChangeTicket2.setVisibility(View.GONE);
						cbChangeTicket2.setChecked(false);
					}
					break;
				}
			}
		}
	};
	/**
	 * Order-wide views live under l3 and l4; both flight panels reuse the same child ids, so each
	 * is looked up inside its own container l1 or l2.
	 */
	private void initView() {
		rlPassengers = (RelativeLayout) this.findViewById(R.id.l3).findViewById(R.id.rl_id2);
		lvPassengers = (ListView) this.findViewById(R.id.l3).findViewById(R.id.listview);
		tvPassenger = (TextView) this.findViewById(R.id.l3).findViewById(R.id.tv2);
		lvPassengers = (ListView) this.findViewById(R.id.l3).findViewById(R.id.listview);
		llPassengers = (LinearLayout) this.findViewById(R.id.l3).findViewById(R.id.lv1);
		btnPhoneList = (Button) this.findViewById(R.id.l3).findViewById(R.id.btn_1);
		etLinkedPhone = (EditText) this.findViewById(R.id.l3).findViewById(R.id.tv4);
		etLinkedPhone.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// 焦点变化时记录联系电话
				linkedPhone = etLinkedPhone.getText().toString();
				linkedPhone = TextUtil.replaceBlank(linkedPhone);
			}
		});
		// Puts back a phone kept in the static field from an earlier visit; null leaves the field
		// empty.
		etLinkedPhone.setText(linkedPhone);
		rlInsurance = (RelativeLayout) this.findViewById(R.id.l3).findViewById(R.id.rl_id3);
		rlJourneyTicket = (RelativeLayout) this.findViewById(R.id.l3).findViewById(R.id.rl_id4);
		tvInsurance = (TextView) this.findViewById(R.id.l3).findViewById(R.id.tv6);
		tvSumPrice = (TextView) this.findViewById(R.id.l4).findViewById(R.id.tv10);
		// Stays blank until calculateSumPrice writes the first total after the fare reply.
		tvSumPrice.setText(null);// 为了一开始不显示
		btnNext = (Button) this.findViewById(R.id.l4).findViewById(R.id.btn_2);
		tvJourneyTicket = (TextView) this.findViewById(R.id.l3).findViewById(R.id.tv8);
		this.cbFavorPrice = (CheckBox) this.findViewById(R.id.radio1);
		cbFavorCoupon = (CheckBox) this.findViewById(R.id.radio2);
		cbFavorPrice.setChecked(false);

		// The same lookup method cannot serve both legs because the fields differ, hence the two
		// inflate methods that read identical ids from different parents.
		viewTo = this.findViewById(R.id.l1);
		inflateViewTo(viewTo);

		viewReturn = this.findViewById(R.id.l2);
		inflateViewReturn(viewReturn);
	}

	private void inflateViewTo(View view) {
		tvTicketType = (TextView) view.findViewById(R.id.tv1);
		tvFromTo = (TextView) view.findViewById(R.id.tv2);
		tvDate = (TextView) view.findViewById(R.id.tv3);
		tvAirline = (TextView) view.findViewById(R.id.tv4);
		ivAirline = (ImageView) view.findViewById(R.id.img1);
		tvSeatType = (TextView) view.findViewById(R.id.tv6);
		tvPlaneSize = (TextView) view.findViewById(R.id.tv5);
		tvStartTime = (TextView) view.findViewById(R.id.tv7);
		tvEndTime = (TextView) view.findViewById(R.id.tv11);
		tvFrom = (TextView) view.findViewById(R.id.tv8);
		tvTo = (TextView) view.findViewById(R.id.tv12);
		tvAirPortFrom = (TextView) view.findViewById(R.id.tv9);
		tvAirPortTo = (TextView) view.findViewById(R.id.tv13);
		tvPrice = (TextView) view.findViewById(R.id.tv16);
		tvBuildPrice = (TextView) view.findViewById(R.id.tvBuild);
		tvOilPrice = (TextView) view.findViewById(R.id.tvOil);
		tvDiscount = (TextView) view.findViewById(R.id.tvDicount);
		tvChangeCapsule = (TextView) view.findViewById(R.id.tv20);
		ivWeatherFrom = (ImageView) view.findViewById(R.id.img2);
		ivWeatherTo = (ImageView) view.findViewById(R.id.img3);
		tvFromWeather = (TextView) view.findViewById(R.id.tv10);
		tvToWeather = (TextView) view.findViewById(R.id.tv14);
		rlChangeTicket = (RelativeLayout) view.findViewById(R.id.rl_id);
		cbChangeTicket = (CheckBox) view.findViewById(R.id.checkbox_id);
		llChangeTicket = (LinearLayout) view.findViewById(R.id.ll);
		tvReturnTicketRule = (TextView) view.findViewById(R.id.tv22);
		tvChangeRule = (TextView) view.findViewById(R.id.tv21);
		tvTurnRule = (TextView) view.findViewById(R.id.tv23);
		// The refund and change rules panel starts hidden; the header click and the checkbox
		// toggle it together.
		llChangeTicket.setVisibility(View.GONE);
	}

	private void inflateViewReturn(View view) {
		tvTicketType2 = (TextView) view.findViewById(R.id.tv1);
		tvFromTo2 = (TextView) view.findViewById(R.id.tv2);
		tvDate2 = (TextView) view.findViewById(R.id.tv3);
		tvAirline2 = (TextView) view.findViewById(R.id.tv4);
		ivAirline2 = (ImageView) view.findViewById(R.id.img1);
		tvSeatType2 = (TextView) view.findViewById(R.id.tv6);
		tvPlaneSize2 = (TextView) view.findViewById(R.id.tv5);
		tvStartTime2 = (TextView) view.findViewById(R.id.tv7);
		tvEndTime2 = (TextView) view.findViewById(R.id.tv11);
		tvFrom2 = (TextView) view.findViewById(R.id.tv8);
		tvTo2 = (TextView) view.findViewById(R.id.tv12);
		tvAirPortFrom2 = (TextView) view.findViewById(R.id.tv9);
		tvAirPortTo2 = (TextView) view.findViewById(R.id.tv13);
		tvPrice2 = (TextView) view.findViewById(R.id.tv16);
		tvBuildPrice2 = (TextView) view.findViewById(R.id.tvBuild);
		tvOilPrice2 = (TextView) view.findViewById(R.id.tvOil);
		tvDiscount2 = (TextView) view.findViewById(R.id.tvDicount);
		tvChangeCapsule2 = (TextView) view.findViewById(R.id.tv20);
		ivWeatherFrom2 = (ImageView) view.findViewById(R.id.img2);
		ivWeatherTo2 = (ImageView) view.findViewById(R.id.img3);
		tvFromWeather2 = (TextView) view.findViewById(R.id.tv10);
		tvToWeather2 = (TextView) view.findViewById(R.id.tv14);
		rlChangeTicket2 = (RelativeLayout) view.findViewById(R.id.rl_id);
		cbChangeTicket2 = (CheckBox) view.findViewById(R.id.checkbox_id);
		llChangeTicket2 = (LinearLayout) view.findViewById(R.id.ll);
		tvReturnTicketRule2 = (TextView) view.findViewById(R.id.tv22);
		tvChangeRule2 = (TextView) view.findViewById(R.id.tv21);
		tvTurnRule2 = (TextView) view.findViewById(R.id.tv23);
		llChangeTicket2.setVisibility(View.GONE);
	}

	/**
	 * 添加监听器
	 */
	private void addListener() {
		// Runs after every successful fare reply, including re-pricing after a cabin change; each
		// setter replaces the earlier listener rather than adding one.
		templateButtonLeft.setOnClickListener(this);
		btnPhoneList.setOnClickListener(this);
		rlInsurance.setOnClickListener(this);
		rlJourneyTicket.setOnClickListener(this);
		rlPassengers.setOnClickListener(this);
		rlChangeTicket.setOnClickListener(this);
		cbChangeTicket.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				// A tap on the box forwards to the header click. When the header click sets the box
				// itself, box and panel already agree and nothing more is done.
				if (arg1 != (llChangeTicket.getVisibility() == View.VISIBLE)) {
					Zh_OrderActivity.this.onClick(rlChangeTicket);
				}
			}
		});
		tvChangeCapsule.setOnClickListener(this);
		ivWeatherFrom.setOnClickListener(this);
		ivWeatherTo.setOnClickListener(this);
		tvFromWeather.setOnClickListener(this);
		tvToWeather.setOnClickListener(this);
		btnNext.setOnClickListener(this);
		// Return-leg views get their own listener only on round trips; on one-way orders the
		// hidden return panel stays without listeners.
		if (seatingVo2 != null) {
			addReturnListener();
		}
		// Shared by both discount boxes and keeps them exclusive: checking one unchecks the other,
		// whose listener then runs with false and recalculates.
		OnCheckedChangeListener changeListener = new OnCheckedChangeListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// After booking, any tap is undone and both boxes are disabled, so the submitted
				// discount choice stays as sent.
				if (hasSubmitted) {
					// 表示已经下订单成功了
					buttonView.setChecked(!isChecked);
					// 因为自动触发了onCheckedChanged(),所以要把已经选中的去掉才行
					cbFavorCoupon.setEnabled(false);
					cbFavorPrice.setEnabled(false);
				} else {
					// 表示还没有预订机票
					switch (buttonView.getId()) {
					// Price discount: restores favorOld values that a coupon may have zeroed and
					// clears the coupon amount; unchecking falls through to a recalculation that
					// clears all discounts if neither box is checked.
					case R.id.radio1:
						if (isChecked) {
							cbFavorCoupon.setChecked(false);
							orderVo.setCouponsId("6");//改为优惠价格
							favor = favorOld;
							favor2 = favorOld2;
							favorCoupon = 0;
						}
						calculateSumPrice();
						break;
					case R.id.radio2:
						// Recalculating before the dialog shows the total without the unchecked
						// price discount while the user chooses.
						calculateSumPrice();
						if (isChecked) {
							cbFavorPrice.setChecked(false);
							// 弹出优惠券的设置
							if (couponDialog == null) {
								couponDialog = new AlertDialog.Builder(Zh_OrderActivity.this);
							}
							// Index 0 is only highlighted; no coupon amount is applied until an
							// item is actually tapped.
							couponDialog.setTitle("选择优惠券")
									.setSingleChoiceItems(couponNumStrs, 0,
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(DialogInterface dialog, int which) {
													// With a coupon string "1,2" the labels read "100元"
													// and "200元"; tapping the second gives favorCoupon
													// 200 and couponsId "2", and the price discount is
													// zeroed so the two never stack.
													favorCoupon = couponNumCode[which] * 100;
													favor2 = favor = 0;
													orderVo.setCouponsId(couponNumCode[which] + "");
													dialog.dismiss();
													calculateSumPrice();
												}
											}).show();
						}
						break;
					}
				}
			}
		};
		cbFavorPrice.setOnCheckedChangeListener(changeListener);
		cbFavorCoupon.setOnCheckedChangeListener(changeListener);
	}

	/**
	 * 添加返程相关的监听器
	 */
	private void addReturnListener() {
		rlChangeTicket2.setOnClickListener(returnListener);
		cbChangeTicket2.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if (arg1 != (llChangeTicket2.getVisibility() == View.VISIBLE)) {
					returnListener.onClick(rlChangeTicket2);
				}
			}
		});
		tvChangeCapsule2.setOnClickListener(returnListener);
		ivWeatherFrom2.setOnClickListener(returnListener);
		ivWeatherTo2.setOnClickListener(returnListener);
		tvFromWeather2.setOnClickListener(returnListener);
		tvToWeather2.setOnClickListener(returnListener);
	}

	/**
	 * Copies outbound fare numbers into fields and views, sets up the price discount and coupon
	 * list, then the weather and rule texts; all prices are parsed as whole numbers.
	 */
	private void loadFareViewTo(Zh_FlightFareVo result, Zh_FlightFare flight1) {
		try {
			insurance = Integer.parseInt(result.getInsurance());
			facePrice = Integer.parseInt(flight1.getFacePrice());
			buildFee = Integer.parseInt(flight1.getBuildfee());
			oilFee = Integer.parseInt(flight1.getOilfee());
			allPrice = Integer.parseInt(flight1.getAllprice());
			int discount = Integer.parseInt(flight1.getDiscount());
			// The discount field is in tenths, so 75 is shown as "(7.5折)".
			float discountRate = (float) discount * 1.0f / 10f;
			tvPrice.setText("￥" + facePrice);
			tvBuildPrice.setText("￥" + buildFee);
			tvOilPrice.setText("￥" + oilFee);
			tvDiscount.setText("(" + discountRate + "折)");
		} catch (NumberFormatException e) {
			e.printStackTrace();
			Toast.makeText(this, "亲，加载数据出错啦", Toast.LENGTH_LONG).show();
			return;
		}
		// 价格优惠，返回的原始数据可能是一个百分形式，也可能是一个真正的钱数，我们要进行一个转换
		if (TextUtil.stringIsNull(result.getCouponNum())) {
			this.cbFavorPrice.setChecked(false);
			this.cbFavorPrice.setVisibility(View.GONE);
			favor = 0;
			orderVo.setCouponsId("0");//优惠项参数

		} else if (result.getCouponNum().contains("%")) {
			// 是百分形式的数据
			this.cbFavorPrice.setText("价格优惠 " + result.getCouponNum());
			String[] favorStr = result.getCouponNum().split("%");
			// A percent value applies to the face price: "5%" splits to "5", and with a face price
			// of 985 this gives 5 × 985 / 100 = 49.25.
			favorOld = Double.parseDouble(favorStr[0]) * facePrice / 100.0f;
			favor = favorOld;
			orderVo.setCouponsId("6");//优惠项参数
		} else {
			// 直接就是减免的钱数，不用进行额外处理
			this.cbFavorPrice.setText("价格优惠  ￥" + result.getCouponNum());
			// A plain amount is used as is; favorOld keeps a copy for when the user switches back
			// from a coupon.
			favor = Integer.parseInt(result.getCouponNum());
			favorOld = favor;
			orderVo.setCouponsId("6");//优惠项参数
		}
		// Coupon values are comma separated; each label is the value times 100 with "元", and the
		// raw value is kept as the coupon id sent with the order.
		if (TextUtil.stringIsNotNull(result.getCoupon())) {
			couponNumStrs = result.getCoupon().split(",");// 实际存放的优惠额度
			couponNumCode = new int[couponNumStrs.length];// 乘以100之后才是实际的优惠额度
			for (int i = 0; i < couponNumStrs.length; i++) {
				couponNumCode[i] = Integer.parseInt(couponNumStrs[i]);
				couponNumStrs[i] = couponNumCode[i] * 100 + "元";
			}
		} else {
			this.cbFavorCoupon.setChecked(false);
			this.cbFavorCoupon.setVisibility(View.GONE);
			favorCoupon = 0;
		}
		// 设置天气的预报情况===================begin========================
		if (TextUtil.stringIsNotNull(flight1.getBTemperature())) {
			tvFromWeather.setText(flight1.getBTemperature());
		} else {
			tvFromWeather.setVisibility(View.INVISIBLE);
		}

		if (TextUtil.stringIsNotNull(flight1.getETemperature())) {
			tvToWeather.setText(flight1.getETemperature());
		} else {
			tvToWeather.setVisibility(View.INVISIBLE);
		}
		// The weather name is a numeric code for the icon; if it does not parse, the icon is
		// hidden and disabled so it cannot be tapped.
		try {
			int bWeatherCode = Integer.parseInt(flight1.getBweatherName());
			FlyUtil.setWeatherImg(bWeatherCode, ivWeatherFrom);
			this.ivWeatherFrom.setOnClickListener(this);
		} catch (NumberFormatException e) {
			e.printStackTrace();

			ivWeatherFrom.setVisibility(View.INVISIBLE);
			ivWeatherFrom.setEnabled(false);
		}
		try {
			int eWeatherCode = Integer.parseInt(flight1.getEweatherName());
			FlyUtil.setWeatherImg(eWeatherCode, ivWeatherTo);
			this.ivWeatherTo.setOnClickListener(this);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			ivWeatherTo.setVisibility(View.INVISIBLE);
			ivWeatherTo.setEnabled(false);
		}
		// 设置天气预报情况===================end========================

		// ==========================退票改签断言begin==================================
		tvReturnTicketRule.setText(flight1.getReturnTicketRule());
		tvChangeRule.setText(flight1.getChangeRule());
		tvTurnRule.setText(flight1.getTurnRule());
		// ==========================退票改签断言end==================================
	}

	/**
	 * Return-leg version of loadFareViewTo; it shares the single price-discount box, leaves
	 * couponsId and the coupon list alone, and on a bad weather code only hides the icon.
	 */
	private void loadFareViewReturn(Zh_FlightFareVo result, Zh_FlightFare flight2) {
		try {
			insurance = Integer.parseInt(result.getInsurance());
			facePrice2 = Integer.parseInt(flight2.getFacePrice());
			buildFee2 = Integer.parseInt(flight2.getBuildfee());
			oilFee2 = Integer.parseInt(flight2.getOilfee());
			allPrice2 = Integer.parseInt(flight2.getAllprice());
			int discount = Integer.parseInt(flight2.getDiscount());
			float discountRate = (float) discount * 1.0f / 10f;
			tvPrice2.setText("￥" + facePrice2);
			tvBuildPrice2.setText("￥" + buildFee2);
			tvOilPrice2.setText("￥" + oilFee2);
			tvDiscount2.setText("(" + discountRate + "折)");
		} catch (NumberFormatException e) {
			e.printStackTrace();
			Toast.makeText(this, "亲，加载数据出错啦", Toast.LENGTH_LONG).show();
			return;
		}
		// 价格优惠，返回的原始数据可能是一个百分形式，也可能是一个真正的钱数，我们要进行一个转换
		if (TextUtil.stringIsNull(result.getCouponNum())) {
			this.cbFavorPrice.setChecked(false);
			this.cbFavorPrice.setVisibility(View.GONE);
			this.favor2 = 0;
		} else if (result.getCouponNum().contains("%")) {
			// 是百分形式的数据
			this.cbFavorPrice.setText("价格优惠 " + result.getCouponNum());
			String[] favorStr = result.getCouponNum().split("%");
			// Same percent rule applied to the return face price, e.g. "5%" of 800 gives 40.
			favorOld2 = Double.parseDouble(favorStr[0]) * facePrice2 / 100.0f;
			favor2 = favorOld2;
		} else {
			// 直接就是减免的钱数，不用进行额外处理
			this.cbFavorPrice.setText("价格优惠  ￥" + result.getCouponNum());
			favor2 = favorOld2 = Integer.parseInt(result.getCouponNum());
		}

		// 设置天气的预报情况===================begin========================
		if (TextUtil.stringIsNotNull(flight2.getBTemperature())) {
			tvFromWeather2.setText(flight2.getBTemperature());
		} else {
			tvFromWeather2.setVisibility(View.INVISIBLE);
		}

		if (TextUtil.stringIsNotNull(flight2.getETemperature())) {
			tvToWeather2.setText(flight2.getETemperature());
		} else {
			tvToWeather2.setVisibility(View.INVISIBLE);
		}
		// Unlike the outbound leg, a failed code only hides the return icon; its listener from
		// addReturnListener stays set.
		try {
			int bWeatherCode = Integer.parseInt(flight2.getBweatherName());
			FlyUtil.setWeatherImg(bWeatherCode, ivWeatherFrom2);
			this.ivWeatherFrom2.setOnClickListener(this);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			ivWeatherFrom2.setVisibility(View.INVISIBLE);
		}
		try {
			int eWeatherCode = Integer.parseInt(flight2.getEweatherName());
			FlyUtil.setWeatherImg(eWeatherCode, ivWeatherTo2);
			this.ivWeatherTo2.setOnClickListener(this);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			ivWeatherTo2.setVisibility(View.INVISIBLE);
		}
		// 设置天气预报情况===================end========================

		// ==========================退票改签断言begin==================================
		tvReturnTicketRule2.setText(flight2.getReturnTicketRule());
		tvChangeRule2.setText(flight2.getChangeRule());
		tvTurnRule2.setText(flight2.getTurnRule());
		// ==========================退票改签断言end==================================
	}

	/**
	 * 获取运价（也就是机票的机建，燃油费，特惠情况，天气，保险，退票/改签费用）
	 * 
	 * @param flight1
	 * @param flight2
	 * @see loadFareViewTo(Zh_FlightFareVo result, Zh_FlightFare flight1)
	 * @see loadFareViewReturn(Zh_FlightFareVo result, Zh_FlightFare flight2)
	 */
	private void getFlightFare(final String flight1, final String flight2) {
		// Fetches fares for one or both legs, fills the views and recalculates; the task's before
		// step makes the remote call, and after or exception handle its outcome.
		new ItktAsyncTask<Void, Void, Zh_FlightFareVo>() {

			@Override
			public Zh_FlightFareVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getFlightFare(flight1, flight2);
			}

			@Override
			public void after(Zh_FlightFareVo result) {
				if (result != null) {
					// Any code other than "0000" shows the server message and closes the screen,
					// including on re-pricing after a cabin change.
					if (!"0000".equals(result.getRespCode())) {
						// 请求失败，可能是数据有问题，或者运行异常失败的
						Toast.makeText(Zh_OrderActivity.this, result.getRespDesc(), Toast.LENGTH_LONG).show();
						Zh_OrderActivity.this.finish();
					} else {
						// 请求成功，进行数据本地显示
						Zh_FlightFare flight1 = result.getFlight1();
						Zh_FlightFare flight2 = result.getFlight2();
						if (flight1 != null) {
							String makePriceId = flight1.getMakePrice();
							// Saved before the loaders run because they overwrite couponsId with
							// "6" or "0".
							String couponsId = orderVo.getCouponsId();
							loadFareViewTo(result, flight1);
							// The return leg is priced only when the reply carries its price id;
							// then the two ids are joined as "outId,returnId" for the order.
							if (flight2 != null && flight2.getMakePrice() != null) {
								makePriceId += "," + flight2.getMakePrice();
								loadFareViewReturn(result, flight2);
							}
							// favorOld and favorOld2 are left as loaded, so switching back to the
							// price discount still restores them.
							if (cbFavorCoupon.isChecked()) {
								// 已选的优惠券在重新运价后仍是唯一的优惠，不叠加价格优惠
								favor = favor2 = 0;
								orderVo.setCouponsId(couponsId);
							}
							// 保存makePriceId到orderVo中
							orderVo.setMakePriceId(makePriceId);
							calculateSumPrice();
							// Listeners are first attached here, so taps before the first
							// successful reply do nothing.
							addListener();// 增加监听器
						}
					}
				} else {
					// A null reply is handled like a failed connection: message, then the screen
					// closes.
					showShortToastMessage(getString(R.string.no_connections_for_flight));
					Zh_OrderActivity.this.finish();
				}
			}

			@Override
			public void exception() {
				showShortToastMessage(getString(R.string.no_connections_for_flight));
				Zh_OrderActivity.this.finish();
			}

		}.execute();
	}



	/**
	 * 初始化机场/航站楼信息/航班信息
	 * 
	 * @param seatingVo1
	 * @see #loadViewToData(SeatingVo seatingVo)
	 * @see #loadViewReturnData(SeatingVo seatingVo2)
	 */
	private void loadViewToData(SeatingVo seatingVo1) {
		// Fills the outbound panel from the selected seat; these texts are not redrawn when only
		// the cabin changes, apart from the seat type.
		tvFromTo.setText(seatingVo1.getStartCity() + "——" + seatingVo1.getEndCity());
		tvFrom.setText(seatingVo1.getStartCity());
		tvTo.setText(seatingVo1.getEndCity());
		tvDate.setText(seatingVo1.getStartDate());
		tvAirPortFrom.setText(seatingVo1.getBeginAirportName() + " " + seatingVo1.getBeginTerminal());
		tvAirPortTo.setText(seatingVo1.getReachAirportName() + " " + seatingVo1.getReachTerminal());
		String flightNo = seatingVo1.getFlightNo();
		LogUtil.i("flightNo==" + flightNo);
		// The first two characters of the flight number, lowercased, select the airline logo, so
		// the number must have at least two characters.
		String sn = flightNo.substring(0, 2).toLowerCase();
		LogUtil.i("sn==" + sn);
		FlyUtil.setDrawableForFlightLogo(this.ivAirline, sn);
		LogUtil.i("起飞机场==" + seatingVo1.getBeginAirportName() + " " + seatingVo1.getBeginTerminal());
		LogUtil.i("到达机场==" + seatingVo1.getReachAirportName() + " " + seatingVo1.getReachTerminal());
		LogUtil.i("seatingVo1.getStartTime()==" + seatingVo1.getStartTime());
		LogUtil.i("seatingVo1.getEndTime()==" + seatingVo1.getEndTime());
		// Raw time strings are formatted by FlyUtil for display; plane size and seat name are
		// converted the same way.
		tvStartTime.setText(FlyUtil.convertStringToTime(seatingVo1.getStartTime()));
		tvEndTime.setText(FlyUtil.convertStringToTime(seatingVo1.getEndTime()));
		String planSize = seatingVo1.getPlaneSize();
		LogUtil.i("seatingVo1.getPlaneSize()==" + planSize);
		this.tvPlaneSize.setText(FlyUtil.convertStringToPlanSize(planSize));
		tvSeatType.setText(FlyUtil.convertStringToSeatName(seatingVo1.getSeatName()));
		// 初始化机场和航班信息
		tvAirline.setText(seatingVo1.getAirlineName() + " " + seatingVo1.getFlightNo());
	}

	/**
	 * 初始化机场/航站楼信息/航班信息
	 * 
	 * @param seatingVo2
	 * @see #loadViewToData(SeatingVo seatingVo)
	 * @see #loadViewReturnData(SeatingVo seatingVo2)
	 */
	private void loadViewReturnData(SeatingVo seatingVo2) {
		tvFromTo2.setText(seatingVo2.getStartCity() + "——" + seatingVo2.getEndCity());
		tvFrom2.setText(seatingVo2.getStartCity());
		tvTo2.setText(seatingVo2.getEndCity());
		// The return panel shows the seat's return date, not its start date.
		tvDate2.setText(seatingVo2.getReturnDate());
		tvAirPortFrom2.setText(seatingVo2.getBeginAirportName() + " " + seatingVo2.getBeginTerminal());
		tvAirPortTo2.setText(seatingVo2.getReachAirportName() + " " + seatingVo2.getReachTerminal());
		String flightNo2 = seatingVo2.getFlightNo();
		LogUtil.i("flightNo2==" + flightNo2);
		String sn2 = flightNo2.substring(0, 2).toLowerCase();
		LogUtil.i("sn2==" + sn2);
		FlyUtil.setDrawableForFlightLogo(this.ivAirline2, sn2);
		LogUtil.i("seatingVo2.getStartTime()==" + seatingVo2.getStartTime());
		LogUtil.i("seatingVo2.getEndTime()==" + seatingVo2.getEndTime());
		tvStartTime2.setText(FlyUtil.convertStringToTime(seatingVo2.getStartTime()));
		tvEndTime2.setText(FlyUtil.convertStringToTime(seatingVo2.getEndTime()));
		String planSize = seatingVo2.getPlaneSize();
		LogUtil.i("seatingVo2.getPlaneSize()==" + planSize);
		this.tvPlaneSize2.setText(FlyUtil.convertStringToPlanSize(planSize));
		// Seat name is a numeric code here: 1, 2 and 3 map to first, business and economy; any
		// other number leaves the label as it was.
		int seatName = Integer.parseInt(seatingVo2.getSeatName());
		switch (seatName) {
		case 1:
			tvSeatType2.setText("头等舱");
			break;
		case 2:
			tvSeatType2.setText("商务舱");
			break;
		case 3:
			tvSeatType2.setText("经济舱");
			break;
		}

		// 初始化机场和航班信息
		tvAirline2.setText(seatingVo2.getAirlineName() + " " + seatingVo2.getFlightNo());
	}

	/**
	 * Checks the form in a fixed order and toasts only the first problem; it also copies the
	 * cleaned phone into the order, so it must run before booking.
	 */
	private boolean Verify() {
		boolean canContinue = false;
		linkedPhone = etLinkedPhone.getText().toString().trim();
		linkedPhone = TextUtil.replaceBlank(linkedPhone);
		LogUtil.i("linkedPhone==" + linkedPhone);
		// The validator returns "" for a valid phone and a message otherwise.
		String error = ValidUtil.validPhoneOrTel(linkedPhone);
		if (!"".equals(error)) {
			Toast.makeText(this, error, Toast.LENGTH_LONG).show();
		} else {
			orderVo.setLinkPhone(linkedPhone);
			// passengerId is written by calculateSumPrice, so an empty list leaves it "" and stops
			// here.
			if (!TextUtil.stringIsNotNull(orderVo.getPassengerId())) {
				error = "您还没有选择乘机人";
				Toast.makeText(this, error, Toast.LENGTH_LONG).show();
			} else if (!TextUtil.stringIsNotNull(orderVo.getMakePriceId())) {
				error = "没有运价成功";
				Toast.makeText(this, error, Toast.LENGTH_LONG).show();
			} else if (!TextUtil.stringIsNotNull(orderVo.getIsTrip())) {
				error = "您还没有选择行程单类型";
				Toast.makeText(this, error, Toast.LENGTH_LONG).show();
			} else if (adultsInt == 0 && childrenInt > 0) {
				error = "儿童不能单独订票";
				Toast.makeText(this, error, Toast.LENGTH_LONG).show();
			} else if (isChildrenMoreThanAdults) {
				error = "一个成人最多带一个儿童";
				Toast.makeText(this, error, Toast.LENGTH_LONG).show();
			} else {
				canContinue = true;
			}
		}
		return canContinue;
	}

	@Override
	public void onClick(View view) {
		// The tap handler for the order screen's own views; the return-leg panel has
		// returnListener instead.
		if (hasSubmitted) {
			// 表示已经下订单成功了
			switch (view.getId()) {
			case R.id.title_but_left:
				this.finish();
				break;
			case R.id.title_but_right:
				this.makingCall("您确定拨打客服电话4001234567吗？", null, "4001234567");
				break;
			case R.id.rl_id:
				if (llChangeTicket.getVisibility() == View.GONE) {
					llChangeTicket.setVisibility(View.VISIBLE);
					cbChangeTicket.setChecked(true);// 设置选中了
				} else {
					llChangeTicket.setVisibility(View.GONE);
					cbChangeTicket.setChecked(false);
				}
				break;
			case R.id.img2:// 去程天气预报图标
				Intent intent1 = new Intent(Zh_OrderActivity.this, LookWeather.class);
				intent1.putExtra("sCity", seatingVo1.getStartCity());
				intent1.putExtra("eCity", seatingVo1.getEndCity());
				startActivity(intent1);
				break;
			case R.id.img3:// 到程天气预报图标
			case R.id.tv14:// 到程天气预报文字
				Intent intent2 = new Intent(Zh_OrderActivity.this, LookWeather.class);
				intent2.putExtra("sCity", seatingVo1.getStartCity());
				intent2.putExtra("eCity", seatingVo1.getEndCity());
				startActivity(intent2);
				break;
			// After booking the button reopens payment with the stored trade id, phone and total,
			// and also toggles the rules panel.
			case R.id.btn_2:
				// 跳到支付页面
				Intent intent = new Intent(this, Zh_PayTypeActivity.class);
				intent.putExtra("orderId", orderVo.getTradeId());
				intent.putExtra("phone", orderVo.getLinkPhone());
				intent.putExtra("type", orderVo.getFrontPrice());
				startActivity(intent);
				// 同时切换退改签说明的显示
				if (llChangeTicket.getVisibility() == View.GONE) {
					llChangeTicket.setVisibility(View.VISIBLE);
					cbChangeTicket.setChecked(true);
				} else {
					llChangeTicket.setVisibility(View.GONE);
					cbChangeTicket.setChecked(false);
				}
				break;
			}
		} else {
			// 表示还没有预订机票
			switch (view.getId()) {
			case R.id.title_but_left:
				// Before booking, leaving asks for confirmation, as the back key does.
				showDialog();
				break;
			case R.id.title_but_right:
				this.makingCall("您确定拨打客服电话400-123-4567吗？", null, "4001234567");
				break;
			case R.id.img2:// 去程天气预报图标
			case R.id.tv10:// 去程天气预报文字
				Intent intent1 = new Intent(Zh_OrderActivity.this, LookWeather.class);
				intent1.putExtra("sCity", seatingVo1.getStartCity());
				intent1.putExtra("eCity", seatingVo1.getEndCity());
				startActivity(intent1);
				break;
			case R.id.img3:// 到程天气预报图标
			case R.id.tv14:// 到程天气预报文字
				Intent intent2 = new Intent(Zh_OrderActivity.this, LookWeather.class);
				intent2.putExtra("sCity", seatingVo1.getStartCity());
				intent2.putExtra("eCity", seatingVo1.getEndCity());
				startActivity(intent2);
				break;
			// Request code 4 returns the new outbound seat; the current Temp seat is sent so the
			// screen starts from the latest choice.
			case R.id.tv20:// 修改舱位
				Intent modifyIntent = new Intent(this, Zh_ModifyCapsuleActivity.class);
				modifyIntent.putExtra("1", seatingVoTemp);
				startActivityForResult(modifyIntent, 4);
				break;
			case R.id.rl_id:
				if (llChangeTicket.getVisibility() == View.GONE) {
					llChangeTicket.setVisibility(View.VISIBLE);
					cbChangeTicket.setChecked(true);// 设置选中了
				} else {
					llChangeTicket.setVisibility(View.GONE);
					cbChangeTicket.setChecked(false);
				}
				break;
			// Sends the member type and the current list so the picker can show what is already
			// chosen; the new list comes back under code 3.
			case R.id.rl_id2:
				// 把乘机人数据传递过去
				Intent j = new Intent(this, W_UsualPassengerActivity.class);
				j.putExtra("1", memberType);
				j.putExtra("2", selectedPassengers);
				startActivityForResult(j, 3);
				break;
			case R.id.rl_id3:
				// Sends the per-leg insurance price and the current label; code 1 returns the new
				// label and rate.
				Intent intentIn = new Intent(this, Zh_InsurancePurchaseActivity.class);
				intentIn.putExtra("insurance", insurance + "");
				intentIn.putExtra("1", this.tvInsurance.getText().toString());
				startActivityForResult(intentIn, 1);
				break;
			case R.id.rl_id4:
				// 跳到行程单索取页面
				Intent intent3 = new Intent(this, Zh_JourneyTicketActivity.class);
				intent3.putExtra("1", this.tvJourneyTicket.getText().toString());
				startActivityForResult(intent3, 2);
				break;
			case R.id.btn_1:
				// 从通讯录选择联系电话
				Intent intent4 = new Intent(this, Zh_ContactListActivity.class);
				intent4.putExtra("1", tvPassenger.getText().toString());
				startActivityForResult(intent4, 0);
				break;
			case R.id.btn_2:
				// 提交订单
				if (!isSubmitting && Verify()) {
					isSubmitting = true;
					new ItktAsyncTask<Void, Void, Zh_OrderVo>() {

						@Override
						public Zh_OrderVo before(Void... params) throws Exception {
							return RemoteImpl.getInstance().bookAirticket(orderVo);
						}

						@SuppressWarnings("deprecation")
						@Override
						public void after(Zh_OrderVo result) {
							// Cleared first so a failed booking can be retried.
							isSubmitting = false;
							if (result != null) {
								String msg = result.getRespDesc();
								// Every reply is toasted, with a default message when the server
								// sends none.
								if (TextUtil.stringIsNull(result.getRespDesc())) {
									msg = "预订失败，请选择其他航班试试!";
								}
								Toast.makeText(Zh_OrderActivity.this, msg, Toast.LENGTH_LONG).show();
							}
							// 跳到支付页面
							if (result != null && "0000".equals(result.getRespCode())) {
								orderVo.setTradeId(result.getTradeId());// 交易单号
								Intent intent = new Intent(Zh_OrderActivity.this, Zh_PayTypeActivity.class);
								intent.putExtra("orderId", orderVo.getTradeId());
								intent.putExtra("phone", orderVo.getLinkPhone());
								intent.putExtra("type", orderVo.getFrontPrice());
								startActivity(intent);

								Zh_OrderActivity.this.btnNext.setText("已提交");
								etLinkedPhone.setEnabled(false);
								hasSubmitted = true;
							}
						}

						@Override
						public void exception() {
							// A failed call unlocks submission so the user can try again.
							isSubmitting = false;
							showShortToastMessage(getString(R.string.no_connections_for_flight));
						}

					}.execute();
				}
				break;
			}
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	AlertDialog.Builder builder;

	/**
	 * The builder is created once and reused; "取消" only closes the dialog, "离开" closes the screen.
	 */
	private void showDialog() {
		if (builder == null) {
			builder = new AlertDialog.Builder(this);
		}
		builder.setTitle("提示信息").setMessage("您的订单信息尚未填写完成，是否要离开？")
				.setPositiveButton("离开", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.dismiss();
						Zh_OrderActivity.this.finish();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
					}
				}).show();
	}

	/**
	 * Results without data are ignored, so a child screen that returns nothing leaves the order
	 * unchanged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			switch (requestCode) {
			case 0:
				// 获得选中的联系人
				String numberStr = data.getStringExtra("numberStr");
				etLinkedPhone.setText(numberStr);
				linkedPhone = etLinkedPhone.getText().toString();
				orderVo.setLinkPhone(etLinkedPhone.getText().toString());
				break;
			case 1:
				// 保险的选择结果
				String insureRate = data.getStringExtra("1");
				tvInsurance.setText(insureRate);
				// Rate 0 means no insurance; isInsure "1" or "0" is then read by calculateSumPrice
				// to add or skip the insurance cost.
				int insuranceTemp = data.getIntExtra("2", 0);// 费率=0,则没有保险
				// 根据费率保存保险的选择情况（0——不保，1——支持）
				if (insuranceTemp > 0) {
					orderVo.setIsInsure("1");
				} else {
					orderVo.setIsInsure("0");
				}
				calculateSumPrice();
				break;
			case 2:
				// 行程单选择
				String tripType = data.getStringExtra("1");
				tvJourneyTicket.setText(tripType);
				// Maps the returned label to isTrip: airport pickup "1", mailed "2", none "0"; any
				// other label leaves isTrip unchanged.
				if ("机场自取".equals(tripType)) {
					orderVo.setIsTrip("1");
				} else if ("邮寄行程单".equals(tripType)) {
					orderVo.setIsTrip("2");
				} else if ("不需要".equals(tripType)) {
					orderVo.setIsTrip("0");
				}
				// 获取邮寄行程单的配送信息
				Zh_JourneyTicketVo journeyTicketVo = (Zh_JourneyTicketVo) data.getSerializableExtra("2");
				// Delivery fields are filled only when details come back; otherwise they are reset
				// to "" so old details are not sent.
				if (journeyTicketVo != null) {
					orderVo.setAddress(journeyTicketVo.getAddress());
					orderVo.setPostNum(journeyTicketVo.getPostCode());
					orderVo.setPhone(journeyTicketVo.getTel());
					orderVo.setReceiver(journeyTicketVo.getName());
				} else {
					orderVo.setAddress("");
					orderVo.setPostNum("");
					orderVo.setPhone("");
					orderVo.setReceiver("");
				}
				break;
			case 3:
				// The returned list replaces the old one completely; rows and total are rebuilt
				// from it.
				selectedPassengers = (ArrayList<W_UsuallyPassengerDataVo>) data.getSerializableExtra("1");
				addPassengersToLinearLayout();
				calculateSumPrice();
				break;
			case 4:
				// Only the outbound seat type changes; the flight id still comes from the original
				// seat, e.g. "123,Y" becomes "123,F" when the seat type returned is F.
				seatingVoTemp = (SeatingVo) data.getSerializableExtra("1");
				flight1 = new StringBuilder().append(seatingVo1.getFlightId()).append(",").append(seatingVoTemp.getSeatType()).toString();
				//当座舱修改后，自动更正其价格
				getFlightFare(flight1, flight2);
				// 改变座舱的信息和特惠、天气、机建等费用重新搞定
				tvSeatType.setText(FlyUtil.convertStringToSeatName(seatingVoTemp.getSeatName()));
				break;
			case 5:
				// 被编辑的乘机人信息返回
				W_UsuallyPassengerDataVo passengerDataVo = (W_UsuallyPassengerDataVo) data.getSerializableExtra("1");
				// Replaces the edited passenger at the index stored when its edit icon was tapped,
				// keeping the list order.
				selectedPassengers.remove(editPassengerPosition);// 移除该乘机人
				selectedPassengers.add(editPassengerPosition, passengerDataVo);// 按照位置编辑该机人
				addPassengersToLinearLayout();
				calculateSumPrice();
				break;
			case 44:
				seatingVoTemp2 = (SeatingVo) data.getSerializableExtra("1");
				// Return-leg twin of case 4; re-pricing sends both legs again so the total stays
				// consistent.
				flight2 = new StringBuilder().append(this.seatingVo2.getFlightId()).append(",").append(seatingVoTemp2.getSeatType()).toString();
				getFlightFare(flight1, flight2);
				// 改变座舱的信息和特惠、天气、机建等费用重新搞定
				tvSeatType2.setText(FlyUtil.convertStringToSeatName(seatingVoTemp2.getSeatName()));
				break;

			}
		}
	}

	@SuppressWarnings("deprecation")
	private void addPassengersToLinearLayout() {
		// Rebuilds every row from selectedPassengers so each row's stored index matches the list.
		this.llPassengers.removeAllViews();
		for (int i = 0; i < selectedPassengers.size(); i++) {
			// Captured per row so the edit result can be put back at the same place.
			final int position = i;// 用来标记乘机人列表
			final W_UsuallyPassengerDataVo passengerDataVo = selectedPassengers.get(i);
			ViewHolder1 viewHolder = new ViewHolder1();
			// 添加到LinearLayout布局的Item项
			final View convertView = LayoutInflater.from(this).inflate(R.layout.zh_passenger_item, null);
			viewHolder.ivDelete = (ImageView) convertView.findViewById(R.id.image);// 删除图标
			viewHolder.passengerName = (TextView) convertView.findViewById(R.id.tv1);// 乘机人姓名
			viewHolder.passengerCard = (TextView) convertView.findViewById(R.id.tv4);// 证件类型
			viewHolder.passengerNum = (TextView) convertView.findViewById(R.id.tv3);// 证件号码
			viewHolder.ivEdit = (ImageView) convertView.findViewById(R.id.iv2);// 编辑图标
			convertView.setTag(viewHolder);
			viewHolder.passengerName.setText(passengerDataVo.getPassengerName());
			// Certificate codes "0" to "5" get a label; any other code leaves the label as in the
			// layout.
			if (passengerDataVo.getCertificateType().equals("0")) {
				viewHolder.passengerCard.setText("身份证");
			}
			if (passengerDataVo.getCertificateType().equals("1")) {
				viewHolder.passengerCard.setText("护照");
			}
			if (passengerDataVo.getCertificateType().equals("2")) {
				viewHolder.passengerCard.setText("台胞证");
			}
			if (passengerDataVo.getCertificateType().equals("3")) {
				viewHolder.passengerCard.setText("回乡证");
			}
			if (passengerDataVo.getCertificateType().equals("4")) {
				viewHolder.passengerCard.setText("港澳通行证");
			}
			if (passengerDataVo.getCertificateType().equals("5")) {
				viewHolder.passengerCard.setText("台湾通行证");
			}
			viewHolder.passengerNum.setText(passengerDataVo.getCertificateNum());

			viewHolder.ivDelete.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					if (!hasSubmitted) {
						// 表示还没有预订机票
						selectedPassengers.remove(passengerDataVo);
						addPassengersToLinearLayout();// 重建各行，使其编辑位置与列表一致
						calculateSumPrice();
					}
				}

			});
			viewHolder.ivEdit.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!hasSubmitted) {
						// 表示还没有预订机票
						// 编辑乘机人
						Intent intent = new Intent(Zh_OrderActivity.this, W_AddPassengerActivity.class);
						intent.putExtra("1", Zh_OrderActivity.class.getCanonicalName());
						intent.putExtra("2", passengerDataVo);
						// Saved just before launching the editor; case 5 uses it to replace this
						// passenger.
						editPassengerPosition = position;
						startActivityForResult(intent, 5);
					}
				}
			});
			llPassengers.addView(convertView);
		}
	}

	
	/**
	 * 计算订单金额
	 */
	public void calculateSumPrice() {
		// Rebuilds the total, passenger counts and passenger id list from scratch on every call,
		// and stores the total and ids in the order.
		isChildrenMoreThanAdults = false;// 儿童超过成人了
		sumPrice = 0;
		String passengerId = "";
		childrenInt = 0;// 儿童个数
		adultsInt = 0;// 成人个数
		// With neither discount box checked every discount is cleared; favorOld values are kept
		// for a later re-check.
		if (!cbFavorPrice.isChecked() && !cbFavorCoupon.isChecked()) {
			// 取消两个优惠才有的情况，把优惠额度设为0
			favorCoupon = 0;
			favor = favor2 = 0;
			orderVo.setCouponsId("0");
		}
		LogUtil.i("favor==" + favor);
		LogUtil.i("favor2==" + favor2);
		// 根据选择的乘机人计算价格
		for (W_UsuallyPassengerDataVo passengerDataVo : selectedPassengers) {
			passengerId = passengerId + passengerDataVo.getPassengerId() + ",";
			if (passengerDataVo.getPassengerType().equals("1")) {
				// Child fare per leg is half of allPrice rounded to tens plus half the oil fee cut
				// down to tens, e.g. allPrice 1000 and oil 150 give 500 + 70 = 570; a one-way
				// return leg adds 0.
				int priceC1 = Math.round(allPrice / 20.0F) * 10 + (((int) (oilFee * 0.5F)) / 10) * 10;// 去程儿童价
				int priceC2 = Math.round(allPrice2 / 20.0F) * 10 + (((int) (oilFee2 * 0.5F)) / 10) * 10;// 返程儿童价
				sumPrice += priceC1 + priceC2;// 儿童
				childrenInt++;
			} else {
				adultsInt++;
				// Adult fare per leg is the face price rounded to tens plus oil and build fees,
				// e.g. 985, 150 and 50 give 990 + 150 + 50 = 1190; one-way return values are 0.
				sumPrice += Math.round(facePrice / 10.0F) * 10 + oilFee + buildFee + (Math.round(facePrice2 / 10.0F) * 10 + oilFee2 + buildFee2);// 成人的金额计算

				// The price discount is taken off once per adult and rounded, e.g. 1190 − 49.25 =
				// 1140.75 becomes 1141; children get no price discount.
				sumPrice = (int) Math.round(sumPrice - favor);
				sumPrice = (int) Math.round(sumPrice - favor2);
			}
		}
		// Sets the flag Verify uses to refuse more children than adults.
		if (childrenInt > adultsInt) {
			// 一个成人最多带一个儿童
			isChildrenMoreThanAdults = true;
		}
		if ((childrenInt + adultsInt) == 0) {
			// 没有乘机人，则提示乘机人
			tvPassenger.setText("无乘机人，点击添加");
		} else {
			tvPassenger.setText("点击添加");
		}
		// Drops the trailing comma, e.g. "7,9," becomes "7,9"; with no passengers the length is
		// −1, so the id stays "".
		int length = passengerId.length() - 1;
		orderVo.setPassengerId(passengerId.substring(0, length > 0 ? length : 0));
		// 断言有保险，就要增加保险的费用金额
		if ("1".equals(orderVo.getIsInsure())) {
			if (seatingVo2 != null) {
				// 返程
				sumPrice += selectedPassengers.size() * insurance * 2;
			} else {
				// 单程
				sumPrice += selectedPassengers.size() * insurance;
			}
		}
		// 减去优惠券的价格
		sumPrice = sumPrice - favorCoupon;
		// After the coupon is taken off, the total is kept at 0 or more, e.g. a total of 150 with
		// a 200 coupon shows ￥0.
		sumPrice = sumPrice > 0 ? sumPrice : 0;
		tvSumPrice.setText("￥" + sumPrice);
		// This total is what payment receives as its "type" extra.
		orderVo.setFrontPrice(sumPrice + "");

	}

	/**
	 * Holds one passenger row's views; the holder is stored as the row's tag.
	 */
	class ViewHolder1 {
		ImageView ivDelete;
		TextView passengerName;
		TextView cardType;
		TextView passengerCard;
		TextView passengerNum;
		ImageView ivEdit;
	}

	/**
	 * Written only by calculateSumPrice and read back through tvSumPrice and the order's front
	 * price.
	 */
	int sumPrice;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Before booking, back asks for confirmation; after booking, or for other keys, the
		// default handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && !hasSubmitted) {
			handled = true;
			showDialog();
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
}

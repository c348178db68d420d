/*
 * Shows one flight order. Header fields and button visibility come from the list item passed in
 * the intent, keyed on its trade status. The full details are then fetched by order id to fill the
 * passenger, voucher and insurance rows, plus one card per flight leg. The list item ft is read as
 * soon as the screen starts. The details object flights stays null until a load succeeds, and the
 * pay, refund and change buttons check it before doing anything. Cancelling the order calls the
 * remote service and updates the status text and buttons in place.
 */
package com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activity.flight.ApplyReturnActivity;
import com.activity.flight.Zh_PayTypeActivity;
import com.activity.map.GotoAirportActivity;
import com.beans.FlightsTicketListItem;
import com.beans.RootVo;
import com.beans.flights.FlightOrderDetails;
import com.beans.flights.FlightOrderDetailsItem;
import com.beans.flights.FlightOrderPassenger;
import com.peldevo.R;
import com.service.imp.RemoteImpl;
import com.util.FlyUtil;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Acts as the click listener for the screen-level buttons. Each leg card makes its own listeners
 * in setLayout.
 */
public class FlyOrderDetailsActivity extends AbstractActivity implements
		OnClickListener {
	private RelativeLayout mainLayout;
	private Button applyReturn, applyModify, applyCancel;
	private LinearLayout goLayout, backLayout;
	private TextView passengerTv, phoneTv, givePriceTv, orderPriceTv2, addressTv, insuranceTv, orderStatusTv, psTv, orderNoTv,
			createTimeTv, orderPriceTv;
	/**
	 * The order list item passed under the "type" extra. It supplies the order id, total price,
	 * trade status, flag and subType.
	 */
	private FlightsTicketListItem ft;
	private Button payBtn;
	/**
	 * Set only in a successful load callback, together with flight1, so a null here means the
	 * details are not available.
	 */
	private FlightOrderDetails flights;
	/**
	 * flight2 is read from the response only when ft's flag is "1". Otherwise it stays null.
	 */
	private FlightOrderDetailsItem flight1, flight2;
	private FlightOrderPassenger passenger;
	private List<FlightOrderPassenger> passengerList;
	private String tradeStatus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fly_ticket_details);
		templateButtonRight.setText("分享");
		templateButtonRight.setVisibility(View.GONE);
		titleView.setText("订单详情");
		templateButtonRight.setOnClickListener(this);
		// getSerializableExtra returns null when the extra is absent, and initXml dereferences ft
		// right away, so the extra is required.
		ft = (FlightsTicketListItem) getIntent().getSerializableExtra("type");
		tradeStatus = getIntent().getStringExtra("orderDetail");
		// initXml runs before loadData because the load callback writes into views that initXml
		// looks up.
		initXml();
		loadData();
	}

	private void initXml() {
		goLayout = (LinearLayout) findViewById(R.id.re1);
		backLayout = (LinearLayout) findViewById(R.id.re2);
		mainLayout = (RelativeLayout) findViewById(R.id.rely);
		payBtn = (Button) findViewById(R.id.bt_id);
		orderStatusTv = (TextView) findViewById(R.id.tv1);
		psTv = (TextView) findViewById(R.id.tv2);
		orderNoTv = (TextView) findViewById(R.id.tv3);
		createTimeTv = (TextView) findViewById(R.id.tv4);
		orderPriceTv = (TextView) findViewById(R.id.tv5);
		passengerTv = (TextView) findViewById(R.id.text1);
		phoneTv = (TextView) findViewById(R.id.text2);
		givePriceTv = (TextView) findViewById(R.id.text3);
		orderPriceTv2 = (TextView) findViewById(R.id.text4);
		addressTv = (TextView) findViewById(R.id.text5);
		insuranceTv = (TextView) findViewById(R.id.text6);
		applyReturn = (Button) findViewById(R.id.bt_id1);
		applyModify = (Button) findViewById(R.id.bt_id2);
		applyCancel = (Button) findViewById(R.id.bt_id4);
		// The return-home button is never touched again, so it is wired here without a field.
		findViewById(R.id.bt_id3).setOnClickListener(this);
		applyReturn.setOnClickListener(this);
		applyModify.setOnClickListener(this);
		applyCancel.setOnClickListener(this);
		// These header values come from the list item and show before the remote details arrive.
		// The same total fills both price rows.
		orderNoTv.setText(ft.getOrderId());
		createTimeTv.setText(ft.getCreatetime());
		orderPriceTv.setText("¥" + ft.getPriceAll());
		orderPriceTv2.setText("¥" + ft.getPriceAll());
		// Status "1" or "10" is treated as unpaid: pay and cancel are shown, and refund and change
		// are hidden.
		if ("1".equals(ft.getTradeStatus()) || "10".equals(ft.getTradeStatus())) {
			payBtn.setText("去支付");
			applyReturn.setVisibility(View.GONE);
			applyModify.setVisibility(View.GONE);
			applyCancel.setVisibility(View.VISIBLE);
			payBtn.setVisibility(View.VISIBLE);
			orderStatusTv.setText("未支付");
		} else if ("2".equals(ft.getTradeStatus())) {
			applyReturn.setVisibility(View.GONE);
			applyModify.setVisibility(View.GONE);
			orderStatusTv.setText("已支付");
		} else if ("3".equals(ft.getTradeStatus())) {
			orderStatusTv.setText("已成交");
		} else if ("4".equals(ft.getTradeStatus())) {
			applyReturn.setVisibility(View.GONE);
			applyModify.setVisibility(View.GONE);
			orderStatusTv.setText("已取消");
		} else if ("5".equals(ft.getTradeStatus())) {
			applyReturn.setVisibility(View.GONE);
			applyModify.setVisibility(View.GONE);
			orderStatusTv.setText("全部退票");
		} else if ("6".equals(ft.getTradeStatus())) {
			applyReturn.setVisibility(View.GONE);
			applyModify.setVisibility(View.GONE);
			orderStatusTv.setText("全部改签");
		} else if ("7".equals(ft.getTradeStatus())) {
			orderStatusTv.setText("部分退票");
		} else if ("8".equals(ft.getTradeStatus())) {
			orderStatusTv.setText("部分改签");
		} else if ("9".equals(ft.getTradeStatus())) {
			orderStatusTv.setText("退改");
		} else if ("10".equals(ft.getTradeStatus())) {
			applyReturn.setVisibility(View.GONE);
			applyModify.setVisibility(View.GONE);
		}
		// This check runs after the status chain, so a subType of "1" hides cancel even on an
		// unpaid order.
		if ("1".equals(ft.getSubType())) {
			applyCancel.setVisibility(View.GONE);
		}
		payBtn.setOnClickListener(this);
	}

	/**
	 * before() fetches the details by order id, and after() handles the response. exception() is
	 * empty, so a failed call leaves the screen as initXml set it and flights null.
	 */
	private void loadData() {
		new ItktAsyncTask<Void, Void, FlightOrderDetails>() {

			@Override
			public FlightOrderDetails before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getFlightOrderDetails(
						ft.getOrderId());
			}

			@Override
			public void after(FlightOrderDetails result) {
				// Any response code other than "0000" hides the detail sections and leaves flights
				// null, so the pay, refund and change buttons then do nothing.
				if (!"0000".equals(result.getRespCode())) {
					showShortToastMessage(result.getRespDesc());
					findViewById(R.id.l1).setVisibility(View.GONE);
					findViewById(R.id.l10).setVisibility(View.GONE);
				} else {
					mainLayout.setVisibility(View.VISIBLE);
					setData(result);
					flights = result;
					flight1 = result.getFlight1();
					setLayout(goLayout, flight1);
					// Only with flag "1" is the second leg read and its card made visible.
					// Otherwise backLayout keeps its layout visibility and gets no card.
					if ("1".equals(ft.getFlag())) {
						flight2 = result.getFlight2();
						backLayout.setVisibility(View.VISIBLE);
						setLayout(backLayout, flight2);
					}
				}
			}

			@Override
			public void exception() {

			}
		}.execute();
	}

	/**
	 * Itinerary is "amount&address", and the exact value "0&" means no voucher. For example,
	 * "10&Main St" shows "Main St" and "10元". Any other value must split into at least two parts,
	 * or it[1] throws ArrayIndexOutOfBoundsException.
	 */
	private void setData(FlightOrderDetails f) {
		if ("0&".equals(f.getItinerary())) {
			addressTv.setText("不需要报销凭证");
		} else {
			String[] it = f.getItinerary().split("&");
			addressTv.setText(it[1]);
			givePriceTv.setText(it[0] + "元");
		}
		// Insurance is "count&price". For example, "2&20" shows "20元×2份", while "0&0" means none.
		if ("0&0".equals(f.getInsurance())) {
			insuranceTv.setText("不需要保险");
		} else {
			String[] it = f.getInsurance().split("&");
			insuranceTv.setText(it[1] + "元×" + it[0] + "份");
		}
		phoneTv.setText(f.getLinkphone());
		// The text is cleared first so passenger lines are not appended twice. Each passenger
		// becomes "name  certificate", with a newline between entries but none after the last.
		passengerTv.setText("");
		for (int i = 0; i < f.getPassenger().size(); i++) {
			FlightOrderPassenger p = f.getPassenger().get(i);
			passengerTv.append(p.getPassengername() + "  " + p.getCertificateNum());
			if (i < f.getPassenger().size() - 1) {
				passengerTv.append("\n");
			}
		}
	}

	/**
	 * Inflates a new card for one leg, fills it, wires its own weather and airport listeners, and
	 * appends it to layout. Calling it twice on one layout adds two cards.
	 */
	private void setLayout(LinearLayout layout,
			final FlightOrderDetailsItem flight) {
		View view = LayoutInflater.from(this).inflate(
				R.layout.fly_order_details_layout, null);
		TextView airlineName, seattype, flightsize, date, bcity, begintime, beginairport, bTemperature, ecity, endtime, endairport, eTemperature, faceprice, oilfee, goAirPort;
		airlineName = (TextView) view.findViewById(R.id.tv6);
		seattype = (TextView) view.findViewById(R.id.tv7);
		flightsize = (TextView) view.findViewById(R.id.tv8);
		date = (TextView) view.findViewById(R.id.tv9);
		bcity = (TextView) view.findViewById(R.id.tv11);
		begintime = (TextView) view.findViewById(R.id.tv12);
		beginairport = (TextView) view.findViewById(R.id.tv13);
		bTemperature = (TextView) view.findViewById(R.id.tv14);
		ImageView bWeatherIv = (ImageView) view.findViewById(R.id.iv5);
		ecity = (TextView) view.findViewById(R.id.tv15);
		endtime = (TextView) view.findViewById(R.id.tv16);
		endairport = (TextView) view.findViewById(R.id.tv17);
		eTemperature = (TextView) view.findViewById(R.id.tv18);
		ImageView eWeatherIv = (ImageView) view.findViewById(R.id.iv6);
		faceprice = (TextView) view.findViewById(R.id.tv19);
		oilfee = (TextView) view.findViewById(R.id.tv20);
		goAirPort = (TextView) view.findViewById(R.id.text7);

		airlineName.setText(flight.getAirlineName() + flight.getFlightno());
		seattype.setText(flight.getSeattype());
		// Size codes "0", "1" and "2" map to small, medium and large aircraft. Any other value
		// shows an empty string.
		if ("0".equals(flight.getFlightsize())) {
			flightsize.setText("小型机");
		} else if ("1".equals(flight.getFlightsize())) {
			flightsize.setText("中型机");
		} else if ("2".equals(flight.getFlightsize())) {
			flightsize.setText("大型机");
		} else {
			flightsize.setText("");
		}
		date.setText(flight.getDate());
		bcity.setText(flight.getBcity());
		begintime.setText(FlyUtil
				.convertStringToTime(flight.getBegintime()));
		beginairport.setText(flight.getBeginairport()
				+ flight.getBeginterminal());
		// The literal string "null" marks a missing temperature. setText(null) then leaves the
		// view empty.
		bTemperature.setText("null".equals(flight.getBtemperature()) ? null
				: flight.getBtemperature());
		// The weather name is a numeric icon code. Any value other than "null" goes through
		// Integer.parseInt, so a non-numeric code throws NumberFormatException here.
		if (!"null".equals(flight.getBweatherName())) {
			bWeatherIv.setImageDrawable(getResources().getDrawable(
					getDrawableForWeather(Integer.parseInt(flight
							.getBweatherName()))));
		}
		ecity.setText(flight.getEcity());
		System.out.println("ectiy==" + flight.getEcity());
		endtime.setText(FlyUtil
				.convertStringToTime(flight.getEndtime()));
		endairport.setText(flight.getEndairport() + flight.getEndterminal());
		eTemperature.setText("null".equals(flight.getEtemperature()) ? null
				: flight.getEtemperature());
		if (!"null".equals(flight.getEweatherName())) {
			eWeatherIv.setImageDrawable(getResources().getDrawable(
					getDrawableForWeather(Integer.parseInt(flight
							.getEweatherName()))));
		}
		faceprice.setText("¥" + flight.getFaceprice());
		// Shows the two fees as "¥build/¥oil", for example "¥50/¥110" for buildfee 50 and oilfee
		// 110.
		oilfee.setText("¥" + flight.getBuildfee() + "/¥" + flight.getOilfee());
		// The weather row is hidden only when both ends lack weather data; the click listener is
		// attached regardless. The temperature text opens the weather of its own card's leg.
		if ("null".equals(flight.getEweatherName()) && "null".equals(flight.getBweatherName())) {
			view.findViewById(R.id.re9).setVisibility(View.GONE);
		}
		// Captures this card's flight, so each card opens weather for its own departure and
		// arrival cities.
		OnClickListener weather = new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(FlyOrderDetailsActivity.this,
								LookWeather.class);
						intent.putExtra("sCity", flight.getBcity());
						intent.putExtra("eCity", flight.getEcity());
						FlyUtil.intentForward(FlyOrderDetailsActivity.this, intent);
						overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					}
				};
		view.findViewById(R.id.re9).setOnClickListener(weather);
		bTemperature.setOnClickListener(weather);
		// Opens airport directions with the departure airport plus terminal as the address, and
		// the departure city under "state".
		goAirPort.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FlyOrderDetailsActivity.this,
						GotoAirportActivity.class);
				intent.putExtra("address", flight.getBeginairport() + flight.getBeginterminal());
				intent.putExtra("state", flight.getBcity());
				FlyUtil.intentForward(FlyOrderDetailsActivity.this, intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
		layout.addView(view);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Uses flight1, so it always refers to the first leg, whatever card holds the view.
		case R.id.tv14:
			Intent intent = new Intent(this, LookWeather.class);
			intent.putExtra("sCity", flight1.getBcity());
			intent.putExtra("eCity", flight1.getEcity());
			FlyUtil.intentForward(this, intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		// Refund (type 1) and change (type 4) share one target screen with the same extras; this
		// screen finishes so it is not returned to. Both wait for the details to load.
		case R.id.bt_id1:
			if (flights == null) {
				break;
			}
			// Sends the whole details object as "flightTicket" and ft's flag as "flightMode", so
			// the next screen needs no second fetch.
			Intent intentApply = new Intent(this, ApplyReturnActivity.class);
			intentApply.putExtra("type", 1);
			intentApply.putExtra("flightMode", ft.getFlag());
			intentApply.putExtra("flightTicket", flights);
			FlyUtil.intentForward(this, intentApply);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			finish();
			break;
		case R.id.bt_id2:
			if (flights == null) {
				break;
			}
			Intent intentApply2 = new Intent(this, ApplyReturnActivity.class);
			intentApply2.putExtra("type", 4);
			intentApply2.putExtra("flightMode", ft.getFlag());
			intentApply2.putExtra("flightTicket", flights);
			FlyUtil.intentForward(this, intentApply2);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			finish();
			break;
		// Goes back to the flight main screen and finishes this one. It needs no loaded data.
		case R.id.bt_id3:
			Intent flyMain = new Intent(this, FlyMainActivity.class);
			FlyUtil.intentForward(this, flyMain);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			finish();
			break;
		case R.id.bt_id:
			// flights is set only after a successful load, so paying waits for the details.
			if (flights == null) {
				break;
			}
			// Pays by the trade id from the loaded details, not by ft's order id. The total price
			// travels under the "type" key. This screen stays open.
			Intent pay = new Intent(this, Zh_PayTypeActivity.class);
			pay.putExtra("orderId", flights.getTradeId());
			pay.putExtra("phone", flights.getLinkphone());
			pay.putExtra("type", ft.getPriceAll());
			FlyUtil.intentForward(this, pay);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.bt_id4:
			// Cancels by ft's order id. Only a "0000" reply changes the screen, marking the order
			// cancelled and hiding pay and cancel. Refund and change visibility is left as it was,
			// and any other code just shows the message.
			new ItktAsyncTask<Void, Void, RootVo>() {

				@Override
				public RootVo before(Void... params) throws Exception {
					return RemoteImpl.getInstance().cancleOrder(ft.getOrderId());
				}

				@Override
				public void after(RootVo result) {
					if (!"0000".equals(result.getRespCode())) {
						showShortToastMessage(result.getRespDesc());
					} else {
						showShortToastMessage(result.getRespDesc());
						orderStatusTv.setText("已取消");
						payBtn.setVisibility(View.GONE);
						applyCancel.setVisibility(View.GONE);
					}

				}

				@Override
				public void exception() {

				}
			}.execute();
			break;
		}
	}

	/**
	 * 获取天气图标静态id
	 */
	private int getDrawableForWeather(int iconId) {
		// Resolves an icon code to a drawable id by reading the static field named
		// "icon_weather_sam_" plus the code from R.drawable. For example, code 3 looks up
		// icon_weather_sam_3.
		Class<R.drawable> drawable = R.drawable.class;
		Field field;
		// This fallback is returned when no field has that name or the read fails, since the catch
		// swallows every exception.
		int r_id = R.drawable.icon_weather_sam_12;
		try {
			field = drawable.getField("icon_weather_sam_" + iconId);
			// For a static field, Field.getInt ignores its argument, so passing the field name has
			// no effect.
			r_id = field.getInt(field.getName());
		} catch (Exception e) {
		}
		return r_id;
	}
}

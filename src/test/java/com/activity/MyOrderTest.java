/*
 * Tests the order screens: a guest's phone check, a member's list filtered by status, the order
 * detail, and cancel, pay, refund and change, plus the weather chart. book places orders directly
 * through RemoteImpl, so the server already holds known orders before any screen opens. The local
 * await idles the main looper in a polling loop, which lets AsyncTask results and posted UI work
 * run between checks. Each screen is built from the intent the previous screen started, and build
 * asserts the target class first. Setup logs out and clears FlyApplication.NOT_VIP_PHONE, so every
 * test starts as a guest with no proven phone.
 */
package com.activity;

import static com.activity.AccountFixture.click;
import static com.activity.AccountFixture.newPhone;
import static com.activity.AccountFixture.passengers;
import static com.activity.AccountFixture.register;
import static com.activity.AccountFixture.text;
import static com.activity.AccountFixture.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.activity.flight.ApplyReturnActivity;
import com.activity.flight.Zh_PayTypeActivity;
import com.activity.map.GotoAirportActivity;
import com.beans.FlightsTicketListItem;
import com.beans.WeatherInfoItem;
import com.beans.Zh_FlightFare;
import com.beans.Zh_OrderVo;
import com.peldevo.R;
import com.peldevo.stubs.BookingServer;
import com.service.imp.RemoteImpl;
import com.util.FlyUtil;
import com.widget.calendar.SampleTimesSquareActivity;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** My orders: a guest's and a member's lists, the detail and its cancel, pay, refund and change. */
@RunWith(RobolectricTestRunner.class)
public class MyOrderTest {
	/**
	 * Picks day offsets for the member bookings; every range it is used with stays at least one
	 * day ahead.
	 */
	private static final Random RANDOM = new Random();
	/**
	 * The contact phone of this test's bookings, and also the phone the guest later proves.
	 */
	private String phone;

	@Before
	public void start() {
		phone = newPhone();
		FlyUtil.exitApp(); // a guest with no session
		// Cleared so that a phone proved in an earlier test does not carry into this one.
		FlyApplication.NOT_VIP_PHONE = null;
	}

	/** Books an adult economy seat on MU5102 PEK-SHA, days ahead, with the contact phone. */
	private String book(String passengerId, int days) throws Exception {
		// BASIC_ISO_DATE gives eight digits (year, month, day) with no separators, which becomes
		// part of the fare key "MU5102-<day>,Y".
		String day = LocalDate.now().plusDays(days).format(DateTimeFormatter.BASIC_ISO_DATE);
		Zh_FlightFare f = RemoteImpl.getInstance().getFlightFare("MU5102-" + day + ",Y", null).getFlight1();
		Zh_OrderVo o = new Zh_OrderVo();
		o.setMakePriceId(f.getMakePrice());
		o.setPassengerId(passengerId);
		o.setLinkPhone(phone);
		// No receipt, no insurance and no coupon; the detail test later checks the matching "not
		// needed" texts.
		o.setIsTrip("0");
		o.setIsInsure("0");
		o.setCouponsId("0");
		// The front price is the face price rounded to the nearest ten plus the oil fee and the
		// airport fee. For example, face 1235 gives 123.5, which rounds to 124, so 1240; adding
		// oil 50 and airport 50 gives 1340.
		o.setFrontPrice(String.valueOf(Math.round(Integer.parseInt(f.getFacePrice()) / 10.0F) * 10
				+ Integer.parseInt(f.getOilfee()) + Integer.parseInt(f.getBuildfee())));
		Zh_OrderVo r = RemoteImpl.getInstance().bookAirticket(o);
		// The response description is the assertion message, so a refused booking reports the
		// server's reason. The trade id returned here is the id the lists and details show.
		assertEquals(r.getRespDesc(), "0000", r.getRespCode());
		return r.getTradeId();
	}

	private String memberOrder() throws Exception {
		// Registers under this test's phone, then books for one passenger between 30 and 229 days
		// ahead.
		register(phone, "会员");
		return book(passengers(1), 30 + RANDOM.nextInt(200));
	}

	/** Idles the main looper until the condition holds; the first requests of a run are slow. */
	private static void await(BooleanSupplier condition) throws InterruptedException {
		// The deadline is one minute of wall time. Each round idles the looper, checks the
		// condition and then sleeps 20 ms, so background threads get time to post their results.
		for (long end = System.currentTimeMillis() + 60_000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
		}
		// Reached only when the minute passes without the condition holding.
		fail("timed out");
	}

	private static <T extends Activity> T build(Class<T> type, Intent intent) {
		return buildScreen(type, intent).get();
	}

	/** As build, with the controller that closes the screen. */
	private static <T extends Activity> ActivityController<T> buildScreen(Class<T> type, Intent intent) {
		// Turns a navigation to the wrong screen into a plain assertion failure before anything is
		// built. An intent with no explicit component throws a NullPointerException here.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// setup runs the activity through create, start and resume, so views and their first loads
		// exist on return.
		return Robolectric.buildActivity(type, intent).setup();
	}

	private static Intent started(Activity a) {
		// getNextStartedActivity removes the intent it returns, so each call yields the next
		// screen started and a second call does not see the same one.
		Intent i = shadowOf(a).getNextStartedActivity();
		assertNotNull(i);
		return i;
	}

	/** The list from the order button; it waits for n rows. */
	private static MyOrderList list(int n) throws InterruptedException {
		// For a member, the entry button starts the list directly; for a guest it starts the phone
		// check instead, as guestProvesPhoneThenSeesOwnOrders shows.
		MyOrderType entry = Robolectric.setupActivity(MyOrderType.class);
		click(entry, R.id.rl_id);
		return loaded(build(MyOrderList.class, started(entry)), n);
	}

	private static MyOrderList loaded(MyOrderList list, int n) throws InterruptedException {
		ListView rows = (ListView) list.findViewById(R.id.listview);
		// The wait requires exactly n rows, so a list that is too long also times out.
		await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == n);
		return list;
	}

	private static String rowStatus(MyOrderList list, int row) {
		ListView rows = (ListView) list.findViewById(R.id.listview);
		// A row's status is read from text9 of a freshly built row view.
		return text(rows.getAdapter().getView(row, null, rows), R.id.text9);
	}

	private static FlyOrderDetailsActivity detail(MyOrderList list) throws InterruptedException {
		ListView rows = (ListView) list.findViewById(R.id.listview);
		rows.performItemClick(null, 0, 0);
		FlyOrderDetailsActivity d = build(FlyOrderDetailsActivity.class, started(list));
		// The rely container becomes visible once the detail has loaded, which the tests that
		// follow rely on.
		await(() -> d.findViewById(R.id.rely).getVisibility() == View.VISIBLE);
		return d;
	}

	/** The apply screen from the detail's button, with the one leg and passenger picked. */
	private static ApplyReturnActivity apply(FlyOrderDetailsActivity d, int button) throws InterruptedException {
		click(d, button);
		// Opening the apply screen also finishes the detail.
		assertTrue(d.isFinishing());
		ApplyReturnActivity a = build(ApplyReturnActivity.class, started(d));
		((ListView) a.findViewById(R.id.lv_id)).performItemClick(null, 0, 0);
		((ListView) a.findViewById(R.id.listview)).performItemClick(null, 0, 0);
		// Picking the leg and the passenger is not enough; submit stays disabled at first.
		assertFalse(a.findViewById(R.id.btn_submit).isEnabled());
		await(() -> a.findViewById(R.id.btn_submit).isEnabled()); // after the 6 s countdown
		return a;
	}

	/** The phone proved with a wrong code, then with the one the server sent. */
	private OrderPhoneVeryCodeActivity verified(Intent intent) throws InterruptedException {
		// The controller is kept so the finished screen can be torn down after the check.
		ActivityController<OrderPhoneVeryCodeActivity> screen = buildScreen(OrderPhoneVeryCodeActivity.class, intent);
		OrderPhoneVeryCodeActivity v = screen.get();
		type(v, R.id.tv1, phone);
		click(v, R.id.btn);
		await(() -> "验证码已发送".equals(text(v, R.id.tv2)));
		assertFalse(v.findViewById(R.id.btn).isEnabled()); // counting down
		String code = BookingServer.lastCode(phone);
		// A wrong code is chosen so that it can never equal the sent one: "111111" when the sent
		// code is "000000", otherwise "000000".
		type(v, R.id.edit, code.equals("000000") ? "111111" : "000000");
		click(v, R.id.title_but_right);
		await(() -> "验证码错误".equals(text(v, R.id.tv2)));
		assertFalse(v.isFinishing());
		type(v, R.id.edit, code);
		click(v, R.id.title_but_right);
		await(v::isFinishing);
		screen.pause().stop().destroy(); // as the finished screen goes, its countdown stops
		// A proven phone is stored in FlyApplication.NOT_VIP_PHONE, which the list screens read.
		assertEquals(phone, FlyApplication.NOT_VIP_PHONE);
		return v;
	}

	@Test
	public void guestProvesPhoneThenSeesOwnOrders() throws Exception {
		// With no session, a passenger is added and an order booked 40 days ahead with this test's
		// phone.
		book(RemoteImpl.getInstance().addUsualPassengerVo("游客", "0", "110101199001011111", "0").getPassengerId(), 40);
		MyOrderType entry = Robolectric.setupActivity(MyOrderType.class);
		click(entry, R.id.rl_id);
		IntentForResult verify = shadowOf(entry).getNextStartedActivityForResult();
		// A guest gets the phone check under request code 100, not the list.
		assertEquals(100, verify.requestCode);
		OrderPhoneVeryCodeActivity v = verified(verify.intent);

		// The result carries no data; the code alone lets the entry screen go on to the list.
		shadowOf(entry).receiveResult(verify.intent, shadowOf(v).getResultCode(), null);
		MyOrderList list = loaded(build(MyOrderList.class, started(entry)), 1);
		// For a guest, the re2 bar shows the proven phone; for a member it is hidden, as the next
		// test checks.
		assertEquals(View.VISIBLE, list.findViewById(R.id.re2).getVisibility());
		assertEquals(phone, text(list.findViewById(R.id.re2), R.id.text11));
		assertEquals("未支付", rowStatus(list, 0));
	}

	@Test
	public void memberListFiltersByStatus() throws Exception {
		register(phone, "会员");
		String ids = passengers(1);
		book(ids, 50);
		// The second order, one day later, is cancelled through the service, so the list holds one
		// unpaid order and one cancelled order.
		assertEquals("0000", RemoteImpl.getInstance().cancleOrder(book(ids, 51)).getRespCode());
		MyOrderList list = list(2);
		assertEquals(View.GONE, list.findViewById(R.id.re2).getVisibility());

		click(list, R.id.title_text);
		// The status filter is a popup opened from the title.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		ListView states = (ListView) pop.getContentView().findViewById(R.id.lv_id);
		// Position 4 filters to cancelled, 1 to unpaid and 0 back to all; each pick reloads the
		// list, and loaded waits for the filtered count.
		states.performItemClick(null, 4, 4);
		assertEquals("已取消", text(list, R.id.title_text));
		loaded(list, 1);
		assertEquals("已取消", rowStatus(list, 0));
		states.performItemClick(null, 1, 1);
		assertEquals("未支付", rowStatus(loaded(list, 1), 0));
		states.performItemClick(null, 0, 0);
		loaded(list, 2);
	}

	@Test
	public void memberWithoutOrdersQueriesAPhone() throws Exception {
		// A guest order with this test's phone exists before a member registers under a different
		// phone, so the member has no orders of his own.
		book(RemoteImpl.getInstance().addUsualPassengerVo("游客", "0", "110101199001011111", "0").getPassengerId(), 45);
		register(newPhone(), "会员");
		MyOrderType entry = Robolectric.setupActivity(MyOrderType.class);
		click(entry, R.id.rl_id);
		MyOrderList list = build(MyOrderList.class, started(entry));
		await(() -> list.findViewById(R.id.listview).getVisibility() == View.GONE); // none of his own
		// The title's right button opens the phone check under request code 101, which then lists
		// the orders of the proven phone.
		click(list, R.id.title_but_right);
		IntentForResult query = shadowOf(list).getNextStartedActivityForResult();
		assertEquals(101, query.requestCode);
		OrderPhoneVeryCodeActivity v = verified(query.intent);
		shadowOf(list).receiveResult(query.intent, shadowOf(v).getResultCode(), null);
		loaded(list, 1);
		assertEquals(View.VISIBLE, list.findViewById(R.id.listview).getVisibility());
	}

	@Test
	public void memberBackFromAPhoneQuerySeesOwnOrdersAgain() throws Exception {
		book(RemoteImpl.getInstance().addUsualPassengerVo("游客", "0", "110101199001011111", "0").getPassengerId(), 47);
		memberOrder();
		MyOrderList list = list(1);
		click(list, R.id.title_but_right);
		IntentForResult query = shadowOf(list).getNextStartedActivityForResult();
		// This member's phone is the test phone, so proving it lists both his own order and the
		// guest's.
		shadowOf(list).receiveResult(query.intent, shadowOf(verified(query.intent)).getResultCode(), null);
		loaded(list, 2); // the guest's order and his own, both with the phone
		click(list, R.id.title_but_right);
		query = shadowOf(list).getNextStartedActivityForResult();
		OrderPhoneVeryCodeActivity again = build(OrderPhoneVeryCodeActivity.class, query.intent);
		// Leaving the phone check with the left button returns a result that puts the member's own
		// single order back in the list.
		click(again, R.id.title_but_left);
		shadowOf(list).receiveResult(query.intent, shadowOf(again).getResultCode(), null);
		loaded(list, 1);
	}

	@Test
	public void guestRegistersWithTheTypedPhone() {
		// Setting NOT_VIP_PHONE as if the phone were proven opens the list straight away in guest
		// mode.
		FlyApplication.NOT_VIP_PHONE = phone;
		MyOrderList list = Robolectric.setupActivity(MyOrderList.class);
		String typed = newPhone();
		type(list, R.id.text11, typed);
		// Registration starts under request code 101 and receives the phone typed in the bar under
		// "phone", not the proven phone.
		click(list, R.id.text14);
		IntentForResult regist = shadowOf(list).getNextStartedActivityForResult();
		assertEquals(101, regist.requestCode);
		assertEquals(typed, regist.intent.getStringExtra("phone"));
	}

	/** The detail of an order the server doesn't know, shown with the row's status. */
	private static FlyOrderDetailsActivity unknownOrder(String status) throws InterruptedException {
		// Order id "0" is unknown to the server, so the detail's load fails and shows the
		// not-found toast.
		FlightsTicketListItem row = new FlightsTicketListItem();
		row.setOrderId("0");
		row.setTradeStatus(status);
		FlyOrderDetailsActivity d = Robolectric.buildActivity(FlyOrderDetailsActivity.class,
				new Intent().putExtra("type", row)).setup().get();
		await(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
		return d;
	}

	@Test
	public void payWaitsForTheDetails() throws Exception {
		FlyOrderDetailsActivity d = unknownOrder("1");
		// Pay on a detail whose load failed must start no screen.
		click(d, R.id.bt_id);
		assertNull(shadowOf(d).getNextStartedActivity());
	}

	@Test
	public void refundWaitsForTheDetails() throws Exception {
		FlyOrderDetailsActivity d = unknownOrder("3");
		// Refund on a failed detail must neither finish the detail nor start a screen.
		click(d, R.id.bt_id1);
		assertFalse(d.isFinishing());
		assertNull(shadowOf(d).getNextStartedActivity());
	}

	/** The highs and lows that the weather chart shows. */
	private static String chart(LookWeather w) {
		LinearLayout chart = (LinearLayout) w.findViewById(R.id.weather);
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < chart.getChildCount(); i++) {
			// Each child of the chart holds one day, and the first child of that day holds the
			// high and low texts in that order.
			LinearLayout day = (LinearLayout) ((LinearLayout) chart.getChildAt(i)).getChildAt(0);
			s.append(((TextView) day.getChildAt(0)).getText()).append(((TextView) day.getChildAt(1)).getText());
		}
		return s.toString();
	}

	/** The highs and lows that the stand-in forecasts for the city. */
	private static String forecast(String city) throws Exception {
		StringBuilder s = new StringBuilder();
		for (WeatherInfoItem w : RemoteImpl.getInstance().getWeatherInfo(city).getWeather()) {
			// Built in the chart's high-then-low order with "℃" after each value, so the two
			// strings can be compared directly.
			s.append(w.getMaxTemperature()).append("℃").append(w.getMinTemperature()).append("℃");
		}
		return s.toString();
	}

	@Test
	public void weatherOfTheOtherCityPickedWhileTheFirstLoads() throws Exception {
		List<Runnable> held = new ArrayList<>();
		// Held tasks do not run, so the first city's load stays pending while the second city is
		// picked.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LookWeather.class)
				.putExtra("sCity", "北京").putExtra("eCity", "上海");
		LookWeather weather = build(LookWeather.class, intent);
		((RadioButton) weather.findViewById(R.id.radio2)).setChecked(true); // 北京 still loading
		// The default executor is restored before the held tasks run, so later tasks are not held.
		ShadowPausedAsyncTask.overrideExecutor(null);
		// Running the held tasks lets both loads complete after the switch; the chart must then
		// show the city picked last, even though its load started second.
		held.forEach(Runnable::run);
		// Idling runs the results that the tasks posted to the main looper.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(forecast("上海"), chart(weather));
		((RadioButton) weather.findViewById(R.id.radio1)).setChecked(true);
		// Switching back shows the first city with no further idling, since its forecast has
		// already loaded.
		assertEquals(forecast("北京"), chart(weather));
	}

	@Test
	public void detailShowsOrderAndOpensPayWeatherAndAirport() throws Exception {
		register(phone, "会员");
		// The flight departs between 1 and 4 days ahead.
		String id = book(passengers(1), 1 + RANDOM.nextInt(4));
		FlyOrderDetailsActivity d = detail(list(1));
		assertEquals("未支付", text(d, R.id.tv1));
		assertEquals(id, text(d, R.id.tv3));
		assertEquals("乘客甲  110101199001011000", text(d, R.id.text1));
		assertEquals(phone, text(d, R.id.text2));
		assertEquals("不需要报销凭证", text(d, R.id.text5));
		assertEquals("不需要保险", text(d, R.id.text6));
		// An unpaid order hides the refund button.
		assertEquals(View.GONE, d.findViewById(R.id.bt_id1).getVisibility());
		// The first child of re1 is the view of the order's single leg.
		View leg = ((android.view.ViewGroup) d.findViewById(R.id.re1)).getChildAt(0);
		assertEquals("东方航空MU5102", text(leg, R.id.tv6));
		assertEquals("10:00", text(leg, R.id.tv12));

		click(d, R.id.bt_id);
		Intent pay = started(d);
		assertEquals(Zh_PayTypeActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(id, pay.getStringExtra("orderId"));
		assertEquals(phone, pay.getStringExtra("phone"));
		// The pay screen receives the price without the "¥" under "type", and this price must
		// match the one the detail shows.
		assertEquals(text(d, R.id.tv5), "¥" + pay.getStringExtra("type"));

		// The leg's tv14 opens the weather with the departure and arrival cities as the two radio
		// labels.
		leg.findViewById(R.id.tv14).performClick();
		LookWeather weather = build(LookWeather.class, started(d));
		assertEquals("北京", text(weather, R.id.radio1));
		assertEquals("上海", text(weather, R.id.radio2));

		// The leg's text7 opens the airport guide for the departure airport and city.
		leg.findViewById(R.id.text7).performClick();
		GotoAirportActivity airport = build(GotoAirportActivity.class, started(d));
		assertEquals("首都机场T2", text(airport, R.id.tv1));
		assertEquals("北京", text(airport, R.id.tv2));
	}

	@Test
	public void unpaidOrderCancelled() throws Exception {
		memberOrder();
		MyOrderType entry = Robolectric.setupActivity(MyOrderType.class);
		click(entry, R.id.rl_id);
		// The list's controller is kept so the list can be brought back after the detail.
		ActivityController<MyOrderList> back = Robolectric.buildActivity(MyOrderList.class, started(entry)).setup();
		MyOrderList list = loaded(back.get(), 1);
		FlyOrderDetailsActivity d = detail(list);
		assertEquals(View.VISIBLE, d.findViewById(R.id.bt_id4).getVisibility());
		// Cancelling a cancellable unpaid order must hide both the pay and cancel buttons.
		click(d, R.id.bt_id4);
		await(() -> "订单已取消".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("已取消", text(d, R.id.tv1));
		assertEquals(View.GONE, d.findViewById(R.id.bt_id).getVisibility());
		assertEquals(View.GONE, d.findViewById(R.id.bt_id4).getVisibility());
		// The list reloads on resume: it keeps one row, and that row's status turns to cancelled
		// once the reload arrives.
		back.pause().stop().restart().resume(); // back to the list
		assertEquals(1, ((ListView) list.findViewById(R.id.listview)).getAdapter().getCount());
		await(() -> "已取消".equals(rowStatus(list, 0)));
	}

	@Test
	public void ticketRefunded() throws Exception {
		// The order is marked ticketed on the server before any screen opens, and the detail then
		// shows it as completed.
		BookingServer.ticketed(memberOrder());
		FlyOrderDetailsActivity d = detail(list(1));
		assertEquals("已成交", text(d, R.id.tv1));
		ApplyReturnActivity a = apply(d, R.id.bt_id1);
		assertEquals("申请退票", text(a, R.id.title_text));
		click(a, R.id.btn_submit);
		await(() -> "退票申请已提交".equals(ShadowToast.getTextOfLatestToast()));
		// After submitting, the list shows the order as fully refunded, with the refund under
		// review in text10.
		MyOrderList list = loaded(build(MyOrderList.class, started(a)), 1);
		assertEquals("全部退票", rowStatus(list, 0));
		ListView rows = (ListView) list.findViewById(R.id.listview);
		assertEquals("退票审核中", text(rows.getAdapter().getView(0, null, rows), R.id.text10));
	}

	@Test
	public void changeNeedsDateThenIsApplied() throws Exception {
		BookingServer.ticketed(memberOrder());
		ApplyReturnActivity a = apply(detail(list(1)), R.id.bt_id2);
		assertEquals("申请改签", text(a, R.id.title_text));
		// The airline code is filled in already and only the flight number is typed. Without a
		// date, submit is refused and no screen starts.
		assertEquals("MU", text(a, R.id.tv15));
		type(a, R.id.tv10, "5102");
		click(a, R.id.btn_submit);
		assertEquals("请填写要改签的日期及航班号", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());

		click(a, R.id.tv14);
		IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(SampleTimesSquareActivity.class.getName(), pick.intent.getComponent().getClassName());
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, 3);
		// The calendar's answer is returned by hand: code 1 and a Calendar three days ahead under
		// "calendar", which appears in tv11 formatted by FlyUtil.formatDay.
		shadowOf(a).receiveResult(pick.intent, 1, new Intent().putExtra("calendar", day));
		assertEquals(FlyUtil.formatDay(day.getTime()), text(a, R.id.tv11));
		click(a, R.id.btn_submit);
		await(() -> "改签申请已提交".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("全部改签", rowStatus(loaded(build(MyOrderList.class, started(a)), 1), 0));
	}
}

/*
 * Drives the flight-search screens under Robolectric. Each test opens the home form, clicks its
 * controls, takes the intent it recorded and builds the target screen from that intent, because a
 * started activity is only recorded, not launched. Expected values come from posting the same
 * requests through ConnectionUtil to the BookingServer started in setUp, so the assertions compare
 * screens with server replies rather than with fixed data. FlyApplication's static dates and user
 * id are shared by the screens, and setUp clears them. await runs the main looper until background
 * loads land, and picker results are handed back by hand with receiveResult.
 */
package com.activity.flight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.activity.FlyApplication;
import com.activity.FlyMainActivity;
import com.activity.LookWeather;
import com.activity.personal_center.LoginActivity;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.beans.City;
import com.beans.SeatingVo;
import com.beans.flights.FlightInfoVo;
import com.peldevo.R;
import com.peldevo.stubs.BookingServer;
import com.service.db.DbInitThread;
import com.util.db.DbOpenHelper;
import com.util.http.ConnectionUtil;
import com.widget.calendar.SampleTimesSquareActivity;
import com.widget.contry.SideBar;

import java.time.LocalDate;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The search jobs from the form, opened as the home screen opens it, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FlightSearchTest {

	/**
	 * Runs before every test. The last test points requests at an unreachable address and calls
	 * BookingServer.start again afterwards, so later tests reach the server.
	 */
	@Before
	public void setUp() {
		BookingServer.start();
		// Clearing these keeps a date or login from an earlier test from carrying over. The null
		// USER_ID is what sends the first booking tap to the login screen.
		FlyApplication.GO_TIME = null;
		FlyApplication.BACK_TIME = null;
		FlyApplication.USER_ID = null;
	}

	/**
	 * Runs every task queued on the paused main looper, so posted UI updates and click handlers
	 * finish before the next assertion.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Polls up to 400 times with a 25 ms park between checks, about ten seconds in all. It drains
	 * the main looper each round so results posted from background threads are delivered, and it
	 * fails with "timed out" if the condition is still false.
	 */
	static void await(BooleanSupplier condition) {
		for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
			idle();
			java.util.concurrent.locks.LockSupport.parkNanos(25_000_000);
		}
		assertTrue("timed out", condition.getAsBoolean());
	}

	static android.app.Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * setup() takes the activity through create, start, resume and visible, so its layout is
	 * attached and views can be clicked and measured.
	 */
	static <T extends Activity> T open(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	static FlyMainActivity form() {
		return open(FlyMainActivity.class, new Intent(app(), FlyMainActivity.class));
	}

	/** The intent the screen started last, checked to be for cls. */
	static Intent started(Activity from, Class<?> cls) {
		// Takes the latest recorded intent and removes it. Earlier intents that were never taken
		// stay queued without affecting this call, which the history test relies on after its
		// repeated searches.
		Intent i = shadowOf(from).getNextStartedActivity();
		assertNotNull(i);
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return i;
	}

	static String text(View root, int id) {
		// Throws ClassCastException if id names a view that is not a TextView, and
		// NullPointerException if no view has that id under root.
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * kv is read as key/value pairs. For example, ("beginCityCode", "PEK", "endCityCode", "SHA")
	 * gives a map of two entries, and an odd count throws at the last key. The map is posted under
	 * the action name and the reply is parsed as JSON.
	 */
	static JSONObject server(String action, String... kv) throws Exception {
		Map<String, Object> map = new HashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) {
			map.put(kv[i], kv[i + 1]);
		}
		return JSON.parseObject(ConnectionUtil.post(map, action));
	}

	/** The results screen opened by the form's search button, once its list has loaded. */
	static FlightSearchResultActivity search(FlyMainActivity form) {
		// The click only records an intent, so the results screen is built from it here and
		// receives exactly the extras the form set.
		form.findViewById(R.id.btn_submit).performClick();
		FlightSearchResultActivity results = open(FlightSearchResultActivity.class, started(form, FlightSearchResultActivity.class));
		ListView list = (ListView) results.findViewById(R.id.list);
		// The list loads asynchronously. Waiting for a laid-out child guarantees the row that
		// callers read with getChildAt(0).
		await(() -> list.getAdapter() != null && list.getChildCount() > 0);
		return results;
	}

	@Test
	public void oneWaySearchShowsTheStandInFlightsAndBooksAnExpandedCabin() throws Exception {
		FlyMainActivity form = form();
		// The untouched form searches PEK to SHA for tomorrow with seatName 0, as the date-bar
		// assertion below confirms, so the same query fetches the expected reply.
		String day = LocalDate.now().plusDays(1).toString();
		FlightSearchResultActivity results = search(form);
		assertEquals("航班列表", text(results.getWindow().getDecorView(), R.id.title_text));
		JSONObject expected = server("getFlightInfoList", "beginCityCode", "PEK", "endCityCode", "SHA", "beginDate", day, "seatName", "0");
		JSONArray flights = expected.getJSONArray("data");
		ListView list = (ListView) results.findViewById(R.id.list);
		assertEquals(flights.size(), list.getAdapter().getCount());
		View row = list.getChildAt(0);
		JSONObject first = flights.getJSONObject(0);
		String dep = first.getString("startTime");
		// The server's startTime has no colon and the row inserts one after the hour digits, so
		// "0830" becomes "08:30".
		assertEquals(dep.substring(0, 2) + ":" + dep.substring(2), text(row, R.id.text1));
		// A row shows the lowest facePrice among its cabins. For example, cabins at 1230 and 980
		// give "￥980".
		int min = Integer.MAX_VALUE;
		for (Object s : first.getJSONArray("data")) {
			min = Math.min(min, ((JSONObject) s).getIntValue("facePrice"));
		}
		assertEquals("￥" + min, text(row, R.id.text7));
		assertEquals(day, text(results.findViewById(R.id.include_id), R.id.text2));
		// The date bar shows the reply's "current" field with a yen sign.
		assertEquals("￥" + expected.getString("current"), text(results.findViewById(R.id.include_id), R.id.text3));

		// The arrow opens the flight's other cabins; a tap on one books it (login first).
		View cabins = row.findViewById(R.id.expandable);
		assertEquals(View.GONE, cabins.getVisibility());
		row.findViewById(R.id.expandable_toggle_button).performClick();
		assertEquals(View.VISIBLE, cabins.getVisibility());
		AdapterView<?> grid = (AdapterView<?>) row.findViewById(R.id.gv_id);
		// The grid lists one fewer cabin than the flight has.
		assertEquals(first.getJSONArray("data").size() - 1, grid.getAdapter().getCount());
		SeatingVo seat = (SeatingVo) grid.getAdapter().getItem(0);
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		idle();
		// With USER_ID null, the tap opens LoginActivity carrying order "1" instead of the order
		// form.
		Intent login = started(results, LoginActivity.class);
		assertEquals("1", login.getStringExtra("order"));
		// Setting USER_ID acts as a finished login, so the same tap now opens Zh_OrderActivity
		// with the tapped seat under extra "1".
		FlyApplication.USER_ID = "u1";
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		idle();
		SeatingVo booked = (SeatingVo) started(results, Zh_OrderActivity.class).getSerializableExtra("1");
		assertEquals(seat.getSeatType(), booked.getSeatType());
		assertEquals(first.getString("flightNo"), booked.getFlightNo());
	}

	static SeatingVo seat0(ListView list, int i) {
		// The first cabin of the flight at position i, which the tests use for the flight's times,
		// price, city and number.
		return ((FlightInfoVo) list.getAdapter().getItem(i)).getData().get(0);
	}

	/** The city picker opened by a row of the form, once its list has loaded. */
	static FlySelectCityActivity picker(Activity form, Intent request) {
		// Built from the intent the form recorded, so its result can be routed back to the form
		// under that same request.
		FlySelectCityActivity picker = open(FlySelectCityActivity.class, request);
		ListView list = (ListView) picker.findViewById(R.id.lv_id);
		await(() -> list.getAdapter() != null && list.getChildCount() > 0);
		return picker;
	}

	/** Types into the picker's search box and takes its only find. */
	static void find(FlyMainActivity form, Intent request, FlySelectCityActivity picker, String typed) {
		((EditText) picker.findViewById(R.id.et_id)).setText(typed);
		// Typing fills this second list and makes it visible. Exactly one match is required, so
		// position 0 is the city.
		ListView found = (ListView) picker.findViewById(R.id.lv_index_bar);
		assertEquals(View.VISIBLE, found.getVisibility());
		assertEquals(1, found.getAdapter().getCount());
		found.performItemClick(null, 0, 0);
		assertTrue(picker.isFinishing());
		// The picker's result is handed to the form by hand, as the system would, and this is what
		// updates the form's city text.
		shadowOf(form).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	@Test
	public void citiesComeFromTheListTheSideBarAndTheSearchBoxButNotTwice() {
		// The city table as the welcome screen fills it on a first start.
		new DbInitThread(app(), new Handler(Looper.getMainLooper()), 0).run();
		// run() rather than start() fills the city table on this thread, so the table is complete
		// before the form and picker read it.
		FlyMainActivity form = form();
		View page = form.getWindow().getDecorView();
		form.findViewById(R.id.rely2).performClick();
		Intent request = started(form, FlySelectCityActivity.class);
		FlySelectCityActivity picker = picker(form, request);
		ListView list = (ListView) picker.findViewById(R.id.lv_id);
		assertEquals("选择到达城市", text(picker.getWindow().getDecorView(), R.id.title_text));
		// The first section of the list is the hot-city header, with the default departure city
		// first.
		assertEquals("热门城市", text(list.getChildAt(0), R.id.title_text));
		assertEquals("北京", text(list.getChildAt(0), R.id.tv_id));

		// The bar is "#", "热", then the letters: a touch on G brings the G section, under its header.
		SideBar bar = (SideBar) picker.findViewById(R.id.side_bar);
		// Collects the distinct first letters in sorted order to rebuild the bar's layout.
		TreeSet<String> letters = new TreeSet<String>();
		for (int i = 0; i < list.getCount(); i++) {
			letters.add(((City) list.getItemAtPosition(i)).getCityFirstNum());
		}
		// The bar splits its height evenly among "#", "热" and each letter, and the touch aims at
		// the middle of G's slot. For example, with letters A, B, C, G and 20 letters in all,
		// headSet gives 3, so y = (2 + 3 + 0.5) × height / 22.
		float y = (2 + letters.headSet("G").size() + 0.5f) * bar.getHeight() / (2 + letters.size());
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
		// The scroll happens after the touch is handled, so this waits until the list has moved
		// past the top sections.
		await(() -> list.getFirstVisiblePosition() > 2);
		assertEquals("广州", ((City) list.getItemAtPosition(list.getFirstVisiblePosition())).getCityName());
		assertEquals("G", text(list.getChildAt(0), R.id.title_text));

		// The departure city again as arrival is refused.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		// Choosing the departure city as arrival is refused with a toast, and the picker stays
		// open.
		assertEquals("出发城市和到达城市相同，请重新选择。", ShadowToast.getTextOfLatestToast());
		assertFalse(picker.isFinishing());
		// A pinyin spelling matches the one city, which the form then shows as the arrival.
		find(form, request, picker, "zhangjiakou");
		assertEquals("张家口", text(page, R.id.tv5));

		form.findViewById(R.id.rely).performClick();
		request = started(form, FlySelectCityActivity.class);
		// The departure picker also matches initials, so "zjj" finds a single city.
		find(form, request, picker(form, request), "zjj");
		assertEquals("张家界", text(page, R.id.tv3));
		// iv1 swaps departure and arrival, so the search below carries the swapped codes.
		form.findViewById(R.id.iv1).performClick();
		assertEquals("张家口", text(page, R.id.tv3));
		form.findViewById(R.id.btn_submit).performClick();
		Intent search = started(form, FlightSearchResultActivity.class);
		assertEquals("ZQZ", search.getStringExtra("beginCityCode"));
		assertEquals("DYG", search.getStringExtra("endCityCode"));
	}

	@Test
	public void aPickerOpenedOnAnEmptyCityTableFillsItFromTheServerAndLaterScreensStillLoad() {
		FlyMainActivity form = form();
		form.findViewById(R.id.rely2).performClick();
		ListView list = (ListView) picker(form, started(form, FlySelectCityActivity.class)).findViewById(R.id.lv_id);
		assertEquals("北京", text(list.getChildAt(0), R.id.tv_id));
		search(form);
	}

	@Test
	public void aRouteWithoutFlightsSaysSoBelowTheDateBar() {
		FlyMainActivity form = form();
		form.findViewById(R.id.btn_submit).performClick();
		// The form's own intent is reused with only the route extras replaced, pointing at a route
		// the server returns no flights for.
		Intent request = started(form, FlightSearchResultActivity.class).putExtra("beginCityCode", "HGH").putExtra("endCityCode", "XIY");
		FlightSearchResultActivity results = open(FlightSearchResultActivity.class, request);
		TextView none = (TextView) results.findViewById(R.id.tvtext);
		await(() -> none.getVisibility() == View.VISIBLE);
		assertEquals("没有找到符合条件的航班", none.getText().toString());
		View dates = results.findViewById(R.id.include_id);
		int[] bar = new int[2], text = new int[2];
		dates.getLocationInWindow(bar);
		none.getLocationInWindow(text);
		// Window y coordinates: the message must start at or below the bottom edge of the date
		// bar.
		assertTrue(text[1] >= bar[1] + dates.getHeight());
	}

	@Test
	public void aDayTappedInTheCalendarBecomesTheDepartureDate() {
		FlyMainActivity form = form();
		form.findViewById(R.id.rl_id).performClick();
		Intent request = started(form, SampleTimesSquareActivity.class);
		SampleTimesSquareActivity picker = open(SampleTimesSquareActivity.class, request);
		ListView months = (ListView) picker.findViewById(R.id.calendar_view);
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, 2);
		// Two days ahead can fall into the next month. Month 0 of the list is the current month,
		// so the next month is item 1.
		int month = day.get(Calendar.MONTH) == Calendar.getInstance().get(Calendar.MONTH) ? 0 : 1;
		GridView grid = (GridView) months.getAdapter().getView(month, null, months).findViewById(R.id.calendar_grid);
		Calendar first = (Calendar) day.clone();
		first.set(Calendar.DAY_OF_MONTH, 1);
		// The index counts 7 weekday-name cells, then DAY_OF_WEEK − 1 blanks before the 1st
		// (Sunday is 1), then day − 1. For example, a month starting on Wednesday with day 15
		// gives 7 + 3 + 14 = 24.
		int cell = 7 + first.get(Calendar.DAY_OF_WEEK) - 1 + day.get(Calendar.DAY_OF_MONTH) - 1;
		assertEquals(String.valueOf(day.get(Calendar.DAY_OF_MONTH)), ((TextView) grid.getAdapter().getView(cell, null, grid)).getText());
		grid.performItemClick(null, cell, cell);
		assertTrue(picker.isFinishing());
		// The calendar returns code 1, with type 0 for the departure date.
		assertEquals(1, shadowOf(picker).getResultCode());
		assertEquals(0, shadowOf(picker).getResultIntent().getIntExtra("type", -1));
		shadowOf(form).receiveResult(request, 1, shadowOf(picker).getResultIntent());
		View page = form.getWindow().getDecorView();
		// tv9 shows the day zero-padded, and tv8 names the day relative to today.
		assertEquals(String.format("%02d", day.get(Calendar.DAY_OF_MONTH)), text(page, R.id.tv9));
		assertEquals("后天", text(page, R.id.tv8));
	}

	@Test
	public void roundTripInBusinessTakesBothLegsToTheOrderFormTwoHoursApart() {
		FlyMainActivity form = form();
		FlyApplication.BACK_TIME = FlyApplication.GO_TIME; // back on the same day
		((RadioButton) form.findViewById(R.id.radio2)).setChecked(true);
		// Choosing round trip reveals the return-date row.
		assertEquals(View.VISIBLE, form.findViewById(R.id.rl_id2).getVisibility());
		form.findViewById(R.id.ll).performClick();
		PopupWindow pop = shadowOf(app()).getLatestPopupWindow();
		ListView cabins = (ListView) pop.getContentView().findViewById(R.id.lv_id);
		// Position 2 of the cabin popup is the business/first class choice.
		cabins.performItemClick(null, 2, 2);
		assertEquals("商务舱/头等舱", text(form.getWindow().getDecorView(), R.id.tv14));

		FlightSearchResultActivity out = search(form);
		assertEquals("选择去程", text(out.getWindow().getDecorView(), R.id.title_text));
		ListView list = (ListView) out.findViewById(R.id.list);
		boolean business = false;
		// Every cabin listed must belong to that class, and at least one must be business.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			for (SeatingVo s : ((FlightInfoVo) list.getAdapter().getItem(i)).getData()) {
				assertTrue(s.getSeatNameStr(), "商务舱/头等舱".contains(s.getSeatNameStr()));
				business |= "商务舱".equals(s.getSeatNameStr());
			}
		}
		assertTrue(business);
		// Logged in, so tapping an outbound row goes straight to the return search instead of to
		// login.
		FlyApplication.USER_ID = "u1";
		SeatingVo go = seat0(list, 0);
		// The limit is the outbound arrival plus two hours in the same "HH:mm" form. For example,
		// "10:35" gives "12:35". After 22:00 the hour passes 23, which still compares above every
		// departure.
		String limit = String.format("%02d", Integer.parseInt(go.getEndTime().substring(0, 2)) + 2) + go.getEndTime().substring(2);
		list.getChildAt(0).findViewById(R.id.re1).performClick();
		idle();
		FlightSearchResultActivity back = open(FlightSearchResultActivity.class, started(out, FlightSearchResultActivity.class));
		ListView backList = (ListView) back.findViewById(R.id.list);
		// Waits for more than one row, since both an early and a late return are needed.
		await(() -> backList.getAdapter() != null && backList.getChildCount() > 1);
		assertEquals("选择返程", text(back.getWindow().getDecorView(), R.id.title_text));
		// The return search runs the reversed route, so its flights leave from the arrival city.
		assertEquals("上海", seat0(backList, 0).getStartCity());

		// A return leaving less than two hours after the outbound lands is refused.
		int early = -1, late = -1;
		// early ends as the last departure before the limit and late as the first one at or after
		// it. If either stays −1, getView below fails.
		for (int i = 0; i < backList.getAdapter().getCount(); i++) {
			String dep = seat0(backList, i).getStartTime();
			if (dep.compareTo(limit) < 0) {
				early = i;
			} else if (late < 0) {
				late = i;
			}
		}
		// getView builds a fresh row from the adapter, so positions beyond the rows on screen can
		// still be tapped.
		backList.getAdapter().getView(early, null, backList).findViewById(R.id.re1).performClick();
		idle();
		assertEquals(back.getString(R.string.two_hours_for_back_and_forth), ShadowToast.getTextOfLatestToast());
		// A refused return starts no screen.
		assertNull(shadowOf(back).getNextStartedActivity());
		backList.getAdapter().getView(late, null, backList).findViewById(R.id.re1).performClick();
		idle();
		Intent order = started(back, Zh_OrderActivity.class);
		// The order form gets the outbound seat under "1" and the return seat under "2".
		assertEquals(go.getFlightNo(), ((SeatingVo) order.getSerializableExtra("1")).getFlightNo());
		assertEquals(seat0(backList, late).getFlightNo(), ((SeatingVo) order.getSerializableExtra("2")).getFlightNo());
	}

	static JSONArray flightsOn(String day) throws Exception {
		// The default route's flights for any given day, for comparing with the list after the
		// date changes.
		return server("getFlightInfoList", "beginCityCode", "PEK", "endCityCode", "SHA", "beginDate", day, "seatName", "0").getJSONArray("data");
	}

	@Test
	public void resultsPageToTheNextDayAndSortByTimeAndPrice() throws Exception {
		FlightSearchResultActivity results = search(form());
		ListView list = (ListView) results.findViewById(R.id.list);
		View days = results.findViewById(R.id.include_id);
		String next = LocalDate.now().plusDays(2).toString();
		int n = flightsOn(next).size();
		// re3 moves the search forward by one day.
		days.findViewById(R.id.re3).performClick();
		assertEquals(next, text(days, R.id.text2));
		// The new day loads asynchronously, so this waits until the first flight carries the new
		// date.
		await(() -> next.equals(seat0(list, 0).getStartDate()));
		assertEquals(n, list.getAdapter().getCount());
		assertTrue(days.findViewById(R.id.re1).isEnabled());

		View bar = results.findViewById(R.id.include_id2);
		bar.findViewById(R.id.re4).performClick(); // the first tap sorts the latest first
		// After the first tap, start times must be non-increasing.
		for (int i = 1; i < list.getAdapter().getCount(); i++) {
			assertTrue(seat0(list, i - 1).getStartTime().compareTo(seat0(list, i).getStartTime()) >= 0);
		}
		bar.findViewById(R.id.re6).performClick(); // cheapest first, then the reverse
		for (int i = 1; i < list.getAdapter().getCount(); i++) {
			// Prices are compared as integers, because in string order "980" would sort above
			// "1230".
			assertTrue(Integer.parseInt(seat0(list, i - 1).getFacePrice()) <= Integer.parseInt(seat0(list, i).getFacePrice()));
		}
		String cheapest = seat0(list, 0).getFacePrice();
		bar.findViewById(R.id.re6).performClick();
		// The second tap reverses the order, so the cheapest fare ends up last.
		assertEquals(cheapest, seat0(list, list.getAdapter().getCount() - 1).getFacePrice());
	}

	static Object item(View pop, int position) {
		// Clicks the given position in a popup's lv_id list and returns the item shown there.
		ListView items = (ListView) pop.findViewById(R.id.lv_id);
		items.performItemClick(null, position, position);
		return items.getAdapter().getItem(position);
	}

	@Test
	public void theFilterKeepsFlightsLeavingInTheChosenHours() throws Exception {
		FlightSearchResultActivity results = search(form());
		// re5 on the sort bar opens the filter screen.
		results.findViewById(R.id.include_id2).findViewById(R.id.re5).performClick();
		Intent request = started(results, TictetFilterActivity.class);
		TictetFilterActivity filter = open(TictetFilterActivity.class, request);
		filter.findViewById(R.id.re1).performClick();
		assertEquals("06:00-12:00", item(shadowOf(app()).getLatestPopupWindow().getContentView(), 2));
		filter.findViewById(R.id.btn).performClick();
		// Confirming the filter returns code 18, which is passed back to the results screen by
		// hand.
		assertEquals(18, shadowOf(filter).getResultCode());
		shadowOf(results).receiveResult(request, 18, shadowOf(filter).getResultIntent());

		// Counts the server's flights whose colon-free startTime lies between "0600" and "1200",
		// both ends included.
		int expected = 0;
		for (Object f : flightsOn(LocalDate.now().plusDays(1).toString())) {
			String dep = ((JSONObject) f).getString("startTime");
			expected += dep.compareTo("0600") >= 0 && dep.compareTo("1200") <= 0 ? 1 : 0;
		}
		ListView list = (ListView) results.findViewById(R.id.list);
		assertEquals(expected, list.getAdapter().getCount());
		for (int i = 0; i < expected; i++) {
			// The list shows times with a colon, so the upper bound is written "12:00" here.
			assertTrue(seat0(list, i).getStartTime().compareTo("12:00") <= 0);
		}
	}

	@Test
	public void aDayOfTheThirtyDayLowPricesBecomesTheDepartureDate() throws Exception {
		FlyMainActivity form = form();
		form.findViewById(R.id.lcd_id).performClick();
		Intent request = started(form, LowCalenderActivity.class);
		// The low-price calendar gets the form's route, including its arrival code.
		assertEquals("SHA", request.getStringExtra("endCityCode"));
		LowCalenderActivity low = open(LowCalenderActivity.class, request);
		GridView grid = (GridView) low.findViewById(R.id.myGridView);
		await(() -> grid.getAdapter() != null);
		JSONArray days = server("getMinPriceList", "beginCityCode", "PEK", "endCityCode", "SHA").getJSONArray("data");
		// lead is the number of blank cells before today in the grid, DAY_OF_WEEK − 1. For
		// example, on a Wednesday it is 3, so day i sits at cell 3 + i.
		int lead = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1, min = Integer.MAX_VALUE;
		for (Object d : days) {
			min = Math.min(min, ((JSONObject) d).getIntValue("price"));
		}
		for (int i = 0; i < days.size(); i++) {
			View cell = grid.getAdapter().getView(lead + i, null, grid);
			JSONObject d = days.getJSONObject(i);
			// substring(5) drops the year and its dash from the reply's date, leaving month and
			// day.
			assertEquals(d.getString("date").substring(5), text(cell, R.id.tvDay));
			assertEquals("¥" + d.getString("price"), text(cell, R.id.tvPrice));
			// Every cell at the minimum price, ties included, is red, and no other cell is.
			assertEquals(d.getIntValue("price") == min, ((TextView) cell.findViewById(R.id.tvPrice)).getCurrentTextColor() == low.getResources().getColor(R.color.red));
		}
		// Taps the sixth day. The form's day field then shows the last two digits of that date.
		grid.getAdapter().getView(lead + 5, null, grid).performClick();
		idle();
		assertTrue(low.isFinishing());
		shadowOf(form).receiveResult(request, Activity.RESULT_OK, shadowOf(low).getResultIntent());
		assertEquals(days.getJSONObject(5).getString("date").substring(8), text(form.getWindow().getDecorView(), R.id.tv9));
	}

	static void touch(View row, float down, float up) {
		// Down and up 50 ms apart at the same height: equal x values make a tap, and different
		// ones a horizontal swipe.
		long t = SystemClock.uptimeMillis();
		row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, down, 5, 0));
		row.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, up, 5, 0));
	}

	static long historyRows() {
		// Counts the rows in the history table of fly.db.
		SQLiteDatabase db = new DbOpenHelper(app(), "fly.db").getReadableDatabase();
		return android.database.DatabaseUtils.queryNumEntries(db, DbOpenHelper.TABLE_NAME);
	}

	@Test
	public void eachSearchIsKeptInTheHistoryWhichRerunsDeletesAndClears() {
		FlyMainActivity form = form();
		form.findViewById(R.id.btn_submit).performClick();
		Intent searched = started(form, FlightSearchResultActivity.class);
		form.findViewById(R.id.btn_submit).performClick(); // the same search again is kept once
		// Swapping the cities and searching again adds a second, distinct route.
		form.findViewById(R.id.iv1).performClick();
		form.findViewById(R.id.btn_submit).performClick();
		assertEquals(2, historyRows());

		form.findViewById(R.id.title_but_right).performClick();
		SearchHistoryActivity history = open(SearchHistoryActivity.class, started(form, SearchHistoryActivity.class));
		ListView list = (ListView) history.findViewById(R.id.listview);
		await(() -> list.getChildCount() == 2);
		// The newest search is listed first, so the swapped route sits on top.
		assertEquals("上海——北京", text(list.getChildAt(0), R.id.tv3));
		View row = list.getChildAt(1);
		assertEquals("单程", text(row, R.id.tv1));
		assertEquals("北京——上海", text(row, R.id.tv3));
		assertEquals("（经济舱）", text(row, R.id.tv4));
		touch(row, 100, 100);
		Intent rerun = started(history, FlightSearchResultActivity.class);
		// Re-running from history must rebuild the original search's extras key by key.
		for (String key : new String[] { "beginCityCode", "endCityCode", "beginDay", "seatName", "seatType", "departure", "arrival" }) {
			assertEquals(key, searched.getStringExtra(key), rerun.getStringExtra(key));
		}

		touch(row, 400, 100); // a swipe shows the delete button
		assertEquals(View.VISIBLE, row.findViewById(R.id.btn).getVisibility());
		row.findViewById(R.id.btn).performClick();
		// Deleting removes the row from both the database and the adapter.
		assertEquals(1, historyRows());
		assertEquals(1, list.getAdapter().getCount());

		// Another search adds a row, so clear-all has something to remove.
		form.findViewById(R.id.btn_submit).performClick();
		history = open(SearchHistoryActivity.class, new Intent(history, SearchHistoryActivity.class));
		history.findViewById(R.id.title_but_right).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		// The positive button confirms the clear, and idle lets the deletion run.
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(0, historyRows());
	}

	@Test
	public void theWeatherOfBothCitiesIsTheStandInsForecast() throws Exception {
		Intent intent = new Intent(app(), LookWeather.class);
		intent.putExtra("sCity", "北京");
		intent.putExtra("eCity", "上海");
		LookWeather weather = open(LookWeather.class, intent);
		LinearLayout chart = (LinearLayout) weather.findViewById(R.id.weather);
		// radio2 switches the chart to the second city.
		for (String city : new String[] { "北京", "上海" }) {
			if (city.equals("上海")) {
				((RadioButton) weather.findViewById(R.id.radio2)).setChecked(true);
			}
			JSONArray days = server("getWeatherInfo", "cityName", city).getJSONArray("weather");
			// The high temperature is the first text of the first child of the fifth day's column.
			TextView high = (TextView) ((LinearLayout) ((LinearLayout) chart.getChildAt(4)).getChildAt(0)).getChildAt(0);
			String want = days.getJSONObject(4).getString("maxTemperature") + "℃";
			ImageView icon = (ImageView) ((LinearLayout) weather.findViewById(R.id.l5)).getChildAt(0);
			// The expected icon is looked up by name through reflection from day 0's weatherName.
			// getField throws if no drawable has that name.
			int code = R.drawable.class.getField("icon_weather_big_" + days.getJSONObject(0).getIntValue("weatherName")).getInt(null);
			// Temperatures and icon load asynchronously, so both are awaited together.
			await(() -> want.equals(high.getText().toString()) && icon.getDrawable() != null
					&& shadowOf(icon.getDrawable()).getCreatedFromResId() == code);
		}
		assertEquals("今天", ((TextView) ((LinearLayout) weather.findViewById(R.id.l10)).getChildAt(0)).getText());
	}

	@Test
	public void aResultRowReusedForAFlightWithOneCabinDropsTheSeatsOfTheFlightBefore() {
		FlyMainActivity form = form();
		// With business/first chosen, the first flight has two cabins and, after sorting latest
		// first, the top flight has one. The reused row must not keep the earlier flight's grid.
		form.findViewById(R.id.ll).performClick();
		item(shadowOf(app()).getLatestPopupWindow().getContentView(), 2); // 商务舱/头等舱
		FlightSearchResultActivity results = search(form);
		ListView list = (ListView) results.findViewById(R.id.list);
		assertEquals(2, ((FlightInfoVo) list.getAdapter().getItem(0)).getData().size());
		results.findViewById(R.id.include_id2).findViewById(R.id.re4).performClick(); // latest first
		idle();
		assertEquals(1, ((FlightInfoVo) list.getAdapter().getItem(0)).getData().size());
		AdapterView<?> grid = (AdapterView<?>) list.getChildAt(0).findViewById(R.id.gv_id);
		// An absent adapter and an empty one are both accepted.
		assertTrue(grid.getAdapter() == null || grid.getAdapter().isEmpty());
	}

	@Test
	public void aDayThatFailsToLoadLeavesNoFlightsOfTheDayBeforeToFilter() {
		FlightSearchResultActivity results = search(form());
		TextView note = (TextView) results.findViewById(R.id.tv);
		// Requests read this address, and nothing listens on port 1, so the next day's load fails.
		// The finally block calls start again even if await fails.
		System.setProperty("fly.server", "http://127.0.0.1:1/fly/"); // the server can't be reached
		try {
			results.findViewById(R.id.include_id).findViewById(R.id.re3).performClick();
			await(() -> note.getVisibility() == View.VISIBLE);
		} finally {
			BookingServer.start();
		}
		results.findViewById(R.id.include_id2).findViewById(R.id.re5).performClick();
		// After the failed load, the filter tap starts nothing, since no flights are left to
		// filter.
		assertNull(shadowOf(results).getNextStartedActivity());
	}
}

/*
 * Exercises the flight order form Zh_OrderActivity end to end. Each test registers a new account
 * through AccountFixture, fetches real seats and passengers through RemoteImpl, and opens the form
 * with the seats as extras "1" and "2". Screens that the form starts for a result are built from
 * the recorded intent with sub, driven, and then their result is handed back with back; pick and
 * the contact, insurance, mail and cabin steps all work this way. Each submission is checked both
 * on screen and against what RemoteImpl then reports for the order. The last tests cover the
 * passenger list's row reuse and the phone book screen on its own.
 */
package com.activity.flight;

import static com.activity.AccountFixture.await;
import static com.activity.AccountFixture.book;
import static com.activity.AccountFixture.passengers;
import static com.activity.AccountFixture.newPhone;
import static com.activity.AccountFixture.register;
import static com.activity.AccountFixture.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.activity.FlyApplication;
import com.activity.LookWeather;
import com.activity.W_AddPassengerActivity;
import com.activity.W_UsualPassengerActivity;
import com.beans.FlightsTicketListItem;
import com.beans.SeatingVo;
import com.beans.W_UsuallyPassengerDataVo;
import com.beans.Zh_ContactInfo;
import com.beans.flights.FlightInfoVo;
import com.peldevo.R;
import com.service.imp.RemoteImpl;

import java.time.LocalDate;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Booking from the order form, opened as the search results open it, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BookingTest {

	/** The cabin of the flight on the day, as the results screen hands it to the order form. */
	private static SeatingVo seat(String from, String to, String fromName, String toName, int days, String no,
			String cabin) throws Exception {
		// The flight day is counted forward from today and passed as an ISO date string.
		String day = LocalDate.now().plusDays(days).toString();
		for (FlightInfoVo f : RemoteImpl.getInstance().getFlightInfoListNew(from, to, day, "0", fromName, toName).getData()) {
			for (SeatingVo s : f.getData()) {
				// The first flight whose number and cabin code both match is returned; if nothing
				// matches, the test fails with both values in the message.
				if (no.equals(f.getFlightNo()) && cabin.equals(s.getSeatType())) {
					return s;
				}
			}
		}
		throw new AssertionError(no + " " + cabin);
	}

	private static String passenger(String name, String type, String card) throws Exception {
		// The tests use type "0" for an adult, "1" for a child and "2" for an infant.
		return RemoteImpl.getInstance().addUsualPassengerVo(name, type, card, "0").getPassengerId();
	}

	private static Zh_OrderActivity open(SeatingVo go, SeatingVo back) {
		Intent intent = new Intent().putExtra("1", go);
		// A one-way order passes no "2" extra.
		return open(back == null ? intent : intent.putExtra("2", back));
	}

	private static Zh_OrderActivity open(Intent intent) {
		Zh_OrderActivity order = Robolectric.buildActivity(Zh_OrderActivity.class, intent).setup().get();
		// The form is treated as ready once its total shows ￥0, before any passenger is picked.
		await(() -> "￥0".equals(total(order)));
		return order;
	}

	private static String total(Activity order) {
		return text(order.findViewById(R.id.l4), R.id.tv10);
	}

	private static View l3(Activity order) {
		return order.findViewById(R.id.l3);
	}

	/** The screen the order form started for a result, built from that intent. */
	private static <T extends Activity> ActivityController<T> sub(Activity from, IntentForResult started, Class<T> type) {
		assertEquals(type.getName(), started.intent.getComponent().getClassName());
		// Only the controller is returned, so the caller can prepare the screen (for example, the
		// contacts cursor) before setup.
		return Robolectric.buildActivity(type, started.intent);
	}

	private static void back(Activity to, IntentForResult started, Activity from) {
		assertTrue(from.isFinishing());
		// The result code and data that the sub-screen set are delivered to the caller for the
		// recorded request.
		shadowOf(to).receiveResult(started.intent, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	/** Ticks the passengers in the usual-passenger list that the passenger row opens. */
	private static void pick(Zh_OrderActivity order, String... ids) {
		// rl_id2 is the passenger row inside l3, and it starts the usual-passenger list for a
		// result.
		l3(order).findViewById(R.id.rl_id2).performClick();
		IntentForResult started = shadowOf(order).getNextStartedActivityForResult();
		W_UsualPassengerActivity list = sub(order, started, W_UsualPassengerActivity.class).setup().get();
		ListView rows = list.findViewById(R.id.usual_passenger_listview);
		await(() -> rows.getAdapter() != null);
		for (String id : ids) {
			for (int i = 0; i < rows.getAdapter().getCount(); i++) {
				if (id.equals(((W_UsuallyPassengerDataVo) rows.getAdapter().getItem(i)).getPassengerId())) {
					// A new view is bound for each matching row and its checkbox clicked, which
					// ticks that passenger in the list's selection.
					rows.getAdapter().getView(i, null, rows).findViewById(R.id.usual_passenger_item_checkbox).performClick();
				}
			}
		}
		// The title's right button confirms the selection and finishes the list.
		list.findViewById(R.id.title_but_right).performClick();
		back(order, started, list);
	}

	/** Submits and returns the pay screen's intent once the order is made. */
	private static Intent submit(Zh_OrderActivity order) {
		order.findViewById(R.id.l4).findViewById(R.id.btn_2).performClick();
		// await polls until the form records the submission; only then must the pay screen be the
		// next started activity.
		await(() -> order.hasSubmitted);
		Intent pay = shadowOf(order).getNextStartedActivity();
		assertEquals(Zh_PayTypeActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("已提交", text(order.findViewById(R.id.l4), R.id.btn_2));
		return pay;
	}

	/** The total the stand-in holds for the order. */
	private static String priceAll(String orderId) throws Exception {
		// The test fails if the order id is not in the account's order list.
		for (FlightsTicketListItem o : RemoteImpl.getInstance().getOrderList().getData()) {
			if (orderId.equals(o.getOrderId())) {
				return o.getPriceAll();
			}
		}
		throw new AssertionError(orderId);
	}

	/** The phone book screen over the rows of name and number, once its list is built. */
	private static Zh_ContactListActivity contacts(RoboCursor rows, Object[]... entries) {
		ActivityController<Zh_ContactListActivity> building = Robolectric.buildActivity(Zh_ContactListActivity.class);
		// The cursor holds only the name and number columns and is registered for
		// Phone.CONTENT_URI before setup, so the screen's first read sees these rows.
		rows.setColumnNames(Arrays.asList(Phone.DISPLAY_NAME, Phone.NUMBER));
		rows.setResults(entries);
		shadowOf(building.get().getContentResolver()).setCursor(Phone.CONTENT_URI, rows);
		Zh_ContactListActivity contacts = building.setup().get();
		ListView list = contacts.findViewById(R.id.list);
		await(() -> list.getAdapter() != null);
		return contacts;
	}

	@Test
	public void roundTripForAnAdultAndAChildWithInsuranceMailCabinChangeAndCoupon() throws Exception {
		register(newPhone(), "订票");
		book(passengers(7), true, "0"); // earns the points of a coupon
		// The exchange must answer 0000 so that a coupon is held for the order below.
		assertEquals("0000", RemoteImpl.getInstance().getMyCenterExchange("1").getRespCode());
		String adult = passenger("王大明", "0", "110101198001011234");
		String child = passenger("王小明", "1", "110101201801011234");
		SeatingVo go = seat("PEK", "SHA", "北京", "上海", 1, "CA1501", "Y");
		Zh_OrderActivity order = open(go, seat("SHA", "PEK", "上海", "北京", 2, "CA1858", "Y"));
		// l1 and l2 hold the outbound and return legs, and both use the same child ids.
		View leg1 = order.findViewById(R.id.l1), leg2 = order.findViewById(R.id.l2);
		assertEquals("去程", text(leg1, R.id.tv1));
		assertEquals("返程", text(leg2, R.id.tv1));
		assertEquals("北京——上海", text(leg1, R.id.tv2));
		assertEquals("08:30", text(leg1, R.id.tv7));
		assertEquals("首都机场 T3", text(leg1, R.id.tv9));
		// tv16 shows the outbound seat's face price, prefixed with ￥.
		assertEquals("￥" + go.getFacePrice(), text(leg1, R.id.tv16));

		// the rules panel opens and closes from its header
		View rules = leg1.findViewById(R.id.ll);
		leg1.findViewById(R.id.rl_id).performClick();
		assertEquals(View.VISIBLE, rules.getVisibility());
		// Opening the panel also ticks its checkbox.
		assertTrue(((CheckBox) leg1.findViewById(R.id.checkbox_id)).isChecked());
		leg1.findViewById(R.id.rl_id).performClick();
		assertEquals(View.GONE, rules.getVisibility());
		leg2.findViewById(R.id.img2).performClick();
		Intent weather = shadowOf(order).getNextStartedActivity();
		assertEquals(LookWeather.class.getName(), weather.getComponent().getClassName());
		// LookWeather receives 上海, the city the return leg leaves from.
		assertEquals("上海", weather.getStringExtra("sCity"));

		pick(order, adult, child);
		// lv1 gets one row per picked passenger.
		assertEquals(2, ((ViewGroup) order.findViewById(R.id.lv1)).getChildCount());

		// the contact phone from the phone book
		l3(order).findViewById(R.id.btn_1).performClick();
		IntentForResult started = shadowOf(order).getNextStartedActivityForResult();
		ActivityController<Zh_ContactListActivity> building = sub(order, started, Zh_ContactListActivity.class);
		RoboCursor rows = new RoboCursor();
		rows.setColumnNames(Arrays.asList(Phone.DISPLAY_NAME, Phone.NUMBER));
		rows.setResults(new Object[][] {{"王五", "010-12345678"}, {"李四", "+86 139-0013-9000"}});
		shadowOf(building.get().getContentResolver()).setCursor(Phone.CONTENT_URI, rows);
		Zh_ContactListActivity contacts = building.setup().get();
		ListView list = contacts.findViewById(R.id.list);
		await(() -> list.getAdapter() != null);
		// 李四 is listed first although the cursor gave 王五 first, so the screen does not keep the
		// cursor's order.
		assertEquals("李四", ((Zh_ContactInfo) list.getAdapter().getItem(0)).getContactName());
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		back(order, started, contacts);
		// "+86 139-0013-9000" arrives as 13900139000: the +86 prefix, the spaces and the dashes
		// are dropped.
		assertEquals("13900139000", order.etLinkedPhone.getText().toString());

		l3(order).findViewById(R.id.rl_id3).performClick();
		started = shadowOf(order).getNextStartedActivityForResult();
		Zh_InsurancePurchaseActivity insurance = sub(order, started, Zh_InsurancePurchaseActivity.class).setup().get();
		assertEquals("￥20/份", text(insurance, R.id.tv1));
		// radio2 buys the insurance, and the form's row then shows 购买.
		insurance.findViewById(R.id.radio2).performClick();
		back(order, started, insurance);
		assertEquals("购买", text(l3(order), R.id.tv6));

		// the receipt by mail; back confirms it like the title's button
		l3(order).findViewById(R.id.rl_id4).performClick();
		started = shadowOf(order).getNextStartedActivityForResult();
		Zh_JourneyTicketActivity trip = sub(order, started, Zh_JourneyTicketActivity.class).setup().get();
		trip.findViewById(R.id.radio3).performClick();
		((TextView) trip.findViewById(R.id.editText1)).setText("北京市朝阳区建国路88号");
		((TextView) trip.findViewById(R.id.editText2)).setText("王大明");
		((TextView) trip.findViewById(R.id.editText3)).setText("13800138000");
		((TextView) trip.findViewById(R.id.editText4)).setText("100022");
		// onKeyDown returns true for back, so the screen handles the key itself and finishes with
		// its result.
		assertTrue(trip.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		back(order, started, trip);
		assertEquals("邮寄行程单", text(l3(order), R.id.tv8));

		// This is the total before the coupon, with the ￥ sign stripped.
		int before = Integer.parseInt(total(order).substring(1));
		order.findViewById(R.id.radio2).performClick();
		// radio2 opens a coupon dialog, and its first item takes 100 off the total.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("￥" + (before - 100), total(order));

		// a changed cabin after the coupon reloads the fare and keeps the coupon the only discount
		leg1.findViewById(R.id.tv20).performClick();
		started = shadowOf(order).getNextStartedActivityForResult();
		Zh_ModifyCapsuleActivity cabins = sub(order, started, Zh_ModifyCapsuleActivity.class).setup().get();
		ListView seats = cabins.findViewById(R.id.listview);
		await(() -> seats.getAdapter() != null);
		SeatingVo business = null;
		for (int i = 0; i < seats.getAdapter().getCount(); i++) {
			// Cabin code C is the business seat; its checkbox is clicked, and the seat is kept to
			// compute the expected fare.
			if ("C".equals(((SeatingVo) seats.getAdapter().getItem(i)).getSeatType())) {
				business = (SeatingVo) seats.getAdapter().getItem(i);
				seats.getAdapter().getView(i, null, seats).findViewById(R.id.checkbox_id).performClick();
			}
		}
		back(order, started, cabins);
		String price = "￥" + business.getFacePrice();
		// The fare is reloaded after the result arrives, so the test waits for tv16 to show the
		// new price.
		await(() -> price.equals(text(leg1, R.id.tv16)));
		assertEquals("商务舱", text(leg1, R.id.tv6));

		Intent pay = submit(order);
		String sum = total(order).substring(1);
		// The pay screen gets the total under "type", the contact phone under "phone" and the
		// order id under "orderId".
		assertEquals(sum, pay.getStringExtra("type"));
		assertEquals("13900139000", pay.getStringExtra("phone"));
		// The server's stored total must equal the shown total, and the order's itinerary must
		// hold the mail address.
		assertEquals(sum, priceAll(pay.getStringExtra("orderId")));
		assertTrue(RemoteImpl.getInstance().getFlightOrderDetails(pay.getStringExtra("orderId")).getItinerary()
				.contains("北京市朝阳区建国路88号"));
	}

	@Test
	public void oneWayForAnAdultAndAnInfantWithThePriceDiscountAfterSubmittingWithoutPassengers() throws Exception {
		register(newPhone(), "单程");
		String adult = passenger("李雷", "0", "110101199001011234");
		String infant = passenger("李小雷", "2", "110101202601011234");
		Zh_OrderActivity order = open(seat("PEK", "SHA", "北京", "上海", 3, "CA1501", "Y"), null);
		assertEquals("单程", text(order.findViewById(R.id.l1), R.id.tv1));
		assertEquals(View.GONE, order.findViewById(R.id.l2).getVisibility());
		((TextView) l3(order).findViewById(R.id.tv4)).setText("13800138000");
		// With only a phone and no passenger, submitting is refused: a toast is shown, nothing is
		// started and hasSubmitted stays false.
		order.findViewById(R.id.l4).findViewById(R.id.btn_2).performClick();
		assertEquals("您还没有选择乘机人", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(order).getNextStartedActivity());
		assertFalse(order.hasSubmitted);

		pick(order, adult, infant);
		int full = Integer.parseInt(total(order).substring(1));
		order.findViewById(R.id.radio1).performClick();
		// radio1 chooses the price discount, which is coupon id "6".
		assertEquals("6", order.orderVo.getCouponsId());
		assertEquals("￥" + (full - 2 * 62), total(order)); // 5 % of the 1240 economy fare, an infant at the adult fare
		Intent pay = submit(order);
		// The server's stored total must equal the total handed to the pay screen.
		assertEquals(pay.getStringExtra("type"), priceAll(pay.getStringExtra("orderId")));
	}

	@Test
	public void passengersRemovedAndEditedInTheForm() throws Exception {
		register(newPhone(), "改人");
		String first = passenger("赵一", "0", "110101199001011111"), second = passenger("钱二", "0", "110101199001012222");
		Zh_OrderActivity order = open(seat("SHA", "PEK", "上海", "北京", 4, "CA1858", "Y"), null);
		pick(order, first, second);
		ViewGroup rows = order.findViewById(R.id.lv1);
		assertEquals("￥2860", total(order)); // 1240 + 140 + 50 each
		// The image on a row removes that passenger, so the total drops to one passenger's 1430.
		rows.getChildAt(0).findViewById(R.id.image).performClick();
		assertEquals(1, rows.getChildCount());
		assertEquals("￥1430", total(order));
		// After the removal, orderVo holds only the second passenger's id.
		assertEquals(second, order.orderVo.getPassengerId());

		// iv2 opens the editor for that row, prefilled with the row's name.
		rows.getChildAt(0).findViewById(R.id.iv2).performClick();
		IntentForResult started = shadowOf(order).getNextStartedActivityForResult();
		W_AddPassengerActivity edit = sub(order, started, W_AddPassengerActivity.class).setup().get();
		assertEquals("钱二", text(edit, R.id.add_passenger_name_text_info));
		((TextView) edit.findViewById(R.id.add_passenger_name_text_info)).setText("钱贰");
		edit.findViewById(R.id.title_but_right).performClick();
		// Saving finishes asynchronously, so the test waits for the editor to finish before
		// delivering its result.
		await(edit::isFinishing);
		back(order, started, edit);
		assertEquals("钱贰", text(rows.getChildAt(0), R.id.tv1));
		// Renaming keeps the same passenger id.
		assertEquals(second, order.orderVo.getPassengerId());
	}

	@Test
	public void guestBooksForThePassengerEnteredForIt() throws Exception {
		newPhone(); // starts the stand-in
		FlyApplication.USER_ID = null;
		// A guest has no USER_ID, and the static guest passenger list is cleared so that row 0 is
		// the passenger added here.
		FlyApplication.nonMemberPassengerDataVos.clear();
		Zh_OrderActivity order = open(new Intent().putExtra("1", seat("SHA", "PEK", "上海", "北京", 4, "CA1858", "Y"))
				.putExtra("type", "nonmember"));
		l3(order).findViewById(R.id.rl_id2).performClick();
		IntentForResult toList = shadowOf(order).getNextStartedActivityForResult();
		// The form tells the list that it serves a guest through extra "1".
		assertEquals("nonmember", toList.intent.getStringExtra("1"));
		W_UsualPassengerActivity list = sub(order, toList, W_UsualPassengerActivity.class).setup().get();
		// add_usual_new_rel opens the editor for a new guest passenger.
		list.findViewById(R.id.add_usual_new_rel).performClick();
		IntentForResult toAdd = shadowOf(list).getNextStartedActivityForResult();
		W_AddPassengerActivity add = sub(list, toAdd, W_AddPassengerActivity.class).setup().get();
		((TextView) add.findViewById(R.id.add_passenger_name_text_info)).setText("孙三");
		((TextView) add.findViewById(R.id.add_passenger_card_num_text_info)).setText("110101199001013333");
		add.findViewById(R.id.title_but_right).performClick();
		await(add::isFinishing);
		// The editor's result goes back to the list, not to the form.
		back(list, toAdd, add);
		ListView rows = list.findViewById(R.id.usual_passenger_listview);
		// The list started empty, so the new passenger is row 0.
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.usual_passenger_item_checkbox).performClick();
		list.findViewById(R.id.title_but_right).performClick();
		back(order, toList, list);

		order.etLinkedPhone.setText("13700137000");
		Intent pay = submit(order);
		// 1430 is one adult economy fare on CA1858, the same as in
		// passengersRemovedAndEditedInTheForm.
		assertEquals("1430", pay.getStringExtra("type"));
		assertEquals("13700137000", RemoteImpl.getInstance().getFlightOrderDetails(pay.getStringExtra("orderId")).getLinkphone());
	}

	@Test
	public void aSecondTapBeforeTheReplyBooksNoSecondOrder() throws Exception {
		register(newPhone(), "双击");
		String adult = passenger("周五", "0", "110101199001015555");
		Zh_OrderActivity order = open(seat("SHA", "PEK", "上海", "北京", 5, "CA1858", "Y"), null);
		pick(order, adult);
		order.etLinkedPhone.setText("13600136000");
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // each tap's request is answered before any reply is handled
		View next = order.findViewById(R.id.l4).findViewById(R.id.btn_2);
		next.performClick();
		next.performClick();
		// Idling then handles both replies in order.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(order.hasSubmitted);
		// The account is new, so a single order in its list shows that the second tap booked
		// nothing more.
		assertEquals(1, RemoteImpl.getInstance().getOrderList().getData().size());
	}

	@Test
	public void aReusedPassengerRowShowsItsOwnPassengerUnticked() throws Exception {
		register(newPhone(), "复用");
		// passengers(2) gives the account two usual passengers.
		passengers(2);
		W_UsualPassengerActivity list = Robolectric.buildActivity(W_UsualPassengerActivity.class).setup().get();
		ListView rows = list.findViewById(R.id.usual_passenger_listview);
		await(() -> rows.getAdapter() != null);
		View row = rows.getAdapter().getView(0, null, rows);
		CheckBox box = row.findViewById(R.id.usual_passenger_item_checkbox);
		box.performClick();
		// Row 0's ticked view is passed back as convertView for row 1; rebinding must show row 1's
		// own, unticked state.
		rows.getAdapter().getView(1, row, rows);
		assertFalse(box.isChecked());
		// The selection still holds only row 0's passenger.
		assertEquals(1, list.selectedPassengers.size());
	}

	@Test
	public void thePhoneBookIsReadOffTheMainThread() {
		// A one-element array lets the anonymous cursor record the thread.
		Thread[] reader = new Thread[1];
		contacts(new RoboCursor() {
			@Override
			public boolean moveToNext() {
				// moveToNext runs on whichever thread reads the cursor.
				reader[0] = Thread.currentThread();
				return super.moveToNext();
			}
		}, new Object[] {"李四", "13900139000"});
		assertNotEquals(Looper.getMainLooper().getThread(), reader[0]);
	}

	@Test
	public void aLandlineWithAFourDigitAreaCodeKeepsAllItsDigits() {
		Zh_ContactListActivity contacts = contacts(new RoboCursor(), new Object[] {"深圳分公司", "0755-12345678"});
		ListView list = contacts.findViewById(R.id.list);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		// The four-digit area code 0755 is kept whole, and only the dash is dropped.
		assertEquals("075512345678", shadowOf(contacts).getResultIntent().getStringExtra("numberStr"));
	}

	@Test
	public void aSuggestionWhoseNameHoldsAParenthesisGivesTheWholeNameAndTheNumber() {
		Zh_ContactListActivity contacts = contacts(new RoboCursor(), new Object[] {"王五(公司)", "13800138000"});
		AutoCompleteTextView edit = contacts.findViewById(R.id.edit);
		// Setting the first suggestion as the field's text is enough for the screen to set its
		// result.
		edit.setText((String) edit.getAdapter().getItem(0));
		assertEquals("王五(公司)", shadowOf(contacts).getResultIntent().getStringExtra("nameStr"));
		assertEquals("13800138000", shadowOf(contacts).getResultIntent().getStringExtra("numberStr"));
	}
}

/*
 * Tests points and coupons reached from the member centre, checking the screens against balances
 * read back through RemoteImpl. Members are registered and their orders booked through
 * AccountFixture before any screen is built. richMember makes a member with enough points for the
 * 10000 exchange. points opens the points screen by clicking the centre and building the intent
 * the centre started for result. Results are then handed back with receiveResult, first to the
 * points screen and then to the centre. Each exchange goes through a confirmation dialog, and
 * confirm checks its message before pressing the positive button.
 */
package com.activity;

import static com.activity.AccountFixture.await;
import static com.activity.AccountFixture.book;
import static com.activity.AccountFixture.click;
import static com.activity.AccountFixture.newPhone;
import static com.activity.AccountFixture.next;
import static com.activity.AccountFixture.passengers;
import static com.activity.AccountFixture.register;
import static com.activity.AccountFixture.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.beans.flights.CenterVo;
import com.beans.flights.MyCenterVo;
import com.peldevo.R;
import com.service.imp.RemoteImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Points and coupons from the member centre, for members whose points the stand-in credited. */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {

	/** A member with the points of registration and of a 7-passenger round trip (10000 and more). */
	private static void richMember() throws Exception {
		register(newPhone(), "常旅客");
		book(passengers(7), true, "0");
	}

	/** Opens the points screen from the member centre, as a member centre started for result. */
	private static MyCenterActivity points(W_PersonnalCenterActivity centre) {
		click(centre, R.id.personnal_point);
		// A one-element array lets the lambda keep the intent it found. The wait repeats the
		// lookup until the centre has started a screen.
		ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
		await(() -> (started[0] = shadowOf(centre).getNextStartedActivityForResult()) != null);
		return Robolectric.buildActivity(MyCenterActivity.class, started[0].intent).setup().get();
	}

	private static void confirm(CenterExchangActivity exchange, int button, String message) {
		click(exchange, button);
		// The newest dialog is the confirmation, and its message must match before OK is pressed.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(message, latestMessage());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	private static String latestMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void balanceHistoryAndOneDetail() throws Exception {
		register(newPhone(), "积分");
		String order = book(passengers(1), false, "0");
		// The balance is read from the service first, so the screen can be compared against it.
		int sum = RemoteImpl.getInstance().getMyCenter(FlyApplication.USER_ID).getSum();
		W_PersonnalCenterActivity centre = Robolectric.setupActivity(W_PersonnalCenterActivity.class);
		MyCenterActivity balance = points(centre);
		assertEquals(sum + "积分", text(balance, R.id.text1));

		click(balance, R.id.personnal_point_change);
		CenterHistoryActivity history = next(balance, CenterHistoryActivity.class);
		// The tv label stays invisible while there is history.
		assertEquals(View.INVISIBLE, history.findViewById(R.id.tv).getVisibility());
		AdapterView<?> list = (AdapterView<?>) history.findViewById(R.id.listview);
		// Three entries: registration first, and the booking at index 2 with source type "2".
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("注册", text(list.getAdapter().getView(0, null, list), R.id.text3));
		CenterVo booked = (CenterVo) list.getAdapter().getItem(2);
		assertEquals("2", booked.getSourceType());
		list.performItemClick(null, 2, 2);
		CenterInforActivity detail = next(history, CenterInforActivity.class);
		// The detail loads its record, so the test waits for the booking text.
		await(() -> "机票预订".equals(text(detail, R.id.text3)));
		assertEquals(order, text(detail, R.id.text4));
		assertEquals(booked.getNumbers(), text(detail, R.id.text2));
		// The balance must equal 200 plus the booking's points.
		assertEquals(sum, 200 + Integer.parseInt(booked.getNumbers()));
	}

	@Test
	public void exchangeLowersTheBalanceAndAddsACoupon() throws Exception {
		richMember();
		int before = RemoteImpl.getInstance().getMyCenter(FlyApplication.USER_ID).getSum();
		W_PersonnalCenterActivity centre = Robolectric.setupActivity(W_PersonnalCenterActivity.class);
		MyCenterActivity balance = points(centre);
		click(balance, R.id.personnal_userData);
		ShadowActivity.IntentForResult started = shadowOf(balance).getNextStartedActivityForResult();
		CenterExchangActivity exchange = Robolectric.buildActivity(CenterExchangActivity.class, started.intent).setup().get();
		// The first button exchanges 10000 points after the confirmation.
		confirm(exchange, R.id.btn_1, "积分将扣除10000分，确定要兑换吗？");
		await(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()));
		click(exchange, R.id.title_but_left);
		// Leaving after a successful exchange sets RESULT_OK, and once that result is returned the
		// points screen shows the lowered balance without a unit.
		assertEquals(Activity.RESULT_OK, shadowOf(exchange).getResultCode());
		shadowOf(balance).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(exchange).getResultIntent());
		assertEquals(String.valueOf(before - 10000), text(balance, R.id.text1));

		click(balance, R.id.title_but_left);
		shadowOf(centre).receiveResult(balance.getIntent(), shadowOf(balance).getResultCode(), shadowOf(balance).getResultIntent());
		// The centre receives the points screen's result and shows the same lowered balance with
		// the "积分" unit.
		assertEquals((before - 10000) + "积分", text(centre, R.id.text1));
		// The exchange added a coupon of type "1".
		assertEquals("1", RemoteImpl.getInstance().getCoupons().getData().get(0).getCouponType());
	}

	@Test
	public void exchangeRefusedWhenThePointsAreShort() throws Exception {
		register(newPhone(), "新人");
		// An empty MyCenterVo under "1" is enough for the screen; the refusal comes from the
		// server.
		CenterExchangActivity exchange = Robolectric.buildActivity(CenterExchangActivity.class,
				new Intent().putExtra("1", new MyCenterVo())).setup().get();
		confirm(exchange, R.id.btn_3, "积分将扣除50000分，确定要兑换吗？");
		// The refusal arrives as a further dialog that states the 50000 needed.
		await(() -> "积分不足，兑换需要50000积分".equals(latestMessage()));
		click(exchange, R.id.title_but_right);
		// The title's right button opens CenterExchangeSay.
		next(exchange, CenterExchangeSay.class);
		click(exchange, R.id.title_but_left);
		// With no exchange made, the result is not OK and the new member keeps 100 points.
		assertNotEquals(Activity.RESULT_OK, shadowOf(exchange).getResultCode());
		assertEquals(100, RemoteImpl.getInstance().getMyCenter(FlyApplication.USER_ID).getSum());
	}

	@Test
	public void couponsUnusedInTheGridUsedInTheList() throws Exception {
		richMember();
		// Coupon "1" is exchanged directly through the service, so the grid starts with one unused
		// coupon.
		assertEquals("0000", RemoteImpl.getInstance().getMyCenterExchange("1").getRespCode());
		W_PersonnalCenterActivity centre = Robolectric.setupActivity(W_PersonnalCenterActivity.class);
		click(centre, R.id.personnal_mycoupons);
		MyCouponsActivity coupons = next(centre, MyCouponsActivity.class);
		AdapterView<?> grid = (AdapterView<?>) coupons.findViewById(R.id.gv_id);
		AdapterView<?> used = (AdapterView<?>) coupons.findViewById(R.id.listview);
		await(() -> grid.getAdapter() != null);
		assertEquals(1, grid.getAdapter().getCount());
		assertEquals("100元", text(grid.getAdapter().getView(0, null, grid), R.id.text1));
		assertEquals(0, used.getAdapter().getCount());

		// Booking with coupon "1" uses it. The second tab must then list it as used, hide the grid
		// and leave the grid empty.
		book(passengers(1), false, "1");
		click(coupons, R.id.radio2);
		await(() -> used.getAdapter().getCount() == 1);
		assertEquals(View.VISIBLE, used.getVisibility());
		assertEquals(View.INVISIBLE, grid.getVisibility());
		assertEquals(0, grid.getAdapter().getCount());
		assertEquals("100元", ((TextView) used.getAdapter().getView(0, null, used).findViewById(R.id.text1)).getText().toString());
	}
}

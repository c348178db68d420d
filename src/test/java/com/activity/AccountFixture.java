package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.activity.personal_center.beans.UserVo;
import com.beans.Zh_FlightFare;
import com.beans.Zh_FlightFareVo;
import com.beans.Zh_OrderVo;
import com.peldevo.stubs.BookingServer;
import com.service.api.IRemote;
import com.service.imp.RemoteImpl;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Random;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Steps the account tests share: members made on the server stand-in, waiting, screens. */
public final class AccountFixture {
	private static final Random RANDOM = new Random();

	private AccountFixture() {
	}

	/** A phone number no other test uses. */
	public static String newPhone() {
		BookingServer.start();
		return "13" + String.format("%09d", RANDOM.nextInt(1_000_000_000));
	}

	/** Registers a member with password "abc123" and logs in as the register screen does. */
	public static String register(String phone, String nick) throws Exception {
		UserVo vo = RemoteImpl.getInstance().regist(new UserVo("phoneId", phone, "abc123", "abc123", nick, null));
		assertEquals(vo.getRespDesc(), "0000", vo.getRespCode());
		FlyApplication.USER_ID = vo.getUserId();
		return vo.getUserId();
	}

	/** Idles the main looper until the condition holds, while background tasks run. */
	public static void await(BooleanSupplier condition) {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		fail("timed out");
	}

	/** Waits for the activity to start the next screen and builds that screen. */
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		return nextScreen(from, type).get();
	}

	/** As next, with the controller that closes the screen. */
	public static <T extends Activity> ActivityController<T> nextScreen(Activity from, Class<T> type) {
		Intent[] started = new Intent[1];
		await(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
		assertEquals(type.getName(), started[0].getComponent().getClassName());
		return Robolectric.buildActivity(type, started[0]).setup();
	}

	public static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	public static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	public static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * Books one economy ticket per passenger on CA1901 (and back on CA1902 when roundTrip) on a
	 * far day, paying with the coupon code (or "0" for none), and returns the order id.
	 */
	public static String book(String passengerIds, boolean roundTrip, String coupon) throws Exception {
		IRemote remote = RemoteImpl.getInstance();
		String day = LocalDate.now().plusDays(60 + RANDOM.nextInt(300)).format(DateTimeFormatter.BASIC_ISO_DATE);
		String go = "CA1901-" + day + ",Y", back = roundTrip ? "CA1902-" + day + ",Y" : null;
		Zh_FlightFareVo fare = remote.getFlightFare(go, back);
		int each = price(fare.getFlight1()) + (roundTrip ? price(fare.getFlight2()) : 0);
		int coupons = "0".equals(coupon) ? 0 : Integer.parseInt(coupon) * 100;
		Zh_OrderVo order = new Zh_OrderVo();
		order.setMakePriceId(fare.getFlight1().getMakePrice() + (roundTrip ? "," + fare.getFlight2().getMakePrice() : ""));
		order.setPassengerId(passengerIds);
		order.setLinkPhone("13800000000");
		order.setIsTrip("0");
		order.setIsInsure("0");
		order.setCouponsId(coupon);
		order.setFrontPrice(String.valueOf(each * passengerIds.split(",").length - coupons));
		Zh_OrderVo result = remote.bookAirticket(order);
		assertEquals(result.getRespDesc(), "0000", result.getRespCode());
		return result.getTradeId();
	}

	private static int price(Zh_FlightFare f) {
		return Math.round(Integer.parseInt(f.getFacePrice()) / 10.0F) * 10 + Integer.parseInt(f.getOilfee())
				+ Integer.parseInt(f.getBuildfee());
	}

	/** Adds n adult passengers to the logged-in member and returns their ids joined by commas. */
	public static String passengers(int n) throws Exception {
		StringBuilder ids = new StringBuilder();
		for (int i = 0; i < n; i++) {
			String id = RemoteImpl.getInstance()
					.addUsualPassengerVo("乘客" + "甲乙丙丁戊己庚".charAt(i), "0", "11010119900101" + (1000 + i), "0").getPassengerId();
			ids.append(i == 0 ? "" : ",").append(id);
		}
		return ids.toString();
	}
}

/*
 * Checks Zh_OrderActivity's totals by building it with no intent, writing its package-visible
 * price fields and passengers directly, then calling calculateSumPrice and reading the shown
 * total. Passenger type "0" is an adult and "1" a child. submit presses the next button and
 * reports hasSubmitted, which is how the passenger-count and phone checks are observed.
 */
package com.activity.flight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.beans.SeatingVo;
import com.beans.W_UsuallyPassengerDataVo;
import com.peldevo.R;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The order form's price rules (calculateSumPrice) and the checks that rest on its counts. */
@RunWith(RobolectricTestRunner.class)
public class OrderPriceTest {

	/** An order form without legs: it closes at once, but its price rules still run. */
	private static Zh_OrderActivity form(int face, int oil, int build, int all, String... types) {
		Zh_OrderActivity f = Robolectric.buildActivity(Zh_OrderActivity.class).setup().get();
		f.facePrice = face;
		f.oilFee = oil;
		f.buildFee = build;
		f.allPrice = all;
		f.orderVo.setMakePriceId("CA1501-20300101_Y");
		for (int i = 0; i < types.length; i++) {
			W_UsuallyPassengerDataVo p = new W_UsuallyPassengerDataVo();
			// Ids run 1, 2, … in argument order, which is why the order's passenger id reads
			// "1,2".
			p.setPassengerId(String.valueOf(i + 1));
			p.setPassengerType(types[i]);
			f.selectedPassengers.add(p);
		}
		return f;
	}

	private static String total(Zh_OrderActivity f) {
		f.calculateSumPrice();
		// The total is read from tv10 inside l4, with its yen sign.
		return ((TextView) f.findViewById(R.id.l4).findViewById(R.id.tv10)).getText().toString();
	}

	private static boolean submit(Zh_OrderActivity f) {
		f.onClick(f.btnNext);
		return f.hasSubmitted;
	}

	@Test
	public void adultAndChildFaresOnTwoLegsWithInsuranceForEach() {
		Zh_OrderActivity f = form(1234, 150, 50, 1640, "0", "1");
		f.facePrice2 = 985;
		f.oilFee2 = 75;
		f.buildFee2 = 50;
		f.allPrice2 = 1250;
		f.seatingVo2 = new SeatingVo();
		f.insurance = 20;
		// adult 1230+150+50 + 990+75+50; child 820+70 + 630+30 (no airport fee)
		assertEquals("￥4095", total(f));
		f.orderVo.setIsInsure("1");
		assertEquals("￥4175", total(f)); // 2 passengers x 2 legs x 20
		assertEquals("1,2", f.orderVo.getPassengerId());
		// The order keeps the same total as a bare number.
		assertEquals("4175", f.orderVo.getFrontPrice());
	}

	@Test
	public void priceDiscountPerAdultAndCouponOncePerOrder() {
		Zh_OrderActivity f = form(1250, 140, 50, 1250, "0", "0", "1");
		f.favor = 62.5;
		assertEquals("￥3580", total(f)); // no box ticked: no discount
		assertEquals("0", f.orderVo.getCouponsId());
		f.favor = 62.5;
		f.cbFavorPrice.setChecked(true);
		assertEquals("￥3456", total(f)); // 1440 - 62.5 rounds to 1378, twice; the child 700 keeps its fare
		f.cbFavorPrice.setChecked(false);
		f.cbFavorCoupon.setChecked(true);
		f.favor = 0; // as picking a coupon sets it
		f.favorCoupon = 300;
		// The coupon comes off the whole order once: 3580 − 300 = 3280.
		assertEquals("￥3280", total(f));
		f.favorCoupon = 5000;
		// A coupon larger than the order leaves the total at 0 rather than negative.
		assertEquals("￥0", total(f));
	}

	@Test
	public void childrenNeedAsManyAdults() {
		Zh_OrderActivity f = form(1000, 70, 50, 1000, "1");
		f.etLinkedPhone.setText("13800138000");
		f.calculateSumPrice();
		// A child alone is refused with the first toast.
		assertFalse(submit(f));
		assertEquals("儿童不能单独订票", ShadowToast.getTextOfLatestToast());
		f = form(1000, 70, 50, 1000, "0", "1", "1");
		f.etLinkedPhone.setText("13800138000");
		f.calculateSumPrice();
		assertFalse(submit(f));
		assertEquals("一个成人最多带一个儿童", ShadowToast.getTextOfLatestToast());
		// A bad phone number is reported even though the same passengers just failed the child
		// rule, so the phone is checked before that rule.
		f.etLinkedPhone.setText("12345");
		assertFalse(submit(f));
		assertEquals("请输入正确的手机号或固定电话", ShadowToast.getTextOfLatestToast());
	}
}

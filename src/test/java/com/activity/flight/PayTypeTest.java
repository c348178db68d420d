/*
 * Drives the payment-type screen for an order that AccountFixture books, first by Alipay and then
 * by card. It checks that each route fails until the test sets the matching paid flag, then
 * succeeds and sends the user home. payScreen starts CardServer, registers a fresh account, books
 * one passenger and opens the screen with order id, phone and amount extras. payByCard walks the
 * card pages that the screen starts for a result and feeds their result intent back to it.
 */
package com.activity.flight;

import static com.activity.AccountFixture.await;
import static com.activity.AccountFixture.click;
import static com.activity.AccountFixture.text;
import static com.dallanex.creditcard.android.CardPaymentTest.done;
import static com.dallanex.creditcard.android.CardPaymentTest.enterCard;
import static com.dallanex.creditcard.android.CardPaymentTest.open;
import static com.dallanex.creditcard.android.CardPaymentTest.pay;
import static com.dallanex.creditcard.android.CardPaymentTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;

import com.activity.AccountFixture;
import com.alipay.android.app.sdk.AliPay;
import com.dallanex.creditcard.android.DallanexActivity;
import com.dallanex.creditcard.android.ResultView;
import com.peldevo.R;
import com.peldevo.stubs.CardServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** Paying an order made on the booking stand-in, by Alipay and by card; only the test's own call pays. */
@RunWith(RobolectricTestRunner.class)
public class PayTypeTest {
	/**
	 * Set by payScreen and read by the card test to check the trade number that the screen sends.
	 */
	private String orderId;

	/**
	 * The paid flags of AliPay and CardServer are static, so without this reset a later test would
	 * start out paid.
	 */
	@After
	public void unpaid() {
		AliPay.setPaid(false);
		CardServer.setPaid(false);
	}

	private Zh_PayTypeActivity payScreen() throws Exception {
		CardServer.start();
		AccountFixture.register(AccountFixture.newPhone(), "付款人");
		orderId = AccountFixture.book(AccountFixture.passengers(1), false, "0");
		// The type extra is the amount, which the screen shows in tv2 as ￥2990; the phone extra is
		// shown in tv1.
		Intent intent = new Intent().putExtra("orderId", orderId).putExtra("phone", "13800000000").putExtra("type", "2990");
		return Robolectric.buildActivity(Zh_PayTypeActivity.class, intent).setup().get();
	}

	private static void awaitToast(String text) {
		// Polls with AccountFixture.await until the newest toast matches; an earlier toast with
		// other text does not end the wait.
		await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static void assertHome(Zh_PayTypeActivity a) {
		// A successful payment must start HomeActivity and finish the pay screen.
		assertEquals("com.activity.HomeActivity", shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	@Test
	public void alipayIsUnpaidUntilTheTestPays() throws Exception {
		Zh_PayTypeActivity a = payScreen();
		assertEquals("13800000000", text(a.getWindow().getDecorView(), R.id.tv1));
		assertEquals("￥2990", text(a.getWindow().getDecorView(), R.id.tv2));
		// With AliPay unpaid the button gives the failure toast, and the screen stays open for
		// another try.
		click(a, R.id.btn);
		awaitToast("订单支付失败");
		assertFalse(a.isFinishing());

		AliPay.setPaid(true);
		click(a, R.id.btn);
		awaitToast("订单支付成功");
		assertHome(a);
	}

	/** Pays by card on the card pages that the screen opens, and hands their result back to it. */
	private static ResultView payByCard(Zh_PayTypeActivity a, String orderId, boolean shortNumberFirst) {
		// Clears the toasts first, so the checks that follow see only the toasts of this attempt.
		ShadowToast.reset();
		click(a, R.id.btn);
		IntentForResult[] started = new IntentForResult[1];
		// The one-slot array carries the started intent out of the lambda, which can only capture
		// effectively final locals.
		await(() -> (started[0] = shadowOf(a).getNextStartedActivityForResult()) != null);
		assertEquals(888, started[0].requestCode);
		// The trade number is the order id with "01" appended: for example, order 123 gives 12301.
		assertEquals(orderId + "01", started[0].intent.getStringExtra("tradNo"));
		assertEquals(DallanexActivity.class.getName(), started[0].intent.getComponent().getClassName());
		open(started[0].intent);
		// The 11-digit number is refused with a toast and leaves the card-number panel open, so
		// the valid number is entered on the same panel.
		if (shortNumberFirst) {
			enterCard("62220202001");
			assertEquals("请输入正确的银行卡号", ShadowToast.getTextOfLatestToast());
		}
		ResultView result = pay(enterCard("6222020200112233445"), "张三");
		// Delivers the card pages' result intent to the pay screen under result code 88888, the
		// code that resultCode expects the card pages to finish with.
		shadowOf(a).receiveResult(started[0].intent, 88888, done(result));
		return result;
	}

	@Test
	public void cardIsUnpaidWithItsMessageUntilTheTestPays() throws Exception {
		Zh_PayTypeActivity a = payScreen();
		// Ticking checkbox2 must untick checkbox1, so the two boxes act as one choice of payment
		// route.
		click(a, R.id.checkbox2);
		assertFalse(((CheckBox) a.findViewById(R.id.checkbox1)).isChecked());
		assertTrue(((CheckBox) a.findViewById(R.id.checkbox2)).isChecked());

		// With CardServer unpaid, the result page shows the bank's not-confirmed message, the
		// screen shows a failure toast and stays open.
		ResultView unpaid = payByCard(a, orderId, true);
		assertTrue(texts(unpaid).contains("银行未确认扣款，本次支付未成功"));
		awaitToast("支付失败");
		assertFalse(a.isFinishing());

		CardServer.setPaid(true);
		ResultView paid = payByCard(a, orderId, false);
		assertTrue(texts(paid).contains("支付成功"));
		awaitToast("支付成功");
		assertHome(a);
	}
}

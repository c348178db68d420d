/*
 * Drives DallanexActivity's card-payment pages against CardServer, and exposes open, enterCard,
 * pay, done and texts to other tests such as PayTypeTest. open builds the activity and waits until
 * init ends or shows a dialog. enterCard picks a bank when the bank choice is showing and submits
 * a card number. pay fills the credit-card form and waits for the result page. done presses done
 * and returns the result intent. The page on show is always read through the static
 * BaseView.getCurrentView.
 */
package com.dallanex.creditcard.android;

import static com.activity.AccountFixture.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.peldevo.stubs.CardServer;

import java.time.YearMonth;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The card-payment pages against the card server's stand-in: init, bank choice, new card, checks, back. */
@RunWith(RobolectricTestRunner.class)
public class CardPaymentTest {
	/**
	 * A counter appended to trade numbers, so two trades made close together still get different
	 * numbers.
	 */
	private static final AtomicInteger TRADES = new AtomicInteger();
	/**
	 * December of next year in MM/yy form, so the expiry is never already past: in 2025 it is
	 * 12/26.
	 */
	static final String EXPIRY = String.format("12/%02d", YearMonth.now().plusYears(1).getYear() % 100);

	@Before
	public void start() {
		// Init talks to CardServer, so it must be running before open.
		CardServer.start();
	}

	@After
	public void unpaid() {
		CardServer.setPaid(false);
	}

	/** Opens the payment of a fresh trade and waits until init has ended. */
	static DallanexActivity open(String tradeNo) {
		return open(new Intent().putExtra("tradNo", tradeNo).putExtra("payType", 9));
	}

	/** Opens the payment that the intent asks for and waits until init has ended. */
	public static DallanexActivity open(Intent intent) {
		ShadowAlertDialog.reset(); // only the card pages' own dialogs end the wait
		DallanexActivity a = Robolectric.buildActivity(DallanexActivity.class, intent).setup().get();
		// The wait ends on either outcome: init finished, or a dialog appeared. A failed init
		// shows that dialog, and the init-failure test then reads it.
		await(() -> !a.initializing || ShadowAlertDialog.getLatestAlertDialog() != null);
		return a;
	}

	static String newTrade() {
		// For example, nanoTime 5512345678 gives 12345678 after the modulo, and with counter 7 the
		// result is C123456787.
		return "C" + System.nanoTime() % 100000000 + TRADES.incrementAndGet();
	}

	/** On the bank choice, picks the tab's first grid bank; then enters the card number and goes on. */
	public static BaseView enterCard(String cardNo) {
		// The bank is picked only when the bank choice is showing; otherwise the current page must
		// already be the card-number panel.
		if (BaseView.getCurrentView() instanceof SelectBankView) {
			SelectBankView banks = (SelectBankView) BaseView.getCurrentView();
			banks.bankGrid.getAdapter().getView(0, null, banks.bankGrid).performClick();
		}
		BankInfoPanel panel = (BankInfoPanel) BaseView.getCurrentView();
		panel.cardNoField.setText(cardNo);
		panel.findViewById(panel.nextButtonViewId).performClick();
		// Returns whichever page submit left: a refused number keeps the panel, and a valid one
		// moves on to the card form.
		return BaseView.getCurrentView();
	}

	/** Fills the credit-card form (CVV, expiry, name), pays and waits for the result page. */
	public static ResultView pay(BaseView page, String name) {
		CardPaymentView form = (CardPaymentView) page;
		form.cvvField.setText("123");
		form.expiryField.setText(EXPIRY);
		((TextView) form.findViewById(form.nameViewId)).setText(name);
		form.findViewById(form.payButtonViewId).performClick();
		// The result page appears only after the payment request answers, so this polls the
		// current page.
		await(() -> BaseView.getCurrentView() instanceof ResultView);
		return (ResultView) BaseView.getCurrentView();
	}

	/** Leaves the result page and returns what the payment hands back. */
	public static Intent done(ResultView result) {
		result.findViewById(result.doneButtonId).performClick();
		// resultCode idles the main looper and asserts that the activity finished with code 88888
		// before the intent is read.
		resultCode(result.activity);
		return shadowOf(result.activity).getResultIntent();
	}

	static String resultCode(DallanexActivity a) {
		// Runs the work posted to the main looper, so that finish and setResult have happened
		// before they are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.isFinishing());
		assertEquals(88888, shadowOf(a).getResultCode());
		// The tests below expect resultCode 0 after a paid card, 1001 after backing out and 1002
		// after an init failure.
		return shadowOf(a).getResultIntent().getStringExtra("resultCode");
	}

	@Test
	public void cardPaidOnceIsOfferedAgainOnTheSameTerminal() {
		// With CardServer paid, the first trade stores the card. A second trade then opens
		// straight on the card form, showing the masked number ending 3445 and its bank.
		CardServer.setPaid(true);
		open(newTrade());
		assertEquals("0", done(pay(enterCard("6222020200112233445"), "张三")).getStringExtra("resultCode"));

		open(newTrade());
		CardPaymentView saved = (CardPaymentView) BaseView.getCurrentView();
		assertTrue(texts(saved).contains("**** **** **** 3445"));
		assertTrue(texts(saved).contains("工商银行信用卡"));
		assertTrue(pay(saved, "张三").paid());
	}

	@Test
	public void cardFormChecksEachFieldInTurn() {
		DallanexActivity a = open(newTrade());
		a.initializeReceive.setCardId("1234");
		// The form is built directly, so each check can be driven alone without going through the
		// bank choice.
		CardPaymentView form = new CardPaymentView(a, new FrameLayout(a), 480, "04,03,02,06,07", "T1");
		form.build();
		form.payParams = new PayParams();
		// The checks run in a fixed order: name, missing expiry, past expiry, CVV, ID-number tail,
		// then password. Each refusal is reached while the fields after it are still empty.
		assertRefused(form, "请输入姓名");
		((TextView) form.findViewById(form.nameViewId)).setText("张三");
		assertRefused(form, "请选择正确的有效期");
		form.expiryField.setText("01/20");
		assertRefused(form, "您的信用卡已过期");
		form.expiryField.setText(EXPIRY);
		form.cvvField.setText("12");
		assertRefused(form, "请输入正确的信用卡安全码");
		// A refused CVV is cleared from the field.
		assertEquals("", form.cvvField.getText().toString());
		form.cvvField.setText("12a");
		assertRefused(form, "请输入正确的信用卡安全码");
		form.cvvField.setText("123");
		form.idNumberField.setText("12345");
		assertRefused(form, "请输入正确的身份证号码后六位");
		form.idNumberField.setText("12345x");
		form.passwordField.setText("12345");
		assertRefused(form, "请输入正确的密码");
		form.passwordField.setText("1234567");
		// The password field keeps at most six characters, so 1234567 is cut to 123456.
		assertEquals("123456", form.passwordField.getText().toString());
		assertTrue(form.validateAndFill());
		String sent = form.payParams.toPairs().toString();
		// The expiry is sent as year then month: 12/26 goes out as expiry=2612.
		assertTrue(sent, sent.contains("expiry=" + EXPIRY.substring(3) + "12"));
		assertTrue(sent, sent.contains("cvv=123") && sent.contains("idNumber=12345x") && sent.contains("name=张三"));
	}

	private static void assertRefused(CardPaymentView form, String hint) {
		assertFalse(form.validateAndFill());
		assertEquals(hint, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void bankChoiceNeedsTheAgreementAndFollowsTheTab() {
		DallanexActivity a = open(newTrade());
		SelectBankView banks = (SelectBankView) BaseView.getCurrentView();
		// The credit tab shows five banks. The debit tab below shows three, with one more in the
		// other-bank list.
		assertEquals(5, banks.bankGrid.getAdapter().getCount());
		banks.agreeCheckBox.setChecked(false);
		banks.bankGrid.getAdapter().getView(0, null, banks.bankGrid).performClick();
		// With the agreement unticked, picking a bank keeps the bank choice on screen and shows
		// the agreement dialog.
		assertTrue(BaseView.getCurrentView() == banks);
		assertEquals("请阅读并同意《U付收银台服务协议》", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		banks.agreeCheckBox.setChecked(true);

		a.findViewById(0x45441).performClick(); // the debit-card tab
		GridView grid = (GridView) a.findViewById(banks.gridId);
		assertEquals(3, grid.getAdapter().getCount());
		banks.otherBankButton.performClick();
		ListView list = (ListView) ((android.view.ViewGroup) banks.popupWindow.getContentView()).getChildAt(0);
		assertEquals(1, list.getAdapter().getCount());
		// Picking the list's only bank opens the card-number panel for that bank.
		list.performItemClick(null, 0, 0);
		BankInfoPanel panel = (BankInfoPanel) BaseView.getCurrentView();
		assertTrue(texts(panel).contains("顺德农村商业银行储蓄卡"));

		// Back from the panel returns to the bank choice; back again leaves the payment with
		// resultCode 1001.
		a.onBackPressed();
		assertTrue(BaseView.getCurrentView() == banks);
		a.onBackPressed();
		assertEquals("1001", resultCode(a));
	}

	@Test
	public void initFailureEndsThePaymentAsFailed() {
		// Trade number x is refused at init, so the failure dialog shows; confirming it ends the
		// payment with 1002.
		DallanexActivity refused = open("x");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("很抱歉，初始化失败，请重试", shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("1002", resultCode(refused));

		String server = System.getProperty("card.server");
		try {
			// Nothing answers on port 9 of localhost, so init gets the network-error dialog
			// instead, which also ends with 1002.
			System.setProperty("card.server", "http://127.0.0.1:9");
			DallanexActivity down = open(newTrade());
			assertEquals("网络异常，请重试", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			assertEquals("1002", resultCode(down));
		} finally {
			System.setProperty("card.server", server);
		}
	}

	@Test
	public void bankChoiceWithoutBanksTurnsWithTheScreen() {
		DallanexActivity a = open(newTrade());
		// With the bank lists cleared before the page is built, the empty bank choice must still
		// take the new orientation.
		a.initializeReceive.getBankLists().clear();
		SelectBankView banks = (SelectBankView) new SelectBankView(a, new FrameLayout(a), 480).build();
		Configuration land = new Configuration(a.getResources().getConfiguration());
		land.orientation = Configuration.ORIENTATION_LANDSCAPE;
		a.onConfigurationChanged(land);
		assertEquals(Configuration.ORIENTATION_LANDSCAPE, banks.orientation);
	}

	@Test
	public void failedRequestsAreQueuedOneAtATime() throws Exception {
		HttpManager manager = HttpManager.getInstance(RuntimeEnvironment.getApplication());
		manager.state = 0; // a fresh manager's state, so the first failure moves it to 1
		AtomicInteger inside = new AtomicInteger(), most = new AtomicInteger();
		Semaphore entered = new Semaphore(0);
		CountDownLatch both = new CountDownLatch(2);
		// Counts overlapping deliveries. Each call holds until a second call has arrived or three
		// seconds pass, so two calls running at once would raise most to 2.
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
				most.accumulateAndGet(inside.incrementAndGet(), Math::max);
				entered.release();
				both.countDown();
				try {
					both.await(3, TimeUnit.SECONDS); // the second failure arrives meanwhile
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
				inside.decrementAndGet();
				return true;
			}
		};
		String server = System.getProperty("card.server");
		try {
			System.setProperty("card.server", "http://127.0.0.1:9");
			// Both requests fail on the closed port, and each failure is reported through the
			// handler. If the two were delivered in parallel, the second would enter while the
			// first still waits on the latch.
			manager.postRequest(new ArrayList<>(), handler);
			assertTrue(entered.tryAcquire(30, TimeUnit.SECONDS));
			manager.postRequest(new ArrayList<>(), handler);
			assertTrue(entered.tryAcquire(30, TimeUnit.SECONDS));
		} finally {
			System.setProperty("card.server", server);
		}
		// A peak of 1 shows that the second failure was delivered only after the first handler
		// call had returned.
		assertEquals(1, most.get());
	}

	/** All the texts shown under the view, joined. */
	public static String texts(android.view.View view) {
		// A TextView ends the recursion with its own text. A group joins its children's texts,
		// each followed by a newline, and any other view gives the empty string.
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString();
		}
		StringBuilder all = new StringBuilder();
		if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				all.append(texts(group.getChildAt(i))).append('\n');
			}
		}
		return all.toString();
	}
}

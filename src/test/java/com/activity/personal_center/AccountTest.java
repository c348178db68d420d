/*
 * Exercises the account screens against BookingServer. It covers registration from the guest
 * centre, login with a wrong and then the right password, and login that returns to the order
 * form. It also covers the SMS resend when the server cannot be reached, and the password reset,
 * which is confirmed by logging in through RemoteImpl. Each test uses a new phone number from
 * AccountFixture. The logged-in user is the static FlyApplication.USER_ID.
 */
package com.activity.personal_center;

import static com.activity.AccountFixture.await;
import static com.activity.AccountFixture.click;
import static com.activity.AccountFixture.newPhone;
import static com.activity.AccountFixture.next;
import static com.activity.AccountFixture.nextScreen;
import static com.activity.AccountFixture.register;
import static com.activity.AccountFixture.text;
import static com.activity.AccountFixture.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.activity.FlyApplication;
import com.activity.W_PersonnalCenterActivity;
import com.activity.flight.Zh_OrderActivity;
import com.activity.personal_center.beans.UserVo;
import com.beans.SeatingVo;
import com.peldevo.R;
import com.peldevo.stubs.BookingServer;
import com.service.imp.RemoteImpl;
import com.util.SharedPreferenceUtil;

import java.net.ServerSocket;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Register, login and the password reset, through the screens against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	@Before
	public void loggedOut() {
		// USER_ID is static and outlives a test; a value left by an earlier test would let the
		// login checks pass or fail for the wrong reason.
		FlyApplication.USER_ID = null;
	}

	@Test
	public void registerFromGuestCentreChecksTheFormThenLogsIn() {
		PersonalCenterActivity guest = Robolectric.setupActivity(PersonalCenterActivity.class);
		click(guest, R.id.btn_2);
		RegistActivity regist = next(guest, RegistActivity.class);
		String phone = newPhone();
		type(regist, R.id.editText2, phone);
		type(regist, R.id.editText3, "abc123");
		type(regist, R.id.editText4, "abc123");
		// The nickname field, editText1, is still empty, so submitting is refused with a toast and
		// no next screen opens.
		click(regist, R.id.title_but_right);
		assertEquals("您输入的不能为空", ShadowToast.getTextOfLatestToast());

		type(regist, R.id.editText1, "小明");
		click(regist, R.id.title_but_right);
		// With the nickname filled, registering opens the member centre and finishes the form. It
		// also stores the nickname and user id in shared preferences, and USER_ID equals the
		// stored id.
		W_PersonnalCenterActivity centre = next(regist, W_PersonnalCenterActivity.class);
		assertTrue(regist.isFinishing());
		assertEquals("小明", SharedPreferenceUtil.getString(regist, "nickName"));
		assertEquals(SharedPreferenceUtil.getString(regist, "userId"), FlyApplication.USER_ID);
		// The points text fills in after the centre opens, so the check waits for it; a new
		// account shows 100 points.
		await(() -> "100积分".equals(text(centre, R.id.text1)));
		assertEquals("小明", text(centre, R.id.personnal_userDate_text));
	}

	@Test
	public void loginRefusesAWrongPasswordThenOpensTheMemberCentre() throws Exception {
		String phone = newPhone();
		String userId = register(phone, "老王");
		// USER_ID is cleared again after register, so the login screen starts logged out.
		FlyApplication.USER_ID = null;
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		// Opened without the order extras, btn_2 stays hidden; the search-results case below shows
		// it.
		assertEquals(View.GONE, login.findViewById(R.id.btn_2).getVisibility());
		type(login, R.id.editText1, phone);
		type(login, R.id.editText2, "abc999");
		click(login, R.id.btn);
		// A wrong password gives the error toast, keeps USER_ID null and keeps the login screen
		// open.
		await(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(FlyApplication.USER_ID);
		assertFalse(login.isFinishing());

		type(login, R.id.editText2, "abc123");
		click(login, R.id.btn);
		next(login, W_PersonnalCenterActivity.class);
		assertEquals(userId, FlyApplication.USER_ID);
		assertTrue(login.isFinishing());
	}

	@Test
	public void loginFromTheSearchResultsGoesBackToTheOrderForm() throws Exception {
		String phone = newPhone();
		register(phone, "订票人");
		SeatingVo seat = new SeatingVo();
		// order=1 together with a seat under key "1" marks a login from booking. After login the
		// seat must pass to Zh_OrderActivity, and no type extra may be added.
		Intent intent = new Intent().putExtra("order", "1").putExtra("1", seat);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		assertEquals(View.VISIBLE, login.findViewById(R.id.btn_2).getVisibility());
		type(login, R.id.editText1, phone);
		type(login, R.id.editText2, "abc123");
		click(login, R.id.btn);
		Intent[] started = new Intent[1];
		await(() -> (started[0] = shadowOf(login).getNextStartedActivity()) != null);
		assertEquals(Zh_OrderActivity.class.getName(), started[0].getComponent().getClassName());
		assertTrue(started[0].hasExtra("1"));
		assertFalse(started[0].hasExtra("type"));
	}

	@Test
	public void aResendThatCannotReachTheServerOffersTheButtonAgain() throws Exception {
		Intent intent = new Intent().putExtra("1", newPhone());
		PhoneVeryCodeActivity code = Robolectric.buildActivity(PhoneVeryCodeActivity.class, intent).setup().get();
		// With num at 1 the button is enabled after one tick, instead of after the full countdown.
		code.num = 1; // the countdown's last second
		await(() -> code.findViewById(R.id.btn).isEnabled());
		// Binding port 0 and closing the socket at once yields a local port that nothing listens
		// on.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		// Points fly.server at the closed port, so the resend request cannot connect.
		System.setProperty("fly.server", "http://127.0.0.1:" + closed.getLocalPort() + "/fly/");
		try {
			click(code, R.id.btn);
			// The click disables the button at once; after the failed request the button is
			// enabled again.
			assertFalse(code.findViewById(R.id.btn).isEnabled());
			await(() -> code.findViewById(R.id.btn).isEnabled());
		} finally {
			// Runs in finally so that later tests have the booking server again even when an
			// assertion above fails.
			BookingServer.start();
		}
	}

	@Test
	public void passwordResetWithTheSmsCodeThenLoginWithTheNewPassword() throws Exception {
		String phone = newPhone();
		register(phone, "忘记了");
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		click(login, R.id.tv4);
		ForgetPasswordActivity forget = next(login, ForgetPasswordActivity.class);
		type(forget, R.id.edit, phone);
		click(forget, R.id.title_but_right);
		ActivityController<PhoneVeryCodeActivity> screen = nextScreen(forget, PhoneVeryCodeActivity.class);
		PhoneVeryCodeActivity code = screen.get();
		assertEquals(phone, text(code, R.id.tv1));
		// Arriving on the code screen sends a code, so the resend button starts disabled.
		assertFalse(code.findViewById(R.id.btn).isEnabled());
		String sent = BookingServer.lastCode(phone);
		// Picks a code that must differ from the one sent: 123456, or 654321 when 123456 was the
		// code sent.
		type(code, R.id.edit, "123456".equals(sent) ? "654321" : "123456");
		click(code, R.id.title_but_right);
		await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

		type(code, R.id.edit, sent);
		click(code, R.id.title_but_right);
		ResetPasswordActivity reset = next(code, ResetPasswordActivity.class);
		screen.pause().stop().destroy(); // as the finished screen goes, its countdown stops
		type(reset, R.id.editText1, "new456");
		type(reset, R.id.editText2, "new456");
		click(reset, R.id.title_but_right);
		await(reset::isFinishing);

		UserVo vo = new UserVo();
		vo.setPhoneNum(phone);
		vo.setPassword("abc123");
		// Logging in straight through RemoteImpl, the old password now gets 1001 and the new one
		// gets 0000.
		assertEquals("1001", RemoteImpl.getInstance().login(vo).getRespCode());
		vo.setPassword("new456");
		assertEquals("0000", RemoteImpl.getInstance().login(vo).getRespCode());
	}
}

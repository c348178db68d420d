/*
 * Calls RemoteImpl directly for flight search by date range, password change, phone change and
 * user data, on an account that AccountFixture registers. The search with type 1 must give a
 * flight id built from the return date. The final login with the new phone and new password must
 * give back the same user id.
 */
package com.service.imp;

import static com.activity.AccountFixture.newPhone;
import static com.activity.AccountFixture.register;
import static org.junit.Assert.assertEquals;

import com.activity.personal_center.beans.UserVo;
import com.beans.flights.FlightInfoVo;
import com.beans.flights.FlightSearchVo;
import com.service.api.IRemote;

import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The RemoteImpl calls that no screen makes, against the booking server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BookingServerRemoteTest {

	@Test
	public void searchByTheFormsDatesPasswordPhoneAndUserInfo() throws Exception {
		IRemote remote = RemoteImpl.getInstance();
		String phone = newPhone(), id = register(phone, "旅客");
		FlightSearchVo search = new FlightSearchVo();
		search.setsTime(LocalDate.now().plusDays(3).toString());
		search.seteTime(LocalDate.now().plusDays(4).toString());
		FlightInfoVo back = remote.getFlightInfoList(search, 1).getData().get(0);
		assertEquals("CA1858-" + search.geteTime().replace("-", ""), back.getFlightId());
		assertEquals("0000", remote.updatePasswordVo(id, null, "abc123", "pw5678", "pw5678").getRespCode());
		// Replaces the first three digits with 138 to get a different number of the same length.
		String other = "138" + phone.substring(3);
		assertEquals(other, remote.updatePhoneNumVo(id, null, other).getPhoneNum());
		assertEquals(other, remote.getUserDataVo(id, null).getPhoneNum());
		assertEquals(id, remote.login(new UserVo(null, other, "pw5678", null, null, null)).getUserId());
	}
}

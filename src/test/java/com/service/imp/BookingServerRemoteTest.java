package com.service.imp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.activity.FlyApplication;
import com.activity.personal_center.beans.UserVo;
import com.beans.ConfigVo;
import com.beans.FlightsTicketListItem;
import com.beans.SeatingVo;
import com.beans.W_UsuallyPassengerDataVo;
import com.beans.WeatherInfoItem;
import com.beans.Zh_FlightFareVo;
import com.beans.Zh_OrderVo;
import com.beans.flights.AdvertisementVo;
import com.beans.flights.FlightInfoListVo;
import com.beans.flights.FlightInfoVo;
import com.beans.flights.FlightOrderDetails;
import com.beans.flights.FlightSearchVo;
import com.beans.flights.MyCenterVo;
import com.beans.flights.TicketReturnVo;
import com.peldevo.stubs.BookingServer;
import com.service.api.IRemote;
import com.util.http.ConnectionUtil;

import java.time.LocalDate;
import java.util.List;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each group of RemoteImpl's actions against the booking server's stand-in, with one refusal each. */
@RunWith(RobolectricTestRunner.class)
public class BookingServerRemoteTest {
	private static final Random RANDOM = new Random();
	private final IRemote remote = RemoteImpl.getInstance();
	private String phone;

	@Before
	public void setUp() {
		BookingServer.start();
		phone = "139" + String.format("%08d", RANDOM.nextInt(100_000_000));
	}

	private String register() throws Exception {
		UserVo u = remote.regist(new UserVo(null, phone, "pw1234", "pw1234", "旅客", null));
		assertEquals(u.getRespDesc(), "0000", u.getRespCode());
		return FlyApplication.USER_ID = u.getUserId();
	}

	private String passenger(String name, String type) throws Exception {
		return remote.addUsualPassengerVo(name, type, "1101011990" + RANDOM.nextInt(100000), "0").getPassengerId();
	}

	private Zh_OrderVo order(String makePrice, String passengers, String couponsId, String insure, int price) {
		Zh_OrderVo o = new Zh_OrderVo();
		o.setMakePriceId(makePrice);
		o.setPassengerId(passengers);
		o.setLinkPhone(phone);
		o.setIsTrip("0");
		o.setIsInsure(insure);
		o.setCouponsId(couponsId);
		o.setFrontPrice(String.valueOf(price));
		return o;
	}

	private static String day(int ahead) {
		return LocalDate.now().plusDays(ahead).toString();
	}

	private static int status(HttpResponse r) throws Exception {
		EntityUtils.consume(r.getEntity());
		return r.getStatusLine().getStatusCode();
	}

	@Test
	public void startUpDataAdsAboutAndFeedback() throws Exception {
		ConfigVo c = remote.getConfiguration(1, "0");
		assertTrue(c.getCityData().stream().anyMatch(x -> "PEK".equals(x.getCityCode()) && "北京".equals(x.getCityName()) && "1".equals(x.getHotFlag())));
		assertTrue(Integer.parseInt(c.getSoft().getSoftVersion()) > 1);
		HttpResponse apk = ConnectionUtil.executeLoad(new HttpGet(c.getSoft().getSoftResourceUrl()));
		assertEquals(Long.parseLong(c.getSoft().getSizer()), EntityUtils.toByteArray(apk.getEntity()).length);
		List<AdvertisementVo> ads = remote.getAdvertisementList().getData();
		assertEquals(200, status(ConnectionUtil.executeLoad(new HttpGet(ads.get(0).getAdvertiseUrl()))));
		assertEquals(200, status(ConnectionUtil.executeLoad(new HttpGet(ads.get(0).getRedirectUrl()))));
		assertEquals("4000123456", remote.aboutUsVo().getPhoneNum());
		assertEquals("请填写反馈内容", remote.sendFeedBack("0", "1", "", "").getRespDesc());
		assertEquals("0000", remote.sendFeedBack("0", "1", "希望增加火车票", phone).getRespCode());
	}

	@Test
	public void accountsRegisterLoginResetAndEdit() throws Exception {
		String id = register();
		assertEquals("手机号或密码错误", remote.login(new UserVo(null, phone, "wrong", null, null, null)).getRespDesc());
		assertEquals("0000", remote.forgetPassword(phone).getRespCode());
		String code = BookingServer.lastCode(phone);
		assertEquals("验证码错误", remote.checkVeriCode(phone, code.equals("000000") ? "111111" : "000000").getRespDesc());
		assertEquals("0000", remote.checkVeriCode(phone, code).getRespCode());
		assertEquals("0000", remote.resetPassword(new UserVo(null, phone, "new123", "new123", null, null)).getRespCode());
		UserVo in = remote.login(new UserVo(null, phone, "new123", null, null, null));
		assertEquals(id, in.getUserId());
		assertEquals("100", in.getSinoScore());
		assertEquals("新昵称", remote.updateNickName(id, null, "新昵称").getNickName());
		assertEquals("0000", remote.updatePasswordVo(id, null, "new123", "pw5678", "pw5678").getRespCode());
		String other = "138" + phone.substring(3);
		assertEquals(other, remote.updatePhoneNumVo(id, null, other).getPhoneNum());
		assertEquals("新昵称", remote.getUserDataVo(id, null).getNickName());
		assertEquals(id, remote.login(new UserVo(null, other, "pw5678", null, null, null)).getUserId());
	}

	@Test
	public void passengersAddUpdateDelete() throws Exception {
		String id = register();
		String p = passenger("张三", "0");
		assertEquals(p, remote.updatePassengerVo("张三丰", "0", "110101199001011234", "1", p, null).getPassengerId());
		W_UsuallyPassengerDataVo listed = remote.usuallyPassengerVo(id, null).getData().get(0);
		assertEquals("张三丰", listed.getPassengerName());
		assertEquals("1", listed.getCertificateType());
		assertEquals("0000", remote.deletePassengerVo(id, null, p).getRespCode());
		assertEquals(0, remote.usuallyPassengerVo(id, null).getData().size());
		assertEquals("乘机人不存在", remote.deletePassengerVo(id, null, p).getRespDesc());
	}

	@Test
	public void flightsSearchFareSeatsCalendarWeather() throws Exception {
		FlightInfoListVo list = remote.getFlightInfoListNew("PEK", "SHA", day(3), "0", "北京", "上海");
		FlightInfoVo ca = list.getData().get(0);
		assertEquals("CA1501", ca.getFlightNo());
		SeatingVo cheapest = ca.getData().get(0);
		assertEquals(list.getCurrent(), ca.getFacePrice());
		assertTrue(Integer.parseInt(cheapest.getFacePrice()) < 1240);
		FlightSearchVo search = new FlightSearchVo();
		search.setsTime(day(3));
		assertEquals(list.getData().size(), remote.getFlightInfoList(search, 0).getData().size());
		assertEquals(ca.getData().size(), remote.modifyCapsule(ca.getFlightId()).getData().size());
		Zh_FlightFareVo fare = remote.getFlightFare(ca.getFlightId() + ",Y", "");
		assertEquals("1240", fare.getFlight1().getFacePrice());
		assertEquals("5%", fare.getCouponNum());
		assertEquals("该航班舱位不存在", remote.getFlightFare("CA1501-20000101,Y", "").getRespDesc());
		assertEquals(30, remote.getMinPriceList("PEK", "SHA").getData().size());
		List<WeatherInfoItem> w = remote.getWeatherInfo("北京").getWeather();
		assertEquals(5, w.size());
		assertTrue(Integer.parseInt(w.get(0).getMaxTemperature()) >= Integer.parseInt(w.get(0).getMinTemperature()));
	}

	@Test
	public void ordersBookPayApplyCancelAndGuestQuery() throws Exception {
		register();
		String adult = passenger("王大明", "0"), child = passenger("王小明", "1");
		String mp = "CA1501-" + day(5).replace("-", "") + "_Y";
		// adult 1240 + 140 + 50 less 5% of 1240; child half of 1240 plus half the fuel; 2 x 20 insurance
		assertEquals("订单金额有误，应付2098元", remote.bookAirticket(order(mp, adult + "," + child, "6", "1", 2000)).getRespDesc());
		String id = remote.bookAirticket(order(mp, adult + "," + child, "6", "1", 2098)).getTradeId();
		FlightsTicketListItem row = remote.getOrderList().getData().get(0);
		assertEquals(id, row.getOrderId());
		assertEquals("1", row.getTradeStatus());
		assertEquals("2098", row.getPriceAll());
		FlightOrderDetails d = remote.getFlightOrderDetails(id);
		assertEquals("2&20", d.getInsurance());
		assertEquals("CA1501", d.getFlight1().getFlightno());
		assertTrue(remote.payAirpalne(id, "0").getData().contains("total_fee=\"2098.00\""));
		TicketReturnVo refund = new TicketReturnVo();
		refund.setApplyType("1");
		refund.setTradeId(id);
		refund.setOrderDetailId(d.getFlight1().getOrderDetailsId());
		refund.setPassengerid(child);
		assertEquals("订单尚未支付，请直接取消订单", remote.flightapplyFor(refund).getRespDesc());
		BookingServer.ticketed(id);
		assertEquals("0000", remote.flightapplyFor(refund).getRespCode());
		assertEquals("7", remote.getOrderList().getData().get(0).getTradeStatus());
		String second = remote.bookAirticket(order(mp, adult, "0", "0", 1430)).getTradeId();
		assertEquals("0000", remote.cancleOrder(second).getRespCode());
		assertEquals("订单不存在", remote.cancleOrder("000").getRespDesc());
		assertEquals("0000", remote.flightOrderVerificationCode(phone).getRespCode());
		assertEquals("0000", remote.isOrderVerificationCode(phone, BookingServer.lastCode(phone)).getRespCode());
		List<FlightsTicketListItem> guest = remote.getNoVipOrderList(phone).getData();
		assertEquals("4", guest.get(0).getTradeStatus());
		assertEquals(2, guest.size());
	}

	@Test
	public void pointsFromRegisterAndBookingBuyACouponThatAnOrderUses() throws Exception {
		String id = register();
		MyCenterVo points = remote.getMyCenter(id);
		assertEquals(100, points.getSum());
		assertEquals("1", remote.getMyCenterInfor(points.getData().get(0).getScoreId()).getSourceType());
		assertEquals("积分不足，兑换需要10000积分", remote.getMyCenterExchange("1").getRespDesc());
		StringBuilder seven = new StringBuilder(passenger("甲", "0"));
		for (int i = 0; i < 6; i++) seven.append(',').append(passenger("乙" + i, "0"));
		String date = LocalDate.now().plusDays(20 + RANDOM.nextInt(40)).toString().replace("-", "");
		// 7 adults x 2 legs x (2830 + 140 + 50) = 42280, a quarter of it in points
		String mp = "CA1901-" + date + "_Y,CA1902-" + date + "_Y";
		assertEquals("0000", remote.bookAirticket(order(mp, seven.toString(), "0", "0", 42280)).getRespCode());
		assertEquals(100 + 100 + 10570, remote.getMyCenter(id).getSum());
		assertEquals("770", remote.getMyCenterExchange("1").getSum());
		assertEquals(0, remote.getCoupons().getData().get(0).getUseFlag());
		Zh_FlightFareVo fare = remote.getFlightFare("CA1901-" + date + ",Y", "");
		assertEquals("1", fare.getCoupon());
		String first = seven.substring(0, seven.indexOf(","));
		assertEquals("0000", remote.bookAirticket(order("CA1901-" + date + "_Y", first, "1", "0", 2920)).getRespCode());
		assertEquals(1, remote.getCoupons().getData().get(0).getUseFlag());
		assertEquals("", remote.getFlightFare("CA1901-" + date + ",Y", "").getCoupon());
		assertEquals(770, remote.getMyCenter(id).getSum());
	}
}

/*
 * Maps each IRemote call onto one server action. Each method puts its arguments into a HashMap
 * under the server's key names, passes the map and an action name to ConnectionUtil.post, and
 * parses the returned JSON text with fastjson into the bean type it returns. A single eagerly
 * created instance is shared through getInstance. Several methods read the current user id or the
 * device id from FlyApplication's statics at call time instead of taking them as arguments. Only
 * the newer flight-list search does more: handleData rewrites its parsed result in place, copying
 * flight details onto each seat, dropping flights without seats and pricing each flight from its
 * first sorted seat.
 */
package com.service.imp;

import com.activity.FlyApplication;
import com.activity.personal_center.beans.UserVo;
import com.alibaba.fastjson.JSON;
import com.beans.ConfigVo;
import com.beans.FlightsTicketList;
import com.beans.PayDataVo;
import com.beans.RootVo;
import com.beans.SeatingVo;
import com.beans.W_AboutUsVo;
import com.beans.W_DeletePassengerVo;
import com.beans.W_GetUserDataVo;
import com.beans.W_UpdateNickNameVo;
import com.beans.W_UpdatePasswordVo;
import com.beans.W_UpdatePhoneNumVo;
import com.beans.W_UpdateUsualPassengerVo;
import com.beans.W_UsuallyPassengerVo;
import com.beans.WeatherInfo;
import com.beans.Zh_FlightFareVo;
import com.beans.Zh_ModifyCapsuleListVo;
import com.beans.Zh_OrderVo;
import com.beans.flights.AdvertisementListVo;
import com.beans.flights.FlightInfoListVo;
import com.beans.flights.FlightInfoVo;
import com.beans.flights.FlightOrderDetails;
import com.beans.flights.FlightSearchVo;
import com.beans.flights.GetCouponsVo;
import com.beans.flights.LowPrice30Day;
import com.beans.flights.MyCenterInforVo;
import com.beans.flights.MyCenterVo;
import com.beans.flights.TicketReturnVo;
import com.service.api.IRemote;
import com.util.http.ConnectionUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RemoteImpl implements IRemote {

	/**
	 * Created once when the class is initialised; with the constructor private, getInstance hands
	 * every caller this same object, and each method below builds its own fresh request map, so
	 * calls share no request data.
	 */
	private static IRemote remote = new RemoteImpl();
	String endDay;
	String arrival;

	private RemoteImpl() {

	}

	public static IRemote getInstance() {
		return remote;
	}

	// 获取配置
	@Override
	public ConfigVo getConfiguration(int version, String cityDbVersion)
			throws Exception {
		// Both values are turned into strings with + "", so version 12 is sent as "12", and a null
		// cityDbVersion would go out as the text "null" rather than as a missing value.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("cityVersion", cityDbVersion + "");
		map.put("systemVersion", version + "");
		map.put("mobileType", "2");
		// An exception from the post or from parsing is not caught here and reaches the caller
		// through the throws clause; the same holds for every method below.
		String json = ConnectionUtil.post(map, "startData");
		ConfigVo vo = JSON.parseObject(json, ConfigVo.class);
		return vo;
	}

	// 注册
	@Override
	public UserVo regist(UserVo registerVo) throws Exception {
		Map<String, Object> map = new HashMap<String, Object>();
		// The device id is read through the static application context at call time and sent as
		// phoneId, the key that getUserDataVo and deletePassengerVo instead receive from their
		// caller.
		map.put("phoneId", FlyApplication.getDeviceId(FlyApplication.context));
		map.put("nickName", registerVo.getNickName());
		map.put("phoneNum", registerVo.getPhoneNum());
		map.put("password", registerVo.getPassword());
		// Both password entries are forwarded as typed; nothing here compares them.
		map.put("password1", registerVo.getPassword1());
		map.put("flag", "0");
		String json = ConnectionUtil.post(map, "userRegister");
		UserVo vo = JSON.parseObject(json, UserVo.class);
		return vo;
	}

	@Override
	public UserVo login(UserVo userVo) throws Exception {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("phoneId", FlyApplication.getDeviceId(FlyApplication.context));
		map.put("phoneNum", userVo.getPhoneNum());
		map.put("password", userVo.getPassword());
		String json = ConnectionUtil.post(map, "userLogin");
		// The returned UserVo is a new object parsed from the reply; the userVo passed in is only
		// read, not updated.
		UserVo login = JSON.parseObject(json, UserVo.class);
		return login;
	}

	@Override
	public UserVo forgetPassword(String phoneNum) throws Exception {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("phoneNum", phoneNum);
		// Only the phone number is sent, under the action sendCode, and the reply is parsed as a
		// UserVo rather than the RootVo used by the code check and reset calls.
		String json = ConnectionUtil.post(map, "sendCode");
		UserVo vo = JSON.parseObject(json, UserVo.class);
		return vo;
	}

	@Override
	public RootVo checkVeriCode(String phoneNum, String veriCode)
			throws Exception {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("phoneNum", phoneNum);
		// The code typed by the user travels under the key verificateCode.
		map.put("verificateCode", veriCode);
		String json = ConnectionUtil.post(map, "getUserCode");
		RootVo vo = JSON.parseObject(json, RootVo.class);
		return vo;
	}

	@Override
	public RootVo resetPassword(UserVo userVo) throws Exception {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("phoneNum", userVo.getPhoneNum());
		// The UserVo's password field supplies newPassword and password1 supplies newPassword1, so
		// callers put the new password into those two fields before calling.
		map.put("newPassword", userVo.getPassword());
		map.put("newPassword1", userVo.getPassword1());
		String json = ConnectionUtil.post(map, "resetPassword");
		RootVo vo = JSON.parseObject(json, RootVo.class);
		return vo;
	}

	@Override
	public W_GetUserDataVo getUserDataVo(String userId, String phoneId)
			throws Exception {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userId", userId);
		map.put("phoneId", phoneId);
		String json = ConnectionUtil.post(map, "getUserInfo");
		W_GetUserDataVo vo = JSON.parseObject(json, W_GetUserDataVo.class);
		return vo;
	}

	@Override
	public W_UpdateNickNameVo updateNickName(String userId, String phoneId,
			String nickName) throws Exception {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userId", userId);
		map.put("phoneId", phoneId);
		map.put("nickName", nickName);
		map.put("flag", "0");
		// The action name is spelled updateNiceName; it is sent as written, and changing the
		// spelling changes which server action is called.
		String json = ConnectionUtil.post(map, "updateNiceName");
		W_UpdateNickNameVo vo = JSON.parseObject(json,
				W_UpdateNickNameVo.class);
		return vo;
	}

	@Override
	public W_UpdatePhoneNumVo updatePhoneNumVo(String userId, String phoneId,
			String phoneNum) throws Exception {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userId", userId);
		map.put("phoneId", phoneId);
		map.put("phoneNum", phoneNum);
		String json = ConnectionUtil.post(map, "updatePhoneNum");
		W_UpdatePhoneNumVo vo = JSON.parseObject(json,
				W_UpdatePhoneNumVo.class);
		return vo;
	}

	@Override
	public W_UpdatePasswordVo updatePasswordVo(String userId, String phoneId,
			String pwdOld, String pwdNew, String pwdNew1) throws Exception {
		Map<String, Object> map = new HashMap<String, Object>();
		// The keys are positional: the old password goes as password, the new one as password1 and
		// its repeat as password2, unlike registration, where password1 is the repeat of password.
		map.put("password", pwdOld);
		map.put("password1", pwdNew);
		map.put("password2", pwdNew1);
		String json = ConnectionUtil.post(map, "updatePassword");
		W_UpdatePasswordVo vo = JSON.parseObject(json,
				W_UpdatePasswordVo.class);
		return vo;
	}

	@Override
	public W_UsuallyPassengerVo usuallyPassengerVo(String userId, String phoneId)
			throws Exception {
		Map<String, Object> map = new HashMap<String, Object>();
		// The request carries no parameters of its own; the reply is parsed directly into the
		// passenger list bean.
		String json = ConnectionUtil.post(map, "getPassengerList");
		W_UsuallyPassengerVo vo = JSON.parseObject(json,
				W_UsuallyPassengerVo.class);
		return vo;
	}

	// 我的订单
	@Override
	public FlightsTicketList getOrderList() throws Exception {
		Map<String, Object> map = new HashMap<String, Object>();
		// As with the passenger list, an empty map is posted and the parsed ticket list is
		// returned as is.
		String json = ConnectionUtil.post(map, "flightMemberOrder");
		FlightsTicketList flightsTicketList = JSON.parseObject(json,
				FlightsTicketList.class);
		return flightsTicketList;
	}

	@Override
	public FlightInfoListVo getFlightInfoList(FlightSearchVo flightSearchVo,
			int flightState) throws Exception {
		Map<String, Object> map = new HashMap<String, Object>();
		// USER_ID is a static read when the request is built, so the search carries whichever user
		// id is set at that moment.
		map.put("userId", FlyApplication.USER_ID);
		map.put("beginCityCode", flightSearchVo.getsCityCode());
		map.put("endCityCode", flightSearchVo.geteCityCode());
		map.put("seatName", "1");
		// flightState 0 searches by the outbound date; any other value searches the way back on
		// the return date, from the end city to the begin city.
		if (flightState == 0) {
			map.put("beginDate", flightSearchVo.getsTime());
		} else {
			// These puts replace the begin and end codes written just above, since HashMap keeps
			// one value per key; for a search from A to B, flightState 1 sends begin B, end A and
			// the return date as beginDate.
			map.put("beginCityCode", flightSearchVo.geteCityCode());
			map.put("endCityCode", flightSearchVo.getsCityCode());
			map.put("beginDate", flightSearchVo.geteTime());
		}
		String json = ConnectionUtil.post(map, "getFlightInfoList");
		FlightInfoListVo flightInfoListVo = JSON.parseObject(json,
				FlightInfoListVo.class);
		return flightInfoListVo;
	}

	@Override
	public FlightInfoListVo getFlightInfoListNew(String beginCityCode,
			String endCityCode, String beginDate, String seatName,
			String startCity, String endCity) throws Exception {
		// Unlike getFlightInfoList, this search takes the seat name from the caller, sends no user
		// id, has no direction switch and passes the parsed reply through handleData.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("beginCityCode", beginCityCode);
		map.put("endCityCode", endCityCode);
		map.put("beginDate", beginDate);
		map.put("seatName", seatName);
		String json = ConnectionUtil.post(map, "getFlightInfoList");
		FlightInfoListVo flightInfoListVoOld = JSON.parseObject(json,
				FlightInfoListVo.class);
		// beginDate doubles as the day stamped onto every flight and seat, while startCity and
		// endCity are never sent to the server and serve only to fill in the seats.
		return handleData(flightInfoListVoOld, beginDate, startCity, endCity);
	}

	//处理数据,把航班信息补到各舱位上,并取最低舱位价作为航班价格
	
	private FlightInfoListVo handleData(
			FlightInfoListVo flightInfoListVoOld, String startDay,
			String startCity, String endCity) {
		// Works on the parsed object itself: entries are edited and removed in place and the same
		// object is returned. A null data list skips all processing and returns the reply as
		// parsed.
		List<FlightInfoVo> oldList = flightInfoListVoOld.getData();
		if (oldList != null) {
			for (int i = 0; i < oldList.size(); i++) {
				FlightInfoVo flightInfoVoOld = oldList.get(i);
				flightInfoVoOld.setStartDay(startDay);
				flightInfoVoOld.setEndDay(startDay);
				
				// A flight entry with no seat data can be neither priced nor booked, so it is left out.
				List<SeatingVo> seatList = oldList.get(i).getData();
				if (seatList == null || seatList.isEmpty()) {
					// remove(i--) shifts the next flight into slot i, and the decrement makes the
					// loop's i++ land back on that slot; with flights [F0, F1 empty, F2], F1 is
					// removed at i=1, i drops to 0, then rises to 1, which now holds F2, so F2 is
					// still processed. size() is re-read on every pass, so the bound shrinks with
					// the list.
					oldList.remove(i--);
					continue;
				}
				for (int j = 0; j < seatList.size(); j++) {
					SeatingVo seatingVo = seatList.get(j);
					// The caller's day and city names go onto every seat first, and the same day
					// is also stored as the seat's return date.
					seatingVo.setStartDate(startDay);
					seatingVo.setStartCity(startCity);
					seatingVo.setEndCity(endCity);
					seatingVo.setReturnDate(startDay);
					
					// Flight-level fields are copied onto each seat, so one SeatingVo carries its
					// flight's id, number, airline, times, airports and terminals without a link
					// back to its FlightInfoVo.
					seatingVo.setFlightId(flightInfoVoOld.getFlightId());
					seatingVo.setAirlineName(flightInfoVoOld.getAirlineName());
					seatingVo.setFlightNo(flightInfoVoOld.getFlightNo());
					seatingVo.setPlaneSize(flightInfoVoOld.getPlaneSize());
					seatingVo.setStartTime(flightInfoVoOld.getStartTime());
					seatingVo.setEndTime(flightInfoVoOld.getEndTime());
					seatingVo.setBeginAirportName(flightInfoVoOld.getBeginAirportName());
					seatingVo.setEndTime(flightInfoVoOld.getEndTime());
					seatingVo.setReachAirportName(flightInfoVoOld.getReachAirportName());
					seatingVo.setBeginTerminal(flightInfoVoOld.getBeginTerminal());
					seatingVo.setReachTerminal(flightInfoVoOld.getReachTerminal());
					seatingVo.setTimeDelive(flightInfoVoOld.getTimeDelive());
				}
				// Sorting uses SeatingVo's own compareTo, and the flight's facePrice is taken from
				// whichever seat comes first in that order; get(0) cannot fail here because
				// flights with an empty seat list were removed above.
				Collections.sort(seatList);
				flightInfoVoOld.setFacePrice(seatList.get(0).getFacePrice());
			}
		}
		return flightInfoListVoOld;
	}
	@Override
	public FlightOrderDetails getFlightOrderDetails(String orderId) throws Exception {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userId", FlyApplication.USER_ID);
		// The order id is sent together with the static user id read at call time.
		map.put("orderId", orderId);
		String json = ConnectionUtil.post(map, "flightOrderDetails");
		FlightOrderDetails flightOrderDetails = JSON.parseObject(json,
				FlightOrderDetails.class);
		return flightOrderDetails;
	}

	@Override
	public Zh_ModifyCapsuleListVo modifyCapsule(String flightId) throws Exception {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("flightId", flightId);
		map.put("userId",FlyApplication.USER_ID);
		// This call fills in the current user id and the device id itself, whereas getUserDataVo
		// and deletePassengerVo take those ids as arguments.
		map.put("phoneId", FlyApplication.getDeviceId(FlyApplication.context));
		String json = ConnectionUtil.post(map, "getFlightChangeSeat");
		Zh_ModifyCapsuleListVo vo = JSON.parseObject(json, Zh_ModifyCapsuleListVo.class);
		return vo;
		
	}

	@Override
	public Zh_FlightFareVo getFlightFare(String flightId1, String flightId2)
			throws Exception {
		Map<String,Object> map=new HashMap<String,Object>();
		// Both flight ids are sent under numbered keys in the order given, so swapping the
		// arguments swaps which id goes under which key.
		map.put("flightId1", flightId1);
		map.put("flightId2", flightId2);
		String json=ConnectionUtil.post(map, "getFlightFare");
		Zh_FlightFareVo vo=JSON.parseObject(json, Zh_FlightFareVo.class);
		return vo;
	}

	@Override
	public WeatherInfo getWeatherInfo(String city) throws Exception {
		Map<String, Object> map = new HashMap<String, Object>();
		// The city is sent by name under cityName, not as one of the city codes the flight
		// searches use.
		map.put("cityName", city);
		String json = ConnectionUtil.post(map, "getWeatherInfo");
		WeatherInfo weatherInfo = JSON.parseObject(json, WeatherInfo.class);
		return weatherInfo;
	}

	@Override
	public W_UpdateUsualPassengerVo addUsualPassengerVo(String passengerName,
			String passengerType, String certificateNum,
			String certificateType) throws Exception {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("passengerName", passengerName);
		map.put("passengerType", passengerType);
		map.put("certificateNum", certificateNum);
		map.put("certificateType", certificateType);
		// Adding sends no passengerId and no birth date; updatePassengerVo sends the same four
		// fields plus those two.
		map.put("flag", "0");
		String json = ConnectionUtil.post(map, "addPassenger");
		W_UpdateUsualPassengerVo vo = JSON.parseObject(json,
				W_UpdateUsualPassengerVo.class);
		return vo;
	}

	@Override
	public W_DeletePassengerVo deletePassengerVo(String userId, String phoneId,
			String passengerId) throws Exception {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userId", userId);
		map.put("phoneId", phoneId);
		// The passenger to delete is named by passengerId, with userId and phoneId sent alongside
		// it.
		map.put("passengerId", passengerId);
		String json = ConnectionUtil.post(map, "deletePassenger");
		W_DeletePassengerVo vo = JSON.parseObject(json,
				W_DeletePassengerVo.class);
		return vo;
	}

	@Override
	public W_UpdateUsualPassengerVo updatePassengerVo(String passengerName,
			String passengerType, String certificateNum,
			String certificateType, String passengerId, String childBirth)
			throws Exception {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("passengerName", passengerName);
		map.put("passengerId", passengerId);
		map.put("passengerType", passengerType);
		map.put("certificateNum", certificateNum);
		map.put("certificateType", certificateType);
		// The key is childbirth with a lower-case b, while the parameter is childBirth; the key is
		// what goes into the request.
		map.put("childbirth", childBirth);
		map.put("flag", "0");
		String json = ConnectionUtil.post(map, "updatePassenger");
		W_UpdateUsualPassengerVo vo = JSON.parseObject(json,
				W_UpdateUsualPassengerVo.class);
		return vo;
	}

	@Override
	public Zh_OrderVo bookAirticket(Zh_OrderVo orderVo) throws Exception {
		Map<String, Object> map = new HashMap<String, Object>();
		// Each order field is copied from orderVo under a key of the same name, and the reply is
		// parsed into a new Zh_OrderVo, so the object passed in is not updated with the server's
		// answer.
		map.put("makePriceId", orderVo.getMakePriceId());
		map.put("passengerId", orderVo.getPassengerId());
		map.put("linkPhone", orderVo.getLinkPhone());
		map.put("isTrip", orderVo.getIsTrip());
		map.put("address", orderVo.getAddress());
		map.put("receiver", orderVo.getReceiver());
		map.put("phone", orderVo.getPhone());
		map.put("postNum", orderVo.getPostNum());
		map.put("isInsure", orderVo.getIsInsure());
		map.put("couponsId", orderVo.getCouponsId());
		map.put("frontPrice", orderVo.getFrontPrice());
		map.put("flag", "0");
		String json = ConnectionUtil.post(map, "bookAirticket");
		Zh_OrderVo vo = JSON.parseObject(json, Zh_OrderVo.class);
		return vo;
	}

	@Override
	public W_AboutUsVo aboutUsVo() throws Exception {
		Map<String, Object> map = new HashMap<String, Object>();
		// No parameters are sent; the about-us content comes entirely from the reply.
		String json = ConnectionUtil.post(map, "introduce");
		W_AboutUsVo vo = JSON.parseObject(json, W_AboutUsVo.class);
		return vo;
	}

	@Override
	public RootVo sendFeedBack(String flag, String version, String content,
			String contact) throws Exception {
		Map<String, Object> map = new HashMap<String, Object>();
		// Here flag comes from the caller, unlike the fixed "0" that registration, nickname,
		// passenger and booking calls put under the same key.
		map.put("flag", flag);
		map.put("version", version);
		map.put("content", content);
		map.put("contact", contact);
		String json = ConnectionUtil.post(map, "feedBack");
		RootVo vo = JSON.parseObject(json, RootVo.class);
		return vo;
	}

	@Override
	public RootVo flightapplyFor(TicketReturnVo trv) throws Exception {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("applyType", trv.getApplyType());
		map.put("orderDetailId", trv.getOrderDetailId());
		// The key passengerid is all lower case, unlike passengerId in the passenger and booking
		// calls; the key spellings are part of the request and are kept as they are.
		map.put("passengerid", trv.getPassengerid());
		map.put("changeDate", trv.getChangeDate());
		map.put("changeFlight", trv.getChangeFlight());
		map.put("type", trv.getType());
		map.put("reason", trv.getReason());
		map.put("tradeId", trv.getTradeId());

		String json = ConnectionUtil
				.post(map, "flightapplyFor");
		RootVo vo = JSON.parseObject(json, RootVo.class);
		return vo;
	}

	@Override
	public FlightsTicketList getNoVipOrderList(String phoneNum) throws Exception {
		Map<String, Object> map = new HashMap<String, Object>();
		// The phone number goes under linkphone with a lower-case p, as in
		// flightOrderVerificationCode, while isOrderVerificationCode and bookAirticket use
		// linkPhone.
		map.put("linkphone", phoneNum);
		String json = ConnectionUtil.post(map, "flightOutsiderOrder");
		FlightsTicketList flightsTicketList = JSON.parseObject(json,
				FlightsTicketList.class);
		return flightsTicketList;
	}

	@Override
	public RootVo isOrderVerificationCode(String phoneNum, String veriCode)
			throws Exception {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("linkPhone", phoneNum);
		// The verification code goes under the key code, not verificateCode as in checkVeriCode.
		map.put("code", veriCode);
		String json = ConnectionUtil
				.post(map, "isOrderVerificationCode");
		RootVo vo = JSON.parseObject(json, RootVo.class);
		return vo;
	}

	@Override
	public RootVo flightOrderVerificationCode(String phoneNum) throws Exception {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("linkphone", phoneNum);
		String json = ConnectionUtil.post(map, "flightOrderVerificationCode");
		RootVo vo = JSON.parseObject(json, RootVo.class);
		return vo;
	}

	@Override
	public PayDataVo payAirpalne(String orderId, String payType)
			throws Exception {
		Map<String, Object> map = new HashMap<String, Object>();
		// The orderId argument is sent under the key tradeId, the same key cancleOrder and
		// flightapplyFor use, and payType goes as payStyle.
		map.put("tradeId", orderId);
		map.put("payStyle", payType);
		String json = ConnectionUtil
				.post(map, "payAirpalne");
		PayDataVo vo = JSON.parseObject(json, PayDataVo.class);
		return vo;
	}

	@Override
	public RootVo cancleOrder(String tradeId) throws Exception {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("tradeId", tradeId);
		String json = ConnectionUtil
				.post(map, "cancleOrder");
		RootVo vo = JSON.parseObject(json, RootVo.class);
		return vo;
	}

	@Override
	public LowPrice30Day getMinPriceList(String beginCityCode, String endCityCode)
			throws Exception {
		Map<String, Object> map = new HashMap<String, Object>();
		// Only the two city codes are sent; no date is given, unlike the flight list searches.
		map.put("beginCityCode",beginCityCode);
		map.put("endCityCode",endCityCode);
		String json = ConnectionUtil
				.post(map, "getMinPriceList");
		LowPrice30Day vo = JSON.parseObject(json, LowPrice30Day.class);
		return vo;
	}

	@Override
	public MyCenterVo getMyCenter(String userId) throws Exception {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userId",userId);
		String json = ConnectionUtil
				.post(map, "getScoreList");
		MyCenterVo vo = JSON.parseObject(json, MyCenterVo.class);
		return vo;
	}

	@Override
	public MyCenterInforVo getMyCenterInfor(String scoreId) throws Exception {
		Map<String, Object> map = new HashMap<String, Object>();
		// A single entry is fetched by scoreId under the action getScoreInfo.
		map.put("scoreId",scoreId);
		String json = ConnectionUtil
				.post(map, "getScoreInfo");
		MyCenterInforVo vo = JSON.parseObject(json, MyCenterInforVo.class);
		return vo;
	}

	@Override
	public MyCenterInforVo getMyCenterExchange(String couponType)
			throws Exception {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("couponType",couponType);
		// The exchange posts couponType with the static user id, and its reply is parsed as
		// MyCenterInforVo, the same type getMyCenterInfor returns.
		map.put("userId", FlyApplication.USER_ID);
		String json = ConnectionUtil
				.post(map, "convertCoupon");
		MyCenterInforVo vo = JSON.parseObject(json, MyCenterInforVo.class);
		return vo;
	}

	@Override
	public GetCouponsVo getCoupons() throws Exception {
		Map<String, Object> map = new HashMap<String, Object>();
		// No parameters are sent; the coupon list comes entirely from the reply.
		String json = ConnectionUtil
				.post(map, "getMyCoupons");
		GetCouponsVo vo = JSON.parseObject(json, GetCouponsVo.class);
		return vo;
	}

	@Override
	public AdvertisementListVo getAdvertisementList() throws Exception {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("type", "0");
		String json = ConnectionUtil
				.post(map, "getAdvertisements");
		AdvertisementListVo vo = JSON.parseObject(json, AdvertisementListVo.class);
		return vo;
	}
	

}

/*
 * Declares the remote calls the app relies on for accounts, flight search and fares, booking and
 * payment, orders and refunds, frequent passengers, feedback, configuration and weather, each
 * returning its own result bean. The methods share no state here and need no call order, but every
 * one may throw any Exception, so callers have to catch it, as DbInitThread does around
 * getConfiguration.
 */
package com.service.api;

import com.activity.personal_center.beans.UserVo;
import com.beans.ConfigVo;
import com.beans.FlightsTicketList;
import com.beans.PayDataVo;
import com.beans.RootVo;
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
import com.beans.flights.FlightOrderDetails;
import com.beans.flights.FlightSearchVo;
import com.beans.flights.GetCouponsVo;
import com.beans.flights.LowPrice30Day;
import com.beans.flights.MyCenterInforVo;
import com.beans.flights.MyCenterVo;
import com.beans.flights.TicketReturnVo;

public interface IRemote {
	/**
	 * Takes and returns a UserVo, so the same bean type carries both the request fields and the
	 * reply.
	 */
	public UserVo regist(UserVo userVo) throws Exception;

	public RootVo checkVeriCode(String moblie, String veriCode)
			throws Exception;

	public UserVo login(UserVo userVo) throws Exception;

	public UserVo forgetPassword(String mobile) throws Exception;

	public RootVo resetPassword(UserVo userVo)throws Exception;

	public AdvertisementListVo getAdvertisementList()throws Exception;

	public GetCouponsVo getCoupons()throws Exception;

	/**
	 * The int type picks a search variant whose values are not defined in this interface; the
	 * search criteria come bundled in FlightSearchVo.
	 */
	public FlightInfoListVo getFlightInfoList(FlightSearchVo flightSearchVo,int type)throws Exception;
	
	/**
	 * Takes every criterion, the page number included, as a separate String instead of a
	 * FlightSearchVo.
	 */
	public FlightInfoListVo getFlightInfoListNew(String fromCity,String toCity,String flightDate,String insType,String sorType,String pageNo)throws Exception;

	/**
	 * DbInitThread passes the installed version code and its stored dbVersion as decimal text,
	 * then reads the city list, the city version and the software update fields from the returned
	 * ConfigVo.
	 */
	public ConfigVo getConfiguration(int version, String db) throws Exception;

	public LowPrice30Day getMinPriceList(String dep,String arr)throws Exception;
	
	public Zh_FlightFareVo  getFlightFare(String flightNo,String cabinCode)throws Exception;

	public Zh_OrderVo bookAirticket(Zh_OrderVo zh_OrderVo) throws Exception;

	public PayDataVo payAirpalne(String payPdt,String orderno)throws Exception;

	public RootVo isOrderVerificationCode(String orderNum,String phone)throws Exception;

	public FlightOrderDetails getFlightOrderDetails(String orderNo)throws Exception;

	public MyCenterVo getMyCenter(String userId)throws Exception;

	public RootVo flightapplyFor(TicketReturnVo vo)throws Exception;

	public MyCenterInforVo getMyCenterInfor(String userId)throws Exception;

	public RootVo cancleOrder(String orderno)throws Exception;

	public MyCenterInforVo getMyCenterExchange(String userId)throws Exception;

	public RootVo flightOrderVerificationCode(String phone)throws Exception;

	/**
	 * Takes no argument, unlike getNoVipOrderList, which takes a phone number and returns the same
	 * FlightsTicketList type.
	 */
	public FlightsTicketList getOrderList()throws Exception;
	
	/**
	 * Most calls from here on take a ticket, a token or both, and no method declared above takes
	 * either.
	 */
	public W_UsuallyPassengerVo usuallyPassengerVo(String userId, String token)throws Exception;
	//修改手机号
	public W_UpdatePhoneNumVo updatePhoneNumVo(String ticket, String phone,String token)throws Exception;
	//关于我们
	public W_AboutUsVo aboutUsVo()throws Exception;
	//修改密码
	public W_UpdatePasswordVo updatePasswordVo(String ticket, String old_password, String new_password,String token,String phone)throws Exception;
	//修改昵称
	public W_UpdateNickNameVo updateNickName(String ticket, String nick,String token)throws Exception;
	//修改常用旅客
	public W_UpdateUsualPassengerVo updatePassengerVo(String ticket, String uid, String name, String phone, String idcardCode, String cardType)throws Exception;
	//删除常用旅客
	public W_DeletePassengerVo deletePassengerVo(String ticket, String uid, String uidCardCode)throws Exception;
	//添加常用旅客
	public W_UpdateUsualPassengerVo addUsualPassengerVo(String userId, String idCardCode, String cardName, String cardType)throws Exception;
	//个人信息
	public W_GetUserDataVo getUserDataVo(String ticket, String token)throws Exception;
	//发送反馈
	public RootVo sendFeedBack(String ticket, String content, String usarMail, String imei)throws Exception;
	
	public FlightsTicketList getNoVipOrderList(String phone) throws Exception;
	
	public Zh_ModifyCapsuleListVo modifyCapsule(String orderno)throws Exception;
	
	public WeatherInfo getWeatherInfo(String depCityCode)throws Exception;
}

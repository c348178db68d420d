/*
 * Serializable row of a flight ticket order list: route, price, dates, order status and trip type.
 * All values are strings kept exactly as set, with no parsing or checks.
 */
package com.beans;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding or removing a
 * field changes it, and older serialized rows then no longer deserialize.
 */
public class FlightsTicketListItem implements Serializable {

	private String beginCityName;// 起始城市
	private String endCityName;// 终点城市
	private String flag;
	/**
	 * Kept as a string, so any sum or comparison needs the caller to parse it first.
	 */
	private String priceAll;// 机票总价
	/**
	 * No date format is enforced here. Sorting these values as text only matches date order if
	 * every value uses the same fixed-width layout.
	 */
	private String begindate;// 起飞日期
	private String createtime;// 订单生成日期
	private String returnDate;// 返回日期
	private String backStatus;// 返回状态
    private String orderId;  //订单ID
    private String tradeStatus;  //订单状态
    private String subType;  //行程类型
    

    
    
	public String getSubType() {
		return subType;
	}

	public void setSubType(String subType) {
		this.subType = subType;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getTradeStatus() {
		return tradeStatus;
	}

	public void setTradeStatus(String tradeStatus) {
		this.tradeStatus = tradeStatus;
	}

	public String getBeginCityName() {
		return beginCityName;
	}

	public void setBeginCityName(String beginCityName) {
		this.beginCityName = beginCityName;
	}

	public String getEndCityName() {
		return endCityName;
	}

	public void setEndCityName(String endCityName) {
		this.endCityName = endCityName;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getPriceAll() {
		return priceAll;
	}

	public void setPriceAll(String priceAll) {
		this.priceAll = priceAll;
	}

	public String getBegindate() {
		return begindate;
	}

	public void setBegindate(String begindate) {
		this.begindate = begindate;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getReturnDate() {
		return returnDate;
	}

	public void setReturnDate(String returnDate) {
		this.returnDate = returnDate;
	}

	public String getBackStatus() {
		return backStatus;
	}

	public void setBackStatus(String backStatus) {
		this.backStatus = backStatus;
	}

}

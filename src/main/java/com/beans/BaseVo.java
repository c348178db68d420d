/*
 * Data holder for user and order values shared by response types: balances, print and message
 * settings, user and order identifiers, a child ticket price and a push message. Every member is a
 * plain field with a getter and setter and no checks. A value read back is exactly what was last
 * set, or null or 0 if nothing was set.
 */
package com.beans;

import java.io.Serializable;

/**
 * 基础类
 */
public class BaseVo extends RootVo implements Serializable {
	/**
	 * A fixed serial version lets serialized instances keep loading after compatible edits.
	 * Changing it makes earlier serialized forms fail to deserialize.
	 */
	private static final long serialVersionUID = 3819638498570662771L;
	private String id;
	private int autoPrint;												//是否自动打印
	/**
	 * Stored as int, so an unset balance reads 0 rather than null.
	 */
	private int availableLcdCurrency;										//可用悠游币
	private String packets;												//红包
	private int returnLcdCurrency;											//返回悠游币
	private String payment;		//是否设置了支付密码
	private String shengPZ;
	private String userId;		//用户ID
	/**
	 * Because the field begins with get, its accessors are getGetItineraryType and
	 * setGetItineraryType. Bean introspection calls the property getItineraryType.
	 */
	private int  getItineraryType;  			//取票短信发送方式
	
	
	
	private String orderId;

	private String ticketPriceForChild;			//儿童票价
	
	//推送消息
	private String pushInfo;

	
	
	
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPackets() {
		return packets;
	}

	public void setPackets(String packets) {
		this.packets = packets;
	}

	public String getShengPZ() {
		return shengPZ;
	}

	public void setShengPZ(String shengPZ) {
		this.shengPZ = shengPZ;
	}

	public int getAvailableLcdCurrency() {
		return availableLcdCurrency;
	}

	public void setAvailableLcdCurrency(int availableLcdCurrency) {
		this.availableLcdCurrency = availableLcdCurrency;
	}

	public int getReturnLcdCurrency() {
		return returnLcdCurrency;
	}

	public void setReturnLcdCurrency(int returnLcdCurrency) {
		this.returnLcdCurrency = returnLcdCurrency;
	}

	public String getPayment() {
		return payment;
	}

	public void setPayment(String payment) {
		this.payment = payment;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public int getGetItineraryType() {
		return getItineraryType;
	}

	public void setGetItineraryType(int getItineraryType) {
		this.getItineraryType = getItineraryType;
	}

	public int getAutoPrint() {
		return autoPrint;
	}

	public void setAutoPrint(int autoPrint) {
		this.autoPrint = autoPrint;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getTicketPriceForChild() {
		return ticketPriceForChild;
	}

	public void setTicketPriceForChild(String ticketPriceForChild) {
		this.ticketPriceForChild = ticketPriceForChild;
	}

	public String getPushInfo() {
		return pushInfo;
	}

	public void setPushInfo(String pushInfo) {
		this.pushInfo = pushInfo;
	}
	
	
	
}

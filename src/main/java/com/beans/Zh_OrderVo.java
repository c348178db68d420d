/*
 * A mutable bean of twelve text fields used both ways: the caller fills the booking fields before
 * sending, and tradeId is read back from the reply. Every value is kept as text with no checks, so
 * flags such as isTrip and isInsure and the price in frontPrice are compared or parsed by callers.
 */
package com.beans;

/**
 * A booking request for bookAirticket, and its reply with the tradeId.
 */
public class Zh_OrderVo extends RootVo {
	private static final long serialVersionUID = 1L;
	private String makePriceId;
	private String passengerId;
	private String linkPhone;
	private String isTrip;
	/**
	 * address, receiver, phone and postNum carry the mailing details, the same four items that
	 * Zh_JourneyTicketVo holds as address, name, tel and postCode.
	 */
	private String address;
	private String receiver;
	private String phone;
	private String postNum;
	private String isInsure;
	private String couponsId;
	private String frontPrice;
	/**
	 * Filled from the reply; on a request the caller builds, it stays null until set.
	 */
	private String tradeId;


	public String getMakePriceId() {
		return makePriceId;
	}

	public void setMakePriceId(String makePriceId) {
		this.makePriceId = makePriceId;
	}

	public String getPassengerId() {
		return passengerId;
	}

	public void setPassengerId(String passengerId) {
		this.passengerId = passengerId;
	}

	public String getLinkPhone() {
		return linkPhone;
	}

	public void setLinkPhone(String linkPhone) {
		this.linkPhone = linkPhone;
	}

	public String getIsTrip() {
		return isTrip;
	}

	public void setIsTrip(String isTrip) {
		this.isTrip = isTrip;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getReceiver() {
		return receiver;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPostNum() {
		return postNum;
	}

	public void setPostNum(String postNum) {
		this.postNum = postNum;
	}

	public String getIsInsure() {
		return isInsure;
	}

	public void setIsInsure(String isInsure) {
		this.isInsure = isInsure;
	}

	public String getCouponsId() {
		return couponsId;
	}

	public void setCouponsId(String couponsId) {
		this.couponsId = couponsId;
	}

	public String getFrontPrice() {
		return frontPrice;
	}

	public void setFrontPrice(String frontPrice) {
		this.frontPrice = frontPrice;
	}

	public String getTradeId() {
		return tradeId;
	}

	public void setTradeId(String tradeId) {
		this.tradeId = tradeId;
	}
}

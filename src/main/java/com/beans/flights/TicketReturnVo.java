/*
 * A mutable bean of eight text fields that a caller fills for one refund or change request. Each
 * value is stored as given, with no check of which fields a refund or a change needs; that choice
 * is left to the caller.
 */
package com.beans.flights;

/**
 * A refund or change request for flightapplyFor.
 */
public class TicketReturnVo {
	private static final long serialVersionUID = 1L;
	private String applyType;
	private String orderDetailId;
	/**
	 * passengerid is all lower case here, unlike passengerId of the other beans, so copies between
	 * them must map the name explicitly.
	 */
	private String passengerid;
	private String changeDate;
	private String changeFlight;
	/**
	 * Held as text like applyType; nothing here limits either to a set of codes.
	 */
	private String type;
	private String reason;
	/**
	 * Same name as the tradeId that Zh_OrderVo reads from its booking reply.
	 */
	private String tradeId;


	public String getApplyType() {
		return applyType;
	}

	public void setApplyType(String applyType) {
		this.applyType = applyType;
	}

	public String getOrderDetailId() {
		return orderDetailId;
	}

	public void setOrderDetailId(String orderDetailId) {
		this.orderDetailId = orderDetailId;
	}

	public String getPassengerid() {
		return passengerid;
	}

	public void setPassengerid(String passengerid) {
		this.passengerid = passengerid;
	}

	public String getChangeDate() {
		return changeDate;
	}

	public void setChangeDate(String changeDate) {
		this.changeDate = changeDate;
	}

	public String getChangeFlight() {
		return changeFlight;
	}

	public void setChangeFlight(String changeFlight) {
		this.changeFlight = changeFlight;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getTradeId() {
		return tradeId;
	}

	public void setTradeId(String tradeId) {
		this.tradeId = tradeId;
	}
}

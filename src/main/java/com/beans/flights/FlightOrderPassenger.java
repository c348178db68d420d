/*
 * A serializable bean of one passenger on an order: five text fields with plain accessors and no
 * checks.
 */
package com.beans.flights;

import java.io.Serializable;

/**
 * A passenger of an order; type "0" adult ticket, "1" child ticket.
 */
public class FlightOrderPassenger implements Serializable {
	private static final long serialVersionUID = 1L;
	private String passengerId;
	/**
	 * The property is passengername with a lower-case n, unlike passengerName in
	 * W_UsuallyPassengerDataVo, so code copying between the two must map it by hand.
	 */
	private String passengername;
	private String certificateNum;
	private String certificateType;
	/**
	 * Compared as text, e.g. "0".equals(getType()) for an adult ticket.
	 */
	private String type;


	public String getPassengerId() {
		return passengerId;
	}

	public void setPassengerId(String passengerId) {
		this.passengerId = passengerId;
	}

	public String getPassengername() {
		return passengername;
	}

	public void setPassengername(String passengername) {
		this.passengername = passengername;
	}

	public String getCertificateNum() {
		return certificateNum;
	}

	public void setCertificateNum(String certificateNum) {
		this.certificateNum = certificateNum;
	}

	public String getCertificateType() {
		return certificateType;
	}

	public void setCertificateType(String certificateType) {
		this.certificateType = certificateType;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}

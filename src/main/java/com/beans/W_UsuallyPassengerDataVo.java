/*
 * A mutable bean of five text fields for one stored passenger; each getter returns exactly what
 * its setter last stored, and nothing is checked or converted.
 */
package com.beans;

/**
 * A usual passenger: passengerType "0" adult, "1" child, "2" infant; certificateType "0".."5" as R.array.cardType.
 */
public class W_UsuallyPassengerDataVo extends RootVo {
	private static final long serialVersionUID = 1L;
	private String passengerId;
	private String passengerName;
	/**
	 * The codes are text, so they must be compared as strings, e.g. "1".equals(getPassengerType())
	 * for a child, not with ==.
	 */
	private String passengerType;
	private String certificateType;
	/**
	 * Stored as given, with no check that it suits certificateType.
	 */
	private String certificateNum;


	public String getPassengerId() {
		return passengerId;
	}

	public void setPassengerId(String passengerId) {
		this.passengerId = passengerId;
	}

	public String getPassengerName() {
		return passengerName;
	}

	public void setPassengerName(String passengerName) {
		this.passengerName = passengerName;
	}

	public String getPassengerType() {
		return passengerType;
	}

	public void setPassengerType(String passengerType) {
		this.passengerType = passengerType;
	}

	public String getCertificateType() {
		return certificateType;
	}

	public void setCertificateType(String certificateType) {
		this.certificateType = certificateType;
	}

	public String getCertificateNum() {
		return certificateNum;
	}

	public void setCertificateNum(String certificateNum) {
		this.certificateNum = certificateNum;
	}
}

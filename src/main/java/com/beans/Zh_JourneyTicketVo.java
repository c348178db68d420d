/*
 * A serializable holder of the four mailing fields, set once by the constructor; there are no
 * setters, so a change needs a new instance.
 */
package com.beans;

import java.io.Serializable;

/**
 * The address that the itinerary receipt is mailed to.
 */
public class Zh_JourneyTicketVo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String address;
	private String name;
	private String tel;
	private String postCode;

	/**
	 * Arguments are stored as given; none is checked for null or format.
	 */
	public Zh_JourneyTicketVo(String address, String name, String tel, String postCode) {
		this.address = address;
		this.name = name;
		this.tel = tel;
		this.postCode = postCode;
	}

	public String getAddress() {
		return address;
	}

	public String getName() {
		return name;
	}

	public String getTel() {
		return tel;
	}

	public String getPostCode() {
		return postCode;
	}
}

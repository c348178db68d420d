package com.beans;

import java.io.Serializable;

/**
 * A phone contact: display name and one phone number.
 */
public class ContactVo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private String phone;

	/**
	 * There are no setters, so name and phone are fixed once made.
	 */
	public ContactVo(String name, String phone) {
		this.name = name;
		this.phone = phone;
	}

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}
}

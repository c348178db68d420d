package com.beans;

/**
 * A phone-book entry shown in the contact list: its name and number.
 */
public class Zh_ContactInfo {
	public String contactName;
	public String userNumber;

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public String getUserNumber() {
		return userNumber;
	}

	public void setUserNumber(String userNumber) {
		this.userNumber = userNumber;
	}
}

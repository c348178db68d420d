/*
 * Adds the phone number returned by the update to the shared reply header.
 */
package com.beans;

/**
 * Reply of updatePhoneNum.
 */
public class W_UpdatePhoneNumVo extends RootVo {
	private static final long serialVersionUID = 1L;
	private String phoneNum;


	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}
}

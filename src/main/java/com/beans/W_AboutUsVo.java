/*
 * Holds the about-us reply on top of the shared respCode and respDesc header: the software
 * version, its size and a phone number, all kept as strings.
 */
package com.beans;

/**
 * Reply of introduce.
 */
public class W_AboutUsVo extends RootVo {
	private static final long serialVersionUID = 1L;
	private String softVersion;
	private String softSize;
	private String phoneNum;


	public String getSoftVersion() {
		return softVersion;
	}

	public void setSoftVersion(String softVersion) {
		this.softVersion = softVersion;
	}

	public String getSoftSize() {
		return softSize;
	}

	public void setSoftSize(String softSize) {
		this.softSize = softSize;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}
}

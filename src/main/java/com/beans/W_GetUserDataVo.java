/*
 * Holds the user-data reply next to the shared header: nickname, phone number and points, all as
 * strings. The member centre shows nickName and sinoScore when respCode is "0000".
 */
package com.beans;

/**
 * Reply of getUserInfo.
 */
public class W_GetUserDataVo extends RootVo {
	private static final long serialVersionUID = 1L;
	private String nickName;
	private String phoneNum;
	private String sinoScore;


	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getSinoScore() {
		return sinoScore;
	}

	public void setSinoScore(String sinoScore) {
		this.sinoScore = sinoScore;
	}
}

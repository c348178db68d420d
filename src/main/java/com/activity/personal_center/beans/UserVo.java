/*
 * Carries the fields of a register or login exchange on top of the shared respCode and respDesc
 * header: phone number, password and password1, nickname, user id and points. The six-argument
 * constructor fills everything except the points, which only setSinoScore fills.
 */
package com.activity.personal_center.beans;

import com.beans.RootVo;

/**
 * A register or login request, and its reply.
 */
public class UserVo extends RootVo {
	private static final long serialVersionUID = 1L;
	private String phoneNum;
	private String password;
	/**
	 * A second password value is carried next to the first; nothing here compares the two.
	 */
	private String password1;
	private String nickName;
	private String userId;
	/**
	 * The points are kept as text, not as a number.
	 */
	private String sinoScore;

	public UserVo() {
	}

	/** phoneId is not kept: the server is sent the device's own id (RemoteImpl.regist). */
	public UserVo(String phoneId, String phoneNum, String password, String password1, String nickName, String userId) {
		this.phoneNum = phoneNum;
		this.password = password;
		this.password1 = password1;
		this.nickName = nickName;
		this.userId = userId;
	}


	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPassword1() {
		return password1;
	}

	public void setPassword1(String password1) {
		this.password1 = password1;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getSinoScore() {
		return sinoScore;
	}

	public void setSinoScore(String sinoScore) {
		this.sinoScore = sinoScore;
	}
}

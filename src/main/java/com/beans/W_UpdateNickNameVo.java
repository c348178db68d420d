/*
 * Adds the nickname returned by the update to the shared reply header.
 */
package com.beans;

/**
 * Reply of updateNiceName.
 */
public class W_UpdateNickNameVo extends RootVo {
	private static final long serialVersionUID = 1L;
	private String nickName;


	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
}

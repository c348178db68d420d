package com.beans;

import java.io.Serializable;

/**
 * The header of every server reply: respCode "0000" is success, respDesc the message shown.
 */
public class RootVo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String respCode;
	private String respDesc;

	/**
	 * Callers compare with "0000".equals(...), so a null code counts as failure.
	 */
	public String getRespCode() {
		return respCode;
	}

	public void setRespCode(String respCode) {
		this.respCode = respCode;
	}

	public String getRespDesc() {
		return respDesc;
	}

	public void setRespDesc(String respDesc) {
		this.respDesc = respDesc;
	}
}

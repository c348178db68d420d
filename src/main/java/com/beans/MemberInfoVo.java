package com.beans;

import java.io.Serializable;

/**
 * The logged-in member cached as "memberInfo".
 */
public class MemberInfoVo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String uid;


	/**
	 * There is no setter; uid stays null unless set by a field-level means such as
	 * deserialization.
	 */
	public String getUid() {
		return uid;
	}
}

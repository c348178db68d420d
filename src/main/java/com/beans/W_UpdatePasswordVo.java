package com.beans;

/**
 * Reply of updatePassword.
 */
public class W_UpdatePasswordVo extends RootVo {
	/**
	 * Only the respCode and respDesc from RootVo carry the outcome.
	 */
	private static final long serialVersionUID = 1L;

}

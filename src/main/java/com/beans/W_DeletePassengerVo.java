package com.beans;

/**
 * Reply of deletePassenger.
 */
public class W_DeletePassengerVo extends RootVo {
	/**
	 * Only the respCode and respDesc from RootVo carry the outcome.
	 */
	private static final long serialVersionUID = 1L;

}

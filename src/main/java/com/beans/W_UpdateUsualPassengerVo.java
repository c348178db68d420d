/*
 * Holds the passenger id that the reply carries, next to the fields inherited from RootVo.
 */
package com.beans;

/**
 * Reply of addPassenger and updatePassenger.
 */
public class W_UpdateUsualPassengerVo extends RootVo {
	private static final long serialVersionUID = 1L;
	private String passengerId;


	public String getPassengerId() {
		return passengerId;
	}

	public void setPassengerId(String passengerId) {
		this.passengerId = passengerId;
	}
}

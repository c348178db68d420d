/*
 * Carries the two URL strings of one advertisement entry as a RootVo, with getters and setters
 * that store and return values unchanged.
 */
package com.beans.flights;

import com.beans.RootVo;

public class AdvertisementVo extends RootVo {

	
	private static final long serialVersionUID = -7220220434045217107L;
	
	
	private String advertiseUrl;
	
	
	/**
	 * Kept apart from advertiseUrl; nothing in this class links, checks or formats the two values.
	 */
	private String redirectUrl;


	public String getAdvertiseUrl() {
		return advertiseUrl;
	}


	public void setAdvertiseUrl(String advertiseUrl) {
		this.advertiseUrl = advertiseUrl;
	}


	public String getRedirectUrl() {
		return redirectUrl;
	}


	public void setRedirectUrl(String redirectUrl) {
		this.redirectUrl = redirectUrl;
	}
	
	
}

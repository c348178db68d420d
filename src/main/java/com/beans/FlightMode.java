/*
 * Serializable record of five string fields, each with a plain getter and setter.
 */
package com.beans;

import java.io.Serializable;

/**
 * 航班机型
 */
public class FlightMode implements Serializable{
	private static final long serialVersionUID = -1781887758289787458L;
	private String mid;
	private String mm;
	private String mty;
	private String mun;
	/**
	 * Public as well as having accessors, so it can be changed without the setter. Bean
	 * introspection names its property inli.
	 */
	public String Inli;
	
	
	public String getMid() {
		return mid;
	}
	public void setMid(String mid) {
		this.mid = mid;
	}
	public String getMm() {
		return mm;
	}
	public void setMm(String mm) {
		this.mm = mm;
	}
	public String getMty() {
		return mty;
	}
	public void setMty(String mty) {
		this.mty = mty;
	}
	public String getMun() {
		return mun;
	}
	public void setMun(String mun) {
		this.mun = mun;
	}
	public String getInli() {
		return Inli;
	}
	public void setInli(String inli) {
		Inli = inli;
	}
	
	
	
}

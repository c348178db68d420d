/*
 * A serializable holder for one city's cityCode and cityName, plus allSpell, cityFirstNum,
 * citySpell, hotFlag and cityStyle. Every field is a string with a plain getter and setter.
 */
package com.beans;

import java.io.Serializable;

/**
 * A city row of startData.cityData and of the city table.
 */
public class City implements Serializable {
	/**
	 * Because the class is Serializable, a City can be put into an Intent extra; the fixed
	 * serialVersionUID keeps that form stable.
	 */
	private static final long serialVersionUID = 1L;
	private String cityCode;
	private String cityName;
	private String allSpell;
	private String cityFirstNum;
	private String citySpell;
	/**
	 * hotFlag and cityStyle stay as raw strings, and this class gives their values no meaning.
	 */
	private String hotFlag;
	private String cityStyle;


	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getAllSpell() {
		return allSpell;
	}

	public void setAllSpell(String allSpell) {
		this.allSpell = allSpell;
	}

	public String getCityFirstNum() {
		return cityFirstNum;
	}

	public void setCityFirstNum(String cityFirstNum) {
		this.cityFirstNum = cityFirstNum;
	}

	public String getCitySpell() {
		return citySpell;
	}

	public void setCitySpell(String citySpell) {
		this.citySpell = citySpell;
	}

	public String getHotFlag() {
		return hotFlag;
	}

	public void setHotFlag(String hotFlag) {
		this.hotFlag = hotFlag;
	}

	public String getCityStyle() {
		return cityStyle;
	}

	public void setCityStyle(String cityStyle) {
		this.cityStyle = cityStyle;
	}
}

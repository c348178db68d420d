/*
 * Serializable fare breakdown for one flight: face price, discount, construction and fuel fees,
 * total, fare rules, and weather and temperature at both ends. Every value is a string stored as
 * set; allprice is not computed from the other fees here.
 */
package com.beans;

import java.io.Serializable;

/**
 * 综合航班票面价展示
 */
public class Zh_FlightFare implements Serializable {
	private String facePrice;// 票面价
	private String discount;// 折扣
	private String buildfee;// 机建
	private String oilfee;// 燃油
	private String allprice;// 总价
	private String returnTicketRule;// 退票规则
	private String changeRule;// 改签规则
	private String turnRule;// 签转规则
	private String bweatherName;// 出发天气提示
	private String eweatherName;// 到达天气提示
	/**
	 * Stored apart from buildfee; this class does not relate the two.
	 */
	private String makePrice;// 建设费
	private String bTemperature;//起飞时间气温
	private String eTemperature;//到达时间气温

	public String getFacePrice() {
		return facePrice;
	}

	public void setFacePrice(String facePrice) {
		this.facePrice = facePrice;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getBuildfee() {
		return buildfee;
	}

	public void setBuildfee(String buildfee) {
		this.buildfee = buildfee;
	}

	public String getOilfee() {
		return oilfee;
	}

	public void setOilfee(String oilfee) {
		this.oilfee = oilfee;
	}

	public String getAllprice() {
		return allprice;
	}

	public void setAllprice(String allprice) {
		this.allprice = allprice;
	}

	public String getReturnTicketRule() {
		return returnTicketRule;
	}

	public void setReturnTicketRule(String returnTicketRule) {
		this.returnTicketRule = returnTicketRule;
	}

	public String getChangeRule() {
		return changeRule;
	}

	public void setChangeRule(String changeRule) {
		this.changeRule = changeRule;
	}

	public String getTurnRule() {
		return turnRule;
	}

	public void setTurnRule(String turnRule) {
		this.turnRule = turnRule;
	}

	public String getBweatherName() {
		return bweatherName;
	}

	public void setBweatherName(String bweatherName) {
		this.bweatherName = bweatherName;
	}

	public String getEweatherName() {
		return eweatherName;
	}

	public void setEweatherName(String eweatherName) {
		this.eweatherName = eweatherName;
	}

	public String getMakePrice() {
		return makePrice;
	}

	public void setMakePrice(String makePrice) {
		this.makePrice = makePrice;
	}

	/**
	 * JavaBeans introspection names this property BTemperature, not bTemperature, because the two
	 * letters after get are both capitals. Tools that map names by bean rules will use that
	 * spelling, and the same holds for ETemperature.
	 */
	public String getBTemperature() {
		return bTemperature;
	}

	public void setBTemperature(String temperature) {
		bTemperature = temperature;
	}

	public String getETemperature() {
		return eTemperature;
	}

	public void setETemperature(String temperature) {
		eTemperature = temperature;
	}

}

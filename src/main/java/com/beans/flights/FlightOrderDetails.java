/*
 * Holds the full detail of one flight order: the passenger list, an itinerary code, the purchase
 * rebate, up to two flight legs as FlightOrderDetailsItem, a contact phone, the bill id and
 * insurance. Apart from the list and the two legs, every field is a String, and all accessors
 * store or return values unchanged.
 */
package com.beans.flights;

import com.beans.RootVo;

import java.util.List;

public class FlightOrderDetails extends RootVo {

	
	/**
	 * 旅客信息
	 */
	private List<FlightOrderPassenger> passenger;
	/**
	 * 往返（0单程、1往程、2返程）
	 */
	private String itinerary;
	/**
	 * 购买返利
	 */
	private String favorable;
	/*
	 * 航班1信息
	 */
	private FlightOrderDetailsItem flight1;
	
	/*
	 * 航班2信息
	 */
	private FlightOrderDetailsItem flight2;
	
	/*
	 * 联系电话
	 */
	private String linkphone;
	
	/*
	 * 账单
	 */
	private String tradeId;
	
	/*
	 * 保险 
	 */
	private String insurance;
	
	
	
	public String getTradeId() {
		return tradeId;
	}

	public void setTradeId(String tradeId) {
		this.tradeId = tradeId;
	}

	
	
	
	public FlightOrderDetailsItem getFlight1() {
		return flight1;
	}

	public void setFlight1(FlightOrderDetailsItem flight1) {
		this.flight1 = flight1;
	}

	/**
	 * flight2 stays null until its setter runs; nothing in this class ties whether it is set to
	 * the itinerary value.
	 */
	public FlightOrderDetailsItem getFlight2() {
		return flight2;
	}

	public void setFlight2(FlightOrderDetailsItem flight2) {
		this.flight2 = flight2;
	}

	public String getFavorable() {
		return favorable;
	}

	public void setFavorable(String favorable) {
		this.favorable = favorable;
	}

	public String getInsurance() {
		return insurance;
	}

	public void setInsurance(String insurance) {
		this.insurance = insurance;
	}

	
	
	/**
	 * The code stays a raw String; nothing here limits it to the three values the field comment
	 * lists.
	 */
	public String getItinerary() {
		return itinerary;
	}

	public void setItinerary(String itinerary) {
		this.itinerary = itinerary;
	}

	public String getLinkphone() {
		return linkphone;
	}

	public void setLinkphone(String linkphone) {
		this.linkphone = linkphone;
	}

	/**
	 * Returns the stored list reference itself, so changes made through it show in this order.
	 */
	public List<FlightOrderPassenger> getPassenger() {
		return passenger;
	}

	public void setPassenger(List<FlightOrderPassenger> passenger) {
		this.passenger = passenger;
	}
}

/*
 * Holds one flight leg of an order as flat String fields: airline, the cities, airports, terminals
 * and times of both ends, fees, a price, flight number and size, seat type, an order detail id,
 * and several weather and temperature strings. Each accessor stores or returns the value
 * unchanged, with no parsing or check. Fees and prices therefore stay text, and times keep
 * whatever form they arrive in. Every field defaults to null until its setter is called.
 */
package com.beans.flights;

import java.io.Serializable;

public class FlightOrderDetailsItem implements Serializable {
	
	
	/**航空公司*/
	private String airlineName;
	/**开始城市*/
	private String bcity;
	
	/**
	 * Departure airport of the leg, paired with endairport on the arrival side.
	 */
	private String beginairport;

	private String beginterminal;
	/**
	 * Stored as given; unlike FlightInfoVo.setStartTime, nothing here inserts a colon or works out
	 * a millisecond value.
	 */
	private String begintime;
	
	/**
	 * buildfee and oilfee are fee values kept as text; this class never adds them to faceprice or
	 * to each other.
	 */
	private String buildfee;
	private String customerRule;
	
	/**日期*/
	private String date;
	
	/**
	 * Arrival-side counterpart of bcity.
	 */
	private String ecity;
	
	private String endairport;
	
	private String endterminal;
	private String endtime;
	/**
	 * The leg's price as text; FlightInfoVo parses its own facePrice with Integer.parseInt, but
	 * this class converts nothing.
	 */
	private String faceprice;
	
	private String flightno;
	
	private String flightsize;
	private String oilfee;
	private String seattype;
	/**
	 * Identifier of this leg's order detail entry, set and read as an opaque String.
	 */
	private String orderDetailsId;
	private String bweatherName;
	private String btemperature;
	
	/**
	 * bteatherName is a field separate from bweatherName, with its own getter and setter; setting
	 * one never changes the other.
	 */
	private String bteatherName;
	private String eweatherName;
	
	/**
	 * Like btemperature, kept as free text with no unit or number check.
	 */
	private String etemperature;
	
	
	
	public String getOrderDetailsId() {
		return orderDetailsId;
	}

	public void setOrderDetailsId(String orderDetailsId) {
		this.orderDetailsId = orderDetailsId;
	}

	public String getBweatherName() {
		return bweatherName;
	}

	public void setBweatherName(String bweatherName) {
		this.bweatherName = bweatherName;
	}

	public String getEcity() {
		return ecity;
	}

	public void setEcity(String ecity) {
		this.ecity = ecity;
	}

	public String getBteatherName() {
		return bteatherName;
	}

	public void setBteatherName(String bteatherName) {
		this.bteatherName = bteatherName;
	}

	public String getBtemperature() {
		return btemperature;
	}

	public void setBtemperature(String btemperature) {
		this.btemperature = btemperature;
	}

	public String getEweatherName() {
		return eweatherName;
	}

	public void setEweatherName(String eweatherName) {
		this.eweatherName = eweatherName;
	}

	public String getEtemperature() {
		return etemperature;
	}

	public void setEtemperature(String etemperature) {
		this.etemperature = etemperature;
	}

	public String getAirlineName() {
		return airlineName;
	}

	public void setAirlineName(String airlineName) {
		this.airlineName = airlineName;
	}

	public String getBcity() {
		return bcity;
	}

	public void setBcity(String bcity) {
		this.bcity = bcity;
	}

	public String getBeginairport() {
		return beginairport;
	}

	public void setBeginairport(String beginairport) {
		this.beginairport = beginairport;
	}

	public String getBeginterminal() {
		return beginterminal;
	}

	public void setBeginterminal(String beginterminal) {
		this.beginterminal = beginterminal;
	}

	public String getBegintime() {
		return begintime;
	}

	public void setBegintime(String begintime) {
		this.begintime = begintime;
	}

	public String getBuildfee() {
		return buildfee;
	}

	public void setBuildfee(String buildfee) {
		this.buildfee = buildfee;
	}

	public String getCustomerRule() {
		return customerRule;
	}

	public void setCustomerRule(String customerRule) {
		this.customerRule = customerRule;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getEndairport() {
		return endairport;
	}

	public void setEndairport(String endairport) {
		this.endairport = endairport;
	}

	public String getEndterminal() {
		return endterminal;
	}

	public void setEndterminal(String endterminal) {
		this.endterminal = endterminal;
	}

	public String getEndtime() {
		return endtime;
	}

	/**
	 * Stored as given, with no colon insertion or time parsing, unlike FlightInfoVo.setEndTime.
	 */
	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getFaceprice() {
		return faceprice;
	}

	public void setFaceprice(String faceprice) {
		this.faceprice = faceprice;
	}
	
	public String getFlightno() {
		return flightno;
	}

	/**
	 * The flight number is stored without any check on its format.
	 */
	public void setFlightno(String flightno) {
		this.flightno = flightno;
	}
	public String getFlightsize() {
		return flightsize;
	}

	public void setFlightsize(String flightsize) {
		this.flightsize = flightsize;
	}

	public String getOilfee() {
		return oilfee;
	}

	public void setOilfee(String oilfee) {
		this.oilfee = oilfee;
	}

	public String getSeattype() {
		return seattype;
	}

	public void setSeattype(String seattype) {
		this.seattype = seattype;
	}

	
}

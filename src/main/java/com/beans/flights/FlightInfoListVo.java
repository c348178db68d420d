/*
 * A bean for a flight search reply: the flight list, three lowest-price strings and two string
 * lists, all plain fields with getters and setters. Nothing ties the prices to the flights in
 * data, and every list is null until its setter is called.
 */
package com.beans.flights;

import com.beans.RootVo;
import java.io.Serializable;
import java.util.List;

/**
 * Reply of getFlightInfoList: the flights and the lowest prices of the day, the day before and the day after.
 */
public class FlightInfoListVo extends RootVo implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<FlightInfoVo> data;
	/**
	 * Kept as text, so current, previous and next must be parsed before they are compared, e.g.
	 * "560" against "480".
	 */
	private String current;
	private String previous;
	private String next;
	/**
	 * Text lists carried beside data; nothing here keeps them in step with the flights.
	 */
	private List<String> companyList;
	private List<String> airportList;


	public List<FlightInfoVo> getData() {
		return data;
	}

	public void setData(List<FlightInfoVo> data) {
		this.data = data;
	}

	public String getCurrent() {
		return current;
	}

	public void setCurrent(String current) {
		this.current = current;
	}

	public String getPrevious() {
		return previous;
	}

	public void setPrevious(String previous) {
		this.previous = previous;
	}

	public String getNext() {
		return next;
	}

	public void setNext(String next) {
		this.next = next;
	}

	public List<String> getCompanyList() {
		return companyList;
	}

	public void setCompanyList(List<String> companyList) {
		this.companyList = companyList;
	}

	public List<String> getAirportList() {
		return airportList;
	}

	public void setAirportList(List<String> airportList) {
		this.airportList = airportList;
	}
}

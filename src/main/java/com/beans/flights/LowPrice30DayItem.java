package com.beans.flights;

import java.io.Serializable;

/**
 * The lowest price of one day (yyyy-MM-dd; "" marks a padding cell).
 */
public class LowPrice30DayItem implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Test for "" before parsing the date, since padding cells carry no day.
	 */
	private String date;
	private String price;


	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}

/*
 * Wraps a list of LowPrice30DayItem entries in a RootVo, with a plain getter and setter on data.
 */
package com.beans.flights;

import com.beans.RootVo;

import java.util.List;

public class LowPrice30Day extends RootVo {
	
	
	private  List<LowPrice30DayItem> data;

	public List<LowPrice30DayItem> getData() {
		return data;
	}

	public void setData(List<LowPrice30DayItem> data) {
		this.data = data;
	}
	
	

}

/*
 * Holds a list of advertisement entries as a RootVo, exposed through a plain getter and setter on
 * its data field.
 */
package com.beans.flights;

import com.beans.RootVo;

import java.util.List;

public class AdvertisementListVo extends RootVo {

	
	private static final long serialVersionUID = -8121490137129252444L;
	
	
	private List<AdvertisementVo> data;


	public List<AdvertisementVo> getData() {
		return data;
	}


	public void setData(List<AdvertisementVo> data) {
		this.data = data;
	}
}

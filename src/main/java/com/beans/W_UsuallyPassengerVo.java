/*
 * Wraps the passenger list of the reply; data is null until setData is called, so callers see null
 * as well as empty.
 */
package com.beans;

import java.util.ArrayList;

/**
 * Reply of getPassengerList.
 */
public class W_UsuallyPassengerVo extends RootVo {
	private static final long serialVersionUID = 1L;
	private ArrayList<W_UsuallyPassengerDataVo> data;


	public ArrayList<W_UsuallyPassengerDataVo> getData() {
		return data;
	}

	public void setData(ArrayList<W_UsuallyPassengerDataVo> data) {
		this.data = data;
	}
}

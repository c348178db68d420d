package com.beans;

/**
 * Reply of payAirpalne: the pay data string for the chosen pay style.
 */
public class PayDataVo extends RootVo {
	private static final long serialVersionUID = 1L;
	private String data;


	/**
	 * Read data only after respCode is "0000".
	 */
	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}

/*
 * Holds the coupon list of the reply; data is null until setData is called.
 */
package com.beans.flights;

import com.beans.RootVo;
import java.util.List;

/**
 * Reply of getMyCoupons.
 */
public class GetCouponsVo extends RootVo {
	private static final long serialVersionUID = 1L;
	private List<CouPonsVo> data;


	public List<CouPonsVo> getData() {
		return data;
	}

	public void setData(List<CouPonsVo> data) {
		this.data = data;
	}
}

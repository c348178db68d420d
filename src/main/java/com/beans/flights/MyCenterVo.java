/*
 * A bean for the points reply: the balance as an int and the history as a list of CenterVo. sum is
 * 0 when never set, so a zero balance and a missing one look alike.
 */
package com.beans.flights;

import com.beans.RootVo;
import java.io.Serializable;
import java.util.List;

/**
 * Reply of getScoreList: the points balance and its history.
 */
public class MyCenterVo extends RootVo implements Serializable {
	private static final long serialVersionUID = 1L;
	private int sum;
	private List<CenterVo> data;


	public int getSum() {
		return sum;
	}

	public void setSum(int sum) {
		this.sum = sum;
	}

	public List<CenterVo> getData() {
		return data;
	}

	public void setData(List<CenterVo> data) {
		this.data = data;
	}
}

/*
 * Holds one points entry for a user, as kept by the field comments: the newly added amount,
 * creation time, amount, source, bill id, use flag and expiry. Unlike CenterVo it carries sum and
 * tradeId but has no record id or user id. Each field is a String and each accessor stores or
 * returns it unchanged.
 */
package com.beans.flights;

import com.beans.RootVo;

public class MyCenterInforVo extends RootVo {

	
	private static final long serialVersionUID = -8121490137129252444L;
	
	
	/**
	 * 新增麦粒数量
	 */
	private String sum;

	
	
	
	/**
	 * sum is stored as given; nothing in this class works it out from numbers or any other field.
	 */
	public String getSum() {
		return sum;
	}

	public void setSum(String sum) {
		this.sum = sum;
	}
	
	/**
	 * 创建时间
	 */
	private String createTime;
	/**
	 * 麦粒数量
	 */
	private String numbers;
	
	
	
	
	/**
	 * 麦粒来源
	 */
	private String sourceType;
	
	/**
	 * 帐单号
	 */
	private String tradeId;
	
	/**
	 * 使用标志
	 */
	private String useFlag;
	
	
	/**
	 * 麦粒有效期
	 */
	private String validDate;
	
	public String getCreateTime() {
		return createTime;
	}



	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}



	public String getNumbers() {
		return numbers;
	}



	public void setNumbers(String numbers) {
		this.numbers = numbers;
	}





	public String getSourceType() {
		return sourceType;
	}



	public void setSourceType(String sourceType) {
		this.sourceType = sourceType;
	}



	/**
	 * Bill id of the entry, kept as an opaque String like FlightOrderDetails.tradeId.
	 */
	public String getTradeId() {
		return tradeId;
	}



	public void setTradeId(String tradeId) {
		this.tradeId = tradeId;
	}



	/**
	 * A String here, while CouPonsVo keeps its use flag as an int; callers must compare it as
	 * text.
	 */
	public String getUseFlag() {
		return useFlag;
	}



	public void setUseFlag(String useFlag) {
		this.useFlag = useFlag;
	}



	public String getValidDate() {
		return validDate;
	}



	public void setValidDate(String validDate) {
		this.validDate = validDate;
	}



	
	
	
	
}

/*
 * Holds one points record of a user, as kept by the field comments: creation time, amount, record
 * id, source, use flag and expiry. Every field is a String, even the amount and the dates, and
 * each setter stores its argument unchanged, null included, so any parsing or range check is left
 * to the caller.
 */
package com.beans.flights;

import com.beans.RootVo;

public class CenterVo extends RootVo{
	
	/**
	 * Fixed so that serialized instances stay readable while this field set is unchanged.
	 */
	private static final long serialVersionUID = -8967636515573830517L;
	/**
	 * 创建时间
	 */
	private String createTime;
	/**
	 * 麦粒数量
	 */
	private String numbers;

	
	/**
	 * 积分流水号
	 */
	private String scoreId;
	
	
	/**
	 * 麦粒来源
	 */
	private String sourceType;
	
	/**
	 * 使用标志
	 */
	private String useFlag;
	
	/**
	 * 用户ID
	 */
	private String userId;
	
	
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



	/**
	 * Returns the amount as text; callers that add or compare amounts must parse it themselves.
	 */
	public String getNumbers() {
		return numbers;
	}



	public void setNumbers(String numbers) {
		this.numbers = numbers;
	}



	public String getScoreId() {
		return scoreId;
	}



	public void setScoreId(String scoreId) {
		this.scoreId = scoreId;
	}



	public String getSourceType() {
		return sourceType;
	}



	public void setSourceType(String sourceType) {
		this.sourceType = sourceType;
	}



	public String getUseFlag() {
		return useFlag;
	}



	public void setUseFlag(String useFlag) {
		this.useFlag = useFlag;
	}



	public String getUserId() {
		return userId;
	}



	public void setUserId(String userId) {
		this.userId = userId;
	}



	public String getValidDate() {
		return validDate;
	}



	public void setValidDate(String validDate) {
		this.validDate = validDate;
	}



	
	
	
	
}

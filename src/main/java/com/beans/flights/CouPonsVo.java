/*
 * Describes one rebate coupon by type, use state and expiry. It implements Serializable directly
 * instead of extending RootVo, and its accessors store values unchanged.
 */
package com.beans.flights;

import java.io.Serializable;

public class CouPonsVo implements Serializable {
	
	
	private static final long serialVersionUID = 3786455845474730477L;
	
	
   /**
    * 返利类型   3是逆向循环、2是出票返利、1是消费返利、0是注册返利
    */
   private String couponType;
   /**
    * 是否已使用 0为未使用、1为已使用（已失效）
    */
   private int useFlag;
   /**
    * 返利有效期
    */
   private String validDate;
   
public String getCouponType() {
	return couponType;
}
public void setCouponType(String couponType) {
	this.couponType = couponType;
}
/**
 * Unlike the String use flags of the other beans here, this one is an int, so an unset coupon
 * reads as 0, the value the field comment gives for unused.
 */
public int getUseFlag() {
	return useFlag;
}
public void setUseFlag(int useFlag) {
	this.useFlag = useFlag;
}
public String getValidDate() {
	return validDate;
}
public void setValidDate(String validDate) {
	this.validDate = validDate;
}
   
	
	
}

/*
 * Fare summary holding one Zh_FlightFare per flight for two flights, plus coupon, coupon number
 * and insurance strings.
 */
package com.beans;

/**
 * 综合航班票面价展示
 * 
 */
public class Zh_FlightFareVo extends RootVo {
	/**
	 * Neither flight record is created here, so each stays null until its setter is called.
	 */
	private Zh_FlightFare flight1;// 航班1的价格
	private Zh_FlightFare flight2;// 航班2的价格
	/**
	 * Coupon, its number and insurance are text as set; nothing here applies them to the fares.
	 */
	private String coupon;// 优惠劵
	private String couponNum;// 优惠劵编号
	private String insurance;// 保险
	public String getCoupon() {
		return coupon;
	}
	public void setCoupon(String coupon) {
		this.coupon = coupon;
	}
	public String getCouponNum() {
		return couponNum;
	}
	public void setCouponNum(String couponNum) {
		this.couponNum = couponNum;
	}
	public Zh_FlightFare getFlight1() {
		return flight1;
	}
	public void setFlight1(Zh_FlightFare flight1) {
		this.flight1 = flight1;
	}
	public Zh_FlightFare getFlight2() {
		return flight2;
	}
	public void setFlight2(Zh_FlightFare flight2) {
		this.flight2 = flight2;
	}
	public String getInsurance() {
		return insurance;
	}
	public void setInsurance(String insurance) {
		this.insurance = insurance;
	}
	

}

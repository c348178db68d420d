/*
 * Serializable pair of strings, paid and pana, with accessors and a debug string.
 */
package com.beans;

import java.io.Serializable;

/**
 * 支付类型
 */
public class PayType implements Serializable{
	private static final long serialVersionUID = 4175705318986392760L;
	private String paid;
	private String pana;
	public String getPaid() {
		return paid;
	}
	public void setPaid(String paid) {
		this.paid = paid;
	}
	public String getPana() {
		return pana;
	}
	public void setPana(String pana) {
		this.pana = pana;
	}
	/**
	 * Prints both fields in place; for example paid 1 and pana null give PayType [paid=1,
	 * pana=null].
	 */
	@Override
	public String toString() {
		return "PayType [paid=" + paid + ", pana=" + pana + "]";
	}
	
}

package com.alipay.android.msp.demo;

/**
 * Stand-in for the Alipay client's result holder (the SDK is not served by a registry): only the
 * last result string that the pay screen keeps.
 */
public class Result {
	public static String sResult;
}

package com.alipay.android.app.sdk;

import android.app.Activity;
import android.os.Handler;

/**
 * Stand-in for the Alipay client (billing; the SDK is not served by a registry). It charges
 * nothing: pay() answers resultStatus 4000 (failed), unless a test's own call of setPaid(true)
 * makes it answer 9000.
 */
public class AliPay {
	private static volatile boolean paid;

	public AliPay(Activity activity, Handler handler) {
	}

	/** For tests only: whether pay() answers paid. */
	public static void setPaid(boolean paid) {
		AliPay.paid = paid;
	}

	/** Blocking, called off the main thread; answers resultStatus={...};memo={...};result={...}. */
	public String pay(String orderInfo) {
		if (paid && orderInfo != null && orderInfo.length() > 0) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		}
		return "resultStatus={4000};memo={未支付};result={}";
	}
}

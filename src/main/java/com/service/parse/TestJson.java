/*
 * Static helpers that read a named file from the application's assets through
 * FlyApplication.context and return its whole text, or null when it cannot be read. Each public
 * method except getJson fixes one asset name; getJson takes the name from its caller. All of them
 * go through readAsset. The asset name often differs from the method name, so check the string
 * passed to readAsset before renaming a method or an asset.
 */
package com.service.parse;

import com.activity.FlyApplication;
import com.util.TextUtil;

import java.io.IOException;
import java.io.InputStream;

public class TestJson {

	/**
	 * Opens the asset by its exact name within the assets folder and turns the stream into a
	 * String with TextUtil. Any exception, including a missing file or FlyApplication.context not
	 * yet set, is printed and becomes a null return.
	 */
	private static String readAsset(String assetName) {
		try {
			InputStream inStream = FlyApplication.context.getAssets().open(assetName);
			String result = null;
			result = TextUtil.InputStreamToString(inStream);
			return result;
		} catch (IOException ioException) {
			ioException.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	public static String getUsualPassenger() {
		String result = null;
		try {
			result = readAsset("getUsualPassenger");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static String getLogin() {
		String result = null;
		try {
			result = readAsset("login");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static String getConfig() {
		String result = null;
		try {
			result = readAsset("config");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * General form of the fixed-name methods: getJson("login") reads the same asset as getLogin.
	 */
	public static String getJson(String jsonType) {
		String result = null;
		try {
			result = readAsset(jsonType);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static String getFlightPerson() {
		String result = null;
		try {
			result = readAsset("flightPersonList");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static String getForgetPassword() {
		String result = null;
		try {
			result = readAsset("forgetPassword");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static String upDataPassenger() {
		String result = null;
		try {
			// The method is spelled upDataPassenger, but the asset it reads is upDatePassenger;
			// the file name must match the string exactly.
			result = readAsset("upDatePassenger");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static String addPassenger() {
		String result = null;
		try {
			result = readAsset("addPassenger");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static String getRegist() {
		String result = null;
		try {
			result = readAsset("regist");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static String getPassener() {
		String result = null;
		try {
			// Reads "getPassener", an asset separate from the one getUsualPassenger reads.
			result = readAsset("getPassener");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static String getSearchResult() {
		String result = null;
		try {
			// The asset name is "fligh_list" as written, and it must match the file name exactly.
			result = readAsset("fligh_list");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static String getSearchTicketResult() {
		String result = null;
		try {
			result = readAsset("search_ticket");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	public static String getShiyunzuoResult() {
		String result = null;
		try {
			result = readAsset("shiyunzuo");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	public static String getPayMessageResult() {
		String result = null;
		try {
			// Reads "get_message", while get_message below reads the different asset
			// "get_message_alipay".
			result = readAsset("get_message");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	public static String getOrder() {
		String result = null;
		try {
			result = readAsset("get_order");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	public static String getOrderDetails() {
		String result = null;
		try {
			result = readAsset("get_orderDetails");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	public static String getFlightOrderDetails() {
		String result = null;
		try {
			// flightOrderDetails and get_orderDetails are separate assets, read by separate
			// methods.
			result = readAsset("flightOrderDetails");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	public static String flightMemberOrder() {
		String result = null;
		try {
			result = readAsset("flightMemberOrder");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * 查询订单 获取验证码
	 * @return
	 */
	public static String flightOrderVerificationCode() {
		String result = null;
		try {
			result = readAsset("flightOrderVerificationCode");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * 判断是否需要验证码输入框
	 * @return
	 */
	public static String isOrderVerificationCode() {
		String result = null;
		try {
			result = readAsset("isOrderVerificationCode");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	
	/**
	 * 非会员 提交机票订单
	 * @return
	 */
	public static String flightOutsiderOrder() {
		String result = null;
		try {
			result = readAsset("flightOutsiderOrder");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	public static String get_message() {
		String result = null;
		try {
			// Despite the shared wording, this reads "get_message_alipay", not the "get_message"
			// asset of getPayMessageResult.
			result = readAsset("get_message_alipay");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * 机票搜索的最低价格日期列表
	 * @return
	 */
	public static String getMinPriceList() {
		String result = null;
		try {
			// Like every method here, this returns null rather than throwing when the asset cannot
			// be read.
			result = readAsset("lowprice");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}

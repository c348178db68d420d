package com.util;

import android.content.Context;

import com.util.http.ConnectionChangeReceiver;

/*
 * 提供网络状态 服务类型 ：NetWorkUtil
 */
public class NetWorkUtil {

	// 当前是否没有可用网络, 由 getNetWorkInfoType 与 ConnectionChangeReceiver 刷新
	public static boolean NO_NETWORK = false;

	public static void getNetWorkInfoType(Context context) {
		// Only delegates and returns nothing, so callers read NO_NETWORK afterwards.
		ConnectionChangeReceiver.getNetWorkInfoType(context);
	}
}

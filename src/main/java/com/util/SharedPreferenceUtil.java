package com.util;

import android.content.Context;
import android.content.SharedPreferences;

/*
 * 提供配置信息存取 服务类型 ：SharedPreferenceUtil
 * 所有键都存放在同一个配置文件中; 未存过的键读出 0、false 或 ""。
 */
public class SharedPreferenceUtil {

	private static final String NAME = "fly_config";

	private static SharedPreferences sp(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static void saveInt(Context context, String key, int value) {
		sp(context).edit().putInt(key, value).commit();
	}

	public static int getInt(Context context, String key) {
		return sp(context).getInt(key, 0);
	}

	public static void saveString(Context context, String key, String value) {
		sp(context).edit().putString(key, value).commit();
	}

	public static String getString(Context context, String key) {
		return sp(context).getString(key, "");
	}

	public static void saveBoolean(Context context, String key, boolean value) {
		sp(context).edit().putBoolean(key, value).commit();
	}

	public static boolean getBoolean(Context context, String key) {
		return sp(context).getBoolean(key, false);
	}
}

/*
 * Forwards each message to android.util.Log at the matching level under one fixed tag, only while
 * FLAG is true. Calling toString on a null message throws NullPointerException.
 */
package com.util;

import android.util.Log;

/*
 * 提供依赖于Android的Log类 服务类型 ：LogUtil
 */
public class LogUtil {
	public static final boolean FLAG = true;
	private static final String KEY = "--Main--";
	public static void i(Object message){
		if(FLAG)Log.i(KEY, message.toString());
	}
	public static void e(Object message){
		if(FLAG)Log.e(KEY, message.toString());
	}
	public static void d(Object message){
		if(FLAG)Log.d(KEY, message.toString());
	}
	public static void w(Object message){
		if(FLAG)Log.w(KEY, message.toString());
	}
	public static void w(Object message, Throwable tr){
		if(FLAG)Log.w(KEY, message.toString(), tr);
	}
}

/*
 * Thin wrappers over android.util.Log that write each message at its level under one fixed tag,
 * gated by the FLAG constant; message.toString() is called, so a null message throws
 * NullPointerException.
 */
package com.util;

import android.util.Log;

public class FlyLog {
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

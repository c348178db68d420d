package com.activity;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.Settings;

import com.beans.SettingVo;
import com.beans.W_UsuallyPassengerDataVo;

/**
 * The application: holds the state that the screens share.
 */
public class FlyApplication extends Application {
	/**
	 * The application context, set in onCreate. It is null before that runs.
	 */
	public static Context context;
	/** The logged-in member's id; null or "" when logged out. */
	public static String USER_ID;
	public static SettingVo vo;
	public static boolean IS_CLIENT_UPDATE;
	public static int NOW_VERSION;
	public static boolean AUTO_LOGIN;
	public static int LOADING_PROCESS;
	public static String DOWNLOAD_CLIENT_PATH;
	public static String CACHE_DIR_SYSTEM;
	public static String CACHE_DIR_SD;
	public static boolean IS_EXIST_SDCARD;
	public static boolean isFirstIn = true;
	public static Date GO_TIME;
	public static Date BACK_TIME;
	/** The phone a guest proved with a code, whose orders are listed. */
	public static String NOT_VIP_PHONE;
	/**
	 * Lives as long as the process and is shared by every screen that reads it.
	 */
	public static ArrayList<W_UsuallyPassengerDataVo> nonMemberPassengerDataVos = new ArrayList<W_UsuallyPassengerDataVo>();
	public static boolean isFromDeparture;
	public static boolean IS_HOT;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		// The screens' tasks may wait on one another (the city picker waits for its reload), so
		// they run side by side.
		AsyncTask.setDefaultExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		// The trailing "/" lets callers append a file name directly.
		CACHE_DIR_SYSTEM = getCacheDir().getAbsolutePath() + "/";
		IS_EXIST_SDCARD = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
		File sd = getExternalCacheDir();
		// Falls back to the internal cache when there is no external cache directory, so this is
		// always a usable path.
		CACHE_DIR_SD = (sd != null ? sd : getCacheDir()).getAbsolutePath() + "/";
	}

	/**
	 * The device's id, sent to the server as "phoneId": the system's ANDROID_ID, or an id made
	 * once and kept when the system has none.
	 */
	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// An empty id is treated as no id.
		if (id != null && id.length() > 0) {
			return id;
		}
		SharedPreferences prefs = context.getSharedPreferences("device", Context.MODE_PRIVATE);
		id = prefs.getString("id", null);
		// Made only on the first call; later calls return the stored one. commit() writes before
		// the id is returned.
		if (id == null) {
			id = UUID.randomUUID().toString();
			prefs.edit().putString("id", id).commit();
		}
		return id;
	}
}

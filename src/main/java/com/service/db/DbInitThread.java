/*
 * Runs once as a Runnable to bring the local city table up to date, reporting each outcome to the
 * Handler as a numbered Message. When NetWorkUtil reports a network, run fetches the remote
 * configuration, copies it into a SettingVo that is cached on disk and published through
 * FlyApplication, and initDB then decides whether to reload the city table from the
 * configuration's city list. With no network it sends 700, and on any exception it falls back to
 * the cached SettingVo and sends 800. A reload sends 600 first, and a completed pass ends with
 * 900.
 */
package com.service.db;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import com.activity.FlyApplication;
import com.beans.City;
import com.beans.ConfigVo;
import com.beans.SettingVo;
import com.peldevo.R;
import com.service.imp.RemoteImpl;
import com.util.FileLocalCache;
import com.util.FlyLog;
import com.util.FlyUtil;
import com.util.LogUtil;
import com.util.NetWorkUtil;
import com.util.SharedPreferenceUtil;
import com.util.TextUtil;

import java.util.List;

public class DbInitThread implements Runnable {

	/**
	 * Each flag stays true while its table counts as current; only the city flag is ever cleared
	 * in this class, so completeDBInsert in effect waits on the city flag alone.
	 */
	private boolean VERSION_AIRPORT_CITY = true;
	private boolean VERSION_PAY_TYPE = true;
	private boolean VERSION_FLIGHT_MODE = true;
	/**
	 * Overall flag: true means no table needs refreshing, so completeInit runs straight away.
	 */
	private boolean VERSION = true; //总的检查数据库是否更新

	private final int TYPE_VERSION_AIRPORT_CITY = 0;
	private final int TYPE_VERSION_PAY_TYPE = 1;
	private final int TYPE_VERSION_FLIGHT_MODE = 2;
	
	private Context context;
	private Handler handler;
	/**
	 * The type_flag value whose city rows validateData checks; only 0 leads to a reload when those
	 * rows are missing.
	 */
	private int type;
	public DbInitThread(Context context, Handler handler, int type) {
		super();
		this.context = context;
		this.handler = handler;
		this.type = type;
	}

	/**
	 * Only a counter for the log in completeDBInsert.
	 */
	private int num = 1;
	@Override
	public void run() {
		try {
			if (!NetWorkUtil.NO_NETWORK) {
				int dbVersion = SharedPreferenceUtil.getInt(context, "dbVersion");
				// A stored dbVersion below 10 clears cityVersion, and in initDB the empty string
				// loses to any non-empty server version, which forces a city reload.
				if (10 > dbVersion) {
					SharedPreferenceUtil.saveString(context, "cityVersion", "");
					FlyLog.w("需要更新数据库版本");
				}
				FlyLog.w("需要更新数据库版本");
				FlyApplication.NOW_VERSION = getCurrentVersionCode();
				
				ConfigVo vo = RemoteImpl.getInstance().getConfiguration(FlyApplication.NOW_VERSION, dbVersion + "");
				LogUtil.e("城市表版本号：" + vo.getCityVersion());
				
				SettingVo settingVo = new SettingVo();
				settingVo.setCityVersion(vo.getCityVersion());
				settingVo.setAdvers(vo.getAdvers());
				settingVo.setPhoneNum(vo.getPhoneNum());
				settingVo.setSoftResourceUrl(vo.getSoft().getSoftResourceUrl());
				settingVo.setUpdateTime(vo.getSoft().getUpdateTime());
				settingVo.setSoftVersionName(vo.getSoft().getSoftVersionName());
				settingVo.setSoftContent(vo.getSoft().getSoftContent());
				settingVo.setSoftResourceUrl(vo.getSoft().getSoftResourceUrl());
				settingVo.setSizer(vo.getSoft().getSizer());
				settingVo.setSizer(vo.getSoft().getSizer());
				settingVo.setSoftVersion(vo.getSoft().getSoftVersion());
				settingVo.setUpdateTime(vo.getSoft().getUpdateTime());
				// Cached here so the catch block below can still publish the last known settings
				// when a later run fails.
				FileLocalCache.setSerializableData(20, settingVo, "settingVo1");
				
				initDB(vo, settingVo);
			} else {
				Message msg = handler.obtainMessage(700, context.getString(R.string.not_network));
				handler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Read back with the same 20 and key used for caching; if nothing was ever cached,
			// only the 800 message goes out.
			SettingVo settingVo = (SettingVo) FileLocalCache.getSerializableData(20, "settingVo1");
			if (settingVo!= null) {
				setUseCachObject(settingVo);
			}
			Message msg = handler.obtainMessage(800, context.getString(R.string.error));
			handler.sendMessage(msg);
		}
	}
	
	/**
	 * Publishes the settings app-wide and flags a client update when softVersion, parsed as an
	 * int, is above the installed version code; for example 12 against 11 sets the flag, and
	 * nothing here resets it.
	 */
	private void setUseCachObject(SettingVo settingVo) {
		FlyApplication.vo = settingVo;
		if (Integer.parseInt(settingVo.getSoftVersion()) > getCurrentVersionCode()) {
			FlyApplication.IS_CLIENT_UPDATE = true;
		}
	}

	/**
	 * 初始化数据库
	 * 
	 */
	private void initDB(ConfigVo configVo, SettingVo settingVo) throws Exception {
		if (configVo != null) {
			setUseCachObject(settingVo);
			
			String spCityVersion = SharedPreferenceUtil.getString(context, "cityVersion");
			String svrCityVersion = configVo.getCityVersion();
			if (TextUtil.stringIsNotNull(svrCityVersion)) {
				// Versions are whole numbers: a longer one is newer ("10" after "9"), and ones of
				// equal width compare digit by digit; the cleared "" is older than any.
				if (svrCityVersion.length() > spCityVersion.length()
						|| svrCityVersion.length() == spCityVersion.length() && svrCityVersion.compareTo(spCityVersion) > 0) {
					VERSION_AIRPORT_CITY = false;
					VERSION = false;
				}
			}

			// If no rows exist for this.type, a reload is forced even when the versions match, so
			// an emptied table gets refilled.
			boolean isDataOk = SkySysDbAgentImpl.getInstance(context).validateData(type);
			if (!isDataOk) {
				switch (type) {
				case TYPE_VERSION_AIRPORT_CITY:
					VERSION_AIRPORT_CITY = false;
					VERSION = false;
					break;
				}
			}

			// The city reload path ends through completeDBInsert and sends 900 itself, while the
			// up-to-date path sends it from completeInit below.
			if (!VERSION_AIRPORT_CITY) {
				updateDatabase(TYPE_VERSION_AIRPORT_CITY, configVo);
			}
			if (VERSION) {
				completeInit();
			}
		}
	}

	private synchronized void updateDatabase(int type, ConfigVo configVo) throws Exception {
		Message msg = handler.obtainMessage(600, context.getString(R.string.update_base_info));
		handler.sendMessage(msg);
		
		switch (type) {
		case TYPE_VERSION_AIRPORT_CITY:
			List<City>  cityList = configVo.getCityData();
			if (FlyUtil.listIsNotNull(cityList)) {
				boolean rs = SkySysDbAgentImpl.getInstance(context).insertCity(cityList, 0);
				cityList.clear();
				// cityVersion is saved only after a successful insert, so a failed insert keeps
				// the old version and the next run tries again.
				if (rs) {
					SharedPreferenceUtil.saveString(context, "cityVersion", configVo.getCityVersion());
				}
			}
			// Set true even when the list was empty or the insert failed, so completeDBInsert
			// still sends 900.
			VERSION_AIRPORT_CITY = true;
			break;
		}
		completeDBInsert();
	}
	
	private void completeDBInsert() {
		FlyLog.w(num++);
		if (VERSION_AIRPORT_CITY && VERSION_PAY_TYPE && VERSION_FLIGHT_MODE) {
			completeInit();
		}
	}
	
	private void completeInit() {
		Message msg = handler.obtainMessage(900, null);
		handler.sendMessage(msg);
	}
	
	/**
	 * 获取版本号
	 * 
	 * @return
	 */
	public int getCurrentVersionCode() {
		// Stays 0 if the package lookup fails, and then any positive softVersion counts as newer.
		int version = 0;
		PackageManager manager = context.getPackageManager();
		PackageInfo info;
		try {
			info = manager.getPackageInfo(context.getPackageName(), 0);
			version = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}
}

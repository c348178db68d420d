/*
 * Runs the splash screen: it stores the installed version code and fades the logo in over 1.5 s.
 * When the fade ends, loadSetting reads the cached member and settings in the background and
 * rebuilds the database when needed. It then shows an upgrade prompt or calls doOperation.
 * Pressing back twice within 1.2 s ends the process.
 */
package com.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.beans.MemberInfoVo;
import com.beans.SettingVo;
import com.peldevo.R;
import com.service.db.DbInitThread;
import com.util.FileLocalCache;
import com.util.FlyUtil;
import com.util.LogUtil;
import com.util.NetWorkUtil;
import com.util.SharedPreferenceUtil;
import com.util.TextUtil;

import java.util.Timer;
import java.util.TimerTask;

public class WelcomeActivity extends UpdateClientAbstractActivity {

	private static final long SPLASH_DELAY_MILLIS = 3000;

	private Timer tExit = new Timer();

	private boolean isExit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		isTemplate = false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);
		validateAutoLogin();
		LinearLayout loadingLayout = (LinearLayout) findViewById(R.id.iv_id);

		// Stores the installed version; onPostExecute overwrites it with the server version when
		// an upgrade is flagged.
		SharedPreferenceUtil.saveInt(this, "versionCode",
				getCurrentVersionCode());
		Log.i("test", "获取版本号===============" + getCurrentVersionCode());
		AlphaAnimation animation = new AlphaAnimation(0.4f, 1.0f);
		animation.setDuration(1500);
		loadingLayout.setAnimation(animation);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			// Loading starts only after the 1500 ms fade ends, so the logo is always fully shown
			// first.
			@Override
			public void onAnimationEnd(Animation animation) {

				loadSetting();
			}
		});
	}

	private void loadSetting() {
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				try {
					MemberInfoVo memberInfoVo = (MemberInfoVo) FileLocalCache
							.getSerializableData(20, "memberInfo");
					if (memberInfoVo != null)
						FlyApplication.USER_ID = memberInfoVo.getUid();

					NetWorkUtil.getNetWorkInfoType(getApplicationContext());
					// The extra argument is 2 * 3600 * 1000 = 7,200,000 ms, or two hours; the
					// fallback in the catch block reads the same key without it.
					SettingVo vo = (SettingVo) FileLocalCache
							.getSerializableData(20, "settingVo1", 2 * 3600
									* 1000);
					// DbInitThread's run is called directly, so the database work runs on this
					// worker thread and finishes before onPostExecute.
					if (!NetWorkUtil.NO_NETWORK && vo == null) {
						LogUtil.e("》》》》》》》》》需要更新数据库！");
						DbInitThread dbInit = new DbInitThread(
								WelcomeActivity.this, handler, 0);
						dbInit.run();
					} else {
						LogUtil.e("》》》》》》》》》不需要更新数据库！");
						Thread.sleep(600);
						setUseCachObject(vo);
					}
				} catch (Exception e) {
					LogUtil.e("》》》》》》》》》更新数据库出错了！");
					e.printStackTrace();
					SettingVo settingVo = (SettingVo) FileLocalCache
							.getSerializableData(20, "settingVo1");
					if (settingVo != null) {
						setUseCachObject(settingVo);
					}
				}
				return null;
			}

			// Publishes the settings and flags an upgrade only when the server version is
			// numerically higher and a download URL is set; for example, softVersion "12" against
			// installed 10 sets the flag, while "10" does not.
			private void setUseCachObject(SettingVo settingVo) {
				if (settingVo != null) {
					FlyApplication.vo = settingVo;
					if (Integer.parseInt(settingVo.getSoftVersion()) > getCurrentVersionCode()) {
						if (TextUtil.stringIsNotNull(settingVo
								.getSoftResourceUrl())) {
							FlyApplication.IS_CLIENT_UPDATE = true;
						}
					}
				}
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				vo = FlyApplication.vo;
				if (null != vo && FlyApplication.IS_CLIENT_UPDATE) {

					SharedPreferenceUtil.saveInt(getApplicationContext(),
							"versionCode",
							Integer.parseInt(vo.getSoftVersion()));

					// With the "switch" preference on, the upgrade prompt is shown and the flag
					// cleared so it is not shown again; otherwise startup goes on to doOperation.
					if (SharedPreferenceUtil.getBoolean(WelcomeActivity.this,
							"switch")) {
						clientUpgradePrompt(vo, FlyApplication.NOW_VERSION);
						FlyApplication.IS_CLIENT_UPDATE = false;
					} else {
						doOperation();
					}
				} else {
					doOperation();
				}
			}
		}.execute();
	}

	@Override
	public int getCurrentVersionCode() {

		// Stays 0 if the package lookup fails, which makes any numeric server version look newer.
		int versionCode = 0;
		PackageManager manager = this.getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			versionCode = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops a still-pending reset task from running after the activity is gone.
		tExit.cancel();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// The first press arms isExit for 1200 ms; a second press inside that window clears the
		// user id and kills the process.
		if (!isExit) {
			isExit = true;
			LogUtil.d("if退出执行了");
			Toast.makeText(getApplicationContext(),
					getString(R.string.exit_app), Toast.LENGTH_SHORT).show();
			// A TimerTask runs only once, so each first press schedules its own.
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false;
				}
			}, 1200);
		} else {
			LogUtil.d("else中退出执行了");
			FlyApplication.USER_ID = null;
			FlyUtil.exitApp();
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

}

/*
 * Base activity for the startup upgrade check and the hand-off that follows it.
 * clientUpgradePrompt shows the release notes; accepting picks a download path and runs
 * DownloadThread, which reports progress (501), completion (502) or errors (505, 506) to handler,
 * while declining, switching to background download, or leaving the screen mid-download calls
 * doOperation. For a WelcomeActivity, doOperation finishes tracked HomeActivity instances when
 * activityPush is set and, after one second, opens the home screen or, on the first run, the
 * guide.
 */
package com.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.beans.MemberInfoVo;
import com.beans.SettingVo;
import com.peldevo.R;
import com.util.FileLocalCache;
import com.util.FlyUtil;
import com.util.SharedPreferenceUtil;
import com.util.download.DownloadThread;
import com.util.download.VersionService;

import java.io.File;

/**
 * 检查客户端升级
 * 
 */
public class UpdateClientAbstractActivity extends AbstractActivity {

	/**
	 * Preferences file holding the isFirstIn flag read by init.
	 */
	private static final String SHAREDPREFERENCES_NAME = "first_pref";

	private static final int GO_HOME = 1000;
	private static final int GO_GUIDE = 1001;
	boolean isFirstIn = false;

	private TextView downloadProgressTv;
	private ProgressBar downloadProgressBar;
	private AlertDialog alertDialog;
	protected SettingVo vo;
	// 强制升级标志
	private boolean mandatoryFlag;
	// 客户端升级标志
	private boolean updateClientFlag;
	// activity:首页是否被推栈
	protected boolean activityPush;

	/**
	 * 自动登录验证
	 */
	protected void validateAutoLogin() {
		// Copies the saved auto-login flag into FlyApplication and, when it is set, restores
		// USER_ID from the cached member record, leaving USER_ID untouched if that cache is empty.
		boolean autoLogin = SharedPreferenceUtil.getBoolean(getBaseContext(), "auto_login");
		FlyApplication.AUTO_LOGIN = autoLogin;  
		if (autoLogin) {
			MemberInfoVo memberInfo = (MemberInfoVo)FileLocalCache.getSerializableData(20, "memberInfo");
			if(memberInfo != null){
				FlyApplication.USER_ID = memberInfo.getUid();
			}
		}
	}



	/**
	 * Receives messages from DownloadThread; 501 carries the percentage in arg1, and 502 marks a
	 * finished download.
	 */
	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (Thread.currentThread().isInterrupted()) {
				return;
			}

			switch (msg.what) {
			case 501:
				downloadProgressBar.setProgress(msg.arg1);
				FlyApplication.LOADING_PROCESS = msg.arg1;
				// Values above 100 are shown as 100%, while the raw value is still kept in
				// LOADING_PROCESS.
				if (FlyApplication.LOADING_PROCESS > 100) {
					downloadProgressTv.setText("下载进度：" + 100 + "%");
				} else {
					String message = "下载进度：" + FlyApplication.LOADING_PROCESS + "% ";
					downloadProgressTv.setText(message);
				}
				break;
			case 502:
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// Hands the downloaded file to the package installer through an ACTION_VIEW intent
				// with the APK MIME type.
				intent.setDataAndType(Uri.fromFile(new File(FlyApplication.DOWNLOAD_CLIENT_PATH)), "application/vnd.android.package-archive");
				startActivity(intent);
				// 停止后台升级服务
				Intent stopServiceintent = new Intent(UpdateClientAbstractActivity.this, VersionService.class);
				stopService(stopServiceintent);
				// Lets onRestart continue to the next screen when the user comes back from the
				// installer.
				updateClientFlag = true;
				if (alertDialog != null) {
					alertDialog.dismiss();
					alertDialog = null;
				}
				break;
			case 505: // 系统异常
				showShortToastMessage("抱歉，升级出现未知错误，请下次重试。");
				break;
			case 506:
				showShortToastMessage("抱歉，升级地址不可用，请下次重试。");
				break;
			}
		}
	};

	protected void clientUpgradePrompt(SettingVo vo, int nowVersion) {
		String titleInfo = getString(R.string.client_upgrade_prompt, vo.getSoftVersionName());
		String content = getString(R.string.client_upgrade_content, vo.getSoftContent());
		// Release notes are split on ';' into lines, so "a;b" becomes "a\nb" once the trailing
		// newline is cut below.
		String[] split = content.trim().split(";");
		String newContent = "";
		for (int i = 0; i < split.length; i++) {
			newContent += split[i];
			newContent += "\n";
		}
		if (split.length != 0) {
			newContent = newContent.substring(0, newContent.length() - 1);
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setTitle(titleInfo);
		builder.setMessage(newContent);
		builder.setCancelable(false);
		builder.setPositiveButton(R.string.client_upgrade_download, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// store path
				//确认更新情况下显示对话框，背景可见
				if (!FlyApplication.IS_EXIST_SDCARD) {
					// The file name is "fly" plus the version, placed in app storage when there is
					// no SD card and on the SD card otherwise; the 502 case installs from this
					// same path.
					FlyApplication.DOWNLOAD_CLIENT_PATH = FlyApplication.CACHE_DIR_SYSTEM + "fly" + vo.getSoftVersion() + ".apk";
				} else {
					FlyApplication.DOWNLOAD_CLIENT_PATH = FlyApplication.CACHE_DIR_SD + "fly" + vo.getSoftVersion() + ".apk";
				}
				dialog.dismiss();
				// start download
				downloadClient(vo);
			}
		});
		builder.setNegativeButton(R.string.client_upgrade_cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// 检测完毕，开始下一步操作
				doOperation();
			}
		});
		builder.create().show();
	}

	/**
	 * 客户端升级下载开始
	 * 
	 * @param vo
	 */
	protected void downloadClient(SettingVo vo) {
		LinearLayout ll = (LinearLayout) getLayoutInflater().inflate(R.layout.download_loadapk, null);
		downloadProgressBar = (ProgressBar) ll.findViewById(R.id.down_pb);
		downloadProgressTv = (TextView) ll.findViewById(R.id.tv);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(ll);
		builder.setTitle(vo.getSoftVersionName() + "版本：更新进度提示");
		// Only a non-mandatory upgrade offers background download, which moves on to the next
		// screen and lets VersionService take over.
		if (!mandatoryFlag) {
			builder.setNegativeButton("后台下载", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					doOperation();
					// startservice
					Intent intent = new Intent(UpdateClientAbstractActivity.this, VersionService.class);
					startService(intent);
					dialog.dismiss();
				}
			});
		}
		builder.setCancelable(false);
		// alertDialog is kept so the 502 case and onStop can dismiss it.
		alertDialog = builder.show();
		// The download runs on its own thread and reports back only through handler messages.
		DownloadThread downloadThread = new DownloadThread(vo.getSoftResourceUrl(), handler, vo.getSizer());
		new Thread(downloadThread).start();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// 检测完毕，开始下一步操作
		if (updateClientFlag && !mandatoryFlag) {
			doOperation();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// 检测完毕，开始下一步操作
		if (alertDialog != null && alertDialog.isShowing()) {
			// 停止更新
			doOperation();
			// startservice
			Intent intent = new Intent(UpdateClientAbstractActivity.this, VersionService.class);
			startService(intent);
			alertDialog.dismiss();
			alertDialog = null;
		}
	}

	/**
	 * 检测结束，开始下一步操作
	 */
	protected void doOperation() {
		// 首页的推栈操作
		if (this instanceof WelcomeActivity) { // 欢迎界面
			// When activityPush is set, every HomeActivity in FlyUtil.ALL_ACTIVITY is finished, so
			// no earlier home screen stays under the new one.
			if (activityPush) {
				for (Activity ac : FlyUtil.ALL_ACTIVITY) {
					if (ac instanceof HomeActivity) {
						ac.finish();
					}
				}
			}
			
			SharedPreferenceUtil.getInt(getApplicationContext(), "clientVersion");
			getCurrentVersionCode();
			
			//立即进行引导页或首页
			init();
		}
	}



	/**
	 * Returns the installed versionCode, or 0 if the package lookup fails.
	 */
	public int getCurrentVersionCode() {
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

	private void init() {
		// isFirstIn defaults to true when it was never stored, so a fresh install goes to the
		// guide.
		isFirstIn = getSharedPreferences(SHAREDPREFERENCES_NAME, MODE_PRIVATE).getBoolean("isFirstIn", true);
		// 判断程序与第几次运行，如果是第一次运行则跳转到引导界面，否则跳转到主界面
		if (!isFirstIn) {
			// Both paths wait one second before leaving the welcome screen.
			mHandler.sendEmptyMessageDelayed(GO_HOME, 1000);
		} else {
			mHandler.sendEmptyMessageDelayed(GO_GUIDE, 1000);
		}
	}
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case GO_HOME:
				openHome();
				break;
			case GO_GUIDE:
				goGuide();
				break;
			}
			super.handleMessage(msg);
		};
	};

	private void openHome() {
		Intent intent = new Intent(UpdateClientAbstractActivity.this, HomeActivity.class);
		startActivity(intent);
		// Finishing removes the welcome screen, so back does not return to it.
		finish();
	}

	private void goGuide() {
		Intent intent = new Intent(UpdateClientAbstractActivity.this, W_GuideActivity.class);
		startActivity(intent);
		finish();
	}

	
}

package com.util.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.RemoteViews;

import com.activity.FlyApplication;
import com.peldevo.R;

/**
 * The background upgrade service: while the upgrade download runs, a notification follows its
 * progress (FlyApplication.LOADING_PROCESS, kept by the downloading screen). The screen stops the
 * service once the download is complete, which removes the notification.
 */
public class VersionService extends Service {

	private static final int NOTIFY_ID = 501;

	private NotificationManager manager;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable refresh = new Runnable() {
		@Override
		public void run() {
			showProgress();
			handler.postDelayed(this, 1000);
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		handler.removeCallbacks(refresh);
		handler.post(refresh);
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(refresh);
		manager.cancel(NOTIFY_ID);
		super.onDestroy();
	}

	private void showProgress() {
		int progress = Math.min(FlyApplication.LOADING_PROCESS, 100);
		RemoteViews views = new RemoteViews(getPackageName(), R.layout.download_notification_version);
		views.setTextViewText(R.id.n_title, getString(R.string.app_name) + " 后台升级");
		views.setTextViewText(R.id.n_text, "下载进度：" + progress + "%");
		views.setProgressBar(R.id.n_progress, 100, progress, false);
		Notification.Builder builder = new Notification.Builder(this);
		builder.setSmallIcon(android.R.drawable.stat_sys_download).setContent(views)
				.setOngoing(true).setOnlyAlertOnce(true);
		manager.notify(NOTIFY_ID, builder.build());
	}
}

/*
 * Runs the app's home screen. It shows a banner of remotely fetched ads, tiles that open the
 * flight, order and personal centre screens, a customer service call button, and a
 * press-back-twice exit. The banner view and this class share a Handler. Message 0 records the
 * banner's current index, and message 1 opens the recorded ad's redirect URL. A connectivity
 * receiver is registered in onCreate and unregistered on exit or destroy.
 */
package com.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.activity.flight.Zh_OrderActivity;
import com.activity.personal_center.PersonalCenterActivity;
import com.beans.flights.AdvertisementListVo;
import com.beans.flights.AdvertisementVo;
import com.peldevo.R;
import com.service.imp.RemoteImpl;
import com.util.FlyUtil;
import com.util.LogUtil;
import com.util.NetWorkUtil;
import com.util.TextUtil;
import com.util.http.ConnectionChangeReceiver;
import com.widget.C_ViewPager_View;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 
 * 首页展示
 * 
 */
public class HomeActivity extends AbstractActivity implements OnClickListener {

	/**
	 * Built with the handler, so it can report the selected page and taps through messages 0 and
	 * 1.
	 */
	private C_ViewPager_View bannerView;
	private LinearLayout bannerLayout;
	private ConnectionChangeReceiver mNetworkStateReceiver;
    /**
     * 广告集合
     */
    private List<AdvertisementVo> adList;

	Intent intent;

	/**
	 * Set on the first back press and cleared by the timer 1200 ms later. A second press while it
	 * is true exits the app.
	 */
	private Boolean isExit = false;// 记录第一次按下返回键

	private Timer tExit = new Timer();
	/**
	 * The banner index as a string, starting at "0". It is parsed with Integer.parseInt each time
	 * an ad is opened.
	 */
	private String currentSelect = "0";

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// The index arrives in the message bundle under the key "1".
				currentSelect = msg.getData().getString("1");
				break;

			case 1:
				// Nothing opens when ads have not loaded, the list is empty or the chosen ad's
				// redirect URL is empty. For example, currentSelect "2" reads adList.get(2), so
				// the index must be within the list.
				if (adList != null) {
					if (adList.size() != 0
							&& !"".equals(adList.get(
									Integer.parseInt(currentSelect))
									.getRedirectUrl())) {
						LogUtil.e("点击了：" + currentSelect);
						intent = new Intent();
						intent.setClass(HomeActivity.this,
								TitlePostActivity.class);
						AdvertisementVo adSelect = adList.get(Integer
								.parseInt(currentSelect));
						// The target screen receives the URL under the key "1".
						intent.putExtra("1", adSelect.getRedirectUrl());
						startActivity(intent);
					}
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the value is in place while the base class's onCreate runs.
		isTemplate = true;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_home_test2);
		titleView.setText("云帆出行");
		// 注册网络变化监听
		mNetworkStateReceiver = new ConnectionChangeReceiver();
		registerNetworkReceiver();
		findView();
		getAdvertisement();
	}

	private void findView() {
		bannerView = new C_ViewPager_View(this, handler);
		bannerLayout = (LinearLayout) findViewById(R.id.img_id);// 图片加载布局
		
		templateButtonLeft.setVisibility(View.INVISIBLE);
		templateButtonRight.setVisibility(View.INVISIBLE);
		
		findViewById(R.id.img1).setOnClickListener(this);
		findViewById(R.id.img4).setOnClickListener(this);
		findViewById(R.id.img6).setOnClickListener(this);
		findViewById(R.id.btn_1).setOnClickListener(this);
		bannerLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_1:
			// Shows a confirmation prompt that includes the number, and the same number is passed
			// as the one to dial.
			makingCall("您确定拨打客服电话4000123456吗？", null, "4000123456");
			break;
		case R.id.img1:
			intent = new Intent(HomeActivity.this, FlyMainActivity.class);
			FlyUtil.intentForwardNetWork(HomeActivity.this, intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.img2:
			intent = new Intent(this, Zh_OrderActivity.class);
			FlyUtil.intentForwardNetWork(this, intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.img6:
			// A user id accepted by TextUtil.stringIsNotNull opens one personal centre screen.
			// Otherwise the other personal centre screen opens.
			String userId = FlyApplication.USER_ID;
			LogUtil.i("userId==" + userId);
			if (TextUtil.stringIsNotNull(userId)) {
				intent = new Intent(this, W_PersonnalCenterActivity.class);
				FlyUtil.intentForwardNetWork(this, intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;
			} else {
				intent = new Intent(this, PersonalCenterActivity.class);
				FlyUtil.intentForwardNetWork(this, intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
			break;
		}
	}

	@Override
	public void onBackPressed() {
		if (isExit == false) {
			isExit = true;
			LogUtil.d("if退出执行了");
			// 这里是提示语
			Toast.makeText(getApplicationContext(), getString(R.string.exit_app),
					Toast.LENGTH_SHORT).show();

			// A TimerTask runs only once, so each first press schedules its own.
			tExit.schedule(new TimerTask() {

				@Override
				public void run() {
					isExit = false;
				}
			}, 1200);

		} else {
			LogUtil.d("else中退出执行了");
			// The user id is cleared, the app exit helper runs and the receiver is unregistered
			// before the process is killed.
			FlyApplication.USER_ID = null;
			FlyUtil.exitApp();
			unregisterNetworkReceiver();
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the banner's auto paging and cancels the exit timer so no scheduled task runs
		// after the screen is gone.
		unregisterNetworkReceiver();
		bannerView.stopAutoViewPager();
		tExit.cancel();
		super.onDestroy();
	}

    /**
     * 获取广告条
     */
    private void getAdvertisement() {
        new ItktOtherAsyncTask<Void, Void, AdvertisementListVo>(false) {

            @Override
            public AdvertisementListVo before(Void... params) throws Exception {
                return RemoteImpl.getInstance().getAdvertisementList();
            }

            @Override
            public void after(AdvertisementListVo result) {
                // Only a "0000" reply fills the banner. Any other code leaves the banner layout
                // empty.
                if ("0000".equals(result.getRespCode())) {
                    adList = result.getData();
                    // adList must be set before the banner gets its images, because the handler
                    // reads adList when a page is tapped.
                    bannerView.setImgurls(adList, handler);
                    // A screen already destroyed when the ads arrive starts no auto scrolling,
                    // since nothing would stop it.
                    bannerView.setAuto_ViewPager(!isDestroyed());
			        bannerLayout.addView(bannerView.loadView());
                }
            }

            @Override
            public void exception() {

            }
        }.execute();
    }

	/**
	 * Reads the current network state, then listens for connectivity changes; unregisterNetworkReceiver
	 * stops it on exit and when the screen is destroyed.
	 */
	public void registerNetworkReceiver() {
		NetWorkUtil.getNetWorkInfoType(this);//获得网络状态
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(mNetworkStateReceiver, filter);// 注册网络变化监听
	}

	/**
	 * Context.unregisterReceiver throws IllegalArgumentException for a receiver that is not
	 * currently registered, so each call must follow a registration.
	 */
	public void unregisterNetworkReceiver() {
		unregisterReceiver(mNetworkStateReceiver);// 注销网络变化监听
	}
}

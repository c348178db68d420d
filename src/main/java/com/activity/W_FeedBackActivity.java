/*
 * Sends the feedback text and contact details typed on this screen to the server when the
 * top-right button is tapped. The task reads the device id, the user id, both text fields and the
 * stored versionCode, then calls RemoteImpl.sendFeedBack. A "0000" response opens the personal
 * settings screen and finishes this one.
 */
package com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.beans.RootVo;
import com.peldevo.R;
import com.service.imp.RemoteImpl;
import com.util.LogUtil;
import com.util.SharedPreferenceUtil;

/**
 * <b>功能：</b>意见反馈页面<br>
 * 
 */
public class W_FeedBackActivity extends AbstractActivity {

	/**
	 * 内容.
	 */
	EditText feedbackInfo;
	/**
	 * 联系方式.
	 */
	EditText feedbackContact;
	/**
	 * 用户编号.
	 */
	private String userId;
	/**
	 * 手机编号.
	 */
	private String phoneId;
	/**
	 * 内容.
	 */
	private String content;
	/**
	 * 联系方式.
	 */

	private String contact;
	/**
	 * Read from SharedPreferenceUtil under the key "versionCode" on each send, and passed on as a
	 * string.
	 */
	private int versionCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.w_feedback);
		templateButtonRight.setText("发送");
		titleView.setText("意见反馈");
		setUpView();
		addListener();
	}

	/**
	 * 初始化界面.
	 */
	private void setUpView() {
		feedbackInfo = (EditText) findViewById(R.id.feedback_info);
		feedbackContact = (EditText) findViewById(R.id.feedback_contact);
	}

	/**
	 * 添加监听.
	 */
	private void addListener() {
		templateButtonRight.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A new task is created on every tap, and the fields are not checked first, so
				// empty text is sent as it is.
				new ItktAsyncTask<Void, Void, RootVo>() {

					@Override
					public RootVo before(Void... params) throws Exception {
						phoneId = FlyApplication.getDeviceId(
								W_FeedBackActivity.this); // 设备号.
						userId = FlyApplication.USER_ID;// 用户编号.
						content = feedbackInfo.getText().toString();
						contact = feedbackContact.getText().toString();
						versionCode = SharedPreferenceUtil.getInt(
								W_FeedBackActivity.this, "versionCode");
						return RemoteImpl.getInstance().sendFeedBack("0",
								versionCode + "", content, contact);
					}

					@Override
					public void after(RootVo result) {
						// Any other code only shows a short toast and keeps the screen open.
						if (!"0000".equals(result.getRespCode())) {
							showShortToastMessage(result.getRespDesc());
						} else {
							LogUtil.i("返回的信息" + result.getRespDesc());
							Toast.makeText(W_FeedBackActivity.this,
									result.getRespDesc(), Toast.LENGTH_LONG)
									.show();
							// On success the settings screen is started directly instead of
							// returning a result, and then this screen finishes.
							Intent intent = new Intent(
									W_FeedBackActivity.this,
									W_PersonnalSettingActivity.class);
							startActivity(intent);
							finish();
						}
					}

					// Failures are ignored here and no message is shown.
					@Override
					public void exception() {
					}
				}.execute();
			}
		});
	}

}

/*
 * Builds the member hub on the title-bar template. The nickname first comes from the saved
 * preference, then a background call may replace it and fill the points. One click handler serves
 * every tappable row and the right button. The nickname editor and the points screen are opened
 * for a result, and onActivityResult writes the value they return into the matching label. The
 * points screen opens only after its records have been fetched.
 */
package com.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.beans.W_GetUserDataVo;
import com.beans.flights.MyCenterVo;
import com.peldevo.R;
import com.service.imp.RemoteImpl;
import com.util.SharedPreferenceUtil;

/**
 * The member centre: the logged-in member's hub, opened after login, registration and from home.
 * It shows the nickname and the points, and leads to the nickname, points, coupons, orders, usual
 * passengers and settings screens.
 */
public class W_PersonnalCenterActivity extends AbstractActivity implements
		View.OnClickListener {
	/**
	 * Request codes that let onActivityResult tell which screen has returned.
	 */
	private static final int REQUEST_NICKNAME = 1;
	private static final int REQUEST_POINTS = 2;
	/** 昵称. */
	private TextView nickNameText;
	/** 积分余额. */
	private TextView pointText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.w_personnal_center);
		titleView.setText("会员中心");
		templateButtonRight.setText("设置");
		templateButtonRight.setVisibility(View.VISIBLE);
		templateButtonRight.setOnClickListener(this);
		nickNameText = (TextView) findViewById(R.id.personnal_userDate_text);
		pointText = (TextView) findViewById(R.id.text1);
		nickNameText.setText(SharedPreferenceUtil.getString(this, "nickName"));
		findViewById(R.id.personnal_userData).setOnClickListener(this);
		findViewById(R.id.personnal_point).setOnClickListener(this);
		findViewById(R.id.personnal_mycoupons).setOnClickListener(this);
		findViewById(R.id.personnal_myOrder).setOnClickListener(this);
		findViewById(R.id.personnal_usually).setOnClickListener(this);
		loadUserData();
	}

	/** 获取昵称和积分. */
	private void loadUserData() {
		// Runs without a waiting dialog and with an empty exception(), so a failed or null reply
		// leaves the cached nickname and an empty points label.
		new ItktAsyncTask<Void, Void, W_GetUserDataVo>(false) {

			@Override
			public W_GetUserDataVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getUserDataVo(FlyApplication.USER_ID,
						FlyApplication.getDeviceId(W_PersonnalCenterActivity.this));
			}

			@Override
			public void after(W_GetUserDataVo result) {
				if ("0000".equals(result.getRespCode())) {
					nickNameText.setText(result.getNickName());
					// For example, a sinoScore of "120" is shown as "120积分".
					pointText.setText(result.getSinoScore() + "积分");
				}
			}

			@Override
			public void exception() {
			}
		}.execute();
	}

	/** Loads the points records, then opens the points screen with them. */
	private void loadPoints() {
		// The default constructor shows the waiting dialog until the points records arrive.
		new ItktAsyncTask<Void, Void, MyCenterVo>() {

			@Override
			public MyCenterVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getMyCenter(FlyApplication.USER_ID);
			}

			@Override
			public void after(MyCenterVo result) {
				if ("0000".equals(result.getRespCode())) {
					Intent intent = new Intent(W_PersonnalCenterActivity.this,
							MyCenterActivity.class);
					// The whole reply goes to the points screen as extra "1".
					intent.putExtra("1", result);
					startActivityForResult(intent, REQUEST_POINTS);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				} else {
					// Any respCode other than "0000" shows the server's respDesc as a toast, and
					// no screen opens.
					showShortToastMessage(result.getRespDesc());
				}
			}

			@Override
			public void exception() {
				showShortToastMessage("获取积分失败，请稍后再试");
			}
		}.execute();
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		// The template's right button, labelled "设置" in onCreate.
		case R.id.title_but_right:
			intent = new Intent(this, W_PersonnalSettingActivity.class);
			break;
		case R.id.personnal_userData:
			intent = new Intent(this, W_NickNameEditActivity.class);
			// The editor receives the label's current text as extra "1".
			intent.putExtra("1", nickNameText.getText().toString());
			startActivityForResult(intent, REQUEST_NICKNAME);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			// Returns early because this case has already started its screen for a result; the
			// shared startActivity below would open a second copy.
			return;
		case R.id.personnal_point:
			loadPoints();
			// loadPoints opens the points screen itself once the data arrives.
			return;
		case R.id.personnal_mycoupons:
			intent = new Intent(this, MyCouponsActivity.class);
			break;
		case R.id.personnal_myOrder:
			intent = new Intent(this, MyOrderType.class);
			break;
		case R.id.personnal_usually:
			intent = new Intent(this, W_UsualPassengerActivity.class);
			// Managing mode: the passenger screens compare this extra with this class's name.
			intent.putExtra("1", W_PersonnalCenterActivity.class.getCanonicalName());
			break;
		default:
			// Unknown ids start nothing, which also keeps a null intent from reaching
			// startActivity below.
			return;
		}
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A screen that returns without a data intent leaves both labels unchanged.
		if (data == null) {
			return;
		}
		// Each request checks its own result code: 0 for the nickname editor and RESULT_OK for the
		// points screen. Both read the new value from extra "1".
		if (requestCode == REQUEST_NICKNAME && resultCode == 0) {
			nickNameText.setText(data.getStringExtra("1"));
		} else if (requestCode == REQUEST_POINTS && resultCode == Activity.RESULT_OK) {
			pointText.setText(data.getStringExtra("1") + "积分");
		}
	}
}

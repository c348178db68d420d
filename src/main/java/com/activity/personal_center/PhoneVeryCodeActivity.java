/*
 * Second step of the password reset. It shows the phone number from the "1" extra, lets the user
 * request a verification code again, and submits the entered code to checkVeriCode. A Timer fires
 * MyTask every second, which posts message 1 to mhandler. The handler counts num down on the
 * button and re-enables the button at zero. A "0000" answer to the check opens
 * ResetPasswordActivity with the number.
 */
package com.activity.personal_center;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.activity.AbstractActivity;
import com.activity.personal_center.beans.UserVo;
import com.beans.RootVo;
import com.peldevo.R;
import com.service.imp.RemoteImpl;
import com.util.ValidUtil;

import java.util.Timer;
import java.util.TimerTask;

public class PhoneVeryCodeActivity extends AbstractActivity implements
		View.OnClickListener {

	EditText tvPhoneNum;

	TextView tvMessage;

	EditText etVeriCode;

	Button btnGetVeriCode;

	Timer timer;

	Handler mhandler;
	/**
	 * Seconds left in the resend countdown; it is reset to 60 when the countdown ends, so the next
	 * request starts from the full minute.
	 */
	int num = 60;

	private void initView() {
		tvPhoneNum = (EditText) findViewById(R.id.tv1);
		tvMessage = (TextView) findViewById(R.id.tv2);
		etVeriCode = (EditText) findViewById(R.id.edit);
		btnGetVeriCode = (Button) findViewById(R.id.btn);
	}

	private void addListener() {
		btnGetVeriCode.setOnClickListener(this);
		templateButtonRight.setOnClickListener(this);
	}

	private boolean verify() {
		boolean bool = true;
		String string = ValidUtil.validCheckCode(etVeriCode.getText()
				.toString());
		if (!"".equals(string)) {
			Toast.makeText(this, string, Toast.LENGTH_LONG).show();
			bool = false;
		}
		return bool;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zh_activity_phone_vericode);
		initView();
		titleView.setText("手机验证");
		templateButtonRight.setText("完成");
		templateButtonRight.setVisibility(View.VISIBLE);
		tvPhoneNum.setText(getIntent().getStringExtra("1"));
		tvMessage.setVisibility(View.INVISIBLE);
		// The countdown starts on arrival, so the resend button stays disabled for the first 60
		// seconds.
		timer = new Timer();
		btnGetVeriCode.setTextColor(getResources().getColor(R.color.textDark));
		btnGetVeriCode.setEnabled(false);
		// mhandler is assigned a few lines below; MyTask's first run is a second away, so the
		// handler exists by then.
		timer.schedule(new MyTask(), 1000, 1000);
		addListener();
		mhandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					// Each tick decrements first, so the button shows 59 down to 0. When num goes
					// from 1 to 0, the reset branch immediately replaces that text.
					num--;
					btnGetVeriCode.setText(new StringBuilder(String.valueOf(num))
							.append("秒后\n重新获取").toString());
					if (num == 0) {
						btnGetVeriCode.setText("获取验证码");
						btnGetVeriCode.setEnabled(true);
						btnGetVeriCode.setTextColor(getResources().getColor(
								R.color.textLight));
						// Cancelling ends this Timer for good, so a new request must create a
						// fresh Timer, as the resend path does.
						timer.cancel();
						num = 60;
					}
					break;

				}
			}

		};
	}

	private class MyTask extends TimerTask {

		@Override
		public void run() {
			// TimerTask runs on the Timer's own thread, so the view update is handed to mhandler,
			// created on the UI thread in onCreate.
			mhandler.sendEmptyMessage(1);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_but_right:
			if (verify()) {
				new ItktAsyncTask<Void, Void, RootVo>() {

					@Override
					public RootVo before(Void... params) throws Exception {
						return RemoteImpl.getInstance().checkVeriCode(
								tvPhoneNum.getText().toString(),
								etVeriCode.getText().toString());
					}

					@Override
					public void after(RootVo result) {
						if (result != null) {
							Toast.makeText(PhoneVeryCodeActivity.this,
									result.getRespDesc(), Toast.LENGTH_LONG)
									.show();
							tvMessage.setText(result.getRespDesc());
							if ("0000".equals(result.getRespCode())) {
								Intent intent = new Intent(PhoneVeryCodeActivity.this,
										ResetPasswordActivity.class);
								intent.putExtra("1", tvPhoneNum.getText().toString());
								startActivity(intent);
								overridePendingTransition(R.anim.push_left_in,
										R.anim.push_left_out);
							PhoneVeryCodeActivity.this.finish();
							}
						}
					}

					@Override
					public void exception() {

					}
				}.execute();
			}
			break;
		case R.id.btn:
			// Disabled before the request, so a second one cannot be sent while the first is in
			// flight.
			btnGetVeriCode.setEnabled(false);
			btnGetVeriCode.setTextColor(getResources().getColor(
					R.color.textDark));
			tvMessage.setVisibility(View.VISIBLE);
			new ItktAsyncTask<Void, Void, UserVo>() {

				@Override
				public UserVo before(Void... params) throws Exception {
					return RemoteImpl.getInstance().forgetPassword(
							tvPhoneNum.getText().toString());
				}

				@Override
				public void after(UserVo result) {
					// the previous timer was cancelled when the countdown ended
					timer = new Timer();
					timer.schedule(new MyTask(), 1000, 1000);
					if (result != null) {
						Toast.makeText(PhoneVeryCodeActivity.this,
								result.getRespDesc(), Toast.LENGTH_LONG).show();
						tvMessage.setText(result.getRespDesc());
						if (!"0000".equals(result.getRespCode())) {

						}else {
						}
					}
				}

				@Override
				public void exception() {
					// No code was sent, so the button is offered again at once.
					btnGetVeriCode.setEnabled(true);
					btnGetVeriCode.setTextColor(getResources().getColor(
							R.color.textLight));
				}
			}.execute();
			break;
		}

	}

	@Override
	protected void onDestroy() {
		// Cancels whichever Timer is current, so no task keeps posting to this destroyed
		// activity's handler.
		timer.cancel();
		super.onDestroy();
	}
}

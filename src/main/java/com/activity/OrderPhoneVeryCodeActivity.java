/*
 * Verifies a phone number for guest order lookup. The code button checks the number locally, asks
 * the server to send a code and, on success, disables itself behind a 120-second countdown driven
 * by a Timer posting ticks to mhandler; the right title button checks the entered code with the
 * server. Acceptance stores the number in FlyApplication.NOT_VIP_PHONE and finishes with result 0,
 * while back and the left title button finish with result 1.
 */
package com.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.beans.RootVo;
import com.peldevo.R;
import com.service.imp.RemoteImpl;
import com.util.ValidUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 订单查看时手机验证 
 */
public class OrderPhoneVeryCodeActivity extends AbstractActivity implements View.OnClickListener {
	EditText tvPhoneNum;
	TextView tvMessage;
	EditText etVeriCode;
	Button btnGetVeriCode;
	private Timer timer;
	/**
	 * Seconds left before another code can be requested.
	 */
	private int num = 120;
	private void initView() {
		tvPhoneNum = (EditText) this.findViewById(R.id.tv1);
		tvMessage = (TextView) this.findViewById(R.id.tv2);
		etVeriCode = (EditText) this.findViewById(R.id.edit);
		btnGetVeriCode = (Button) this.findViewById(R.id.btn);
	}

	private void addListener() {
		btnGetVeriCode.setOnClickListener(this);
		templateButtonRight.setOnClickListener(this);
		templateButtonLeft.setOnClickListener(this);
	}

	private boolean verify() {
		String message = ValidUtil.validCheckCode(etVeriCode.getText().toString());
		// An empty message means the code passed validation.
		if (!"".equals(message)) {
			Toast.makeText(this, message, Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.zh_activity_phone_vericode);
		initView();
		titleView.setText("手机验证");
		templateButtonRight.setText("完成");
		templateButtonRight.setVisibility(View.VISIBLE);
		// Prefilled from the intent extra keyed "1", and empty when that extra is absent.
		tvPhoneNum.setText(this.getIntent().getStringExtra("1"));
		tvMessage.setVisibility(View.INVISIBLE);
		tvMessage.setText("");
		addListener();
		mhandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					// Ticks count 119 down to 1 on the label; at 0 the label reverts and the
					// button is enabled again.
					num--;
					btnGetVeriCode.setText(num + "秒后\n重新获取");
					if (num == 0) {
						btnGetVeriCode.setText("获取验证码");
						btnGetVeriCode.setEnabled(true);
						btnGetVeriCode.setTextColor(getResources().getColor(R.color.textLight));
						timer.cancel();
						// Resetting num lets the next countdown start again from 120.
						num = 120;
					}
					break;
				default:
					break;
				}
			}
		};
	}

	private Handler mhandler;

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_but_left:
			this.setResult(1);
			this.finish();
			break;
		case R.id.title_but_right:
			if (verify()) {
				tvMessage.setVisibility(View.VISIBLE);
				new ItktAsyncTask<Void, Void, RootVo>() {
					@Override
					public RootVo before(Void... params) throws Exception {
						return RemoteImpl.getInstance().isOrderVerificationCode(tvPhoneNum.getText().toString(), etVeriCode.getText().toString());
					}

					@Override
					public void exception() {
					}

					@Override
					public void after(RootVo result) {
						// Any code other than "0000" shows the server's description and keeps the
						// screen open.
						if (!"0000".equals(result.getRespCode())) {
							tvMessage.setText(result.getRespDesc());
						} else {
							FlyApplication.NOT_VIP_PHONE = tvPhoneNum.getText().toString();
							OrderPhoneVeryCodeActivity.this.setResult(0);
							OrderPhoneVeryCodeActivity.this.finish();
						}
					}
				}.execute();
			}
			break;
		case R.id.btn:
			String msg = ValidUtil.validPhone(tvPhoneNum.getText().toString());
			if (!"".equals(msg)) {
				showShortToastMessage(msg);
				return;
			}
			new ItktAsyncTask<Void, Void, RootVo>() {
				@Override
				public RootVo before(Void... params) throws Exception {
					return RemoteImpl.getInstance().flightOrderVerificationCode(tvPhoneNum.getText().toString());
				}

				@Override
				public void exception() {
				}

				@Override
				public void after(RootVo result) {
					if ("0000".equals(result.getRespCode())) {
						btnGetVeriCode.setEnabled(false);
						// Stops an earlier countdown so only the new timer decrements num.
						if (timer != null) {
							timer.cancel();
						}
						timer = new Timer();
						// First tick comes after one second, then once per second.
						timer.schedule(new MyTask(), 1000, 1000);
						btnGetVeriCode.setTextColor(getResources().getColor(R.color.textDark));
					}
					tvMessage.setVisibility(View.VISIBLE);
					tvMessage.setText(result.getRespDesc());
				}
			}.execute();
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Result 1 tells the caller not to open the order list.
			this.setResult(1);
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Keeps the timer thread from posting ticks after the screen is destroyed.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	private class MyTask extends TimerTask {
		@Override
		public void run() {
			// Runs on the Timer thread, so it only posts a message and leaves the view updates to
			// the handler on the main thread.
			mhandler.sendEmptyMessage(1);
		}
	}
}

/*
 * Signs a user in with phone number and password, and can also continue a flight order without an
 * account. The intent's "order" extra and the two SeatingVo extras "1" and "2" decide whether the
 * order button is shown and where a successful login goes. The login button validates the fields
 * with verify, fills a UserVo that includes the nickname stored by registration, and calls the
 * remote login. On code "0000" the user id is saved to shared preferences and to
 * FlyApplication.USER_ID before navigating on.
 */
package com.activity.personal_center;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.activity.AbstractActivity;
import com.activity.FlyApplication;
import com.activity.W_PersonnalCenterActivity;
import com.activity.flight.Zh_OrderActivity;
import com.activity.personal_center.beans.UserVo;
import com.beans.SeatingVo;
import com.peldevo.R;
import com.service.imp.RemoteImpl;
import com.util.LogUtil;
import com.util.SharedPreferenceUtil;
import com.util.ValidUtil;

public class LoginActivity extends AbstractActivity implements
		View.OnClickListener, View.OnFocusChangeListener {
	EditText etPhone;
	EditText etPassword;
	String password;
	String phone;
	Button btnLogin;
	TextView tvRegist;
	TextView tvForgetPwd;
	/**
	 * Holds the "order" extra; null means the screen was opened outside the order flow.
	 */
	String myFrom;
	/**
	 * Seat selections passed through unchanged to Zh_OrderActivity, whether the user logs in or
	 * orders as a nonmember.
	 */
	SeatingVo seatingVo1, seatingVo2;
	Button btnOrder;

	UserVo userVo;

	String sinoScore;

	private void initView() {
		btnLogin = (Button) findViewById(R.id.btn);
		tvRegist = (TextView) findViewById(R.id.tv3);
		tvForgetPwd = (TextView) findViewById(R.id.tv4);
		etPhone = (EditText) findViewById(R.id.editText1);
		etPassword = (EditText) findViewById(R.id.editText2);

		btnOrder = (Button) findViewById(R.id.btn_2);
		// Hidden by default; onCreate shows it only when an order is in progress.
		btnOrder.setVisibility(View.GONE);
		findViewById(R.id.tv5).setVisibility(View.GONE);
	}

	/**
	 * Reads both inputs into the phone and password fields, which onClick then copies into the
	 * UserVo, so it must run first. The phone is checked before the password, so only the first
	 * problem found is toasted.
	 */
	private boolean verify() {
		boolean bool = false;
		phone = etPhone.getText().toString();
		password = etPassword.getText().toString();
		String string = ValidUtil.validPhone(phone);
		if (!"".equals(string)) {
			Toast.makeText(this, string, Toast.LENGTH_LONG).show();
		} else {
			string = ValidUtil.validPassword(password);
			if (!"".equals(string)) {
				Toast.makeText(this, string, Toast.LENGTH_LONG).show();
			} else {
				bool = true;
			}
		}
		return bool;
	}

	private void addListener() {
		this.btnLogin.setOnClickListener(this);
		this.tvRegist.setOnClickListener(this);
		this.tvForgetPwd.setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zh_activity_login);
		initView();
		titleView.setText("登录");

		templateButtonRight.setVisibility(View.GONE);

		myFrom = getIntent().getStringExtra("order");
		seatingVo1 = (SeatingVo) getIntent()
				.getSerializableExtra("1");
		seatingVo2 = (SeatingVo) getIntent()
				.getSerializableExtra("2");
		// Any non-null value, not only "1", reveals the nonmember order button and its label.
		if (myFrom != null) {
			btnOrder.setVisibility(View.VISIBLE);
			findViewById(R.id.tv5).setVisibility(View.VISIBLE);
			btnOrder.setOnClickListener(this);
		}
		addListener();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.tv4:
			Intent intent = new Intent(LoginActivity.this,
					ForgetPasswordActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.btn_2:
			intent = new Intent(LoginActivity.this,
					Zh_OrderActivity.class);
			intent.putExtra("1", seatingVo1);
			intent.putExtra("2", seatingVo2);
			// Marks the order as placed without an account; the login path below sends no type
			// extra.
			intent.putExtra("type", "nonmember");
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
			finish();
			break;
		case R.id.btn:
			if (verify()) {
				userVo = new UserVo();
				// The nickname is the one RegistActivity saved on this device, not something the
				// user types here.
				userVo.setNickName(SharedPreferenceUtil.getString(
						LoginActivity.this, "nickName"));
				userVo.setPassword(password);
				userVo.setPhoneNum(phone);

				new ItktAsyncTask<Void, Void, UserVo>() {
					@Override
					public UserVo before(Void... params) throws Exception {
						return RemoteImpl.getInstance().login(userVo);
					}

					@Override
					public void after(UserVo result) {
						if (result != null) {
							Toast.makeText(LoginActivity.this,
									result.getRespDesc(), Toast.LENGTH_LONG)
									.show();
							if ("0000".equals(result.getRespCode())) {
								sinoScore = result.getSinoScore();
								SharedPreferenceUtil.saveString(
										LoginActivity.this, "userId",
										result.getUserId());
								FlyApplication.USER_ID = result.getUserId();
								LogUtil.i("login userid=="
										+ result.getUserId());
								// With no order in progress the user goes to the personal center.
								// With "order" equal to "1" the order screen resumes with the same
								// seats. Any other value just closes this screen.
								if (myFrom == null) {
									Intent intent = new Intent(LoginActivity.this,W_PersonnalCenterActivity.class);
									startActivity(intent);
									overridePendingTransition(
											R.anim.push_left_in,
											R.anim.push_left_out);
								} else if (myFrom.equals("1")) {
									Intent intent = new Intent(
											LoginActivity.this,
											Zh_OrderActivity.class);
									intent.putExtra("1", seatingVo1);
									intent.putExtra("2", seatingVo2);
									startActivity(intent);
									overridePendingTransition(
											R.anim.push_left_in,
											R.anim.push_left_out);
								}
								LoginActivity.this.finish();
							}
						}
					}

					@Override
					public void exception() {

					}
				}.execute();
			}
			break;
		case R.id.tv3:
			Intent intentRegist = new Intent(LoginActivity.this,
					RegistActivity.class);
			startActivity(intentRegist);
			finish();
			break;
		}

	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		EditText editText = (EditText) v;
		if (hasFocus) {
			editText.setHint(null);
		} else {
			switch (v.getId()) {

			case R.id.editText1:
				etPhone.setHint("请输入手机号");
				break;
			case R.id.editText2:
				etPhone.setHint("请输入密码");
				break;
			}
		}

	}

}

/*
 * Registers a new account from a nickname, phone, password and repeated password. The title bar's
 * right button runs verify, builds a UserVo and calls the remote regist. On code "0000" the
 * returned nickname and user id are stored in shared preferences, the id also goes into
 * FlyApplication.USER_ID, and the personal center is opened.
 */
package com.activity.personal_center;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.activity.AbstractActivity;
import com.activity.FlyApplication;
import com.activity.W_PersonnalCenterActivity;
import com.activity.personal_center.beans.UserVo;
import com.peldevo.R;
import com.service.imp.RemoteImpl;
import com.util.SharedPreferenceUtil;
import com.util.TextUtil;
import com.util.ValidUtil;

/**
 * 注册
 */
public class RegistActivity extends AbstractActivity implements
		View.OnClickListener, View.OnFocusChangeListener {

	UserVo registerVo;
	EditText etName;
	EditText etPhone;
	EditText etPassword;
	EditText etPassword1;

	String name;
	String password;
	String password1;
	String phone;

	/**
	 * Prefilled into the phone field from the optional "phone" extra.
	 */
	String phoneNum;

	String sinoScore;

	private void initView() {
		etName = (EditText) findViewById(R.id.editText1);
		etPhone = (EditText) findViewById(R.id.editText2);

		etPassword = (EditText) findViewById(R.id.editText3);
		etPassword1 = (EditText) findViewById(R.id.editText4);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zh_activity_regist);
		titleView.setText("注册");

		templateButtonRight.setText("完成");
		initView();
		templateButtonRight.setOnClickListener(this);

		templateButtonRight.requestFocus();
		phoneNum = getIntent().getStringExtra("phone");

		etPhone.setText(phoneNum);

	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		EditText editText = (EditText) v;
		if (hasFocus) {
			editText.setHint(null);
		} else {
			switch (v.getId()) {

			case R.id.editText1:
				etName.setHint("请输入昵称");
				break;
			case R.id.editText2:
				etPhone.setHint("11位真实手机号");
				break;
			case R.id.editText3:
				etPassword.setHint("6-20位数字或英文字母");
				break;
			case R.id.editText4:
				etPassword1.setHint("请再次输入密码");
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Only the title button is registered with this listener, so no view id check is needed.
		if (verify()) {
			// The field values were set by verify just above, so they match what was validated.
			registerVo = new UserVo("phoneId", phone, password, password1,
					name, null);

			new ItktAsyncTask<Void, Void, UserVo>() {

				@Override
				public UserVo before(Void... params) throws Exception {
					return RemoteImpl.getInstance().regist(registerVo);
				}

				@Override
				public void after(UserVo result) {
					if (result != null) {
						Toast.makeText(RegistActivity.this,
								result.getRespDesc(), Toast.LENGTH_LONG).show();
						if ("0000".equals(result.getRespCode())) {
							sinoScore = result.getSinoScore();
							// The saved nickname is what LoginActivity later sends with each login
							// from this device.
							SharedPreferenceUtil.saveString(RegistActivity.this,
									"nickName", result.getNickName());
							SharedPreferenceUtil.saveString(RegistActivity.this,
									"userId", result.getUserId());
							FlyApplication.USER_ID = result.getUserId(); // 用户ID
							Intent intent = new Intent(RegistActivity.this,W_PersonnalCenterActivity.class);
							startActivity(intent);
							overridePendingTransition(R.anim.push_left_in,
									R.anim.push_left_out);
						RegistActivity.this.finish();
						}
					}
				}

				@Override
				public void exception() {

				}
			}.execute();
		}
	}

	/**
	 * 输入条的内容合法验证
	 * 
	 * @return 合法返回true，否则false
	 */
	private boolean verify() {
		// Checks run in order: all fields non-empty, the phone rule, the password rule, then the
		// repeat matching. They stop at the first failure, so only one toast appears per tap. For
		// example, an empty nickname with mismatched passwords reports only the empty-field
		// message.
		boolean bool = false;
		name = etName.getText().toString();
		password = etPassword.getText().toString();
		password1 = etPassword1.getText().toString();
		phone = etPhone.getText().toString();
		if (!TextUtil.stringIsNotNull(name, password, password1, phone)) {
			Toast.makeText(this, "您输入的不能为空", Toast.LENGTH_LONG).show();
		} else {
			String string = ValidUtil.validPhone(phone);
			if (!"".equals(string)) {
				Toast.makeText(this, string, Toast.LENGTH_LONG).show();
			} else {
				string = ValidUtil.validPassword(password);
				if (!"".equals(string)) {
					Toast.makeText(this, string, Toast.LENGTH_LONG).show();
				} else {
					// Exact string comparison, so a trailing space in only one of the two entries
					// counts as a mismatch.
					if (!password1.equals(password)) {
						Toast.makeText(this, "两次输入的密码不一致",
								Toast.LENGTH_LONG).show();
					} else {
						bool = true;
					}
				}
			}
		}
		return bool;
	}

}

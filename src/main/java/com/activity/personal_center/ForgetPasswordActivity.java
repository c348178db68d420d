/*
 * Lets the user ask for a password reset by phone number. The title bar's right button checks the
 * entered number and sends it to the remote forgetPassword call. On a "0000" response it opens
 * PhoneVeryCodeActivity with the number and closes this screen.
 */
package com.activity.personal_center;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.activity.AbstractActivity;
import com.activity.personal_center.beans.UserVo;
import com.peldevo.R;
import com.service.imp.RemoteImpl;
import com.util.ValidUtil;

public class ForgetPasswordActivity extends AbstractActivity {
	EditText etPhoneNum;

	private void initView() {
		etPhoneNum = (EditText) findViewById(R.id.edit);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zh_activity_forget_password);
		initView();
		titleView.setText("忘记密码");
		templateButtonRight.setVisibility(View.VISIBLE);
		templateButtonRight.setText("完成");
		templateButtonRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A non-empty result from ValidUtil is treated as an error message and shown
				// instead of contacting the server.
				String string = ValidUtil.validPhone(etPhoneNum.getText().toString()) ;
				if (!"".equals(string)) {
					Toast.makeText(ForgetPasswordActivity.this	, string, Toast.LENGTH_LONG).show();
				} else {
				new ItktAsyncTask<Void, Void, UserVo>() {

					@Override
					public UserVo before(Void... params) throws Exception {
						return RemoteImpl.getInstance().forgetPassword(
								etPhoneNum.getText().toString());
					}

					@Override
					public void after(UserVo result) {
						if (result != null) {
							Toast.makeText(ForgetPasswordActivity.this,
									result.getRespDesc(), Toast.LENGTH_LONG)
									.show();
							// Any other code leaves the user here to correct the number; the
							// server's description has already been toasted either way.
							if ("0000".equals(result.getRespCode())) {
								Intent intent = new Intent(ForgetPasswordActivity.this,
										PhoneVeryCodeActivity.class);
								// PhoneVeryCodeActivity reads the number back from the extra keyed
								// "1" to prefill its phone field.
								intent.putExtra("1", etPhoneNum.getText().toString());
								startActivity(intent);
								overridePendingTransition(R.anim.push_left_in,
										R.anim.push_left_out);
							ForgetPasswordActivity.this.finish();
							}
						}
					}

					@Override
					public void exception() {
						
					}
				}.execute();
				}
			}
		});
	}
}

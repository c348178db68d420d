/*
 * Lets a user set a new password for the phone number passed in the starting intent. Pressing the
 * title bar's right button runs verify(), which reads both fields into newPwd and newPwd1. Only
 * when verify() passes does the click build a UserVo and hand it to RemoteImpl.resetPassword
 * through an ItktAsyncTask, then toast the reply and close the screen on success.
 */
package com.activity.personal_center;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.activity.AbstractActivity;
import com.activity.personal_center.beans.UserVo;
import com.beans.RootVo;
import com.peldevo.R;
import com.service.imp.RemoteImpl;
import com.util.ValidUtil;

public class ResetPasswordActivity extends AbstractActivity {
	EditText etNewPassword;
	EditText etNewPassword1;
	String   newPwd;
	String   newPwd1;
	UserVo   userVo;
	String   phoneNum;//手机号
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zh_activity_reset_password);
		initView(); 
		titleView.setText("重设密码");
		// Read from the extra keyed "1"; getStringExtra gives null when the intent lacks it, and
		// that null goes into the request as is.
		phoneNum=getIntent().getStringExtra("1");
		templateButtonRight.setVisibility(View.VISIBLE);
		templateButtonRight.setText("完成");
		templateButtonRight.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// The request is built only after verify() passes, so newPwd and newPwd1 hold the
				// values it just read from the two fields.
				if(verify()){
					userVo=new UserVo();
					userVo.setPhoneNum(phoneNum);
					userVo.setPassword(newPwd);
					userVo.setPassword1(newPwd1);
					new ItktAsyncTask<Void, Void, RootVo>(){

						@Override
						public RootVo before(Void... params) throws Exception {
							return RemoteImpl.getInstance().resetPassword(userVo);
						}

						@Override
						public void after(RootVo rootVo) {
							if(rootVo!=null){
								// Any non-null reply shows its description, failures included;
								// only code "0000" closes the screen.
								Toast.makeText(ResetPasswordActivity.this, rootVo.getRespDesc(), Toast.LENGTH_LONG).show();
								if("0000".equals(rootVo.getRespCode())){
									finish();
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
	private void initView(){
		etNewPassword=(EditText)findViewById(R.id.editText1);
		etNewPassword1=(EditText)findViewById(R.id.editText2);
	}
	/**
	 * Only the first entry is format-checked by ValidUtil, whose empty message means it passed;
	 * the second is only compared to it. Each failure toasts one message, and a format error is
	 * reported before any mismatch.
	 */
	private boolean verify(){
		boolean d=false;
		newPwd=etNewPassword.getText().toString();
		newPwd1=etNewPassword1.getText().toString();
		String msg=ValidUtil.validPassword(newPwd);
		if("".equals(msg))
		{
			if(newPwd.equals(newPwd1))
				d=true;
			else 
				Toast.makeText(this,"两次输入的密码不一致！",Toast.LENGTH_LONG).show();
		}
		else 
			Toast.makeText(this,msg,Toast.LENGTH_LONG).show();
		return d;
	}
}

/*
 * Entry menu of the personal center that offers my orders, registration and login. Each button
 * opens its screen through FlyUtil.intentForward with a left-push animation, and the menu then
 * closes itself.
 */
package com.activity.personal_center;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.activity.AbstractActivity;
import com.activity.MyOrderType;
import com.peldevo.R;
import com.util.FlyUtil;

public class PersonalCenterActivity extends AbstractActivity implements
		View.OnClickListener {
	Button btnMyOrder;
	Button btnRegist;
	Button btnLogin;

	RelativeLayout rlAbout;

	private void initView() {
		btnMyOrder = (Button) findViewById(R.id.btn_1);
		btnRegist = (Button) findViewById(R.id.btn_2);
		btnLogin = (Button) findViewById(R.id.btn_3);
		rlAbout = (RelativeLayout) findViewById(R.id.rl_id);

		titleView.setText("个人中心");
	}

	/**
	 * Only the three buttons get listeners, so every onClick call below matches one of its cases.
	 */
	private void addListener() {
		btnMyOrder.setOnClickListener(this);
		btnRegist.setOnClickListener(this);
		btnLogin.setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zh_activity_personal_center);
		initView();
		addListener();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The order list, registration and login screens are all started the same way; only the
		// target class differs.
		case R.id.btn_1:
			Intent intent = new Intent(PersonalCenterActivity.this,
					MyOrderType.class);
			FlyUtil.intentForward(PersonalCenterActivity.this, intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.btn_2:
			Intent intent2 = new Intent(PersonalCenterActivity.this,
					RegistActivity.class);
			FlyUtil.intentForward(PersonalCenterActivity.this, intent2);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.btn_3:
			Intent intent3 = new Intent(PersonalCenterActivity.this,
					LoginActivity.class);
			FlyUtil.intentForward(PersonalCenterActivity.this, intent3);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		}
        // finish runs after whichever button was pressed, so this menu closes once a choice is
        // made.
        finish();
	}

}

/*
 * Gates the order list behind identity: a tap on the row opens it at once for a logged-in user or
 * an already verified guest phone, and otherwise routes through phone verification, opening the
 * list once that screen reports success.
 */
package com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.peldevo.R;
import com.util.FlyUtil;

public class MyOrderType extends AbstractActivity implements View.OnClickListener{
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_type);
		initXml();
	}
	private void initXml() {
		findViewById(R.id.rl_id).setOnClickListener(this);
		titleView.setText("我的订单");
		templateButtonRight.setVisibility(View.INVISIBLE);
	}
	
	@Override
	public void onClick(View v) {
		// A null or empty USER_ID means not logged in; a non-null NOT_VIP_PHONE means a guest
		// phone was verified earlier.
		if (FlyApplication.USER_ID==null||"".equals(FlyApplication.USER_ID)) {
			if (FlyApplication.NOT_VIP_PHONE != null) {
				System.out.println(FlyApplication.NOT_VIP_PHONE);
				Intent intent = new Intent(this,MyOrderList.class);
				FlyUtil.intentForward(this, intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			} else {
				Intent intent = new Intent(this,OrderPhoneVeryCodeActivity.class);
				FlyUtil.intentFowardResult(this, intent,100);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		}else {
			Intent intent = new Intent(this,MyOrderList.class);
			// A logged-in user drops any leftover guest phone.
			FlyApplication.NOT_VIP_PHONE = null;
			FlyUtil.intentForward(this, intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			
		}
	}
	/**
	 * 1.如果有电话跳到列表
	 * 2.没电话跳到手机验证
	 * 成功后返回进列表
	 * 3.人为返回
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The verification screen sets result 0 only when the server accepts the code and 1 on
		// back, so cancelling leaves the user on this screen.
		if (100==requestCode&&resultCode==0) {
			Intent intent = new Intent(this, MyOrderList.class);
			FlyUtil.intentForward(this, intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	}

}

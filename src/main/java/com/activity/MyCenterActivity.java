/*
 * Shows the user's points balance from the MyCenterVo passed under extra "1" and passes that same
 * object to the history and exchange screens. Leaving through the title's left button or the back
 * key returns the current balance as a string under extra "1" with RESULT_OK. The exchange
 * screen's result updates sum, the object and the label together.
 */
package com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.beans.flights.MyCenterVo;
import com.peldevo.R;

public class MyCenterActivity extends AbstractActivity implements
		View.OnClickListener {

	private MyCenterVo myCenterVo;
	private Intent intent;
	// // 积分余额
	private TextView centerText;
	// 返回上一级界面时保存积分
	private String sum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_center);
		// The extra must be present, because getSum is called on it right away.
		myCenterVo = (MyCenterVo) getIntent().getSerializableExtra("1");
		findViewById(R.id.personnal_point_change).setOnClickListener(this);
		findViewById(R.id.personnal_userData).setOnClickListener(this);
		centerText = (TextView) findViewById(R.id.text1);
		centerText.setText(myCenterVo.getSum() + "积分");
		titleView.setText("我的积分");
		// The balance is kept as text so it can be returned as-is in finishWithPoints.
		sum = myCenterVo.getSum() + "";
		templateButtonLeft.setOnClickListener(this);
		templateButtonRight.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_but_left:
			finishWithPoints();
			break;
		case R.id.personnal_point_change:
			intent = new Intent();
			intent.setClass(MyCenterActivity.this, CenterHistoryActivity.class);
			intent.putExtra("1", myCenterVo);
			startActivity(intent);
			break;
		case R.id.personnal_userData:
			intent = new Intent();
			intent.setClass(MyCenterActivity.this, CenterExchangActivity.class);
			intent.putExtra("1", myCenterVo);
			// onActivityResult does not check this request code. Any RESULT_OK reply with data is
			// taken as a new balance, and its extra must parse as an int or parseInt throws.
			startActivityForResult(intent, 1);
			break;
		}
	}

	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (data != null) {
			if (resultCode == RESULT_OK) {
				sum = data.getStringExtra("1");
				myCenterVo.setSum(Integer.parseInt(sum));
				centerText.setText(myCenterVo.getSum() + "");
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// finishWithPoints finishes the activity with the points as the result, before the default
			// back handling runs.
			finishWithPoints();
		}
		return super.onKeyDown(keyCode, event);
	}// 返回退出 返回积分信息

	private void finishWithPoints() {
		// The result is set only when sum is non-empty. Otherwise the activity finishes with the
		// default result.
		if (!"".equals(sum)) {
			Intent intent = new Intent();
			intent.putExtra("1", sum);
			this.setResult(RESULT_OK, intent);
		}
		finish();
	}
}

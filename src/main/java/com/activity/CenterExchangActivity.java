/*
 * Lets the user spend points on one of three fixed exchange tiers and hands any new points total
 * back to the screen that opened it. Each tier button opens a confirm dialog; confirming sends the
 * tier code to RemoteImpl, and a "0000" reply shows a toast and stores the returned total in sum.
 * Any other code shows the server's message in a plain dialog. The left title button and the back
 * key both go through finishWithPoints, which returns sum as a result only after a successful
 * exchange.
 */
package com.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.beans.flights.MyCenterInforVo;
import com.beans.flights.MyCenterVo;
import com.peldevo.R;
import com.service.imp.RemoteImpl;

/**
 * 
 * @desc 积分兑换
 * 
 */
public class CenterExchangActivity extends AbstractActivity implements
		View.OnClickListener {
	private Intent intent;
	private Button btn1, btn2, btn3;
	private AlertDialog.Builder builder;
	private MyCenterVo myCenterVo;
	private ListView list;
	/**
	 * Empty means no exchange has succeeded on this screen yet; finishWithPoints tests for exactly
	 * this value.
	 */
	private String sum="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.center_exchange);
		templateButtonRight.setText("积分说明");
		findViewById(R.id.btn_1).setOnClickListener(this);
		findViewById(R.id.btn_2).setOnClickListener(this);
		findViewById(R.id.btn_3).setOnClickListener(this);
		templateButtonLeft.setOnClickListener(this);
		titleView.setText("积分兑换");
		templateButtonRight.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				intent = new Intent();
				intent.setClass(CenterExchangActivity.this,
						CenterExchangeSay.class);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Each tier pairs the displayed cost with the code sent to the server: btn_2 shows "30000"
		// in the dialog and, if confirmed, calls getData("3").
		switch (v.getId()) {
		case R.id.title_but_left:
			finishWithPoints();
			break;
		case R.id.btn_1:
			showDialog("10000","1");
			break;
		case R.id.btn_2:
			showDialog("30000","3");
			break;
		case R.id.btn_3:
			showDialog("50000","5");
			break;
		}
	}

	/**
	 * The type code reaches getMyCenterExchange unchanged, and the reply decides between an error
	 * dialog and a success toast.
	 */
	private void getData(final String type) {
		new ItktAsyncTask<Void, Void, MyCenterInforVo>() {
			
			@Override
			public MyCenterInforVo before(Void... params) throws Exception {
				return RemoteImpl  
						.getInstance().getMyCenterExchange(type
						);
			}

			@Override
			public void after(MyCenterInforVo data) {
				// Any response code other than "0000" counts as failure, and sum keeps its earlier
				// value.
				if (!"0000".equals(data.getRespCode())) {
					showDialog(data.getRespDesc());
				} else {
					Toast.makeText(CenterExchangActivity.this, data.getRespDesc(), Toast.LENGTH_LONG).show();
					// The new total is kept only so that finishWithPoints can return it to the caller
					// when the screen closes.
					sum=data.getSum();
				}
			} 

			// A failed request does nothing here, so sum is not changed and no message is shown.
			@Override
			public void exception() {
				
			}
		}.execute();
	}

	/**
	 * The builder is created on first use and shared with the message-only overload, so both
	 * dialogs reuse one instance.
	 */
	private void showDialog(final String center,final String type) {
		if (builder == null) {
			builder = new AlertDialog.Builder(this);
		}
		builder.setTitle("提示信息")
				.setMessage("积分将扣除" + center + "分，确定要兑换吗？")
				.setPositiveButton("确认",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// The request is sent only from the confirm button; cancelling
								// just closes the dialog.
								getData(type);
							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						}).show();
	}

	/**
	 * Used for server error text, with a single button that only closes the dialog.
	 */
	private void showDialog(final String msg) {
		if (builder == null) {
			builder = new AlertDialog.Builder(this);
		}
		builder.setTitle("提示信息")
				.setMessage(msg)
				.setPositiveButton("确认",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).show();
	}
	/**
	 * Back still reaches the default handling after finishWithPoints, so the result is set before the
	 * activity finishes.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK ) {
			 finishWithPoints();
		}
		return super.onKeyDown(keyCode, event);
	}
	private void finishWithPoints() {
		// With no successful exchange, no result is set, so the caller sees the default result and
		// no "1" extra.
		if(!"".equals(sum)){
			Intent intent=new Intent();
			intent.putExtra("1", sum);
			setResult(Activity.RESULT_OK, intent);
		}
		this.finish();
	}
}

/*
 * Lets the user pay for an order either with Alipay or through DallanexActivity. The two
 * checkboxes act as a single choice and set payType. Submitting asks RemoteImpl.payAirpalne for
 * payment data for orderId and payType. That data goes either to the AliPay SDK on a worker
 * thread, whose result string comes back through mHandler, or to DallanexActivity, whose outcome
 * arrives in onActivityResult. Success in either path shows a toast and calls goHome.
 */
package com.activity.flight;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.activity.AbstractActivity;
import com.alipay.android.app.sdk.AliPay;
import com.alipay.android.msp.demo.Result;
import com.beans.PayDataVo;
import com.beans.Zh_OrderVo;
import com.peldevo.R;
import com.service.imp.RemoteImpl;
import com.dallanex.creditcard.android.DallanexActivity;

/**
 * 选择支付方式：使用支付宝或Umpay进行支付
 */
public class Zh_PayTypeActivity extends AbstractActivity implements View.OnClickListener {
	Button btnSubmit;
	TextView tvPhone;
	TextView tvSumPrice;
	CheckBox cbAliPay;
	CheckBox cbDallaNex;

	private String phoneNo;
	private String price;
	private String orderId;
	/**
	 * Sent to the server as is and also selects the branch in after, so it must stay "0" or "1".
	 */
	private String payType = "0"; // 0表示支付宝支付，1表示Umpay支付，默认是支付宝
	/**
	 * Value of Message.what for Alipay results; mHandler ignores any other value.
	 */
	private static final int RQF_PAY = 1;
	/**
	 * Identifies the Dallanex page's result in onActivityResult.
	 */
	private static final int requestCode = 888;
	Zh_OrderVo orderVo;

	private void initView() {
		btnSubmit = (Button) findViewById(R.id.btn);
		tvPhone = (TextView) findViewById(R.id.tv1);
		tvSumPrice = (TextView) findViewById(R.id.tv2);
		cbAliPay = (CheckBox) findViewById(R.id.checkbox1);
		cbDallaNex = (CheckBox) findViewById(R.id.checkbox2);
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zh_activity_pay_type);
		titleView.setText("支付方式");
		initView();
		orderId = getIntent().getStringExtra("orderId");
		phoneNo = getIntent().getStringExtra("phone");
		// The amount comes from the "type" extra and is only displayed; payAirpalne receives
		// orderId and payType, not this value.
		price = getIntent().getStringExtra("type");
		tvSumPrice.setText("￥" + price);
		tvPhone.setText(phoneNo);
		cbAliPay.setOnClickListener(this);
		cbDallaNex.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.checkbox1:
			// The checkboxes are toggled by hand so exactly one stays checked after each click,
			// like radio buttons.
			cbAliPay.setChecked(true);
			cbDallaNex.setChecked(false);
			payType = "0";
			break;
		case R.id.checkbox2:
			cbAliPay.setChecked(false);
			cbDallaNex.setChecked(true);
			payType = "1";
			break;
		case R.id.btn:
			new ItktAsyncTask<Void, Void, PayDataVo>() {
				@Override
				public PayDataVo before(Void... params) throws Exception {
					return RemoteImpl.getInstance().payAirpalne(orderId,payType);
				}

				@Override
				public void after(PayDataVo result) {
					// On success, data is the Alipay order string, or for Dallanex a '&'-separated
					// string whose first field is the trade number.
					if (!"0000".equals(result.getRespCode())) {
						// Any respCode other than "0000" shows respDesc and starts no payment.
						Toast.makeText(Zh_PayTypeActivity.this,
								result.getRespDesc(), Toast.LENGTH_LONG).show();
					} else if ("0".equals(payType)) {//支付宝支付
						alipay(result.getData());
					} else if ("1".equals(payType)) {//Umpay支付
						// The second argument is passed to DallanexActivity as its "payType" extra.
						dallanex(result.getData().split("&")[0] , 9);
					}
				}

				@Override
				public void exception() {
					Toast.makeText(Zh_PayTypeActivity.this, R.string.remote_call_failed,
							Toast.LENGTH_SHORT).show();
				}
			}.execute();
		default:
			break;
		}
	}
	
	/**
	 * 支付宝支付结果处理
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Stores the raw result in the shared static Result.sResult, which alipay clears
			// before each payment.
			Result.sResult = (String) msg.obj;
			// The marker is 14 characters long, so offsets +14 to +18 take the four digits after
			// it; for example "resultStatus={9000}" yields "9000".
			String r = "resultStatus={";
			// 截取"resultStatus={"之后的4位状态码
			String s = Result.sResult.substring(
					Result.sResult.indexOf(r) + 14,
					Result.sResult.indexOf(r) + 18);
			switch (msg.what) {
			case RQF_PAY:
				int i = Integer.parseInt(s);
				switch (i) {
				// Only 9000 and 8000 leave the page through goHome. The failure, cancel and
				// network codes keep the user here to retry, and other codes do nothing.
				case 9000:
					showShortToastMessage("订单支付成功");
					goHome();
					break;
				case 8000:
					showShortToastMessage("正在处理中");
					goHome();
					break;
				case 4000:
					showShortToastMessage("订单支付失败");
					break;
				case 6001:
					showShortToastMessage("用户中途取消");
					break;
				case 6002:
					showShortToastMessage("网络连接出错");
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * AliPay.pay runs on a new thread and its return string is posted to mHandler with what set to
	 * RQF_PAY; the catch covers only creating and starting that thread.
	 */
	private void alipay(final String data){
		try {
			Result.sResult = null;
			new Thread() {
				public void run() {
					String strRet = null;
					// 构造AliPay 对象
					AliPay msp = new AliPay(Zh_PayTypeActivity.this, mHandler);
					// 调用pay 方法获取支付结果
					strRet = msp.pay(data);

					Message msg = new Message();
					msg.what = RQF_PAY;
					msg.obj = strRet;
					mHandler.sendMessage(msg);
				}
			}.start();
		} catch (Exception ex) {
			ex.printStackTrace();
			Toast.makeText(Zh_PayTypeActivity.this, R.string.remote_call_failed,
					Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Launches DallanexActivity with the trade number under "tradNo" and the numeric type under
	 * "payType"; requestCode 888 lets onActivityResult pick out its answer.
	 */
	private void dallanex(String tradNo , int payType) {
		Intent intent = new Intent();
		intent.putExtra("tradNo", tradNo);
		intent.putExtra("payType", payType);
		intent.setClass(this,DallanexActivity.class);
		startActivityForResult(intent, requestCode);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null result Intent is ignored, so closing the Dallanex page without data shows nothing.
		if (data!=null){
			Bundle extras = data.getExtras();
			switch (requestCode) {//判断请求码，是否是Umpay支付页面返回
			case Zh_PayTypeActivity.requestCode:
				// Only result code 88888 is handled, and its "resultCode" extra is parsed as an
				// int, so it must be a numeric string. 0 shows success and goes home, 1001 and
				// 1002 report cancel and failure, and anything else is ignored.
				if (resultCode == 88888) {
					String retCode = data.getStringExtra("resultCode");
					switch(Integer.parseInt(retCode)){
					case 0:
						showShortToastMessage("支付成功");
						goHome();
						break;
					case 1001:
						showShortToastMessage("用户取消支付");
						break;
					case 1002:
						showShortToastMessage("支付失败");
						break;
					default:
						break;
					}
				}
				break;
			}
		}
	}
}

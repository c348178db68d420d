/*
 * Fetches and shows the details of one points record, identified by the scoreId of the CenterVo
 * received under the "1" extra. onCreate binds the five TextViews before starting the request,
 * because after() writes into them when the reply arrives. Only a "0000" reply fills the fields,
 * turning the numeric source type into a label and blanking a trade id that comes back as the text
 * "null". Any other code, or a failed request, leaves the screen as laid out.
 */
package com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.beans.flights.CenterVo;
import com.beans.flights.MyCenterInforVo;
import com.peldevo.R;
import com.service.imp.RemoteImpl;

/**
 * 
 * @desc 积分详情
 * 
 */
public class CenterInforActivity extends AbstractActivity {
	private TextView createTimeText, pointsText, sourceText, tradeIdText, validDateText;
	private MyCenterInforVo myCenterInforVo;
	private CenterVo centerVo;
	private ListView list;
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.center_infor);
		titleView.setText("积分详情");
		centerVo = (CenterVo) getIntent().getSerializableExtra("1");
		// findView must run before getData so the views exist when after() fills them.
		findView();
		getData();
	}

	private void findView() {
		createTimeText = (TextView) findViewById(R.id.text1);
		pointsText = (TextView) findViewById(R.id.text2);
		sourceText = (TextView) findViewById(R.id.text3);
		tradeIdText = (TextView) findViewById(R.id.text4);
		validDateText = (TextView) findViewById(R.id.text5);
	}

	private void getData() {
		new ItktAsyncTask<Void, Void, MyCenterInforVo>() {
			
			@Override
			public MyCenterInforVo before(Void... params) throws Exception {
				// The record is looked up by the scoreId of the entry picked on the list screen.
				return RemoteImpl  
						.getInstance().getMyCenterInfor(
								centerVo.getScoreId());
			}

			@Override
			public void after(MyCenterInforVo data) {
				// The whole reply is kept in a field even when its code is not "0000".
				myCenterInforVo = data;
				if ("0000".equals(data.getRespCode())) {
					createTimeText.setText(data.getCreateTime());
					pointsText.setText(data.getNumbers());
					// parseInt throws on a non-numeric source type, and codes outside 1 to 8 leave
					// sourceText unchanged.
					switch (Integer.parseInt(data.getSourceType())) {
					case 1:
						sourceText.setText("注册");
						break;
					case 2:
						sourceText.setText("机票预订");
						break;
					case 3:
						sourceText.setText("酒店预订");
						break;
					case 4:
						sourceText.setText("话费预订");
						break;
					case 5:
						sourceText.setText("第一次预订");
						break;
					case 6:
						sourceText.setText("机票订单扣积分");
						break;
					case 7:
						sourceText.setText("酒店订单扣积分");
						break;
					case 8:
						sourceText.setText("兑换优惠券");
						break;
					}
					// The server can send the literal string "null" for a missing trade id, so it
					// is shown as blank instead.
					if("null".equals(data.getTradeId())){
						tradeIdText.setText("");
					}else{
						tradeIdText.setText(data.getTradeId());
					}
					validDateText.setText(data.getValidDate());
				}
			}

			@Override
			public void exception() {
				
			}
		}.execute();
	}
}

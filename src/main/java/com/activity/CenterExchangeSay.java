/*
 * Shows the points rules as static text: three ways of earning points go into the l1 layout and
 * one refund rule into l2. Each rule becomes its own TextView in the centerSay color at size 16,
 * added in list order. No points are worked out here, and the click handler does nothing.
 */
package com.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldevo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @desc 积分说明
 * 
 */
public class CenterExchangeSay extends AbstractActivity implements
		View.OnClickListener {
	private LinearLayout earnRulesLayout, refundRulesLayout;
	private List<String> list;

	private String registerRule = "1、会员注册时获取100分的积分奖励";
	private String firstBookingRule = "2、会员第一次成功预订(仅限机票订单)即可获得100分的积分奖励";
	/**
	 * This rule is shown as display text only; nothing on this screen computes points from an
	 * order amount.
	 */
	private String flightPointsRule = "3、机票积分=机票订单成交金额/4；(仅限未使用优惠券的订单)";
	private String refundRule = "1、在航班起飞之后发生退票，则将扣除该张机票已获得的所有积分。";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.center_say);
		titleView.setText("积分说明");
		earnRulesLayout = (LinearLayout) findViewById(R.id.l1);
		refundRulesLayout = (LinearLayout) findViewById(R.id.l2);
		list = new ArrayList<String>();
		list.add(registerRule);
		list.add(firstBookingRule);
		list.add(flightPointsRule);
		// Rules appear top to bottom in the order they were added, so renumbering the text means
		// keeping this order.
		for (int i = 0; i < list.size(); i++) {
			TextView text = new TextView(this);
			text.setTextColor(getResources().getColor(R.color.centerSay));
			text.setTextSize(16);
			text.setText(list.get(i));
			earnRulesLayout.addView(text);
		}
		// The bound of 1 runs the body once, adding only refundRule to the second layout.
		for (int j = 0; j < 1; j++) {
			TextView text = new TextView(this);
			text.setTextColor(getResources().getColor(R.color.centerSay));
			text.setTextSize(16);
			text.setText(refundRule);
			refundRulesLayout.addView(text);
		}
	}

	@Override
	public void onClick(View v) {

	}
}

/*
 * Lets the user choose whether to buy insurance and hands that choice back to the calling page.
 * onCreate shows the price from the "insurance" extra and preselects purchase when extra "1" is
 * "购买". Both radio buttons, the title back button and the hardware back key all end in one of the
 * two radio branches of onClick. Those branches write the result into the incoming Intent and
 * finish.
 */
package com.activity.flight;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activity.AbstractActivity;
import com.peldevo.R;

/**
 * 购买保险：选择是否购买保险，并把结果返回给上一个页面
 */
public class Zh_InsurancePurchaseActivity extends AbstractActivity implements
		View.OnClickListener {
	RadioGroup radioGroup;
	RadioButton rbtPurchase;
	RadioButton rbtNot;
	TextView tvPrice;
	TextView tvInfo;
	RelativeLayout rlPurchase;
	String price;
	String info;
	/**
	 * Tracks whether the info text is expanded; it is flipped on every click of rlPurchase.
	 */
	boolean isShowing = false;
	/**
	 * The launching Intent, reused as the result Intent, so extras the caller sent are returned
	 * with it.
	 */
	Intent data;

	private void initView() {
		radioGroup = (RadioGroup) findViewById(R.id.l1);
		rbtPurchase = (RadioButton) findViewById(R.id.radio2);
		rbtNot = (RadioButton) findViewById(R.id.radio1);
		tvPrice = (TextView) findViewById(R.id.tv1);
		tvInfo = (TextView) findViewById(R.id.tv2);
		rlPurchase = (RelativeLayout) findViewById(R.id.rl_id);
	}

	private void addListener() {
		rlPurchase.setOnClickListener(this);
		templateButtonLeft.setOnClickListener(this);
		rbtNot.setOnClickListener(this);
		rbtPurchase.setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zh_activity_insurance_purchase);
		titleView.setText("购买保险");
		templateButtonRight.setVisibility(View.GONE);
		initView();
		data = getIntent();
		price = getIntent().getStringExtra("insurance");
		String t = getIntent().getStringExtra("1");
		// Any other value of extra "1", including null, leaves the layout's default check state.
		if ("购买".equals(t)) {
			rbtPurchase.setChecked(true);
			rbtNot.setChecked(false);
		}
		tvPrice.setText("￥" + price + "/份");
		tvInfo.setVisibility(View.GONE);
		addListener();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Leaving from the title bar still reports the current choice by replaying the checked
		// radio's click.
		case R.id.title_but_left: // 点击返回按钮
			if (rbtNot.isChecked()) {
				onClick(rbtNot);
			} else {
				onClick(rbtPurchase);
			}
			break;
		case R.id.radio1: // 点击不购买
			rbtNot.setChecked(true);
			rbtPurchase.setChecked(false);
			// Extra "1" carries the label and "2" an int flag: 0 for not buying, 1 for buying.
			// Result code 0 is used for both choices.
			data.putExtra("1", "不购买");
			data.putExtra("2", 0);
			setResult(0, data);
			this.finish();
			break;
		case R.id.radio2:

			rbtNot.setChecked(false);
			rbtPurchase.setChecked(true);
			data.putExtra("1", "购买");
			data.putExtra("2", 1);
			setResult(0, data);
			this.finish();
			break;
		case R.id.rl_id:
			isShowing = !isShowing;
			if (isShowing) {
				tvInfo.setVisibility(View.VISIBLE);
			} else {
				tvInfo.setVisibility(View.GONE);
			}
			break;
		}
	}

	/**
	 * Back reports the current choice the same way as the title button, before the default back
	 * handling runs.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (rbtPurchase.isChecked()) {
				onClick(rbtPurchase);
			} else {
				onClick(rbtNot);
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}

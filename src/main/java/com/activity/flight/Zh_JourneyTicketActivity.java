/*
 * Asks how the traveller wants the itinerary receipt (none, collected in person, or posted) and
 * returns the choice to the caller. onCreate preselects an option by comparing extra "1" with the
 * label texts; radio clicks only switch the check state and show or hide the postal form. The
 * confirm button, and back while "post" is checked, writes the chosen label into extra "1" of the
 * incoming Intent. For posting, verify first reads and checks the four form fields, which are then
 * packed into a Zh_JourneyTicketVo under extra "2".
 */
package com.activity.flight;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.activity.AbstractActivity;
import com.beans.Zh_JourneyTicketVo;
import com.peldevo.R;
import com.util.TextUtil;
import com.util.ValidUtil;

/**
 * 行程单：选择行程单的获取方式，邮寄时填写并校验邮寄信息
 */
public class Zh_JourneyTicketActivity extends AbstractActivity implements
		View.OnClickListener {
	RadioGroup radioGroup;
	RadioButton rbtNot;
	RadioButton rbtHelpOneSelf;
	RadioButton rbtPost;
	TextView tvNot;
	TextView tvHelpOneSelf;
	TextView tvPost;
	TextView tvAirPortBegin;
	TextView tvMessageBegin;
	TextView tvAirPortEnd;
	TextView tvMessageEnd;
	RelativeLayout rlHelpOneSelf;
	RelativeLayout rlPost;
	LinearLayout llHelpOneSelf;
	TableLayout tbPost;
	EditText etAddress;
	EditText etName;
	EditText etTel;
	EditText etPostCode;
	/**
	 * Filled by verify and read afterwards when building the Zh_JourneyTicketVo, so verify must
	 * run before these are used.
	 */
	String address;
	String name;
	String tel;
	String postcode;
	Intent data;

	private void initView() {
		tvNot = (TextView) findViewById(R.id.tv1);
		tvHelpOneSelf = (TextView) findViewById(R.id.tv2);
		tvPost = (TextView) findViewById(R.id.tv3);
		tvAirPortBegin = (TextView) findViewById(R.id.tv4);
		tvMessageBegin = (TextView) findViewById(R.id.tv5);
		tvAirPortEnd = (TextView) findViewById(R.id.tv6);
		tvMessageEnd = (TextView) findViewById(R.id.tv7);
		rlHelpOneSelf = (RelativeLayout) findViewById(R.id.rl_id);
		rlPost = (RelativeLayout) findViewById(R.id.rl_id2);
		radioGroup = (RadioGroup) findViewById(R.id.rangeSeekBar);
		rbtNot = (RadioButton) findViewById(R.id.radio1);
		rbtHelpOneSelf = (RadioButton) findViewById(R.id.radio2);
		rbtPost = (RadioButton) findViewById(R.id.radio3);
		llHelpOneSelf = (LinearLayout) findViewById(R.id.l1);
		tbPost = (TableLayout) findViewById(R.id.l2);
		etAddress = (EditText) findViewById(R.id.editText1);
		etName = (EditText) findViewById(R.id.editText2);
		etTel = (EditText) findViewById(R.id.editText3);
		etPostCode = (EditText) findViewById(R.id.editText4);
	}

	/**
	 * Returns true only when TextUtil.stringIsNotNull accepts all four fields and every ValidUtil
	 * check returns an empty string. Checks run in the order address, name, phone, postcode. The
	 * first non-empty message is shown as a long toast and stops the rest, so a bad address hides
	 * a bad phone number.
	 */
	private boolean verify() {
		name = etName.getText().toString();
		tel = etTel.getText().toString();
		address = etAddress.getText().toString();
		postcode = etPostCode.getText().toString();
		if (TextUtil.stringIsNotNull(name, tel, address, postcode)) {
			String error = ValidUtil.validAddress(address);
			if (!"".equals(error)) {
				Toast.makeText(Zh_JourneyTicketActivity.this, error,
						Toast.LENGTH_LONG).show();
				return false;
			}
			error = ValidUtil.validName(name);
			if (!"".equals(error)) {
				Toast.makeText(Zh_JourneyTicketActivity.this, error,
						Toast.LENGTH_LONG).show();
				return false;
			}
			error = ValidUtil.validPhone(tel);
			if (!"".equals(error)) {
				Toast.makeText(Zh_JourneyTicketActivity.this, error,
						Toast.LENGTH_LONG).show();
				return false;
			}
			error = ValidUtil.validPostcode(postcode);
			if (!"".equals(error)) {
				Toast.makeText(Zh_JourneyTicketActivity.this, error,
						Toast.LENGTH_LONG).show();
				return false;
			}
		} else {
			// Reached when the emptiness check fails, before any field validator runs.
			Toast.makeText(this, "亲,请填写完整信息", Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
	}
	private void addListener() {
		rlHelpOneSelf.setOnClickListener(this);
		rlPost.setOnClickListener(this);
		rbtNot.setOnClickListener(this);
		rbtHelpOneSelf.setOnClickListener(this);
		rbtPost.setOnClickListener(this);
		templateButtonRight.setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zh_activity_journey_ticket);
		titleView.setText("行程单");
		templateButtonRight.setText("确定");
		initView();
		data = getIntent();
		// The caller sends back the label text this page returned earlier, so matching is against
		// the tvHelpOneSelf and tvPost text. A null or unmatched value keeps the layout's default
		// check state.
		String t = data.getStringExtra("1");
		if (tvHelpOneSelf.getText().toString().equals(t)) {
			rbtHelpOneSelf.setChecked(true);
			rbtNot.setChecked(false);
			rbtPost.setChecked(false);
		} else if (tvPost.getText().toString().equals(t)) {
			rbtHelpOneSelf.setChecked(false);
			rbtNot.setChecked(false);
			rbtPost.setChecked(true);
		}
		// Both detail areas start hidden even if "post" was preselected; tapping rlPost or the
		// post radio reveals the form.
		llHelpOneSelf.setVisibility(View.GONE);
		tbPost.setVisibility(View.GONE);
		addListener();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The returned value is the visible label text, not an index, so changing a label string
		// changes what callers receive.
		case R.id.title_but_right: // 点击确定按钮
			if (rbtNot.isChecked()) {
				data.putExtra("1", tvNot.getText().toString());
				setResult(0, data);
				this.finish();
				break;
			} else if (rbtHelpOneSelf.isChecked()) {
				data.putExtra("1", tvHelpOneSelf.getText().toString());
				setResult(0, data);
				this.finish();
				break;
			}else{
				// If verify fails, the page stays open with its toast and nothing is returned.
				if(verify()){
					data.putExtra("1", tvPost.getText().toString());
					data.putExtra("2", new Zh_JourneyTicketVo(address, name, tel, postcode));
					setResult(0, data);
					this.finish();
					break; 
				}
			}
			break;
		case R.id.radio1: // 点击不要行程单
			rbtNot.setChecked(true);
			rbtHelpOneSelf.setChecked(false);
			rbtPost.setChecked(false);
			// Leaving the post option hides the form but keeps whatever was typed, which verify
			// reads again if post is chosen later.
			tbPost.setVisibility(View.GONE);
			break;
		case R.id.radio2: // 点击自取行程单
			rbtNot.setChecked(false);
			rbtHelpOneSelf.setChecked(true);
			rbtPost.setChecked(false);
			tbPost.setVisibility(View.GONE);
			break;
		case R.id.radio3: // 点击邮寄行程单
			rbtNot.setChecked(false);
			rbtHelpOneSelf.setChecked(false);
			rbtPost.setChecked(true);
			tbPost.setVisibility(View.VISIBLE);
			break;
		// Toggles the form independently of which radio is checked.
		case R.id.rl_id2:
			if (tbPost.getVisibility() == View.GONE) {
				tbPost.setVisibility(View.VISIBLE);
			} else {
				tbPost.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * With "post" checked, back is consumed and acts as the confirm button, so the page closes
	 * only when the form passes verify. For the other options the default back handling runs and
	 * no result is set here.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && rbtPost.isChecked()) {
			onClick(templateButtonRight);
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
}

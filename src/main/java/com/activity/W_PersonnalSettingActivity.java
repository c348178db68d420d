/*
 * Builds the settings screen on the title-bar template with the right button hidden. The slide
 * switch starts from the saved "switch" boolean, and every toggle is written straight back to it.
 * Feedback and about us open their screens through one click handler.
 */
package com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.peldevo.R;
import com.util.SharedPreferenceUtil;

/**
 * The settings: the new-version prompt switch (the "switch" preference read at start-up),
 * feedback and about us.
 */
public class W_PersonnalSettingActivity extends AbstractActivity implements
		View.OnClickListener {
	/** The new-version prompt switch. */
	private Wx_MySlipSwitch updateSwitch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.w_setting);
		titleView.setText("设置");
		// INVISIBLE, rather than GONE, keeps the button's space in the title bar.
		templateButtonRight.setVisibility(View.INVISIBLE);
		findViewById(R.id.setting_feedback).setOnClickListener(this);
		findViewById(R.id.setting_aboutus).setOnClickListener(this);
		updateSwitch = (Wx_MySlipSwitch) findViewById(R.id.main_myslipswitch);
		// The bitmaps must be set before the switch can show anything, because onDraw draws
		// nothing while they are missing.
		updateSwitch.setImageResource(R.drawable.bkg_switch,
				R.drawable.bkg_switch_no, R.drawable.btn_slip);
		// setSwitchState does not call the listener, so loading the saved state writes nothing
		// back.
		updateSwitch.setSwitchState(SharedPreferenceUtil.getBoolean(this, "switch"));
		updateSwitch.setOnSwitchListener(new Wx_MySlipSwitch.OnSwitchListener() {
			@Override
			public void onSwitched(boolean isSwitchOn) {
				SharedPreferenceUtil.saveBoolean(W_PersonnalSettingActivity.this,
						"switch", isSwitchOn);
			}
		});
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.setting_feedback:
			intent = new Intent(this, W_FeedBackActivity.class);
			break;
		case R.id.setting_aboutus:
			intent = new Intent(this, W_AboutUsActivity.class);
			break;
		default:
			return;
		}
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
}

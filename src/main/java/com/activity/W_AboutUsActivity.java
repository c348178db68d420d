/*
 * Shows the About page: onCreate hides the three social rows, then setUpView fetches the version,
 * package size and contact number from the server in the background and fills them in, revealing
 * the main container only when the response code is "0000".
 */
package com.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beans.W_AboutUsVo;
import com.peldevo.R;
import com.service.imp.RemoteImpl;

public class W_AboutUsActivity extends AbstractActivity implements View.OnClickListener
{
	
	private TextView aboutusVersion;
	private TextView aboutusSoftSize;
	private RelativeLayout showRel;

	private RelativeLayout relWeixin;
	private RelativeLayout relTengxun;
	private RelativeLayout relXinlang;
	private TextView aboutusWeixin;
	private TextView aboutusContactUs;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// requestWindowFeature has to run before any content view is set, so it comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.w_setting_aboutus);
		titleView.setText("关于我们");
		showRel = (RelativeLayout) findViewById(R.id.w_setting_main);
		
		relWeixin = (RelativeLayout) findViewById(R.id.aboutus_weixin);
		relTengxun = (RelativeLayout) findViewById(R.id.aboutus_tengxun);
		relXinlang = (RelativeLayout) findViewById(R.id.aboutus_xinlang);
		// All three share rows are hidden whatever the server later returns.
		relXinlang.setVisibility(RelativeLayout.GONE);
		relTengxun.setVisibility(RelativeLayout.GONE);
		relWeixin.setVisibility(RelativeLayout.GONE);
		setUpView();
		addListener();
	}

	private void setUpView()
	{
		aboutusVersion = (TextView) findViewById(R.id.aboutus_version);
		aboutusSoftSize = (TextView) findViewById(R.id.aboutus_soft_size_text_info);
		aboutusContactUs = (TextView) findViewById(R.id.aboutus_contact_us_info);
		// The view lookups must be done before the task starts, because after writes into those
		// fields.
		new ItktAsyncTask<Void, Void, W_AboutUsVo>("正在获取信息", true)
		{

			@Override
			public W_AboutUsVo before(Void... params) throws Exception
			{
				return RemoteImpl.getInstance().aboutUsVo();
			}

			@Override
			public void exception()
			{

			}

			@Override
			public void after(W_AboutUsVo result)
			{
				// On any other code the fields stay unfilled and only a toast reports the failure.
				if (result.getRespCode().equals("0000"))
				{
					showRel.setVisibility(RelativeLayout.VISIBLE);
					// Values are shown exactly as the server returns them, with no formatting.
					aboutusVersion.setText(result.getSoftVersion());
					aboutusSoftSize.setText(result.getSoftSize());
					aboutusContactUs.setText(result.getPhoneNum());
				}
				else
				{
					showShortToastMessage("加载信息失败，请稍后再试");
				}
			}
		}.execute();
	}

	private void addListener()
	{
		relWeixin.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		}
	}
}

/*
 * Edits the user's nickname. onCreate shows the current name passed under extra "1", and a clear
 * button empties the box. The save button sends the text through RemoteImpl.updateNickName
 * together with the device and user ids. On a "0000" response, the nickname returned by the server
 * goes back to the caller in extra "1" with result code 0.
 */
package com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.beans.W_UpdateNickNameVo;
import com.peldevo.R;
import com.service.imp.RemoteImpl;

/**
 * 编辑昵称类.
 * 
 */
public class W_NickNameEditActivity extends AbstractActivity {
	/** 用户编号. */
	private String userId;
	/** 手机编号. */
	private String phoneId;
	/** 编辑昵称删除按钮. */
	private RelativeLayout nickNameEditDeleteRel;
	/** 昵称编辑框. */
	private EditText nickNameEditInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		/** 设置布局. */
		setContentView(R.layout.w_nickname_edit);

		/**
		 * 默认编辑右上角为保存按钮.文字为“保存”.
		 */
		templateButtonRight.setText("保存");
		titleView.setText("修改昵称");

		/** 初始化界面. */
		setUpView();
		// Must run after setUpView, which assigns nickNameEditInfo.
		nickNameEditInfo.setText(getIntent().getStringExtra("1"));
		/** 添加监听. */
		addListener();
	}

	/**
	 * 初始化界面.
	 */
	private void setUpView() {
		// 初始化编辑昵称删除按钮.
		nickNameEditDeleteRel = (RelativeLayout) findViewById(R.id.nickName_edit_delete_rel);
		// 初始化编辑框.
		nickNameEditInfo = (EditText) findViewById(R.id.nickName_edit_info);
	}

	/**
	 * 添加监听.
	 */
	private void addListener() {
		// 单击删除按钮编辑框为空.
		nickNameEditDeleteRel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				nickNameEditInfo.setText("");
			}
		});
		/*
		 * 网络上传数据并返回.
		 */
		templateButtonRight.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				/*
				 * 异步保存昵称.
				 */
				new ItktAsyncTask<Void, Void, W_UpdateNickNameVo>("请稍后", true) {

					@Override
					public W_UpdateNickNameVo before(Void... params)
							throws Exception {
						// The ids are read at send time, so the current value of
						// FlyApplication.USER_ID is used.
						phoneId = FlyApplication
								.getDeviceId(W_NickNameEditActivity.this);
						userId = FlyApplication.USER_ID;
						// The text is sent without validation, including when it is empty.
						return RemoteImpl
								.getInstance()
								.updateNickName(userId, phoneId,
										nickNameEditInfo.getText().toString());
					}

					@Override
					public void after(W_UpdateNickNameVo result) {
						// A null result shows nothing. A non-null result always shows its
						// description, and only "0000" closes the screen.
						if (result != null) {
							Toast.makeText(W_NickNameEditActivity.this,
									result.getRespDesc(), Toast.LENGTH_LONG)
									.show();
							if ("0000".equals(result.getRespCode())) {
								// Reuses the launching Intent as the result; its extra "1" is
								// overwritten with the nickname from the response, not with the
								// text in the edit box.
								Intent data = getIntent();
								// 返回新昵称.
								data.putExtra("1", result.getNickName());
								setResult(0, data);
								finish();
							}
						}
					}

					@Override
					public void exception() {
					}

				}.execute();
			}
		});
	}

}

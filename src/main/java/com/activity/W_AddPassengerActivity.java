/*
 * Lets the user add a new frequent passenger or edit an existing one, and in some cases delete
 * one. onCreate reads the mode and any existing passenger from the launching Intent and copies its
 * codes into the cardType and passengerType fields. It then builds the views, the listeners and
 * the two selection pop-ups, in that order; the pop-ups use those codes to preselect a row. The
 * pop-up handlers, the card-type row and the save path all read and write the same string codes,
 * and the save and delete handlers send them through RemoteImpl and return a result to the caller
 * with setResult before finishing.
 */
package com.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.adapter.PopShowAdapter;
import com.beans.W_DeletePassengerVo;
import com.beans.W_UpdateUsualPassengerVo;
import com.beans.W_UsuallyPassengerDataVo;
import com.peldevo.R;
import com.service.imp.RemoteImpl;
import com.util.LogUtil;
import com.util.ValidUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 常用乘机人添加和修改页面类.
 * 
 */
public class W_AddPassengerActivity extends AbstractActivity {
	/** 用户编号. */
	private String userId;
	/** 手机编号. */
	private String phoneId;
	/** 编辑还是添加类型. */
	String editPassengerType;
	/** 乘机人名字编辑框. */
	EditText passengerNameEdit;
	/**
	 * Holds the name loaded from the passed passenger, then is overwritten from the edit box at
	 * save time; after() copies it into the returned object.
	 */
	String passengerName;
	/** 乘机人证件号码编辑框. */
	EditText certificateNumEdit;
	/**
	 * Certificate number, with the same life cycle as passengerName.
	 */
	String certificateNum;
	/** 乘机人证件类型编辑框. */
	TextView cardTypeInfo;
	/** 乘机人类型编辑框. */
	TextView passengerTypeInfo;
	/** 是否允许删除. allowDelete. */
	String allowDelete;
	/**
	 * Pop-ups and adapters are built in setCardTypePop and setPassengerTypePop after addListener
	 * runs, so the click handlers reach them only once a row is tapped.
	 */
	private PopupWindow popCardType;
	private PopupWindow popPassengerType;
	private PopShowAdapter passengerTypeAdapter;
	private PopShowAdapter cardTypeAdapter;
	/**
	 * Row labels come from the cardType and passengerType string-array resources; a row's position
	 * is the code kept in cardType or passengerType.
	 */
	private List<String> passengerTypeArray;
	private List<String> cardTypeArray;
	private ListView passengerTypeListView;
	private ListView cardTypeListView;
	RelativeLayout cardTypeArrow;
	RelativeLayout passengerTypeArrow;
	/** 删除乘机人按钮. */
	Button passengerDeleteButton;
	/** 被编辑的乘机人数据. passengerDataVo. */
	W_UsuallyPassengerDataVo passengerDataVo;
	/** 乘机人证件类型. cardType. */
	String cardType = "0";
	/** 乘机人类型. passengerType. */
	String passengerType = "0";
	/** 乘机人出生日期. childBirth. */
	String childBirth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to be called before content is set, so it runs ahead of
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		templateButtonRight.setText("保存");
		/**
		 * 设置布局.
		 */
		setContentView(R.layout.w_add_passenger);
		/**
		 * 编辑还是添加乘机人类型.
		 */
		editPassengerType = getIntent().getStringExtra("1");// add or modify
		LogUtil.i("editPassengerType==" + editPassengerType);
		allowDelete = getIntent().getStringExtra("type");
		// Any mode other than "add" or "modify" leaves the title unchanged.
		if ("add".equals(editPassengerType)) {
			titleView.setText("添加乘机人");
		} else if ("modify".equals(editPassengerType)) {
			titleView.setText("修改乘机人");
		}
		/**
		 * 常用乘机人数据对象.
		 */
		passengerDataVo = (W_UsuallyPassengerDataVo) getIntent()
				.getSerializableExtra("2");
		LogUtil.i("passengerDataVo==" + passengerDataVo);
		// With no passenger extra the defaults stay: code "0" for both types and a null name and
		// number, which match the 身份证 and 成人 labels set in setUpView.
		if (passengerDataVo != null) {
			cardType = passengerDataVo.getCertificateType();
			passengerType = passengerDataVo.getPassengerType();
			passengerName = passengerDataVo.getPassengerName();
			certificateNum = passengerDataVo.getCertificateNum();
		}

		/**
		 * 设置界面、各个控件布局和监听.
		 */
		setUpView();
		// setUpView must assign the widget fields before addListener attaches handlers to them,
		// and passengerDataVo must already be read so the widgets get its values.
		addListener();
		/**
		 * 初始化证件类型弹出窗口布局.
		 */
		setCardTypePop();
		/**
		 * 初始化乘机人类型弹出窗口布局.
		 */
		setPassengerTypePop();

	}

	/**
	 * 设置界面、各个控件布局.
	 * 
	 */
	private void setUpView() {
		/**
		 * 初始化乘机人名字编辑框.
		 */
		passengerNameEdit = (EditText) findViewById(R.id.add_passenger_name_text_info);
		/**
		 * 初始化乘机人证件号码编辑框.
		 */
		certificateNumEdit = (EditText) findViewById(R.id.add_passenger_card_num_text_info);
		/**
		 * 初始化证件类型编辑框.
		 */
		cardTypeInfo = (TextView) findViewById(R.id.add_passenger_card_text_info);
		// These default labels correspond to code "0" and are replaced below when an existing
		// passenger is edited.
		cardTypeInfo.setText("身份证");
		/**
		 * 初始化乘机人类型编辑框.
		 */
		passengerTypeInfo = (TextView) findViewById(R.id.add_passenger_type_text_info);
		passengerTypeInfo.setText("成人");

		// 证件类型选择.
		cardTypeArrow = (RelativeLayout) findViewById(R.id.add_passenger_card);
		// 乘机人类型选择.

		passengerTypeArrow = (RelativeLayout) findViewById(R.id.add_passenger_type);
		/**
		 * 初始化删除乘机人按钮.
		 */
		passengerDeleteButton = (Button) findViewById(R.id.usual_passenger_delete_button);
		/**
		 * 初始化, phoneId和userId.
		 */
		phoneId = FlyApplication.getDeviceId(this);
		// Only the delete request sends userId and phoneId; the add and update calls pass no user
		// or device id.
		userId = FlyApplication.USER_ID;
		/***
		 * 添加PassengerDataVo对象不为空时，赋值.
		 */
		if (passengerDataVo != null) {
			passengerNameEdit.setText(passengerName);
			certificateNumEdit.setText(certificateNum);
			// Integer.parseInt throws NumberFormatException on a non-numeric code. For example,
			// "1" maps to 护照, while a code outside 0–5 matches no case and leaves strCardType
			// null.
			int intCardType = Integer.parseInt(cardType);
			String strCardType = null;
			switch (intCardType) {
			case 0:
				strCardType = "身份证";
				break;
			case 1:
				strCardType = "护照";
				break;
			case 2:
				strCardType = "台胞证";
				break;
			case 3:
				strCardType = "回乡证";
				break;
			case 4:
				strCardType = "港澳通行证";
				break;
			case 5:
				strCardType = "台湾通行证";
				break;
			}
			/**
			 * 证件类型.
			 */
			cardTypeInfo.setText(strCardType);
			/**
			 * 乘机人类型.
			 */
			String passengerTypeStr = null;
			// Passenger type uses the same mapping idea: for example, "2" shows 婴儿, and a code
			// outside 0–2 leaves the label text null.
			int passengerTypeInt = Integer.parseInt(passengerType);
			switch (passengerTypeInt) {
			case 0:
				passengerTypeStr = "成人";
				break;
			case 1:
				passengerTypeStr = "儿童";
				break;
			case 2:
				passengerTypeStr = "婴儿";
				break;
			}
			passengerTypeInfo.setText(passengerTypeStr);
		}

	}

	/**
	 * 添加监听.
	 * 
	 */
	private void addListener() {
		/*
		 * 显示证件类型选择.
		 */
		cardTypeArrow.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// While the passenger type is "1" (儿童), the card type is locked to code "0": the
				// tap resets the label and code and shows a toast instead of opening the pop-up.
				if ("1".equals(passengerType)) {
					cardType = "0";
					cardTypeInfo.setText("身份证");
					Toast.makeText(W_AddPassengerActivity.this, "儿童证件类型只能为身份证",
							Toast.LENGTH_LONG).show();
				} else {
					// The pop-up is shown at the bottom of the window that holds the tapped row.
					popCardType.showAtLocation(v, Gravity.BOTTOM, 0, 0);
				}
			}
		});
		passengerTypeArrow.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popPassengerType.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			}
		});

		/*
		 * 删除按钮仅在非添加模式且从个人中心进入时显示.
		 */
		if ("add".equals(editPassengerType)
				|| !W_PersonnalCenterActivity.class.getCanonicalName().equals(
						W_UsualPassengerActivity.myFrom)) {
			// The button is also hidden in modify mode whenever the list screen's myFrom is not
			// the personal centre's class name, and in that case no delete handler is attached.
			passengerDeleteButton.setVisibility(View.GONE);
		} else {
			/**
			 * 删除乘机人事件监听.
			 */
			passengerDeleteButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					new ItktAsyncTask<Void, Void, W_DeletePassengerVo>("正在删除",
							true) {

						@Override
						public W_DeletePassengerVo before(Void... params)
								throws Exception {
							// Sends the stored user and device ids with the id of the passenger
							// object passed in through the Intent.
							return RemoteImpl.getInstance()
									.deletePassengerVo(userId, phoneId,
											passengerDataVo.getPassengerId());
						}

						@Override
						public void after(W_DeletePassengerVo result) {
							Toast.makeText(W_AddPassengerActivity.this,
									result.getRespDesc(), Toast.LENGTH_LONG)
									.show();
							// On "0000" the launching Intent is returned with extra "1" set to
							// "delete" and result code 1; the save path returns 0, so the caller
							// can tell the two outcomes apart.
							if ("0000".equals(result.getRespCode())) {
								Intent data = getIntent();
								data.putExtra("1", "delete");
								setResult(1, data);
								finish();
							}
						}

						@Override
						public void exception() {
							// A failed delete only shows a toast, and the screen stays open.
							Toast.makeText(W_AddPassengerActivity.this,
									"删除乘机人失败，请稍后再试", Toast.LENGTH_LONG).show();

						}
					}.execute();
				}

			});
		}
		/**
		 * 保存编辑的乘机人事件监听.
		 */
		templateButtonRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				/*
				 * 非空判断.
				 */
				if (passengerNameEdit.getText().toString().equals("")
						|| certificateNumEdit.getText().toString().equals("")
						|| cardTypeInfo.getText().toString().equals("")
						|| passengerTypeInfo.getText().toString().equals("")) {
					// Reached when any one of the four fields is empty; nothing is sent to the
					// server.
					Toast
							.makeText(W_AddPassengerActivity.this, "请完善您的信息",
									Toast.LENGTH_LONG).show();
				} else {
					/**
					 * 添加或修改乘机人.
					 */
					addOrUpdatePassengerToInternet();
				}

			}
		});

	}

	/**
	 * 通过网络添加或修改乘机人信息.
	 * 
	 */
	private void addOrUpdatePassengerToInternet() {
		new ItktOtherAsyncTask<Void, Void, W_UpdateUsualPassengerVo>(true,
				"正在保存") {

			@Override
			public W_UpdateUsualPassengerVo before(Void... params)
					throws Exception {
				// Name and number are read from the edit boxes at send time, so edits made after
				// loading are what gets saved. Add mode sends no passenger id; any other mode
				// updates by the passed passenger's id and also sends childBirth.
				passengerName = passengerNameEdit.getText().toString();
				certificateNum = certificateNumEdit.getText().toString();
				/*
				 * 添加或修改常用乘机人.
				 */
				return "add".equals(editPassengerType) ? RemoteImpl
						.getInstance().addUsualPassengerVo(passengerName,
								passengerType, certificateNum, cardType)
						: RemoteImpl.getInstance().updatePassengerVo(
								passengerName, passengerType, certificateNum,
								cardType,
								passengerDataVo.getPassengerId(), childBirth);
			}

			@Override
			public void after(W_UpdateUsualPassengerVo result) {
				// Any code other than "0000" keeps the screen open and shows the server's
				// description.
				if (!"0000".equals(result.getRespCode())) {
					showShortToastMessage(result.getRespDesc());
				} else {
					// A new passenger object is built from the fields, not the one passed in, so
					// the caller gets the passengerId from the response and the codes as last
					// chosen. It goes back under extra "1" with result code 0.
					Intent data = getIntent();
					// 把返回数据存入Intent
					W_UsuallyPassengerDataVo passengerDataVo=new W_UsuallyPassengerDataVo();
					passengerDataVo.setCertificateNum(certificateNum);
					passengerDataVo.setCertificateType(cardType);
					passengerDataVo.setPassengerId(result.getPassengerId());
					passengerDataVo.setPassengerName(passengerName);
					passengerDataVo.setPassengerType(passengerType);
					data.putExtra("1", passengerDataVo);
					// 设置返回数据
					setResult(0, data);
					finish();
				}

			}

			@Override
			public void exception() {
				Toast.makeText(W_AddPassengerActivity.this, "保存乘机人失败，请稍后再试",
						Toast.LENGTH_LONG).show();

			}

		}.execute();
	}

	/**
	 * 设置证件类型弹出窗口布局.
	 * 
	 */
	private void setCardTypePop() {
		// The view is inflated with a null parent, so the pop-up's size comes from the
		// MATCH_PARENT width and WRAP_CONTENT height given to the PopupWindow.
		View popView = LayoutInflater.from(W_AddPassengerActivity.this).inflate(
				R.layout.cardtype, null);
		cardTypeListView = ((ListView) popView
				.findViewById(R.id.card_type_listview));
		((TextView) popView.findViewById(R.id.card_type_text)).setText("证件类型");
		cardTypeArray = new ArrayList<String>();
		// Position i of this list stands for card code i, the same order as the switch in
		// setUpView.
		cardTypeArray = Arrays.asList(getResources().getStringArray(
				R.array.cardType));
		popCardType = new PopupWindow(popView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		cardTypeAdapter = new PopShowAdapter(W_AddPassengerActivity.this,
				cardTypeArray);
		// Preselects the row for the current code, so cardType must already hold the loaded value;
		// code "3", for example, highlights the fourth row.
		cardTypeAdapter.setSelectedPosition(Integer.parseInt(cardType));
		LogUtil.i("cardTypeListView==" + cardTypeListView);
		cardTypeListView.setAdapter(cardTypeAdapter);

		cardTypeListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				cardTypeAdapter.setSelectedPosition(position);
				cardTypeAdapter.notifyDataSetChanged();
				popCardType.dismiss();
				cardTypeInfo.setText(cardTypeArray.get(position));
				// The tapped position becomes the new code string; tapping the second row stores
				// "1".
				cardType = String.valueOf(position);
				// Choosing code 1 re-checks the typed name as an English name and code 0 as a
				// Chinese name, and other codes skip the check. A name that fails is cleared.
				if (position == 1) {
					validEnName();
				} else if (position == 0) {
					validCnName();
				}
			}
		});
		popCardType.setBackgroundDrawable(new BitmapDrawable());
		// Together with a non-null background, these settings let a tap outside the pop-up dismiss
		// it.
		popCardType.setOutsideTouchable(true);
		popCardType.setFocusable(true);
		// Color.TRANSPARENT gives a fully transparent background. It
		// replaces the BitmapDrawable set just above.
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		popCardType.setBackgroundDrawable(dw);
		popCardType.setAnimationStyle(R.style.animationFade);
		popCardType.update();

	}

	/**
	 * 设置乘机人类型弹出窗口布局.
	 * 
	 */
	private void setPassengerTypePop() {
		View popView = LayoutInflater.from(W_AddPassengerActivity.this).inflate(
				R.layout.passenger_type, null);
		passengerTypeListView = ((ListView) popView
				.findViewById(R.id.passenger_type_listview));
		((TextView) popView.findViewById(R.id.passenger_type_text))
				.setText("乘机人类型");
		passengerTypeArray = Arrays.asList(getResources().getStringArray(
				R.array.passengerType));
		popPassengerType = new PopupWindow(popView,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		passengerTypeAdapter = new PopShowAdapter(W_AddPassengerActivity.this,
				passengerTypeArray);
		// Preselects the row for the current passenger-type code, as the card-type pop-up does.
		passengerTypeAdapter.setSelectedPosition(Integer.parseInt(passengerType));
		passengerTypeListView.setAdapter(passengerTypeAdapter);

		passengerTypeListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 儿童且证件类型不是身份证时
				if (position == 1
						&& !"身份证".equals(cardTypeInfo.getText().toString())) {
					// Choosing the child row while the card label is not 身份证 forces code "0",
					// makes the card row unclickable and re-checks the name as a Chinese name.
					cardTypeInfo.setText("身份证");
					cardTypeArrow.setClickable(false);
					cardType = "0";
					Toast.makeText(W_AddPassengerActivity.this,
							"儿童证件类型只能为身份证", Toast.LENGTH_LONG).show();
					validCnName();
				} else {
					// Any other choice, including child when the card is already 身份证, makes the
					// card row clickable again; the row's own handler still blocks changes while
					// passengerType is "1".
					cardTypeArrow.setClickable(true);
				}
				passengerTypeAdapter.setSelectedPosition(position);
				passengerTypeAdapter.notifyDataSetChanged();
				popPassengerType.dismiss();
				passengerTypeInfo.setText(passengerTypeArray.get(position));
				// passengerType is stored after the check above, so during that check it still
				// holds the previous code.
				passengerType = String.valueOf(position);
			}
		});
		popPassengerType.setBackgroundDrawable(new BitmapDrawable());
		popPassengerType.setOutsideTouchable(true);
		popPassengerType.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		popPassengerType.setBackgroundDrawable(dw);
		popPassengerType.setAnimationStyle(R.style.animationFade);
		popPassengerType.update();

	}

	/**
	 * 验证中文名称.
	 * 
	 * @return true, if successful
	 */
	private boolean validCnName() {
		// Returns false and clears the name when ValidUtil returns a non-empty message; an empty
		// message counts as valid.
		boolean flag = true;
		String str = ValidUtil.validChineseName(passengerNameEdit.getText()
				.toString());
		if (!"".equals(str)) {
			// Here the field is cleared without a toast, unlike validEnName, which shows the
			// message first.
			passengerNameEdit.setText("");
			flag = false;
		}
		return flag;
	}

	/**
	 * 验证英文名称.
	 * 
	 * @return true, if successful
	 */
	private boolean validEnName() {
		// Works like validCnName but applies the English-name rule.
		boolean flag = true;
		String str = ValidUtil.validEnglishName(passengerNameEdit.getText()
				.toString());
		if (!"".equals(str)) {
			Toast.makeText(this, str, Toast.LENGTH_LONG).show();
			passengerNameEdit.setText("");
			flag = false;
		}
		return flag;
	}

}

/*
 * Shows the user's flight orders, filtered by a trade status picked from a popup under the title.
 * Orders come from the member query or, when phoneNum is set, from the non-member phone query. The
 * full reply is kept in orderListAll, and the adapter shows orderListTemp, which is refilled from
 * it for the popup index in cPosition. Guests (no USER_ID) get a phone bar that opens
 * registration, and members get an order-query button. Both screens return with request code 101,
 * after which the orders are reloaded.
 */
package com.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activity.personal_center.RegistActivity;
import com.adapter.FlyOrderListAdatper;
import com.adapter.PopShowAdapter;
import com.beans.FlightsTicketList;
import com.beans.FlightsTicketListItem;
import com.peldevo.R;
import com.service.imp.RemoteImpl;
import com.util.FlyUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MyOrderList extends AbstractActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private ListView orderLv;
	private FlyOrderListAdatper adapter;
	private RelativeLayout bottomLayout;
	private EditText phoneEd ;
	private Button submitBt ;
	// 所有订单集合，页面集合
	private List<FlightsTicketListItem> orderListAll, orderListTemp = new ArrayList<FlightsTicketListItem>();

	/**
	 * Index 0 is "all". Any other index N selects trade status "N".
	 */
	private int cPosition = 0;// 记录弹出列表点击的位置

	// 列表状态显示
	private ListView status;
	// 适配器
	private PopShowAdapter popAdapter;
	// 列表数据源
	private List<String> payStatusArray;
	// 弹出视图
	private PopupWindow popw;
	//未注册用户 phone 
	private String phoneNum = "" ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_list);

		orderLv = (ListView) findViewById(R.id.listview);
		bottomLayout = (RelativeLayout) findViewById(R.id.re2);
		phoneEd = (EditText) findViewById(R.id.text11);
		submitBt = (Button) findViewById(R.id.text14);
		
		templateButtonRight.setText("订单查询");
		templateButtonRight.setVisibility(View.INVISIBLE);
		TextView emptyView = (TextView) findViewById(R.id.tv);
		titleView.setText("全部");
		titleView.setVisibility(View.INVISIBLE);
		titleView.setOnClickListener(this);
		orderLv.setEmptyView(emptyView);
		adapter = new FlyOrderListAdatper(this);
		
		templateButtonRight.setOnClickListener(this);
		submitBt.setOnClickListener(this);
		
		// A non-member phone from the application-wide field. An empty value means the member
		// query is used.
		phoneNum = FlyApplication.NOT_VIP_PHONE == null ? "" : FlyApplication.NOT_VIP_PHONE;
		// A null or empty USER_ID counts as not logged in.
		if(FlyApplication.USER_ID == null || "".equals(FlyApplication.USER_ID)){
			bottomLayout.setVisibility(View.VISIBLE);
			phoneEd.setText(phoneNum);
			templateButtonRight.setVisibility(View.GONE);
		}else {
			bottomLayout.setVisibility(View.GONE);
			templateButtonRight.setVisibility(View.VISIBLE);
			templateButtonRight.setPadding(10, 0, 10, 0);
		}
		downloadOrder();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// The filter is reapplied at once to the current orderListAll, before the new download
		// finishes.
		downloadOrder();
		resetListViewData(cPosition);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 101){
			// Result 0 re-reads the stored non-member phone. Result 1 (logged in) clears it so the
			// member query runs.
			if(resultCode == 0){
				phoneNum = FlyApplication.NOT_VIP_PHONE == null ? "" : FlyApplication.NOT_VIP_PHONE;
				downloadOrder();
			}else if(resultCode == 1){
				//登陆成功后可以直接查询订单
				phoneNum = "";
				downloadOrder();
			}
			resetListViewData(cPosition);
		}
	}

	private void setListView(List<FlightsTicketListItem> orderList) {
		if (orderList != null) {
			adapter.setOrderListAll(orderList);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 获得订单数据，有非会员手机号时调用非会员查询，否则调用会员查询
	 */
	private void downloadOrder() {
		new ItktAsyncTask<Void, Void, FlightsTicketList>() {

			@Override
			public FlightsTicketList before(Void... params) throws Exception {

				return (phoneNum == null || "".equals(phoneNum)) ? RemoteImpl.getInstance()
						.getOrderList() : RemoteImpl.getInstance()
						.getNoVipOrderList(phoneNum);
			}

			@Override
			public void after(FlightsTicketList result) {
				// Only "0000" with at least one order fills the list. Anything else hides the
				// title, its icon and the list.
				if ("0000".equals(result.getRespCode())) {
					if (result.getData() != null
							&& result.getData().size() >= 1) {
						orderListAll = result.getData();

						// Only on the "all" filter are the adapter, the item listener and the
						// popup set up. The title, whose click opens popw, becomes visible only
						// here, after setPop has built popw.
						if (cPosition == 0) {
							for (FlightsTicketListItem f : orderListAll) {
								orderListTemp.add(f);
							}
							orderListTemp.clear();
							orderListTemp.addAll(orderListAll);

							adapter.setOrderListAll(orderListTemp);
							orderLv.setAdapter(adapter);
							orderLv.setOnItemClickListener(MyOrderList.this);

							titleView.setVisibility(View.VISIBLE);
							templateIvTitle.setVisibility(View.VISIBLE);
							setPop();
						} else {
							// When a status filter is already chosen, it is reapplied to the new
							// data.
							resetListViewData(cPosition);
						}
					} else {
						titleView.setVisibility(View.INVISIBLE);
						templateIvTitle.setVisibility(View.INVISIBLE);
						orderLv.setVisibility(View.GONE);
					}
				} else {
					showShortToastMessage(result.getRespDesc());
					titleView.setVisibility(View.INVISIBLE);
					templateIvTitle.setVisibility(View.INVISIBLE);
					orderLv.setVisibility(View.GONE);
				}
			}

			@Override
			public void exception() {

			}
		}.execute();
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		// pop列表弹出 搜索
		switch (v.getId()) {
		case R.id.title_text:
			// Shows the status popup at the bottom of the window.
			popw.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.title_but_right:
			intent = new Intent(MyOrderList.this,OrderPhoneVeryCodeActivity.class);
			// Request code 101 is handled in onActivityResult.
			FlyUtil.intentFowardResult(this, intent, 101);
			overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
			break;
		case R.id.text14:
			intent = new Intent(MyOrderList.this,RegistActivity.class);
			// Prefills registration with the phone number the user typed.
			intent.putExtra("phone", phoneEd.getText().toString());
			FlyUtil.intentFowardResult(this, intent, 101);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		}
	}

	/**
	 * 选择弹出框
	 */
	private void setPop() {
		// 获取整个视图
		View popView = LayoutInflater.from(this).inflate(
				R.layout.pop_seat_change, null);
		// 状态列表
		status = (ListView) popView.findViewById(R.id.lv_id);
		TextView tv = (TextView) popView.findViewById(R.id.text15);
		tv.setText("选择");
		// 数据来源目录列表
		payStatusArray = new ArrayList<String>();
		// The popup entries come from R.array.payStatus. Their order must match the trade status
		// codes used in resetListViewData.
		payStatusArray = Arrays.asList(getResources().getStringArray(
				R.array.payStatus));

		popw = new PopupWindow(popView,// 第一个参数是我产生的popupwindow的视图
				ViewGroup.LayoutParams.FILL_PARENT,// 第二个参数是我这个视图的宽，都是这么写
				ViewGroup.LayoutParams.WRAP_CONTENT);// 第三个参数是我这个视图的高，都是这么写
		popAdapter = new PopShowAdapter(MyOrderList.this, payStatusArray);
		// Starts with "all" highlighted.
		popAdapter.setSelectedPosition(0);
		status.setAdapter(popAdapter);
		status.setOnItemClickListener(this);

		popw.setOutsideTouchable(true);// 触摸空白，视图消失
		popw.setFocusable(true);// 可以获取焦点
		// 设置pop透明效果
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		// With a background drawable set, a touch outside the popup dismisses it.
		popw.setBackgroundDrawable(dw);
		popw.setAnimationStyle(R.style.animationFade);
		popw.update();

	}

	/**
	 * 选择pop列表点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		Intent intent = null;
		// One listener serves both the popup status list (lv_id) and the order list (listview),
		// told apart by the adapter view's id.
		switch (adapterView.getId()) {
		case R.id.lv_id:// 订单状态选择
			popAdapter.setSelectedPosition(position);
			popAdapter.notifyDataSetChanged();
			popw.dismiss();
			// 标记位置
			cPosition = position;
			// The title shows the chosen status name.
			titleView.setText(payStatusArray.get(position));// 改变标题

			orderListTemp.clear();
			// 没有任何订单状态，显示全部数据
			if (cPosition == 0) {
				for (FlightsTicketListItem f : orderListAll) {
					orderListTemp.add(f);
				}
				setListView(orderListTemp);
			} else {
				resetListViewData(position);
			}
			break;
		case R.id.listview:
			// 看源码得出，adapterView 就是 ListView 的实例
			// 单击后该ListView中相应的看板显示加载详情界面
			intent = new Intent(MyOrderList.this, FlyOrderDetailsActivity.class);
			// The position indexes orderListTemp, which is exactly what the adapter shows.
			intent.putExtra("orderDetail", orderListTemp.get(position)
					.getTradeStatus());// 传入订单状态
			intent.putExtra("type", orderListTemp.get(position));// 传入订单信息
			FlyUtil.intentForward(MyOrderList.this, intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		}
	}

	/**
	 * 根据点击的选择 赋值listview 数据
	 * 
	 * @param position
	 */
	private void resetListViewData(int position) {
		// Refills orderListTemp from orderListAll. Example: position 2 keeps only orders with
		// trade status "2". Before any download, the list stays empty and the adapter is not
		// touched.
		orderListTemp.clear();
		if (orderListAll != null) {
			for (FlightsTicketListItem f : orderListAll) {
				// Popup index N matches status code "N"; index 0 is all. Items with a null status
				// would throw here.
				if (position == 0 || f.getTradeStatus().equals(String.valueOf(position))) {
					orderListTemp.add(f);
				}
			}
			setListView(orderListTemp);
		}
	}
}

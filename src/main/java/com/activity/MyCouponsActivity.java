/*
 * Lists flight coupons: usable ones in a two-column grid and used ones in a list, switched with a
 * radio group that also toggles which view is visible. Each getData call fetches the coupons
 * again, splits them by use flag and builds new adapters for both views.
 */
package com.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.adapter.CouponsAdapter;
import com.adapter.GridAdapterCoupon;
import com.beans.flights.CouPonsVo;
import com.beans.flights.GetCouponsVo;
import com.peldevo.R;
import com.service.imp.RemoteImpl;

import java.util.ArrayList;
import java.util.List;

public class MyCouponsActivity extends AbstractActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	private GridAdapterCoupon gridAdapter;
	// 列表组件
	private GridView gridView;
	private ListView list;
	// 优惠券选择
	private RadioGroup rg;

	/** 优惠券 */
	private List<CouPonsVo> usableCoupons;
	/**
	 * Both lists are created together on the first successful reply. After that they are cleared
	 * and refilled on every reply, so each holds only the latest split.
	 */
	private List<CouPonsVo> usedCoupons;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flight_coupon);
		titleView.setText("机票优惠券");
		templateButtonRight.setVisibility(View.INVISIBLE);
		findView();
		getData("0");
	}

	private void findView() {
		gridView = (GridView) findViewById(R.id.gv_id);
		gridView.setNumColumns(2);
		list = (ListView) findViewById(R.id.listview);
		rg = (RadioGroup) findViewById(R.id.radio3);
		rg.setOnCheckedChangeListener(this);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Finishes, then lets the default back handling run.
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		// Shows the grid of usable coupons and refetches.
		case R.id.radio1:
			list.setVisibility(View.INVISIBLE);
			gridView.setVisibility(View.VISIBLE);
			getData("0");
			break;

		case R.id.radio2:
			list.setVisibility(View.VISIBLE);
			gridView.setVisibility(View.INVISIBLE);
			getData("1");
			break;
		}
	}

	// 数据层，从网络上下载取 type 0是可以 1是已使用
	private void getData(final String type) {
		new ItktAsyncTask<Void, Void, GetCouponsVo>() {

			@Override
			public GetCouponsVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getCoupons();
			}

			@Override
			public void after(GetCouponsVo result) {
				// Any reply other than "0000" leaves the current lists and adapters unchanged.
				if ("0000".equals(result.getRespCode())) {
					if (usableCoupons == null) {
						usableCoupons = new ArrayList<CouPonsVo>();
						usedCoupons = new ArrayList<CouPonsVo>();
					}
					usableCoupons.clear();
					usedCoupons.clear();

					for (int i = 0; i < result.getData().size(); i++) {
						// A use flag of 0 means usable. Any other value puts the coupon in the
						// used list.
						if (result.getData().get(i).getUseFlag() == 0) {
							usableCoupons.add(result.getData().get(i));
						} else {
							usedCoupons.add(result.getData().get(i));
						}
					}
					gridAdapter = new GridAdapterCoupon(MyCouponsActivity.this,
							usableCoupons);
					gridView.setAdapter(gridAdapter);
					list.setAdapter(new CouponsAdapter(MyCouponsActivity.this,
							usedCoupons));
				}
			}

			@Override
			public void exception() {

			}
		}.execute();
	}

}

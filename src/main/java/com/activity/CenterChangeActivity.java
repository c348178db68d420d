/*
 * Shows the list of exchange records passed in under the "1" extra and opens the detail screen for
 * a tapped row. The same MyCenterVo list feeds both the adapter and the click handler, so a row
 * position is used directly as an index into getData(). The chosen CenterVo is forwarded under the
 * same "1" key that CenterInforActivity reads.
 */
package com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.adapter.CenterListAdapter;
import com.beans.flights.CenterVo;
import com.beans.flights.MyCenterVo;
import com.peldevo.R;

import java.io.Serializable;

/**
 * 
 * @desc 兑换记录
 * 
 */
public class CenterChangeActivity extends AbstractActivity {
	private MyCenterVo myCenterVo;
	private Intent intent;
	private ListView list;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.center_history);
		this.myCenterVo = (MyCenterVo) getIntent().getSerializableExtra("1");
		final CenterListAdapter centerListAdapter = new CenterListAdapter(this, myCenterVo.getData());
		list = (ListView) findViewById(R.id.listview);
		list.setAdapter(centerListAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View arg1,
					int arg2, long arg3) {
				// Position 2 picks the third CenterVo, which is the one the adapter drew at that
				// row because both use the same list.
				CenterVo centerVo=myCenterVo.getData().get(arg2);
				intent = new Intent();
				intent.putExtra("1", (Serializable) centerVo);
				intent.setClass(CenterChangeActivity.this, CenterInforActivity.class);
				startActivity(intent);
			}
		});
	}

}

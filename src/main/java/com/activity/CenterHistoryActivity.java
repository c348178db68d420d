/*
 * Shows the points history passed in under the "1" extra and opens the detail screen for a tapped
 * entry. It sets the title, hides the right title button, and shows the tv hint when the record
 * list is null. The same list feeds the adapter and the click handler, so the row position indexes
 * directly into getData(), and the chosen CenterVo is forwarded under the "1" key that
 * CenterInforActivity reads.
 */
package com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.adapter.CenterListAdapter;
import com.beans.flights.CenterVo;
import com.beans.flights.MyCenterVo;
import com.peldevo.R;

import java.io.Serializable;

/**
 * 
 * @desc 积分记录
 * 
 */
public class CenterHistoryActivity extends AbstractActivity {
	private Intent intent;
	private ListView list;
	private MyCenterVo myCenterVo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.center_history);
		myCenterVo = (MyCenterVo) getIntent().getSerializableExtra("1");
		TextView emptyHint = (TextView) findViewById(R.id.tv);
		titleView.setText("积分记录");
		templateButtonRight.setVisibility(View.INVISIBLE);
		// Only a null list shows the hint; an empty but non-null list hides it.
		if (myCenterVo.getData() == null) {
			emptyHint.setVisibility(View.VISIBLE);
		} else {
			emptyHint.setVisibility(View.INVISIBLE);
		}
		final CenterListAdapter centerListAdapter = new CenterListAdapter(this,
				myCenterVo.getData());
		list = (ListView) findViewById(R.id.listview);
		list.setAdapter(centerListAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View arg1, int arg2,
					long arg3) {
				// Tapping row 0 forwards the first CenterVo, the same entry the adapter drew at
				// that position.
				CenterVo centerVo = myCenterVo.getData().get(arg2);
				intent = new Intent();
				intent.putExtra("1", (Serializable) centerVo);
				intent.setClass(CenterHistoryActivity.this,
						CenterInforActivity.class);
				startActivity(intent);
			}
		});
	}
}

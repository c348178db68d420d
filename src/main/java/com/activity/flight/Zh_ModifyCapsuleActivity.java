/*
 * Shows the seat classes that can be picked for a flight. onCreate reads a SeatingVo from extra
 * "1" and takes its flight id. It then fetches the list through RemoteImpl.modifyCapsule in an
 * ItktAsyncTask and binds it to the ListView with Zh_ModifyCapsuleAdapter.
 */
package com.activity.flight;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.activity.AbstractActivity;
import com.adapter.Zh_ModifyCapsuleAdapter;
import com.beans.SeatingVo;
import com.beans.Zh_ModifyCapsuleListVo;
import com.peldevo.R;
import com.service.imp.RemoteImpl;

import java.util.List;

public class Zh_ModifyCapsuleActivity extends AbstractActivity implements
		View.OnClickListener {

	ListView listView;

	Zh_ModifyCapsuleAdapter adapter;

	/**
	 * Public, along with seatingVo and getFlightId, so other classes can reach them; the adapter
	 * is given this activity instance.
	 */
	public int selectedPosition;

	public SeatingVo seatingVo;
	String flightId;

	public String getFlightId() {
		return flightId;
	}
	private void initView() {
		listView = (ListView) findViewById(R.id.listview);
	}
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zh_activity_search_history);
		initView();
		titleView.setText("修改舱位");
		// Expects extra "1" to hold a SeatingVo; flightId must be set from it before the task
		// below uses it.
		seatingVo = (SeatingVo)this.getIntent().getSerializableExtra("1");
		flightId = seatingVo.getFlightId();
		new ItktAsyncTask<Void, Void, Zh_ModifyCapsuleListVo>() {

			@Override
			public Zh_ModifyCapsuleListVo before(Void... params)
					throws Exception {
				return RemoteImpl.getInstance().modifyCapsule(flightId);
			}

			@Override
			public void after(Zh_ModifyCapsuleListVo result) {
				// A null result is ignored. Only respCode "0000" builds the adapter; any other
				// code shows respDesc.
				if (result != null) {
					if (!"0000".equals(result.getRespCode())) { // 判断返回码，根据返回码做相应操作
						Toast.makeText(Zh_ModifyCapsuleActivity.this,
								result.getRespDesc(), Toast.LENGTH_LONG)
								.show();
					} else {
						List<SeatingVo> list = result.getData();
						adapter = new Zh_ModifyCapsuleAdapter(
								Zh_ModifyCapsuleActivity.this, list,listView);
						listView.setAdapter(adapter);
						
					}
				}
			}

			// A failed remote call shows nothing and leaves the list empty.
			public void exception() {
			}
		}.execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;

		}
	}
}

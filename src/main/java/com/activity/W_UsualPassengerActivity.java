/*
 * Lists the user's frequent passengers, lets the user add or edit them through
 * W_AddPassengerActivity, and hands the ticked ones back to the caller. When opened with
 * "nonmember", the list is the application-wide FlyApplication.nonMemberPassengerDataVos.
 * Otherwise loadInfo fetches the list remotely and swaps in a new adapter. onActivityResult edits
 * usuallyPassengerDataVos in place and refreshes the adapter. The confirm button returns
 * selectedPassengers, which this class reads and only rewrites when a ticked passenger is edited.
 */
package com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.adapter.W_UsuallyPassengerAdapter;
import com.beans.W_UsuallyPassengerDataVo;
import com.beans.W_UsuallyPassengerVo;
import com.peldevo.R;
import com.service.imp.RemoteImpl;
import com.util.LogUtil;

import java.util.ArrayList;

public class W_UsualPassengerActivity extends AbstractActivity{
	ListView passengerListView;
	/**
	 * Static, so it holds the extra from the most recently created instance; it chooses the data
	 * source, hides the confirm button and is forwarded to the add screen as "type".
	 */
	public static String myFrom;
	public int editPosition;
	RelativeLayout addNewPassengerRel ;
	private String phoneId;
	private String userId;
	private String passengerType;
	private String passengerId;
	public ArrayList<W_UsuallyPassengerDataVo> usuallyPassengerDataVos = new ArrayList<W_UsuallyPassengerDataVo>();
	public ArrayList<W_UsuallyPassengerDataVo> receivedPassengerDataVos;
	W_UsuallyPassengerAdapter usuallyPassengerAdapter;
	public ArrayList<W_UsuallyPassengerDataVo> selectedPassengers = new ArrayList<W_UsuallyPassengerDataVo>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		super.templateButtonRight.setText("确定");
		super.titleView.setText("常用乘机人");
		setContentView(R.layout.w_usually_person);
		setUpView();
		myFrom=getIntent().getStringExtra("1");
		receivedPassengerDataVos=(ArrayList<W_UsuallyPassengerDataVo>) getIntent().getSerializableExtra("2");
		LogUtil.i("myFrom=="+myFrom);
		if(!"nonmember".equals(myFrom)){
			loadInfo();
		}else{
			// The shared list is assigned, not copied, so later adds and removes in
			// onActivityResult also change FlyApplication.nonMemberPassengerDataVos.
			usuallyPassengerDataVos=FlyApplication.nonMemberPassengerDataVos;
				usuallyPassengerAdapter=new W_UsuallyPassengerAdapter(W_UsualPassengerActivity.this,usuallyPassengerDataVos);
				passengerListView.setAdapter(usuallyPassengerAdapter);
		}
		// Opened from the personal center, the screen is for managing passengers only, so the
		// confirm button is hidden.
		if(W_PersonnalCenterActivity.class.getCanonicalName().equals(myFrom)){
			super.templateButtonRight.setVisibility(View.GONE);
		}
		addListener();
		
	}
	private void setUpView(){
		passengerListView=(ListView)findViewById(R.id.usual_passenger_listview);
		addNewPassengerRel=(RelativeLayout)findViewById(R.id.add_usual_new_rel);
	}
	private void addListener(){
		addNewPassengerRel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(W_UsualPassengerActivity.this,W_AddPassengerActivity.class);
				intent.putExtra("1", "add");
				intent.putExtra("type", myFrom);
					// Request code 0 marks an add; onActivityResult appends whatever comes back
					// under extra "1".
					startActivityForResult(intent, 0);
			}
		});
		super.templateButtonRight.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// An empty selection only shows a toast; otherwise the selection goes back under
				// extra "1" with result code 0, packed into the intent this activity was started
				// with.
				if(selectedPassengers.size()>0){
					Intent data=getIntent();
					data.putExtra("1", selectedPassengers);
					W_UsualPassengerActivity.this.setResult(0, data);
					finish();
				}else{
					Toast.makeText(W_UsualPassengerActivity.this, "您还没有选择乘机人", Toast.LENGTH_LONG).show();
				}
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result can arrive before loadInfo has set an adapter, or after it failed, so one is
		// built over the current list to keep notifyDataSetChanged below from hitting null.
		if(usuallyPassengerAdapter==null){
			usuallyPassengerAdapter=new W_UsuallyPassengerAdapter(W_UsualPassengerActivity.this,usuallyPassengerDataVos);
			passengerListView.setAdapter(usuallyPassengerAdapter);
		}
		if(data!=null){
			W_UsuallyPassengerDataVo passengerDataVo;
			switch(requestCode){
			case 0:
				passengerDataVo=(W_UsuallyPassengerDataVo) data.getSerializableExtra("1");
				LogUtil.i("添加的乘机人 passengerDataVo=="+passengerDataVo);
				usuallyPassengerDataVos.add(passengerDataVo);
				break;
			// Request code 1 is an edit of the row at editPosition: result code 0 replaces it,
			// result code 1 deletes it, and anything else leaves the list unchanged.
			case 1:
				switch (resultCode) {
				case 0:
					passengerDataVo=(W_UsuallyPassengerDataVo) data.getSerializableExtra("1");
					// editPosition must still index the entry being edited; the remove and add
					// pair swaps it in place, so list order is kept.
					// A ticked passenger stays ticked, with the edited details.
					int selected=selectedPassengers.indexOf(usuallyPassengerDataVos.remove(editPosition));
					if(selected>=0){
						selectedPassengers.set(selected,passengerDataVo);
					}
					usuallyPassengerDataVos.add(editPosition,passengerDataVo);
					
					break;
				case 1:
					usuallyPassengerDataVos.remove(editPosition);
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
			LogUtil.i("listview.getAdapter==");
		usuallyPassengerAdapter.notifyDataSetChanged();
		}
	}
	/**
	 * before fetches passengers using the user id and device id; after replaces both list and
	 * adapter only when respCode is "0000", otherwise it shows respDesc and keeps the current
	 * list.
	 */
	private void loadInfo(){
		new ItktAsyncTask<Void, Void, W_UsuallyPassengerVo>("正在加载常用乘机人", true) {

			@Override
			public W_UsuallyPassengerVo before(Void... params)
					throws Exception {
				phoneId=FlyApplication.getDeviceId(W_UsualPassengerActivity.this);
				userId=FlyApplication.USER_ID;
				return RemoteImpl.getInstance().usuallyPassengerVo(userId, phoneId);
			}
			@Override
			public void after(final W_UsuallyPassengerVo result) {
				if (!"0000".equals(result.getRespCode())) {
					showShortToastMessage(result.getRespDesc());
				}else{
					usuallyPassengerDataVos=result.getData();
					usuallyPassengerAdapter=new W_UsuallyPassengerAdapter(W_UsualPassengerActivity.this,usuallyPassengerDataVos);
				   passengerListView.setAdapter(usuallyPassengerAdapter);
				}
					
			}
			
			@Override
			public void exception() {
			}
		}.execute();
	}
}

package com.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.activity.FlyApplication;
import com.activity.flight.FlySelectCityActivity;
import com.activity.viewholder.CityContactViewHolder;
import com.beans.City;
import com.peldevo.R;

import java.util.List;

public class CityContactAdapter extends BaseAdapter {
	
	private List<City> cityAllList;//没有hashMap的List
	
	private FlySelectCityActivity context;
	private int lastHotPosition;
	private int type;
	public List<City> getCityAllList() {
		return cityAllList;
	}
	public void setCityAllList(List<City> cityAllList) {
		this.cityAllList = cityAllList;
	}

	public CityContactAdapter( FlySelectCityActivity mContext, int hotNum,
			List<City> cityAllList,int type) {
		this.context = mContext;
		// Stored one less than passed, so rows with position greater than lastHotPosition are exactly
		// those at or past the passed count; e.g. 5 passed gives 4, so section headers start at
		// position 5.
		this.lastHotPosition = hotNum - 1;
		this.cityAllList = cityAllList;
		this.type = type;
	}

	@Override
	public int getCount() {
		return cityAllList.size();
	}

	@Override
	public City getItem(int position) {
		return cityAllList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		City mContent = cityAllList.get(position);
		CityContactViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.flight_select_city_item, null);
			holder = new CityContactViewHolder();
			holder.tvCatalog = (TextView) convertView.findViewById(R.id.title_text);
			holder.tvCityName = (TextView) convertView.findViewById(R.id.tv_id); 
			holder.layout = (LinearLayout) convertView.findViewById(R.id.ll_id);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.city_checkbox);
			
			convertView.setTag(holder);

		} else {
			holder = (CityContactViewHolder) convertView.getTag();
		}
		// With the hot list on, row 0 always carries the hot cities header; other rows up to
		// lastHotPosition never show a header.
		if ( position == 0 &&FlyApplication.IS_HOT  ) {
				holder.layout.setVisibility(View.VISIBLE);
				holder.tvCatalog.setText("热门城市");
		}else if (position > lastHotPosition  ) {
			String catalog = mContent.getCityFirstNum();
			String prevCatalog = "";
			// The first alphabetical row always gets its header, whatever the last hot city's
			// letter.
			if (position - 1 > lastHotPosition) {
				prevCatalog = cityAllList.get(position -1).getCityFirstNum();
			
			}

			// A header is shown only where the first letter changes from the previous row, so the
			// list must be sorted by getCityFirstNum for each letter to appear once.
			if (catalog.equals(prevCatalog)) {
				holder.layout.setVisibility(View.GONE);
			} else {
				holder.layout.setVisibility(View.VISIBLE);
				holder.tvCatalog.setText(catalog);
			}
		}else{
			holder.layout.setVisibility(View.GONE);
		}


		holder.tvCityName.setText(mContent.getCityName());
		// Checks the row whose name matches the current departure or arrival extra; every other
		// row is unchecked explicitly because recycled rows keep their old state.
		if(FlyApplication.isFromDeparture){
			if(mContent.getCityName().equals((context.getIntent().getStringExtra("departure")))){
				holder.checkBox.setChecked(true);
			}else {
				holder.checkBox.setChecked(false);
			}
		}else{
			if(mContent.getCityName().equals(context.getIntent().getStringExtra("arrival"))){
				holder.checkBox.setChecked(true);
			}else {
				holder.checkBox.setChecked(false);
			}
		}
		return convertView;
	}

}

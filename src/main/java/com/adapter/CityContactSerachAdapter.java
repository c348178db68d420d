/*
 * Adapts a list of CityVo search results to rows that each show one city's name.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beans.flights.CityVo;
import com.peldevo.R;

import java.util.List;

public class CityContactSerachAdapter extends BaseAdapter{
	private List<CityVo> cityAllList;//没有hashMap的List
	private Context context;
	
	public CityContactSerachAdapter( Context mContext,List<CityVo> cityAllList) {
		this.context = mContext;
		this.cityAllList = cityAllList;
	}
	@Override
	public int getCount() {
		return cityAllList.size();
	}

	@Override
	public CityVo getItem(int position) {
		return cityAllList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CityVo mContent = cityAllList.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.flight_select_city_search_item, null);
			// The inflated layout's root must itself be a TextView, since the whole row is cast to
			// one below. The tag holds the row itself and is not read here, and a recycled row
			// just gets its text replaced.
			convertView.setTag(convertView);

		} 
				((TextView) convertView).setText(mContent.getName());
		
		return convertView;
	}
}

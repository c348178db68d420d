package com.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.widget.MyGridView;

/**
 * Package-level holder for flight search result rows; the adapters in this file define their own
 * inner ViewHolder types.
 */
class ViewHolder{
	RelativeLayout flightRow;//搜索内容项布局
	TextView sTime;//起飞时间
	TextView sAirport;//起飞机场
	TextView eTime;//到达时间
	TextView eAirport;//到达机场
	TextView airNum;//航班号	
	TextView airPrice;//机场建设费
	TextView discount;//票价
	TextView ticketNum;//库存量
	ImageView downTouch;//展开子项图标
	LinearLayout seatGridLayout;//展开子项布局
	MyGridView gridView;//全部仓位布局
}

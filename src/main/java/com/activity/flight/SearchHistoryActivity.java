/*
 * Lists saved flight searches from the search_tbl table of fly.db, newest first, and lets the user
 * wipe them after a confirmation dialog. onCreate creates the helper and calls query, which reads
 * every row into FlightSearchVo objects for SearchHistoryAdapter and then closes the database.
 * Because of that close, clearDb reopens a writable handle before deleting all rows, then empties
 * the shared list and notifies the adapter so the screen clears without a new query.
 */
package com.activity.flight;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.activity.AbstractActivity;
import com.adapter.SearchHistoryAdapter;
import com.beans.flights.FlightSearchVo;
import com.peldevo.R;
import com.util.db.DbOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryActivity extends AbstractActivity {
	ListView listView;
	SearchHistoryAdapter searchHistoryAdapter;
	List<FlightSearchVo> list;
	public DbOpenHelper dbOpenHelper;
	public SQLiteDatabase db;

	private void initView() {
		listView = (ListView) findViewById(R.id.listview);
	}

	private void query() {
		db = dbOpenHelper.getReadableDatabase();
		// Ordering by _id descending puts the most recent insert first; columns are looked up by
		// name below, so their order in the select does not matter.
		String sql = "select sCity,eCity,sTime,eTime,flag,seatName,seatType,sCityCode,eCityCode from search_tbl order by _id desc";
		Cursor cursor = db.rawQuery(sql, null);
		// clearDb later works on the list and adapter created in this branch.
		if (cursor != null) {
			list = new ArrayList<FlightSearchVo>();
			while (cursor.moveToNext()) {
				FlightSearchVo searchVo = new FlightSearchVo();
				searchVo.setsCity(cursor.getString(cursor
						.getColumnIndex("sCity")));
				searchVo.seteCity(cursor.getString(cursor
						.getColumnIndex("eCity")));
				searchVo.setsTime(cursor.getString(cursor
						.getColumnIndex("sTime")));
				searchVo.seteTime(cursor.getString(cursor
						.getColumnIndex("eTime")));
				searchVo.setFlag(cursor.getString(cursor.getColumnIndex("flag")));
				searchVo.setSeatName(cursor.getString(cursor
						.getColumnIndex("seatName")));
				searchVo.setSeatType(cursor.getString(cursor
						.getColumnIndex("seatType")));
				searchVo.setsCityCode(cursor.getString(cursor
						.getColumnIndex("sCityCode")));
				searchVo.seteCityCode(cursor.getString(cursor
						.getColumnIndex("eCityCode")));
				list.add(searchVo);
			}
			cursor.close();
			searchHistoryAdapter = new SearchHistoryAdapter(this, list,
					listView);
			listView.setAdapter(searchHistoryAdapter);
		}
		if (db.isOpen()) {      
			db.close();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zh_activity_search_history);
		templateButtonRight.setText("删除");
		titleView.setText("查询历史");
		initView();
		// The helper must exist before query runs, since query opens the database through it.
		dbOpenHelper = new DbOpenHelper(this, "fly.db");
		query();
		// This label replaces the "删除" text set earlier in onCreate.
		templateButtonRight.setText("清空");
		templateButtonRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				new AlertDialog.Builder(SearchHistoryActivity.this)
						.setTitle("提示")
						.setMessage("确定清除历史记录吗？")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										clearDb();

									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {
									}
								}).setCancelable(false).create().show();
			}
		});
	}

	private void clearDb() {
		// query leaves the database closed, so a writable handle is opened here first.
		if (!db.isOpen()) {
			db = dbOpenHelper.getWritableDatabase();
		}
		// A null where clause deletes every row in search_tbl.
		db.delete("search_tbl", null, null);
		db.close();
		// Clearing the same list the adapter holds empties the view without querying again.
		list.clear();
		searchHistoryAdapter.notifyDataSetChanged();
	}

}

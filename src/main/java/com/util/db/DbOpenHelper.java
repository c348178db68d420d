/*
 * Opens a SQLite database whose schema version comes from DBConfig.DB_VERSION_SYS. On first open
 * it creates a single search table, and on an upgrade it drops that table and recreates it, so
 * stored rows do not survive a version bump.
 */
package com.util.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 
 * @function 创建SQLiteOpenHelper来管理打开数据库DB的所操作
 * 
 */
public class DbOpenHelper extends SQLiteOpenHelper{
	
	public static final String DB_NAME = "fly.db";
	
	public static final String TABLE_NAME = "search_tbl";
	
	/**
	 * The caller chooses the database file through name, but the version is always the shared
	 * constant, so raising DBConfig.DB_VERSION_SYS is what triggers onUpgrade.
	 */
	public DbOpenHelper(Context context, String name) {
		super(context, name, null, DBConfig.DB_VERSION_SYS);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			String sql = "create table "
					+ TABLE_NAME
					+ "(_id INTEGER primary key autoincrement,"
					+ "sCity TEXT," + "eCity TEXT," + 
					"sTime TEXT," + "eTime TEXT," + "flag TEXT," +
					"seatType TEXT," + "seatName TEXT,"+
					"sCityCode TEXT," + "eCityCode TEXT," +
					"historyDay TEXT)";
			db.execSQL(sql);
		} catch (SQLException e) {
			// A failed create statement is only printed, so opening continues without the table.
			e.printStackTrace();
		}
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrading drops the table and recreates it empty.
		String sql = "drop table if exists " + TABLE_NAME;
		db.execSQL(sql);
		onCreate(db);
	}
}

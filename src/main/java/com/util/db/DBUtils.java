package com.util.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.Arrays;

/**
 * 
 * @function 拼出每次数据库操作的日志文字(供 BaseDbAgent 打印)
 * 
 */
public class DBUtils {

	public static final Object[] emptyObjects = new Object[0];

	private static StringBuilder head(SQLiteDatabase db) {
		return new StringBuilder("[").append(db == null ? "" : db.getPath()).append("] ");
	}

	public static StringBuilder buildSqlLog(SQLiteDatabase db, String table, String[] projection,
			String selection, String[] args, String sort) {
		StringBuilder sb = head(db).append("SELECT ")
				.append(projection == null ? "*" : TextUtils.join(", ", projection))
				.append(" FROM ").append(table);
		if (selection != null) {
			sb.append(" WHERE ").append(selection);
		}
		if (sort != null) {
			sb.append(" ORDER BY ").append(sort);
		}
		return sb.append(" ; args=").append(Arrays.toString(args));
	}

	public static StringBuilder buildSqlLog(SQLiteDatabase db, String table, String nullColumnHack,
			ContentValues values) {
		return head(db).append("INSERT INTO ").append(table).append(" ").append(values);
	}

	public static StringBuilder buildDeleteSqlLog(SQLiteDatabase db, String table, String where,
			String[] args) {
		StringBuilder sb = head(db).append("DELETE FROM ").append(table);
		if (where != null) {
			sb.append(" WHERE ").append(where);
		}
		return sb.append(" ; args=").append(Arrays.toString(args));
	}

	public static StringBuilder buildSqlLog(SQLiteDatabase db, String table, ContentValues values,
			String where, String[] args) {
		StringBuilder sb = head(db).append("UPDATE ").append(table).append(" SET ").append(values);
		if (where != null) {
			sb.append(" WHERE ").append(where);
		}
		return sb.append(" ; args=").append(Arrays.toString(args));
	}

	public static StringBuilder buildQuerySqlLog(SQLiteDatabase db, String sql, String[] args) {
		return head(db).append(sql).append(" ; args=").append(Arrays.toString(args));
	}

	public static StringBuilder buildSqlLog(SQLiteDatabase db, String sql, Object[] bindArgs) {
		return head(db).append(sql).append(" ; args=").append(Arrays.toString(bindArgs));
	}
}

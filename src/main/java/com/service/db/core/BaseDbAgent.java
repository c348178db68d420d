/*
 * Gives subclasses protected query, insert, update, delete, raw-query and exec-SQL helpers over
 * one shared SQLiteDatabase. Each helper first logs the statement text built by DBUtils, prefixed
 * with TAG, and then runs the matching SQLiteDatabase call. Results come straight back from
 * SQLiteDatabase, except that query wraps its cursor and execSQL turns an SQLException into false.
 */
package com.service.db.core;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import com.util.FlyLog;
import com.util.db.DBUtils;

/**
 * db操作:用于供业务逻辑层;当调用命令执行到架构底层
 */
public abstract class BaseDbAgent {
    private static String TAG = "--sql-->:";
    /**
     * Nothing in this class assigns it, and every helper dereferences it, so a subclass must set
     * it before calling any of them.
     */
    protected SQLiteDatabase mDatabase;

    /**
     * SQLiteQueryBuilder passes groupBy, having and sort through unchanged. A null projection
     * returns all columns, and a null selection matches all rows.
     */
    protected Cursor query(String tableName, String[] projection,
                           String selection, String[] selectionArgs, String groupBy,
                           String having, String sort) {

        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(tableName);
        // 打印SQL语句
        StringBuilder sb = DBUtils.buildSqlLog(mDatabase, tableName,
                projection, selection, selectionArgs, sort);
        FlyLog.i(sb.insert(0, TAG).toString());
        Cursor ret = qb.query(mDatabase, projection, selection, selectionArgs,
                groupBy, having, sort);
        // Only a non-null cursor is wrapped, so callers get a ReadOnlyCursorWrapper rather than
        // the cursor the builder returned.
        if (ret != null) {
            ret = new ReadOnlyCursorWrapper(ret);
        }
        return ret;
    }

    protected long insert(String tableName, String nullColumnHack,
                          ContentValues values) {
        // 打印SQL语句
        StringBuilder sb = DBUtils.buildSqlLog(mDatabase, tableName,
                nullColumnHack, values);
        FlyLog.i(sb.insert(0, TAG).toString());
        // SQLiteDatabase.insert returns the new row id, or -1 on failure instead of throwing.
        return mDatabase.insert(tableName, nullColumnHack, values);
    }

    protected int delete(String tableName, String whereClause, String[] whereArgs) {
        // 打印SQL语句
        StringBuilder sb = DBUtils.buildDeleteSqlLog(mDatabase, tableName, whereClause, whereArgs);
        FlyLog.i(sb.insert(0, TAG).toString());
        // Returns the number of removed rows; a null whereClause deletes every row in the table.
        return mDatabase.delete(tableName, whereClause, whereArgs);
    }

    protected int update(String tableName, ContentValues values,
                         String whereClause, String[] whereArgs) {
        // 打印SQL语句
        StringBuilder sb = DBUtils.buildSqlLog(mDatabase, tableName, values, whereClause, whereArgs);
        FlyLog.i(sb.insert(0, TAG).toString());

        return mDatabase.update(tableName, values, whereClause, whereArgs);
    }

    protected Cursor rawQuery(String sql, String... selectionArgs) {
        // 打印SQL语句
        StringBuilder sb = DBUtils.buildQuerySqlLog(mDatabase, sql, selectionArgs);
        FlyLog.i(sb.insert(0, TAG).toString());

        // Unlike query, this cursor is returned unwrapped.
        return mDatabase.rawQuery(sql, selectionArgs);
    }

    protected boolean execSQL(String sql) {
        // Passing an empty bind array lets both overloads share one logging and error path.
        return execSQL(sql, DBUtils.emptyObjects);
    }

    protected boolean execSQL(String sql, Object... bindArgs) {
        boolean success = false;
        try {
            //打印sql语句
            StringBuilder sb = DBUtils.buildSqlLog(mDatabase, sql, bindArgs);
            FlyLog.i(sb.insert(0, TAG).toString());
            mDatabase.execSQL(sql, bindArgs);
            success = true;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return success;
    }

}

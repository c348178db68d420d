/*
 * Creates and upgrades the app's SQLite database from the SQL script stored in the raw resource
 * fly. onCreate streams that resource into executeSqlScript, which splits the text into statements
 * on ';' and runs each one, and then records dbVersion 10 in shared preferences. onUpgrade drops
 * the city, pay_mode and type tables and calls onCreate again, so an upgrade rebuilds those tables
 * from the script and discards their rows.
 */
package com.service.db.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.peldevo.R;
import com.util.FlyLog;
import com.util.SharedPreferenceUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class SkyDbOpenHelper extends SQLiteOpenHelper {
    private Context mContext;
    private String mDbName;

    /**
     * With a null CursorFactory, SQLiteOpenHelper uses its default cursors; dbVersion decides
     * whether onCreate or onUpgrade runs when the database is opened.
     */
    public SkyDbOpenHelper(Context context, String dbName, int dbVersion) {
        super(context, dbName, null, dbVersion);
        mContext = context;
        mDbName = dbName;
    }

    public String getmDbName() {
        return mDbName;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        //读取raw中的建表脚本
        InputStream input = mContext.getResources().openRawResource(R.raw.fly);
        //包装
        BufferedReader reader = new BufferedReader(new InputStreamReader(input));
        try {
            //执行数据表语句
            executeSqlScript(db, reader);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                input.close();
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // This runs after the script whether it finished or stopped with an IOException, because
        // that exception is caught above.
        SharedPreferenceUtil.saveInt(mContext, "dbVersion", 10);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int currentVersion) {
        FlyLog.w("========>>删除表");
        db.execSQL("drop table if exists city");
        db.execSQL("drop table if exists pay_mode");
        db.execSQL("drop table if exists type");
        this.onCreate(db);
    }

    /**
     * 执行创建数据表的sql语句
     */
    public static void executeSqlScript(SQLiteDatabase db,
                                        BufferedReader reader) throws IOException {
        String line;
        StringBuilder statement = new StringBuilder();
        // A statement may span several lines: lines build up in statement, each followed by a
        // newline, until a ';' completes it. For example, "CREATE TABLE t (" followed by "id
        // INTEGER);" runs "CREATE TABLE t (\nid INTEGER);\n".
        while ((line = reader.readLine()) != null) {
            // The '#' test runs before trimming, so a line is skipped as a comment only when '#'
            // is its very first character.
            if (line.startsWith("#") || TextUtils.isEmpty(line)) {
                continue;
            }
            line = line.trim();
            // Each ';' on a line ends a statement, which runs at once; for example, "A;B;" runs
            // "A;" and then "B;". Whatever follows the last ';' starts the next statement.
            int semiIndex = line.indexOf(';');
            while (semiIndex >= 0) {
                String firstStr = line.substring(0, semiIndex + 1);
                statement.append(firstStr).append('\n');
                db.execSQL(statement.toString());
                statement = new StringBuilder();
                line = line.substring(semiIndex + 1);
                semiIndex = line.indexOf(';');
            }
            if (!TextUtils.isEmpty(line)) {
                statement.append(line).append('\n');
            }
        }
        // Text left at the end of input without a closing ';' still runs as one final statement.
        if (statement.length() > 0) {
            db.execSQL(statement.toString());
        }
    }
}

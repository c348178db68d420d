/*
 * Keeps one shared access object for the SQLite file fly-sys.db, opened through SkyDbOpenHelper at
 * version 10, and runs its database work as SqlTasks whose doExecute uses the base class's
 * mDatabase, query, insert and delete. Each of the three insert methods replaces a table's rows
 * inside one transaction and reports success as a boolean. validateData tells DbInitThread whether
 * city rows exist, and the query methods read the city table filtered by type_flag and usually by
 * cityStyle. The writers and validateData pass true to execute and the queries pass false, and
 * openSQLiteDatabase hands out the writable database for true and the readable one otherwise.
 */
package com.service.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.beans.City;
import com.beans.FlightMode;
import com.beans.PayType;
import com.beans.flights.CityVo;
import com.service.db.core.AbsDbAgent;
import com.service.db.core.SkyDbOpenHelper;
import com.service.db.core.Travels;
import com.util.FlyLog;

import java.util.ArrayList;
import java.util.List;

public class SkySysDbAgentImpl extends AbsDbAgent {

    private static SkySysDbAgentImpl instanceSys = null;
    private final Context mContext;
    private SkyDbOpenHelper mHelperSys;

    /**
     * Synchronized so two threads cannot both build an instance; the first Context passed is kept
     * in the static field, and Contexts passed in later calls are ignored.
     */
    public static synchronized SkySysDbAgentImpl getInstance(Context context) {
        if (instanceSys == null) {
        	instanceSys = new SkySysDbAgentImpl(context);
        }
        return instanceSys;
    }

    private SkySysDbAgentImpl(Context context) {
        mContext = context;
        mHelperSys = new SkyDbOpenHelper(mContext, "fly-sys.db",
                10);
    }

    @Override
    protected SQLiteDatabase openSQLiteDatabase(boolean isWritable) {
        return isWritable ? mHelperSys.getWritableDatabase() : mHelperSys.getReadableDatabase();
    }
    
    /**
     * Deletes only the rows whose type_flag equals type and then inserts each city tagged with
     * that type, all in one transaction. Any Throwable skips setTransactionSuccessful, so
     * endTransaction rolls back the delete as well, the old rows survive, and false is returned.
     * An empty list commits the delete alone and returns true.
     */
    public boolean insertCity(final List<City> list, final int type) {
        return new SqlTask<Boolean>() {
            @Override
            protected Boolean doExecute() {
                boolean rs = false;
                mDatabase.beginTransaction();
                try {
                    String[] args = {String.valueOf(type)};
                	delete(Travels.CityTable.TABLE_NAME, "type_flag" + " = ? ", args);
                	FlyLog.w("====>>创建表：" + Travels.CityTable.TABLE_NAME);
                    for (City cityVo : list) {
                        ContentValues values = new ContentValues();
                        values.put("cityCode", cityVo.getCityCode());//机场号
                        values.put("cityName", cityVo.getCityName());//机场名称
                        values.put("allSpell", cityVo.getAllSpell());
                        values.put("cityFirstNum", cityVo.getCityFirstNum());
                        values.put("citySpell", cityVo.getCitySpell());
                        values.put("hotFlag", cityVo.getHotFlag());
                        values.put("cityStyle", cityVo.getCityStyle());
                        // type_flag is the column that validateData and the readers filter on;
                        // DbInitThread always inserts with 0.
                        values.put("type_flag", type);
                        long index = insert(Travels.CityTable.TABLE_NAME, null, values);
                        FlyLog.i("--insert into :index ->>:" + index);
                    }
                    mDatabase.setTransactionSuccessful();
                    rs = true;
                } catch (Throwable e) {
                	e.printStackTrace();
                } finally {
                    mDatabase.endTransaction();
                }
                return rs;
            }
        }.execute(true);
    }
    
    /**
     * Uses the same transaction pattern as insertCity, but clears the whole pay type table rather
     * than one type_flag group.
     */
    public boolean insertPayType(final List<PayType> list) {
        return new SqlTask<Boolean>() {
            @Override
            protected Boolean doExecute() {
                boolean rs = false;
                mDatabase.beginTransaction();
                try {
                	delete(Travels.PayTypeTable.TABLE_NAME, null, null);
                	FlyLog.w("====>>创建表：" + Travels.PayTypeTable.TABLE_NAME);
                    for (PayType payVo : list) {
                        ContentValues values = new ContentValues();
                        values.put("paid", payVo.getPaid());
                        values.put("pana", payVo.getPana());
                        long index = insert(Travels.PayTypeTable.TABLE_NAME, null, values);
                        FlyLog.i("--insert into :index ->>:" + index);
                    }
                    mDatabase.setTransactionSuccessful();
                    rs = true;
                } catch (Throwable e) {
                	e.printStackTrace();
                } finally {
                    mDatabase.endTransaction();
                }
                return rs;
            }
        }.execute(true);
    }
    
    /**
     * Clears the whole flight mode table and refills it under the same all-or-nothing transaction.
     */
    public boolean insertFlightMode(final List<FlightMode> list) {
        return new SqlTask<Boolean>() {
            @Override
            protected Boolean doExecute() {
                boolean rs = false;
                mDatabase.beginTransaction();
                try {
                	delete(Travels.FlightModeTable.TABLE_NAME, null, null);
                	FlyLog.w("====>>创建表：" + Travels.CityTable.TABLE_NAME);
                    for (FlightMode modeVo : list) {
                        ContentValues values = new ContentValues();
                        values.put("mid", modeVo.getMid());
                        values.put("mm", modeVo.getMm());
                        values.put("mty", modeVo.getMty());
                        values.put("mun", modeVo.getMun());
                        values.put("inli", modeVo.getInli());
                        long index = insert(Travels.FlightModeTable.TABLE_NAME, null, values);
                        FlyLog.i("--insert into :index ->>:" + index);
                    }
                    mDatabase.setTransactionSuccessful();
                    rs = true;
                } catch (Throwable e) {
                	e.printStackTrace();
                } finally {
                    mDatabase.endTransaction();
                }
                return rs;
            }
        }.execute(true);
    }
    
   /**
    * Returns true as soon as one city row with this type_flag exists; only the first row is read,
    * and its cityCode value is never looked at.
    */
   public boolean validateData(final int type) {
		return new SqlTask<Boolean>() {
			@Override
			protected Boolean doExecute() {
				boolean rs = false;
				String[] columns = {"cityCode"};
				String selection = "type_flag" + " = ?";
				String[] args = { String.valueOf(type) };
				Cursor cursor = query(Travels.CityTable.TABLE_NAME, columns, selection, args, null, null,
						null);
				if (cursor.moveToNext()) {
					rs = true;
				}
				cursor.close();
				return rs;
			}
		}.execute(true);
	}
    
    
    public List<CityVo> queryLikeCityIndex(final String pattern, final int type, final int flag) {
        // Wrapping the pattern in % on both sides makes this a substring search: for "bj" the
        // argument is "%bj%", which matches any row whose name, spellings, first letter or code
        // contains bj. SQLite's LIKE ignores ASCII case, and any % or _ inside the pattern also
        // acts as a wildcard.
        String selectionPattern = '%' + pattern + '%';
        return new SqlTask<List<CityVo>>() {
            @Override
            protected List<CityVo> doExecute() {
                String selection = "cityStyle = ? and type_flag = ? and (cityName like ? or citySpell like ? or "
                		+ "allSpell like ? or cityFirstNum like ?or cityCode like ? )";
                String selectionArgs[] = {String.valueOf(flag), String.valueOf(type), selectionPattern, selectionPattern, selectionPattern, selectionPattern, selectionPattern};
                // Rows must match both cityStyle and type_flag exactly; only code and name are
                // copied out, in cityFirstNum order.
                Cursor cursor = query(Travels.CityTable.TABLE_NAME, Travels.CityTable.SELECT_CITY_INDEX_COLUMNS,
                        selection, selectionArgs, null, null, "cityFirstNum");
                List<CityVo> results = new ArrayList<CityVo>();
                while (cursor.moveToNext()) {
                	int colIndex = cursor.getColumnIndex("cityCode");
                	String code = cursor.getString(colIndex);
                	
                	colIndex = cursor.getColumnIndex("cityName");
                	String name = cursor.getString(colIndex);
                	CityVo vo = new CityVo();
                	vo.setCode(code);
                	vo.setName(name);
                	results.add(vo);
                }
                cursor.close();
                return results;
            }
        }.execute(false);
    }
    
    /**
     * Runs the substring search and keeps the first result whose name equals cityName exactly, so
     * longer names that merely contain it are skipped; null comes back when no exact match exists.
     */
    public String queryCityCodeOrderByCityName(final String cityName, final int type, final int flag) {
    	List<CityVo> cityList = queryLikeCityIndex(cityName, type, flag);
    	String cityCode = null;
    	if (cityList.size() > 0) {
    		for (CityVo vo : cityList) {
    			if (cityName.equals(vo.getName())) {
    				cityCode = vo.getCode();
    				break;
    			}
    		}
    	}
        return cityCode;
    }
    
    public List<City> queryCity(final boolean hotFlag, final int type, final int flag) {
        return new SqlTask<List<City>>() {
            @Override
            protected List<City> doExecute() {
            	Cursor cursor = null;
            	// With hotFlag set, rows whose hotFlag is not "0" come back in hotFlag order;
            	// otherwise every row of the type and style comes back in cityFirstNum order. Each
            	// argument array follows its own selection's placeholder order, and that order
            	// differs between the two branches.
            	if (hotFlag) {
            		String selection = "hotFlag != ?  and cityStyle = ?  and type_flag = ? ";
                    String[] selectionArgs = { "0", String.valueOf(flag), String.valueOf(type) };
                    
                    cursor = query(Travels.CityTable.TABLE_NAME, Travels.CityTable.PROJECTION_ALL_COLUMNS, selection, selectionArgs, null, null, "hotFlag");
            	} else {
            		String selection = "type_flag = ?  and cityStyle = ? ";
                      String[] selectionArgs = { String.valueOf(type), String.valueOf(flag) };
                      cursor = query(Travels.CityTable.TABLE_NAME, Travels.CityTable.PROJECTION_ALL_COLUMNS, selection, selectionArgs, null, null, "cityFirstNum");
            	}
                List<City> results = new ArrayList<City>();
                while (cursor.moveToNext()) {
                	int colIndex = cursor.getColumnIndex("cityCode");
                	String code = cursor.getString(colIndex);
                	
                	colIndex = cursor.getColumnIndex("cityName");
                	String name = cursor.getString(colIndex);
                	
                	colIndex = cursor.getColumnIndex("cityFirstNum");
                	String firstLetter = cursor.getString(colIndex);
                	
                	// Only name, code, first letter and the two spellings are filled in; hotFlag
                	// and cityStyle keep whatever City starts with.
                	City vo = new City();
                	vo.setCityName(name);
                	vo.setCityCode(code);
                	vo.setCityFirstNum(firstLetter);
                	vo.setAllSpell(cursor.getString(cursor.getColumnIndex("allSpell")));
                	vo.setCitySpell(cursor.getString(cursor.getColumnIndex("citySpell")));
                	results.add(vo);
                }
                cursor.close();
                return results;
            }
        }.execute(false);
    }
    
    public List<String> queryBarNameList(final int type, final int flag) {
        return new SqlTask<List<String>>() {
            @Override
            protected List<String> doExecute() {
            	Cursor cursor = null;
            	switch (type) {
            	case 401:  //机场城市首字母
            		String selection = "type_flag = ?  and cityStyle = ? ";
            		// type_flag is fixed at 0 here, the value DbInitThread's reload writes with;
            		// the type argument only selects this case.
            		String[] selectionArgs = { String.valueOf(0), String.valueOf(flag) };
            		// Grouping by cityFirstNum gives one entry per distinct first letter, with no
            		// ORDER BY applied.
            		cursor = query(Travels.CityTable.TABLE_NAME, new String[]{"cityFirstNum"}, selection, selectionArgs, "cityFirstNum", null, null);
            		break;
            	}
                List<String> results = new ArrayList<String>();
                while (cursor.moveToNext()) {
                	int colIndex = cursor.getColumnIndex("cityFirstNum");
                	String firstLetter = cursor.getString(colIndex);
                	results.add(firstLetter);
                }
                cursor.close();
                return results;
            }
        }.execute(false);
    }
    
	/**
	 * Matches the name exactly within one type_flag and ignores cityStyle. If several rows match,
	 * the loop keeps the code of the last one in cityFirstNum order, and it returns an empty
	 * string rather than null when none match.
	 */
	public String queryCityCodeByName(final String cityName, final int type) {
		return new SqlTask<String>() {
			@Override
			protected String doExecute() {
				String selection = "cityName = ?  and type_flag = ?";
				String[] selectionArgs = { cityName, String.valueOf(type) };
				Cursor cursor = query(Travels.CityTable.TABLE_NAME, Travels.CityTable.PROJECTION_ALL_COLUMNS, selection, selectionArgs, null, null, "cityFirstNum");
				String cityCode = "";
				while (cursor.moveToNext()) {
					cityCode = cursor.getString(cursor.getColumnIndex("cityCode"));
				}
				cursor.close();
				return cityCode;
			}
		}.execute(false);
	}
}

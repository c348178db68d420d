/*
 * Holds the table and column name constants for the city, pay_mode and type tables, the same three
 * tables SkyDbOpenHelper drops on upgrade. Each table class implements its column interface, so
 * its projection arrays can name columns without qualification. Each column interface extends
 * BaseColumns, directly or through flyColumns, and so inherits _ID.
 */
package com.service.db.core;

import android.provider.BaseColumns;

/**
 * ColumnsTable ：类用来表示表的名字和，包含列的名字
 */
public final class Travels {
    /**
     * Base of CityColumns. NAME and CODE hold the same strings as CITY_NAME and CITY_CODE, so
     * either constant names the same column.
     */
    public interface flyColumns extends BaseColumns {
        public static final String NAME = "cityName";
        public static final String FIRST_LETTER = "cityFirstNum";
        public static final String HOT_FLAG = "hotFlag";
        public static final String CODE = "cityCode";
    }

    public static final class CityTable implements CityColumns {
        public static String TABLE_NAME = "city";//表名
        /**
         * _ID plus seven city columns; used as a projection, this order fixes the cursor's column
         * indexes.
         */
        public static String[] PROJECTION_ALL_COLUMNS = new String[]{
                CityColumns._ID, CITY_CODE, CITY_NAME,
                CITY_ENAME, CityColumns.FIRST_LETTER, JIAN_PIN, CityColumns.HOT_FLAG, CityColumns.TYPE_FLAG};

        /**
         * Leaves out _ID and adds STATE_FLAG, which PROJECTION_ALL_COLUMNS does not include.
         */
        public static String[] SELECT_CITY_INDEX_COLUMNS = {
                CITY_CODE, CITY_NAME, CityColumns.HOT_FLAG, CityColumns.FIRST_LETTER,
                CityColumns.TYPE_FLAG, CityColumns.STATE_FLAG};
    }

    /**
     * FIRST_LETTER and HOT_FLAG are not declared here; they are inherited from flyColumns.
     */
    public interface CityColumns extends flyColumns {
        public static final String CITY_CODE = "cityCode";
        public static final String CITY_NAME = "cityName";
        public static final String CITY_ENAME = "allSpell";
        public static final String JIAN_PIN = "citySpell";
        public static final String TYPE_FLAG = "type_flag";
        public static final String STATE_FLAG = "cityStyle";
    }

    public static final class PayTypeTable implements PayTypeColumns {
        public static String TABLE_NAME = "pay_mode";//表名
        /**
         * _ID followed by the two pay_mode columns, in cursor column order when used as a
         * projection.
         */
        public static String[] PROJECTION_ALL_COLUMNS = new String[]{
                PayTypeColumns._ID, PayTypeColumns.PAID, PayTypeColumns.PANA};
    }

    public interface PayTypeColumns extends BaseColumns {
        public static final String PAID = "paid";
        public static final String PANA = "pana";
    }

    public static final class FlightModeTable implements FlightModeColumns {
        public static String TABLE_NAME = "type";//表名
        /**
         * _ID followed by the five type columns, in cursor column order when used as a projection.
         */
        public static String[] PROJECTION_ALL_COLUMNS = new String[]{
                FlightModeColumns._ID, FlightModeColumns.MID, FlightModeColumns.MM,
                FlightModeColumns.MTY, FlightModeColumns.MUN, FlightModeColumns.INLI};
    }

    public interface FlightModeColumns extends BaseColumns {

        public static final String MID = "mid";
        public static final String MM = "mm";
        public static final String MTY = "mty";
        public static final String MUN = "mun";
        public static final String INLI = "inli";
    }
}

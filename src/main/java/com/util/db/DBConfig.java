/*
 * Holds the system database file name and schema version used when opening it.
 */
package com.util.db;

/**
 * 
 * @function 数据库的配置数据
 * 
 */
public class DBConfig {

	// 系统数据库名字和版本号
	public static final String DB_NAME_SYS = "fly-sys.db";
	public static final int DB_VERSION_SYS = 10;
	
}

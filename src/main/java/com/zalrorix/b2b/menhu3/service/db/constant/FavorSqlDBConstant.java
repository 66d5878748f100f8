/*
 * SQL fragments and the table DDL for the favourites table, built on the column names inherited
 * from FavorTableDBConstant.
 */
package com.zalrorix.b2b.menhu3.service.db.constant;

public interface FavorSqlDBConstant extends FavorTableDBConstant{

	public static final String DATA_WHERE = "type =? AND modelId =?";
    public static final String DATA_CLEAR_WHERE = "type =?";
    /**
     * The ORDER BY clause is appended to the where text, which is how a query call with no orderBy
     * argument still gets newest-first rows.
     */
    public static final String DATA_GET_WHERE = "type =? ORDER BY time DESC";
	
	/**
	 * The column order here fixes the cursor index that FavorDBUtil.getList reads (jsonStr at
	 * index 3).
	 */
	public static final String NEW_TABLE_DATA = "CREATE TABLE IF NOT EXISTS "
        + T_DATA
        + "(id integer primary key autoincrement,type integer,modelId LONG,jsonStr TEXT,time LONG);"; 
}

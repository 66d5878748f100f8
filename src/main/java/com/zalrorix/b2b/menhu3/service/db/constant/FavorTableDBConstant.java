/*
 * Table and column names for favourites. They must match the names written in NEW_TABLE_DATA, and
 * FavorDBUtil uses them to build ContentValues.
 */
package com.zalrorix.b2b.menhu3.service.db.constant;

public interface FavorTableDBConstant extends BaseFavorDBConstant{

	public static final String T_DATA = "t_favor";
	public static final String DATA_ID = "id";
	public static final String DATA_TYPE = "type";
	public static final String DATA_MODEL_ID = "modelId";
	public static final String DATA_JSON_STR = "jsonStr";
	public static final String DATA_TIME = "time";
}

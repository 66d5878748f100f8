/*
 * File-name suffix and schema version for the per-user favourites database.
 */
package com.zalrorix.b2b.menhu3.service.db.constant;

public interface BaseFavorDBConstant {

	public static final String DATABASE_NAME = "_dns_cache_favor.db";
	
	/** Current version. */
    public static final int DB_VERSION = 1;

}

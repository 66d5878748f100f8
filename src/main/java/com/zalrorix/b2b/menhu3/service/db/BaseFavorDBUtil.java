/*
 * Base for favourites storage: every instance opens its own SQLite helper on a file named after
 * the user it was built for. The opened and closed databases are managed by BaseDBUtil through
 * autogenDBOpenHelper.
 */
package com.zalrorix.b2b.menhu3.service.db;

import android.content.Context;

import com.zalrorix.android.base.db.BaseDBUtil;
import com.zalrorix.android.util.LogUtil;
import com.zalrorix.b2b.menhu3.service.db.constant.FavorSqlDBConstant;

public class BaseFavorDBUtil extends BaseDBUtil implements FavorSqlDBConstant{

	protected Context context;
	protected String user;

	public BaseFavorDBUtil(Context context, String user) {
        this.context = context;
        this.user = user;
        // user must be assigned before this call, because initDataInConStructors reads it to build
        // the file name.
        initDataInConStructors(context);
    }

    @Override
    protected void initDataInConStructors(Context context) {
        LogUtil.i("","initDataInConStructors " + user + DATABASE_NAME);
        // The file name is the user string followed by DATABASE_NAME, so user "u1" gets
        // "u1_dns_cache_favor.db". String concatenation turns a null user into the prefix "null".
        autogenDBOpenHelper = new FavorSQLiteOpenHelper(context, user+DATABASE_NAME, DB_VERSION);
    }
}

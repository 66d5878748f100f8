/*
 * Base for stores built on a held Context; each subclass decides how clearDB empties it.
 */
package com.zalrorix.api.api.db;

import android.content.Context;

public abstract class AbsShareManager {

	protected Context context = null;

	protected final int mode = Context.MODE_PRIVATE;

	public AbsShareManager(Context con) {
		context = con;
	}

	/**
	 * 清除记录
	 */
	public abstract void clearDB();
}

/*
 * Base for SQLite access. A subclass constructor must call initDataInConStructors to set
 * autogenDBOpenHelper before any open method runs, because each open dereferences it. Opens are
 * paired with closes, and a close tolerates a handle that was never opened and resets it to null.
 */
package com.zalrorix.android.base.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库操作基类，子类在构造时通过 initDataInConStructors 创建 SQLiteOpenHelper
 */
public abstract class BaseDBUtil {

	protected SQLiteOpenHelper autogenDBOpenHelper;
	protected SQLiteDatabase readableDatabase;
	protected SQLiteDatabase writableDatabase;

	/**
	 * 初始化数据库帮助类，在子类构造函数中调用
	 * 
	 * @param context
	 */
	protected abstract void initDataInConStructors(Context context);

	/**
	 * 打开可写数据库
	 */
	protected void openWriteableDB() {
		writableDatabase = autogenDBOpenHelper.getWritableDatabase();
	}

	/**
	 * 关闭可写数据库
	 */
	protected void closeWriteableDB() {
		if (writableDatabase != null) {
			writableDatabase.close();
			writableDatabase = null;
		}
	}

	/**
	 * 打开只读数据库
	 */
	protected void openReadableDB() {
		readableDatabase = autogenDBOpenHelper.getReadableDatabase();
	}

	/**
	 * 关闭只读数据库
	 */
	protected void closeReadableDB() {
		if (readableDatabase != null) {
			readableDatabase.close();
			readableDatabase = null;
		}
	}

	/**
	 * 判断记录是否存在
	 * 
	 * @param db 数据库
	 * @param table 表名
	 * @param where 条件
	 * @param args 条件参数
	 * @return 是否存在
	 */
	protected boolean isRowExisted(SQLiteDatabase db, String table,
			String where, String[] args) {
		Cursor c = null;
		try {
			// Fetches every column of every matching row only to count them; the cursor is closed
			// even when the query throws, and the exception still reaches the caller.
			c = db.query(table, null, where, args, null, null, null);
			return c.getCount() > 0;
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	/**
	 * 删除表中所有记录
	 * 
	 * @param table 表名
	 * @return 是否成功
	 */
	protected boolean removeAllEntries(String table) {
		// Any exception gives false. The shared writable handle is closed in both cases, so a
		// caller that opened it earlier loses it here.
		try {
			openWriteableDB();
			writableDatabase.delete(table, null, null);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeWriteableDB();
		}
		return false;
	}

}

/*
 * Caches server responses in a SQLite table keyed by request string. A single process-wide
 * instance opens a handle for each call and closes it before returning. saveList inserts a row or
 * overwrites the existing row for a key, getList returns the stored value or null, and cleanList
 * deletes every row. The public methods are synchronized because they share the handle fields
 * inherited from BaseDBUtil.
 */
package com.zalrorix.android.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zalrorix.android.base.db.BaseDBUtil;
import com.zalrorix.android.util.LogUtil;

/**
 * 数据缓存库：以请求（地址+参数）为键保存服务器返回的数据
 */
public class DataDBUtil extends BaseDBUtil {

	private static final String TAG = "DataDBUtil";
	private static final String DATABASE_NAME = "dns_data_cache.db";
	private static final int DB_VERSION = 1;

	private static final String T_DATA = "t_data";
	private static final String DATA_TAG = "tag";
	private static final String DATA_KEY = "reqKey";
	private static final String DATA_VALUE = "value";
	private static final String DATA_TIME = "time";
	/**
	 * The existence check, the update and the query all use this selection, with the key passed as
	 * a bound argument.
	 */
	private static final String DATA_WHERE = DATA_KEY + " =?";

	/**
	 * reqKey has no unique constraint, so the check in saveList is what keeps a single row per
	 * key.
	 */
	private static final String NEW_TABLE_DATA = "CREATE TABLE IF NOT EXISTS "
			+ T_DATA
			+ "(id integer primary key autoincrement,tag TEXT,reqKey TEXT,value TEXT,time LONG);";

	private static DataDBUtil instance;

	private DataDBUtil(Context context) {
		initDataInConStructors(context);
	}

	public static synchronized DataDBUtil getInstance(Context context) {
		if (instance == null) {
			// Building from the application context keeps the singleton from holding whichever
			// activity first requested it.
			instance = new DataDBUtil(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	protected void initDataInConStructors(Context context) {
		autogenDBOpenHelper = new DataSQLiteOpenHelper(context, DATABASE_NAME, DB_VERSION);
	}

	/**
	 * 保存数据，已存在的键覆盖
	 * 
	 * @param tag 调用方TAG信息
	 * @param key 请求地址+参数
	 * @param value 服务器返回数据
	 * @return 是否成功
	 */
	public synchronized boolean saveList(String tag, String key, String value) {
		try {
			openWriteableDB();
			ContentValues cValues = new ContentValues();
			cValues.put(DATA_TAG, tag);
			cValues.put(DATA_KEY, key);
			cValues.put(DATA_VALUE, value);
			cValues.put(DATA_TIME, System.currentTimeMillis());
			// The update rewrites tag, value and time on every row with this key, so each save
			// moves time forward. Any exception, including one from insertOrThrow, makes the
			// method return false.
			if (!isRowExisted(writableDatabase, T_DATA, DATA_WHERE, new String[] { key })) {
				LogUtil.i(TAG, tag + " insert key=" + key);
				writableDatabase.insertOrThrow(T_DATA, null, cValues);
			} else {
				LogUtil.i(TAG, tag + " update key=" + key);
				writableDatabase.update(T_DATA, cValues, DATA_WHERE, new String[] { key });
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeWriteableDB();
		}
		return false;
	}

	/**
	 * 读取数据
	 * 
	 * @param tag 调用方TAG信息
	 * @param key 请求地址+参数
	 * @return 保存的数据，没有时为null
	 */
	public synchronized String getList(String tag, String key) {
		Cursor c = null;
		try {
			openReadableDB();
			LogUtil.i(TAG, tag + " query the key=" + key);
			c = readableDatabase.query(T_DATA, new String[] { DATA_VALUE }, DATA_WHERE,
					new String[] { key }, null, null, null);
			// Only the first matching row is read. No match, or any exception, returns null.
			if (c.moveToFirst()) {
				return c.getString(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
			closeReadableDB();
		}
		return null;
	}

	/**
	 * 清除所有缓存数据
	 * 
	 * @return 是否成功
	 */
	public synchronized boolean cleanList() {
		return removeAllEntries(T_DATA);
	}

	/**
	 * 缓存库帮助类
	 */
	private static class DataSQLiteOpenHelper extends SQLiteOpenHelper {

		public DataSQLiteOpenHelper(Context context, String name, int version) {
			super(context, name, null, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(NEW_TABLE_DATA);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// An upgrade drops the table, so all cached data is lost whenever DB_VERSION is
			// raised.
			db.execSQL("DROP TABLE IF EXISTS " + T_DATA);
			onCreate(db);
		}
	}

}

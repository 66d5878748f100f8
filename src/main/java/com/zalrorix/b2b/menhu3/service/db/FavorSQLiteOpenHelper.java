/*
 * Opens the favorites database with the default cursor factory and creates its table from
 * NEW_TABLE_DATA on first use. On a version upgrade it drops T_DATA and recreates it empty, so
 * stored favorites are lost.
 */
package com.zalrorix.b2b.menhu3.service.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zalrorix.b2b.menhu3.service.db.constant.FavorSqlDBConstant;

/**
 * 收藏数据库（表t_favor）
 */
public class FavorSQLiteOpenHelper extends SQLiteOpenHelper implements FavorSqlDBConstant {

	public FavorSQLiteOpenHelper(Context context, String name, int version) {
		super(context, name, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// 创建收藏表
		db.execSQL(NEW_TABLE_DATA);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + T_DATA);
		onCreate(db);
	}

}

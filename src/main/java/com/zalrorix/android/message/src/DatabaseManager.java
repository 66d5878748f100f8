/*
 * SQLite helper for a per-user message table; the file name joins a fixed prefix with the user
 * name, so each user gets a separate database. Each public method opens the database, runs one
 * statement or query, and closes it again. Rows hold content, datetime, image URL and a text read
 * flag. getListMsg returns rows newest first, and getUnReadMsgCount counts rows whose flag reads
 * as unread.
 */
package com.zalrorix.android.message.src;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zalrorix.android.message.src.contact.MessageInfo;

import java.util.Vector;

public class DatabaseManager extends SQLiteOpenHelper {

	private static final String TBL_MSG = "message";

	private static final String dbName = "dns_message_data";
	/**
	 * Raising this makes onUpgrade drop and recreate the message table, losing stored messages.
	 */
	private static final int VERSION = 3;

	public DatabaseManager(Context context, String userName) {
		// Example: user name "u1" gives the file "dns_message_datau1.db".
		super(context, dbName + userName + ".db", null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// 创建消息表
		db.execSQL("CREATE TABLE message ("
				+ "id integer primary key autoincrement, "
				+ "content varchar(300)," + "datetime varchar(15),"
				+ "imgUrl varchar(300)," + "isRead varchar(10))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS message");
		onCreate(db);
	}

	/**
	 * 保存信息
	 */
	public void saveMessage(MessageInfo msg) {
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL(
				"insert into message(content, datetime, imgUrl, isRead) values(?,?,?,?)",
				new Object[] { msg.getContent(), msg.getDatetime(),
						msg.getImgUrl(), msg.getIsReaded() });
		db.close();
	}

	/**
	 * 更新
	 */
	public void updateMsg(MessageInfo msg) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues contentvalues = new ContentValues();
		contentvalues.put("content", msg.getContent());
		contentvalues.put("datetime", msg.getDatetime());
		contentvalues.put("imgUrl", msg.getImgUrl());
		contentvalues.put("isRead", msg.getIsReaded());
		// Only the row whose id equals msg.getId() changes, and all four columns are overwritten;
		// getListMsg fills that id from column 0.
		db.update(TBL_MSG, contentvalues, "id=?", new String[] { msg.getId() });
		db.close();
	}

	/**
	 * 删除一条消息
	 */
	public void delete(int infoid) {
		SQLiteDatabase db = getReadableDatabase();
		db.execSQL("delete from message where id=?", new Integer[] { infoid });
		db.close();
	}

	/**
	 * 删除所有消息记录
	 */
	public void deleteAll() {
		SQLiteDatabase db = getReadableDatabase();
		db.execSQL("delete from message");
		db.close();
	}

	/**
	 * 获取消息
	 */
	public Vector<MessageInfo> getListMsg() {

		Vector<MessageInfo> vector = new Vector<MessageInfo>(3);
		SQLiteDatabase db = getReadableDatabase();

		Cursor cursor = db
				.rawQuery("select * from message order by id desc", null);
		while (cursor.moveToNext()) {
			MessageInfo msg = new MessageInfo();
			// Columns are read by index in table order: id, content, datetime, imgUrl, isRead.
			msg.setId(String.valueOf(cursor.getInt(0)));
			msg.setContent(cursor.getString(1));
			msg.setDatetime(cursor.getString(2));
			msg.setImgUrl(cursor.getString(3));
			msg.setIsReaded(cursor.getString(4));

			vector.add(msg);
		}
		cursor.close();
		db.close();

		return vector;
	}

	public int getUnReadMsgCount() {
		int count = 0;
		SQLiteDatabase db = getReadableDatabase();

		Cursor cursor = db
				.rawQuery("select * from message order by id desc", null);
		while (cursor.moveToNext()) {
			String isRead = cursor.getString(4);
			// A flag of "no", "false" or "0" in any letter case counts as unread; null or any
			// other value counts as read.
			if (isRead != null
					&& (isRead.equalsIgnoreCase("no")
							|| isRead.equalsIgnoreCase("false") || isRead
							.equalsIgnoreCase("0"))) {
				// 未读
				count++;
			}
		}
		cursor.close();
		db.close();
		return count;
	}
}

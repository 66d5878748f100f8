/*
 * Process-wide entry point for the message channel. A lazily created singleton owns one Message
 * with one MessageObserver subscribed to it, so every notification from the connection reaches the
 * observer that broadcasts and stores it. connect hands the user id, context and receiver to the
 * observer before connecting. stopConnect tears everything down and clears the singleton. The
 * remaining methods open the per-user message database through DatabaseManager.
 */
package com.zalrorix.android.message.api;

import android.content.BroadcastReceiver;
import android.content.Context;

import com.zalrorix.android.message.src.DatabaseManager;
import com.zalrorix.android.message.src.contact.MessageInfo;

/**
 * 消息通道管理
 * 
 * 
 */
public class MessageManager {

	public static final String KEY_MSG_LIST = "KEY_MSG_LIST";
	public static final String KEY_MSG_LOGIN = "KEY_MSG_LOGIN";

	public static final String ACTION_MSG_LIST = "com.zalrorix.msglist";
	public static final String ACTION_MSG_LOGIN = "com.zalrorix.msglogin";

	private static MessageManager manager = null;
	private MessageObserver observer = null;
	private Message msg = null;
	private BroadcastReceiver receiver = null;
	private Context context = null;

	/**
	 * Separator between a message's content and its time, also used by MessageObserver and
	 * MessageReceiver when splitting.
	 */
	public static final String CHAR = "###";

	private MessageManager() {

		observer = new MessageObserver();
		addMessageObserver();
	}

	public static synchronized MessageManager getInstance() {
		if (manager == null) {
			manager = new MessageManager();
		}
		return manager;
	}

	// 添加消息监听
	private void addMessageObserver() {
		msg = new Message();
		msg.deleteObservers();
		msg.addObserver(observer);
	}

	/**
	 * 连接到消息中心
	 * 
	 * @param userId
	 * @param userPsw
	 * @param receiver
	 *            注册的广播 为空不注册，到时候自己做
	 */
	public void connect(String userId, String userPsw,
			BroadcastReceiver receiver, Context context) {
		// Skipped while the connection thread is still alive, so a repeated call keeps the earlier
		// context and receiver.
		if (!msg.isConnection()) {
			this.context = context;
			this.receiver = receiver;
			observer.setUserId(userId);
			observer.setContext(context);
			observer.setBroadcastReceiver(receiver);
			msg.connect(context, userId, userPsw);
		}
	}

	/**
	 * 停止消息中心
	 */
	public void stopConnect() {
		if (msg != null) {
			msg.deleteObservers();
			msg.stopConnect();
		}

		if (context != null && receiver != null) {
		}

		if (observer != null) {
			unregisterReceiver();
			observer.setUserId(null);
			observer.setContext(null);
			observer.setBroadcastReceiver(null);
		}

		// After this, callers must go through getInstance again, because this instance's msg and
		// observer are null.
		observer = null;
		context = null;
		receiver = null;
		msg = null;
		manager = null;
	}

	private void unregisterReceiver() {
		observer.unregisterReceiver();
	}

	/**
	 * 分割消息，分出内容和时间
	 * 
	 * @param msg
	 * @return
	 */
	public String[] separate(String msg) {
		String[] str;
		// Example: "hello###1230" yields {"hello", "1230"}; text without the separator comes back
		// as a one-element array.
		if (msg.indexOf(CHAR) != -1) {
			str = msg.split(CHAR);
		} else {
			str = new String[] { msg };
		}
		return str;
	}

	/**
	 * 获取消息数据库
	 * 
	 * @param userName
	 * @param context
	 */
	public DatabaseManager getMsgDB(String userName, Context context) {
		// Each call opens a new helper on the database file named for that user.
		return new DatabaseManager(context, userName);
	}

	/**
	 * 获取未读信息总数
	 * 
	 * @param userName
	 * @param context
	 */
	public int getUnReadMsgCount(String userName, Context context) {
		// 初始化我的消息中心数据！
		DatabaseManager db = getMsgDB(userName, context);
		return db.getUnReadMsgCount();
	}

	/**
	 * 更新消息
	 * 
	 * @param userId
	 * @param msg
	 * @param context
	 */
	public void updateMsg(String userId, MessageInfo msg, Context context) {
		DatabaseManager db = getMsgDB(userId, context);
		db.updateMsg(msg);
	}

}

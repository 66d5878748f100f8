/*
 * Turns notifications from Message into Android broadcasts. A Vector becomes a message-list
 * broadcast and is saved to the user's database; a String becomes a login broadcast. Before each
 * send, the configured receiver is re-registered for just that action. MessageManager sets the
 * user id, context and receiver before connecting and clears them on shutdown.
 */
package com.zalrorix.android.message.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.zalrorix.android.message.src.DatabaseManager;
import com.zalrorix.android.message.src.contact.MessageInfo;

import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

public class MessageObserver implements Observer {

	private Context context = null;
	private BroadcastReceiver receiver = null;
	/**
	 * True from a registerReceiver call in update until the next unregisterReceiver, so
	 * unregistering happens at most once per registration.
	 */
	private boolean isRegisterReceiver = false;
	
	private String userId = null;
	
	public MessageObserver() {
		
	}
	
	public void setUserId(String userId){
		this.userId = userId;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void setBroadcastReceiver(BroadcastReceiver receiver) {
		this.receiver = receiver;
	}

	public void unregisterReceiver() {
		if (receiver != null && isRegisterReceiver) {
			Log.e(
					"tag",
					"这里是消息注册广播：这个context是：" + context.getClass().getName());
			try {
				context.unregisterReceiver(receiver);
			} catch (Exception e) {
				Log.e("tag", e.getMessage(), e);
			}
			isRegisterReceiver = false;
		}
	}

	@SuppressWarnings("unchecked")
	public void update(Observable arg0, Object arg1) {
		// With no context, the notification is dropped and nothing is stored.
		if (context != null) {
			Intent action = new Intent();
			if (arg1 instanceof Vector) {
				Vector<String[]> msgs = (Vector<String[]>) arg1;
				action.setAction(MessageManager.ACTION_MSG_LIST);
				action.putExtra(MessageManager.KEY_MSG_LIST, msgs);
				saveMessageToDB(msgs);
			} else if (arg1 instanceof String) {
				String loginMsg = (String) arg1;
				action.setAction(MessageManager.ACTION_MSG_LOGIN);
				action.putExtra(MessageManager.KEY_MSG_LOGIN, loginMsg);
			}

			IntentFilter filter = new IntentFilter(action.getAction());
			// Unregistering first leaves the receiver listening only for the current action;
			// registering before sending lets it receive this broadcast.
			unregisterReceiver();
			context.registerReceiver(receiver, filter);
			isRegisterReceiver = true;
			context.sendBroadcast(action);
		}
	}

	/**
	 * 保存消息到数据库
	 * 
	 * @param messages
	 *            消息 格式：消息内容分
	 */
	private void saveMessageToDB(Vector messages) {
		for (int i = 0; i < messages.size(); i++) {

			String[] temp = (String[]) messages.get(i);
			String tempContext = temp[0];
			if (!"".equals(tempContext)) {

				MessageInfo msg = new MessageInfo();
				String[] content = tempContext.split(MessageManager.CHAR);
				/*
				 * 是否是有效的日期时间
				 */
				if (content.length == 2) {
					msg.setDatetime(content[1]);// 时间
					msg.setContent(content[0]);// 内容
					msg.setImgUrl(temp[1]);// 图片
				} else {// 没有时间时只保存内容
					msg.setContent(tempContext);
					msg.setImgUrl(temp[1]);
				}
				// "0" is one of the values getUnReadMsgCount counts as unread.
				msg.setIsReaded("0");
				DatabaseManager msgDB = new DatabaseManager(context, userId);
				msgDB.saveMessage(msg);
			}
		}
	}

}

/*
 * Wraps an InstantMessage connection as an Observable. The inner GetMessageInfo callback marks
 * this object changed and notifies observers with either the login String or a cached Vector of
 * message rows. stopConnect drops the connection, so the next connect builds a new one.
 */
package com.zalrorix.android.message.api;

import android.content.Context;

import com.zalrorix.android.message.src.GetMessageInfo;
import com.zalrorix.android.message.src.InstantMessage;

import java.util.Observable;
import java.util.Vector;

public class Message extends Observable {
	private InstantMessage msg = null;
	private Vector<String[]> cacheVec = new Vector<String[]>();

	public void connect(Context context, String userId, String userPsw) {
		if (msg == null) {
			msg = new InstantMessage(new MyGetMessageInfo());
		}

		msg.LoginIn(context, userId + userPsw, "");
	}

	public boolean isConnection() {
		return msg != null && msg.isConnectIM();
	}

	public void stopConnect() {
		if (msg != null) {
			msg.leaveIM();
		}
		msg = null;
	}

	private class MyGetMessageInfo implements GetMessageInfo {
		public void getMessageInfo_Login(String param) {
			setChanged();
			notifyObservers(param);
		}

		public void getMessageInfo_GetMessage(Vector<String[]> param) {

			if (cacheVec == null) {
				cacheVec = new Vector<String[]>();
			}
			// The cache is cleared and refilled under its own lock, but observers receive this
			// same Vector, so the next batch replaces what they were given.
			synchronized (cacheVec) {
				cacheVec.clear();
				Vector<String[]> vector = httpUrl(param);

				for (int i = 0; i < vector.size(); i++) {
					cacheVec.add(vector.get(i));
				}
			}
			setChanged();
			notifyObservers(cacheVec);
		}
	}

	/*
	 * 优化地址
	 */
	private Vector<String[]> httpUrl(Vector<String[]> param) {
		for (int i = 0; i < param.size(); i++) {
			String[] temp = param.get(i);
			if (temp[1] != null && temp[1].trim().length() > 0
					&& temp[1].startsWith("http//")) {
				temp[1] = temp[1].replaceAll("http//", "http://");
			}
		}
		return param;
	}
}

/*
 * Static store shared by the messaging code: per-user Handlers, per-user lists of received
 * packets, the main-thread Handler and the current user's MyInfo. initData must run before the
 * add, get and setMyInfo calls, because these tables are null before it and again after clearData.
 * Packets are kept only for users first registered with addPacketUser.
 */
package com.zalrorix.android.message.src;

import android.os.Handler;

import com.zalrorix.android.message.src.contact.MyInfo;
import com.zalrorix.android.message.src.packet.InPacket;

import java.util.Hashtable;
import java.util.Vector;

public class GlobalData {
	private static Hashtable<String, Handler> m_hashHandler = null;
	private static Hashtable<String, Vector<InPacket>> m_hashPacket = null;
	private static Handler m_MainHandler = null;
	private static MyInfo m_MyInfo = null;

	public static void initData() {
		m_hashHandler = new Hashtable<String, Handler>();
		m_hashPacket = new Hashtable<String, Vector<InPacket>>();
		m_MyInfo = new MyInfo();
	}

	public static void clearData() {
		if (m_hashHandler != null) {
			m_hashHandler.clear();
		}
		if (m_hashPacket != null) {
			m_hashPacket.clear();
		}
		
		// The main Handler stays set; only the tables and user info are dropped.
		m_hashHandler = null;
		m_hashPacket = null;
		m_MyInfo = null;
	}

	// /////////////////////////////////////////////////////////
	// 一些启动组件
	public static Handler getHandler(String strUserID) {
		// Throws NullPointerException before initData, and also for a null key, which Hashtable
		// rejects.
		return m_hashHandler.get(strUserID);
	}

	public static void addHandler(String strUserID, Handler handler) {
		m_hashHandler.put(strUserID, handler);
	}

	public static void delHandler(String strUserID) {
		m_hashHandler.remove(strUserID);
	}

	public static void setMainHandler(Handler handler) {
		m_MainHandler = handler;
	}

	public static Handler getMainHandler() {
		return m_MainHandler;
	}

	// ////////////////////////////////////////////////////////
	// 数据存储

	// 在主线程里进行此操作
	public static void addPacket(InPacket inPacket) {
		String strUID = inPacket.getUID();
		if (strUID == null)
			return;

		// Packets with an empty UID are not stored anywhere.
		if (strUID.equals("")) {
			// 特殊处理,没有用户标识的数据包
		} else {
			// 绑定到用户的消息数据
			Vector<InPacket> vectPacket = null;
			try {
				vectPacket = m_hashPacket.get(strUID);
			} catch (Exception e) {

			}
			// A UID never passed to addPacketUser has no list, so its packet is dropped.
			if (vectPacket != null) {
				vectPacket.add(inPacket);
			}
		}
	}

	public static Vector<InPacket> getPacket(String strUID) {
		Vector<InPacket> vectPacket = null;
		try {
			vectPacket = m_hashPacket.get(strUID);
		} catch (Exception e) {

		}
		return vectPacket;
	}

	public static void addPacketUser(String strUID) {
		try {
			// Calling this again for the same UID replaces that user's list with an empty one,
			// discarding earlier packets.
			m_hashPacket.put(strUID, new Vector<InPacket>());
		} catch (Exception e) {

		}
	}

	// ////////////////////////////////////////////////////////
	// 当前用户在本系统中的信息
	public static void setMyInfo(String strUserId, String strUserPwd) {
		m_MyInfo.setUserID(strUserId);
		m_MyInfo.setUserPwd(strUserPwd);
	}

	public static MyInfo getMyInfo() {
		return m_MyInfo;
	}
}

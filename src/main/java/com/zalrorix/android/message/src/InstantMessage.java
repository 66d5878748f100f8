/*
 * Runs one message connection. A CommThread talks to the server and posts to a main-thread
 * Handler; the Handler sends outgoing packets Base64-encoded and turns incoming Login, Message and
 * Picture packets into GetMessageInfo callbacks. Construction resets GlobalData, so any packet
 * state held there is lost. isConnectIM reports whether the thread is still alive.
 */
package com.zalrorix.android.message.src;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zalrorix.android.api.util.BaseUrlControlUtil;
import com.zalrorix.android.message.src.comm.CommThread;
import com.zalrorix.android.message.src.packet.InPacket;
import com.zalrorix.android.message.src.packet.OutPacket;
import com.zalrorix.android.message.src.util.Base64;

import java.util.Vector;

public class InstantMessage {
	// 由访问方进行设置
	private String mUserName = "";
	private String mPassWord = "";

	private GetMessageInfo mGMI = null;
	private Handler gHandler = null;

	/**
	 * Reused for each received packet: cleared, filled with one {content, image URL} row, then
	 * handed to the callback.
	 */
	private Vector<String[]> messages = new Vector<String[]>(3);

	public InstantMessage(GetMessageInfo gmi) {
		mGMI = gmi;
		initMessage();
	}

	private void initMessage() {
		// 初始化全局数据
		GlobalData.initData();

		// 初始化主线程的Handler
		gHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					handleRecvPacket((InPacket) msg.obj);
				} else if (msg.what == 2) {
					handleSendPacket((OutPacket) msg.obj);
				} else if (msg.what == 3) {
					// 连接服务器失败
					mGMI.getMessageInfo_Login("no");
				}
			}
		};
		GlobalData.setMainHandler(gHandler);
	}

	public void LoginIn(Context context, String strUserName, String strPassWord) {
		// 设置当前用户信息
		GlobalData.setMyInfo(strUserName, strPassWord);

		startComm(context, strUserName, strPassWord);
	}

	public void connectIM(Context context, String strUserName, String strPassWord) {
		startComm(context, strUserName, strPassWord);
	}
	
	public boolean isConnectIM() {
		if (gCommThread == null)
			return false;
		else {
			return gCommThread.isAlive();
		}
	}

	public void leaveIM() {
		stopComm();
	}

	// ///////////////////////////////////////////////////////////////////////////
	// 处理消息封装
	private void handleSendPacket(OutPacket outPacket) {
		// Content is Base64-encoded in place; if no thread exists, the packet is dropped after
		// encoding.
		outPacket.setCnt(Base64.encode(outPacket.getCnt()));

		// 如果当前连接存在，直接发送
		if (gCommThread != null) {
			gCommThread.send(outPacket);
		}
	}

	private void handleRecvPacket(InPacket inPacket) {
		if (inPacket.getCmd().equals("Login")) {
			// 登录信息（返回登录是否成功）
			if (!inPacket.getErr().equals("0")) {
				// 登陆失败
				mGMI.getMessageInfo_Login("no");
			} else {
				// 登录成功
				mGMI.getMessageInfo_Login("yes");
			}

		} else if (inPacket.getCmd().equals("Message")) {
			// 以下均为个人信息
			if (inPacket.getType().equals("M")) {
				// from + text
				String strUID = inPacket.getUID();
				// Packets without a sender UID are ignored entirely.
				if (!strUID.equals("")) {

					// If decoding fails, the callback is skipped, but the packet is still recorded
					// and the user's handler still notified.
					try {
						messages.clear();
						inPacket.setCnt(Base64.decode(inPacket.getCnt()));
						inPacket.setCnt(inPacket.getCnt().replace("\r", ""));
						String[] message = { inPacket.getCnt().replace("\r", ""), "" };
						messages.add(message);
						mGMI.getMessageInfo_GetMessage(messages);
					} catch (Exception e) {

					}

					// 记录在数据包中
					GlobalData.addPacket(inPacket);

					// 通知用户
					Handler handler = GlobalData.getHandler(strUID);
					if (handler != null) {
						Message msg = new Message();
						msg.what = 1;
						handler.sendMessage(msg);
					}
				}
			}
		} else if (inPacket.getCmd().equals("Picture")) {
			// 以下均为个人信息
			if (inPacket.getType().equals("M")) {
				// from + text
				String strUID = inPacket.getUID();
				if (!strUID.equals("")) {

					try {
						messages.clear();
						inPacket.setCnt(Base64.decode(inPacket.getCnt()));
						inPacket.setCnt(inPacket.getCnt().replace("\r", ""));
						// Same path as Message packets, except the second element carries the
						// packet URL, which Message.httpUrl rewrites when it starts with "http//".
						String[] message = { inPacket.getCnt().replace("\r", ""), inPacket.getUrl() };
						messages.add(message);
						mGMI.getMessageInfo_GetMessage(messages);
					} catch (Exception e) {

					}

					// 记录在数据包中
					GlobalData.addPacket(inPacket);

					// 通知用户
					Handler handler = GlobalData.getHandler(strUID);
					if (handler != null) {
						Message msg = new Message();
						msg.what = 1;
						handler.sendMessage(msg);
					}
				}
			}
		}
	}

	// //////////////////////////////////////////////////////////
	// CommThread
	private final int SERVER_PORT = 9088;

	private CommThread gCommThread = null;

	private void startComm(Context context, String strUID, String strPwd) {
		// 设置服务器地址
		String SERVER_IP = BaseUrlControlUtil.getInstance(context).getMessageUrl();
		Log.e("tag", "~~~~~~SERVER_IP = " + SERVER_IP);

		// Exceptions while creating or starting the thread are swallowed without any callback.
		try {
			gCommThread = new CommThread(gHandler, SERVER_IP, SERVER_PORT, strUID, strPwd);
			gCommThread.start();
		} catch (Exception e) {

		}
	}

	private void stopComm() {
		if (gCommThread != null) {
			try {
				gCommThread.setStop();
				// 等待线程结束，最多约600毫秒
				int NTimeCount = 0;
				while (true) {
					if (!gCommThread.isAlive())
						break;
					Thread.sleep(200);
					NTimeCount++;
					if (NTimeCount > 2)
						break;
				}
				gCommThread.interrupt();
			} catch (Exception e) {

			}
			// Cleared even if stopping throws, so isConnectIM then reports false.
			gCommThread = null;
		}
	}
}

/*
 * Plain holder for one sender of a shake: the sender's UID, a flag saying whether to shake, and
 * the linked UserInfo, which stays null until setUserInfo() is called.
 */
package com.zalrorix.android.message.src.contact;

//保存抖动发送者的信息
public class ShockInfo
{
	private String     g_strUID   = "";     //发送者的UID
	private boolean    g_bShock   = false;  //是否抖动
	private UserInfo   g_userInfo = null;   //用户信息

	//用户ID
	public String getUID() {
		return(g_strUID);
	}
	public void setUID(String strUID) {
	  g_strUID = strUID;
	}
	
	//获取抖动信息
	public boolean getShock() {
	  return(g_bShock);
	}
	public void setShock(boolean bShock) {
	  g_bShock = bShock;
	}
	
	//获取用户信息
	public UserInfo getUserInfo() {
		return(g_userInfo);
	}
	public void setUserInfo(UserInfo userInfo) {
	  g_userInfo = userInfo;
	}
}

/*
 * Builds the text of one outgoing packet. The constructor fills the UID and password from the
 * current user's MyInfo when GlobalData has one, and the setters can override them. getData()
 * renders "key: value" header lines, a blank line, a body and the "\r\n.\r\n" terminator, which is
 * the same one the receiving side splits packets on.
 */
package com.zalrorix.android.message.src.packet;

import com.zalrorix.android.message.src.GlobalData;
import com.zalrorix.android.message.src.contact.MyInfo;

//用户发送数据用到的对象，通过Set函数来设置里面的值，即可产生要发送的数据
public class OutPacket
{
	private String g_strVer  = "1.0"; //版本号
	private String g_strCmd  = "";    //命令
	private String g_strUID  = "";    //用户的UID
	private String g_strPwd  = "";    //用户的密码
	/**
	 * The SID and client sequence are always "1", since this class has no setters for them.
	 */
	private String g_strSID  = "1";   //字符串序列ID
	private String g_strSeqC = "1";   //客户端序列号
	private String g_strRecv = "";    //消息的接收者
	private String g_strCnt  = "";    //消息内容
	
	//构造函数
	public OutPacket()
	{
	  MyInfo myInfo = GlobalData.getMyInfo();
	  if( myInfo != null )
	  {
	    g_strUID = myInfo.getUserID(); //设置用户ID
	    g_strPwd = myInfo.getUserPwd();//设置用户密码
	  }
	}
	//设置命令名称
	public void setCmd(String strCmd) {
	  g_strCmd = strCmd;
	}
	//设置用户ID
	public void setUID(String strUID) {
	  g_strUID = strUID;
	}
	//设置密码
	public void setPwd(String strPwd) {
	  g_strPwd = strPwd;
	}
	//设置接收者
	public void setRecv(String strRecv){
	  g_strRecv = strRecv;
	}
	//设置消息内容
	public void setCnt(String strCnt) {
	  g_strCnt = strCnt;
	}
	
	//获取命令类型
	public String getCmd() {
	  return(g_strCmd);
	}
	//获取用户ID
	public String getUID() {
	  return(g_strUID);
	}
	//获取密码
	public String getPwd() {
	  return(g_strPwd);
	}
	//获取接收者
	public String getRecv() {
	  return(g_strRecv);
	}

	//获取消息内容
	public String getCnt() {
	  return(g_strCnt);
	}

	//对外提供的数据
	public String getData()
	{
		String strData  = "";
		// Only Login, Message and Logout produce output; any other command yields an empty string,
		// which CommThread drops without sending. For example, Logout with UID u1 gives "C:
		// Logout\r\nV: 1.0\r\nQ: 1\r\nI: 1\r\nU: u1\r\n\r\nLogout\r\n.\r\n".
		if(g_strCmd.equals("Login") )
		{
		  strData += "C: " + g_strCmd + "\r\n";
		  strData += "V: " + g_strVer + "\r\n";
		  strData += "Q: " + g_strSeqC + "\r\n";
		  strData += "I: " + g_strSID + "\r\n";
		  strData += "U: " + g_strUID + "\r\n";
		  // Only Login carries the P line.
		  strData += "P: "  + g_strPwd + "\r\n";
		  strData += "\r\n";
		  strData += "Login" + "\r\n.\r\n";
		}
		else if( g_strCmd.equals("Message") )
		{
		  strData += "C: " + g_strCmd + "\r\n";
		  strData += "V: " + g_strVer + "\r\n";
		  strData += "Q: " + g_strSeqC + "\r\n";
		  strData += "I: " + g_strSID + "\r\n";
		  strData += "U: " + g_strUID + "\r\n";
		  // Only Message carries the receiver line R, and its body is the content set through
		  // setCnt() instead of a fixed word.
		  strData += "R: " + g_strRecv + "\r\n";
		  strData += "\r\n";
		  strData += g_strCnt;
		  strData += "\r\n.\r\n";
		}
		else if( g_strCmd.equals("Logout") )
		{
		  strData += "C: " + g_strCmd + "\r\n";
		  strData += "V: " + g_strVer + "\r\n";
		  strData += "Q: " + g_strSeqC + "\r\n";
		  strData += "I: " + g_strSID + "\r\n";
		  strData += "U: " + g_strUID + "\r\n";
		  strData += "\r\n";
		  strData += "Logout" + "\r\n.\r\n";
		}
		
		return(strData);
	}
  
}

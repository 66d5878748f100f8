/*
 * Parses one received packet and passes the result to the UI. analyze() splits the text at the
 * first blank line into a header and a body. It reads each header line as a one-letter key and a
 * value into the matching field, and strips the terminator from the body. It then sends itself to
 * the handler as a message with what 1. The UI reads the parsed fields through the getters;
 * analyze() does not use the setters.
 */
package com.zalrorix.android.message.src.packet;

import android.os.Handler;
import android.os.Message;

import java.util.StringTokenizer;

//接收数据包用到的对象
public class InPacket
{
	private String g_strVer = "";  //版本号
	private String g_strCmd = "";  //命令
	private String g_strType= "";  //附加数据类型（图片，音频等）
	private String g_strUID = "";  //用户ID
	private String g_strSID = "";  //字符串序列ID
	private String g_strSeqC = ""; //客户端序列号
	private String g_strSeqS = ""; //服务器端序列号
	private String g_strErr = "";  //错误号
	private String g_strCnt = "";  //附加内容
	private String g_strUrl = "";  //下载附加内容的URL
	
	//地址
	public String getUrl() {
		return(g_strUrl);
	}
	public void setUrl(String strUrl) {
	  g_strUrl = strUrl;
	}
	
	//版本号
	public void setVer(String strVer) {
	  g_strVer = strVer;
	}
	//命令
	public void setCmd(String strCmd) {
	  g_strCmd = strCmd;
	}
	//用户ID
	public void setUID(String strUID) {
	  g_strUID = strUID;
	}
	//附加数据类型
	public void setType(String strType) {
	  g_strType = strType;
	}
	//文本数据
	public void setCnt(String strCnt) {
	  g_strCnt = strCnt;
	}
	//错误号
	public void setErr(String strErr) {
	  g_strErr = strErr;
	}
	//字符串序列ID
	public void setSID(String strSID) {
	  g_strSID = strSID;
	}
	//客户端端序列号
	public void setSeqC(String strSeqC) {
	  g_strSeqC = strSeqC;
	}
	//服务器端序列号
	public void setSeqS(String strSeqS) {
	  g_strSeqS = strSeqS;
	}

	//版本号
	public String getVer() {
	  return(g_strVer);
	}
	//命令
	public String getCmd() {
	  return(g_strCmd);
	}
	//用户ID
	public String getUID() {
	  return(g_strUID);
	}
	//附加数据类型
	public String getType() {
	  return(g_strType);
	}
	//文本数据
	public String getCnt() {
	  return(g_strCnt);
	}
	//错误号
	public String getErr() {
	  return(g_strErr);
	}
	//字符串序列ID
	public String getSID() {
	  return(g_strSID);
	}
	//客户端序列号
	public String getSeqC() {
	  return(g_strSeqC);
	}
	//服务器端序列号
	public String getSeqS() {
	  return(g_strSeqS);
	}

	/**
	 * Always returns true; nothing is sent when the handler is null, the text is empty, or no
	 * blank line follows a non-empty header.
	 */
	public boolean analyze(String strData,Handler handler)
	{
		boolean bsuccess = true;
		
		//分离包头和包体,将包头存放到strHead中，包体存放到strBody中
		if( handler != null  && strData.equals("") == false )
		{
			// nPos <= 0 covers both a missing separator and a separator at position 0, which would
			// mean an empty header.
			int nPos = strData.indexOf("\r\n\r\n");
			if( nPos <= 0 ) {
				return(true);
			}
			String strHead  = strData.substring(0,nPos);
			String strBody  = strData.substring(nPos+4,strData.length());
			
			//对包头进行分析
			if( strHead.equals("") == false )
			{
			  //以回车换行分隔分隔每一行
			  StringTokenizer tokHead = new StringTokenizer(strHead,"\r\n");
			  // StringTokenizer treats \r and \n as separate delimiter characters and skips empty
			  // tokens, so blank lines never reach this loop.
			  while( tokHead.hasMoreTokens() )
			  {
				//取出每一行
				String strLine = tokHead.nextToken();
				//处理字段
				if( strLine.equals("") == false )
				{
				  //用冒号分隔每一个键值对
				  StringTokenizer tokSpan = new StringTokenizer(strLine,":");
				  //先取出命令名称
				  String strCmd = "";
				  if( tokSpan.hasMoreTokens() ) {
					  strCmd = tokSpan.nextToken();
				  }
				  //取命令的内容
				  String strCnt = "";
				  if( "L".equals(strCmd) )
				  {
					  while( tokSpan.hasMoreTokens() )
						  strCnt += (strCnt.length() > 0 ? ":" : "") + tokSpan.nextToken();
				  }
				  else
				  {
				    if( tokSpan.hasMoreTokens() ) {
					  strCnt = tokSpan.nextToken();
				    }
				  }
				  
			      //去掉命令名字和命令内容两边的空白字符
				  strCmd = strCmd.trim();
				  // After trimming, "V: 1.0" gives key "V" and value "1.0"; keys not matched
				  // below, such as P or R, are ignored.
				  strCnt = strCnt.trim();
				  //如果是版本号
				  if( strCmd.equals("V") ) {
					 g_strVer = strCnt; 
				  }
				  //如果是命令
				  else if( strCmd.equals("C") ) {
					  g_strCmd = strCnt;
				  }
				  //如果是附加信息的类型
				  else if( strCmd.equals("T") ) {
					  g_strType = strCnt;
				  }
				  //如果是用户ID
				  else if( strCmd.equals("U") ) {
					  g_strUID = strCnt;
				  }
				  //如果是序列号
				  else if( strCmd.equals("Q") ) {
					  g_strSeqC = strCnt;
				  }
				  //如果是服务器序列号
				  else if( strCmd.equals("S") ) {
					  g_strSeqS = strCnt;
				  }
				  //如果是字符串ID
				  else if( strCmd.equals("I") ) {
					  g_strSID = strCnt;
				  }
				  //如果是错误号
				  else if( strCmd.equals("E") ) {
					  g_strErr = strCnt;
				  }
				  //如果是附加消息内容的URL
				  else if( strCmd.equals("L") ) {
					  g_strUrl = strCnt;
				  }
				}
			  }
			  //包内容处理部分,去掉结尾标志
			  g_strCnt = strBody;
			  // The body is cut at the first "\r\n.", so "hello\r\n.\r\n" becomes "hello"; a body
			  // without that sequence is kept as received.
			  nPos = g_strCnt.indexOf("\r\n.");
			  if( nPos >= 0 )
			  {
			    g_strCnt = g_strCnt.substring(0,nPos);
			    g_strCnt = g_strCnt.trim();
                // Bare carriage returns are dropped, leaving LF-only line breaks in multi-line
                // content.
                g_strCnt = g_strCnt.replace("\r","");
			  }
			  
			  //向UI发送消息
			  Message msgInfo  = new Message();
			  //消息类型,1表示包体内数据类型
			  msgInfo.what = 1;
			  //把解析后的包作为消息对象
			  msgInfo.obj = this;
			  //发送消息
			  handler.sendMessage(msgInfo);
			  //输出调试信息
			  System.out.println("send login message");
			}  
		}  
		return(bsuccess);
	}
}

/*
 * Runs one client connection on its own thread, using a non-blocking socket channel and a
 * selector. run() opens the connection and then loops. Each pass waits up to 200 ms for events.
 * When the channel is connectable it finishes the connect and queues a login. It reads incoming
 * bytes into a text buffer, splits that buffer into packets at each "\r\n.\r\n" and hands each
 * packet to InPacket.analyze with the UI handler. It then writes out every queued OutPacket. Other
 * threads feed it through send() and stop it through setStop(). Errors reach the UI as a handler
 * message with what 3, and each return or break out of run() goes through disconnect().
 */
package com.zalrorix.android.message.src.comm;

import android.os.Handler;
import android.os.Message;

import com.zalrorix.android.message.src.packet.InPacket;
import com.zalrorix.android.message.src.packet.OutPacket;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Iterator;
import java.util.Vector;

//使用NIO方式来发送和接收数据的类
public class CommThread extends Thread
{
	/**
	 * connect() creates the channel and selector, and disconnect() sets both to null again; the
	 * loop in run() uses both without checking for null.
	 */
	private SocketChannel g_channel   = null;
	private Selector g_selector       = null;
	private Handler g_handler         = null;

	/**
	 * The read buffer is cleared and reused for every read, so one read takes at most 4096 bytes;
	 * longer packets arrive over several reads and are joined in g_strData.
	 */
	private ByteBuffer g_bufferRead   = null;
	private ByteBuffer g_bufferWrite  = null;
	/**
	 * Holds received text that has no terminator yet, carried across reads so that a packet split
	 * between reads is parsed once it is complete.
	 */
	private String g_strData          = "";
	//要发送的数据
	private Vector<OutPacket> g_vectSend = new Vector<OutPacket>();
	
	//连接服务器用到的参数
	private String g_strIP    = "";
	private int    g_nPort    = 0;
	/**
	 * The UID and password are used only to fill the Login packet in login().
	 */
	private String g_strUID   = "";
	private String g_strPwd   = "";
	
	//是否连接了
	private boolean g_bConnect = false;
	//是否要停止
	private boolean g_bStop    = false;
	
	//构造函数
	public CommThread(Handler handler,String strIP,int nPort,String strUID,String strPwd)
	{
	  //保存消息发送处理
	  g_handler = handler;
 	  //保存连接参数
	  g_strIP   = strIP;
	  g_nPort   = nPort;
	  g_strUID  = strUID;
	  g_strPwd  = strPwd;
	  //分配收发缓冲区
	  g_bufferRead  = ByteBuffer.allocate(4096);
	  g_bufferWrite = ByteBuffer.allocate(4096);
	}

	//连接服务器
	private boolean connect()
	{
		boolean bsuccess = false;
		
		//变量初始化
		g_strData = "";
		
		// The selector is opened first; if that fails, disconnect() clears any partial state and
		// false is returned.
		try
		{
		  //打开异步Socket
	  	  g_selector = java.nio.channels.Selector.open();
		}
		catch(Exception e) {
		  disconnect();
		  return bsuccess;
		}
 	  
		try
		{
		  //连接服务器
   		  InetSocketAddress addrSocket = new InetSocketAddress(g_strIP,g_nPort);
   		  //打开异步SocketChannel
   		  g_channel = java.nio.channels.SocketChannel.open();
   		  // Non-blocking mode must be set before register() will accept the channel; connect()
   		  // then usually returns before the handshake ends, and run() finishes it when OP_CONNECT
   		  // fires.
   		  g_channel.configureBlocking(false);
   		  //注册连接事件
   		  g_channel.register(g_selector,SelectionKey.OP_CONNECT);
   		  //连接
   		  g_channel.connect(addrSocket);
   		  //连接已发起
   		  bsuccess = true;
		}
		catch(Exception e) {
		  disconnect();
		}

		// True only means the attempt was started, not that the server accepted it.
		return(bsuccess);
	}
	
	//断开连接
	public boolean disconnect()
	{
		// Close errors are ignored so that the rest of the cleanup still runs.
		try {
		  //断开连接
		  if( g_channel != null ) {
			g_channel.close();			
		  }
		}
		catch(Exception e) {
		}
		g_channel = null;
		
		//释放异步通道等对象
		try {
		  if( g_selector != null ) {
			g_selector.close();
		  }
		}
		catch(Exception e) {
		}
		g_selector = null;
		
		//释放要发送的数据列表
		if( g_vectSend != null ) {
		  // With the queue nulled, later send() calls return false, and connect() does not create
		  // it again.
		  g_vectSend.removeAllElements();
		  g_vectSend = null;
		}
		
		//变量初始化
		g_bConnect = false;
		g_bStop    = false;
		
		return(true);
	}
	
	//用户登录
	public boolean login()
	{
		// Returns false until run() has marked the connection done; otherwise it only queues the
		// packet, which run() writes on its next pass.
		boolean bsuccess = false;
		
		//未连接服务器则不能登录
		if( g_bConnect  == false ) {
			return bsuccess;
		}
		
		//创建Login包，同时设置登录用到的参数
		OutPacket out = new OutPacket();
		out.setCmd("Login");
		out.setUID(g_strUID);
		out.setPwd(g_strPwd);
		
		//发送数据包
		bsuccess = send(out);
		return(bsuccess);
	}
	
	//要求发送数据
	public boolean send(OutPacket outPacket)
	{
		boolean bsuccess = false;
		
		// The field is read once into a local so that a concurrent disconnect() nulling it cannot
		// strike between the null check and add().
		Vector<OutPacket> vectSend = g_vectSend;
		if( vectSend != null ) {
		  vectSend.add(outPacket);
		  bsuccess = true;
		}
		
		return bsuccess;
	}

	//停止通信
	public void setStop()
	{
		// Only sets the flag; run() sees it at the top of a loop pass or between selected keys, so
		// stopping can take up to the 200 ms select timeout.
		g_bStop = true;
	}
	
	//错误处理函数，向UI发送一个错误消息
	private void handleError()
	{
		Message msgInfo = new Message();
		// What 3 is the error code the UI handler receives; the message carries no object.
		msgInfo.what = 3;
		//显示错误消息
		g_handler.sendMessage(msgInfo);
	}

	//通信线程
	public void run()
	{
		//如果被要求停止线程，则立即停止
		if( g_bStop ) {
		  // A stop requested before the thread starts skips connecting entirely.
		  disconnect();
		  return;
		}

		//连接服务器
   	    if( connect() == false )
   	    {
  	      //释放网络连接
   	      disconnect();
          if( !g_bStop )
          {
            //通知UI连接出错
            handleError();
          }
           return;
		}

	    if( g_bStop == false )
	    {
            while(true)
            {
              if( g_bStop ) {
                break;
              }
              
		      try
		      {
              //等待事件发生
              int nnum = g_selector.select(200);
              if( nnum > 0 )
              {
                int nCount = 0;
                byte[] bytes = null;
                //循环读取所有的Channel
      		    Iterator<SelectionKey> itKeys = g_selector.selectedKeys().iterator();
                while(itKeys.hasNext())
                {
                  //取出当前活动的Channel
                  SelectionKey keySelect = itKeys.next();
                  //删除此Channel
                  itKeys.remove();
                  // Stop is checked per key, so a stop asked for mid-batch ends the thread without
                  // handling the remaining keys.
                  if( g_bStop ) {
                    disconnect();
                    return;
                  }
                  
                  //连接服务器成功
                  if( keySelect.isConnectable() )
                  {
                    //完成连接
                	if( g_channel.isConnectionPending() )
                	  g_channel.finishConnect();
                	//注册读事件
                    g_channel.register(g_selector,SelectionKey.OP_READ);
                    //标志已经连接
                    g_bConnect = true;
                    //向服务器发送登录消息
                    login();
                  }
                  //有数据收到
                  else if( keySelect.isReadable() )
                  {
                    //读取数据
                	g_bufferRead.clear();
                	// read returns -1 when the server closes the stream, and 0 is treated the same
                	// way; either ends the thread through disconnect() without an error message.
                	nCount = g_channel.read(g_bufferRead);
                	if( nCount <= 0  ) {
                	  disconnect();
                	  return;
                	}
                  	//发送接收到的字节数据
                	g_bufferRead.flip();
                	// After flip() the limit equals the number of bytes read, so the array holds
                	// just the new data; new String decodes it with the platform default charset.
                	bytes = new byte[g_bufferRead.limit()];
                	g_bufferRead.get(bytes);
                	//收到的文本数据
                	g_strData += (new String(bytes));
                	//进行包解析
                	int nPos = g_strData.indexOf("\r\n.\r\n");
                	// Each pass removes one terminated packet. For example, the buffer
                	// "AB\r\n.\r\nX" gives nPos 2 and the packet "AB\r\n.\r\n" (the 5-character
                	// terminator included), and it leaves "X" for later reads.
                	while( nPos >= 0  )
                	{
                	  //取出一个包
                	  String strPacket = g_strData.substring(0,nPos+5);
                	  //删除缓冲区中此包的数据
                	  g_strData = g_strData.substring(nPos+5);
                	  //解析包
                	  InPacket inPacket = new InPacket();
                	  // A new InPacket is made for each packet, because analyze() sends that
                	  // object itself to the UI handler.
                	  inPacket.analyze(strPacket,g_handler);
                	  //处理下一个包
                	  nPos = g_strData.indexOf("\r\n.\r\n");
                	}
                  }
                }
              }

		      //发送准备好的数据
		      if( g_bConnect )
		      {
		    	// The queue is drained only once the connection has completed; anything passed to
		    	// send() before then waits here and goes out in order.
		    	while(g_vectSend.isEmpty() == false)
		    	{
		    	  OutPacket outPacket = g_vectSend.get(0);
		    	  String strMsg = outPacket.getData();
		    	  // An empty string, which getData() returns for unknown commands, is not sent but
		    	  // is still removed.
		    	  if( strMsg.equals("") == false ) {
		            ByteBuffer bufferSend = ByteBuffer.wrap(strMsg.getBytes());
		            // A non-blocking write may take only part of the buffer, so it repeats until
		            // every byte is out; this spins while the socket's send buffer is full.
		            while( bufferSend.hasRemaining() ) {
		              g_channel.write(bufferSend);
		            }
		    	  }
		    	  
		    	  //删除已经发送的数据包
	              g_vectSend.remove(0);
		        }
		      }
		      }
		      catch(IOException e)
		      {
                // An I/O error in select, read or write ends the loop; the UI is told unless a
                // stop was requested.
                if( !g_bStop ) {
                  //通知UI连接出错
                  handleError();
                }
                break;
		      }
            }
	    }

        //释放网络连接
        disconnect();
	}

}

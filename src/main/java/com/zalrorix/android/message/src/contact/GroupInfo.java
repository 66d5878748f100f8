/*
 * Holds a department entry and the users under it, and makes the department's label blink on
 * request. startFlash() schedules a one-shot timer for 200 ms. Each firing posts
 * MESSAGE_FLASH_GROUP to a Handler, which toggles the label between empty and the department name,
 * and schedules the next tick while flashing is on. stopFlash() only clears the flag, so the next
 * tick shows the name again and does not reschedule.
 */
package com.zalrorix.android.message.src.contact;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class GroupInfo
{
	private UserInfo g_group;             //部门
	private List<UserInfo> g_child;       //包含的用户
	
	private Timer g_timer                 = null;    //定时器
	/**
	 * It is created in the constructor, so it is bound to the Looper of the constructing thread;
	 * label changes run there, not on the timer thread.
	 */
	private Handler g_handler             = null;    //定时器定时回调函数
	//显示相关的内容
	private boolean g_bFalsh              = false;   //是否闪烁
	private boolean g_bVisible            = true;    //是否可见
	private TextView g_textView           = null;

	private static final int MESSAGE_FLASH_GROUP   = 1;     //闪烁当前的Group

	public GroupInfo(UserInfo group,List<UserInfo> child)
	{
		g_group = group;
		g_child = child;
		
		//创建定时器回调函数
		g_handler = new Handler()
		{
		  public void handleMessage(Message msg) 
		  {
		    //消息来自于FlashTimer
		    if( msg.what == MESSAGE_FLASH_GROUP ) 
		    {
			  //标签可闪烁的
			  if( g_textView != null )
			  {
				//可见与不可见切换
				if( g_bVisible )
				{
				  // setText(null) leaves the label empty, and g_bVisible records which state is
				  // showing for the next toggle.
				  g_textView.setText(null);
				  g_bVisible = false;
				}
                else
                {
                  g_textView.setText(g_group.getUserName());
                  g_bVisible = true;
                }
			    //是否继续闪烁
				if( g_bFalsh )
				{
				  //继续设置定时器
				  setFlashTimer(200);
				}
				else {
				  //为群组名赋值
				  g_textView.setText(g_group.getUserName());
			    }
			  }
		    }
          }
        };
	}
	
	//增加用户
	public void add(UserInfo userInfo) {
	  g_child.add(userInfo);
    }
	//删除用户
	public void remove(UserInfo userInfo) {
	  g_child.remove(userInfo);
	}
	public void remove(int i) {
      g_child.remove(i);
   }
	//获取子用户的数量
	public int getChildSize() {
	  return(g_child.size());
	}
	//获取指定序号的子用户
	public UserInfo getChild(int i) {
	  return(g_child.get(i));
	}
	
	//获取部门
	public UserInfo getUserInfo() {
	  return(g_group);
	}
	//设置部门
	public void setUserInfo(UserInfo group) {
	  g_group = group;
	}

	//获取包含的用户
	public List<UserInfo> getChild() {
	  return(g_child);
	}
	//设置包含的用户
	public void setChild(List<UserInfo> child) {
	  g_child = child;
	}
	
	//设置用户名标签
	public void setTextView(TextView textView) {
	  g_textView = textView;
	}
	//获取用户名标签
	public TextView getTextView() {
	  return(g_textView);
	}
	
	//设置闪烁定时器
	private void setFlashTimer(int nMillisecond)
	{
	  //定时器
	  g_timer = new Timer();
	  //定时器任务
	  TimerTask task = new TimerTask(){
          // This runs on the Timer's own thread, so it only posts a message and never touches the
          // view.
          public void run() 
          {
        	//本地消息
       		Message message = new Message();      
       		message.what = MESSAGE_FLASH_GROUP;      
       		//处理消息
            g_handler.sendMessage(message);    
          }
	  };
	  //启动定时器
 	  g_timer.schedule(task,nMillisecond);
	}
	//开始闪烁
	public void startFlash()
	{
	  // The guard keeps repeated calls made while flashing from starting a second timer chain.
	  if( g_bFalsh == false )
	  {
	    g_bFalsh = true;
	    //开始进行闪烁
	    setFlashTimer(200);
	  }

	}
	//停止闪烁
	public void stopFlash() {
	  g_bFalsh = false;
	}
}

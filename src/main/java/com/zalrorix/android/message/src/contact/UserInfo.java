/*
 * Holds one contact as shown in the user list: the ID, department ID, name and image index given
 * to the constructor. It also keeps the ImageView that shows the contact and a flag for whether
 * that image should blink. All fields are plain values with no checks.
 */
package com.zalrorix.android.message.src.contact;

import android.widget.ImageView;

//显示在用户列表中的用户信息
public class UserInfo
{
	private String g_strUserID              = "";  //用户ID
	private String g_strDeptID              = "";  //用户部门ID
	private String g_strUserName            = "";  //用户名称
	private ImageView g_viewFace            = null;  //用户头像
	/**
	 * Only stored and returned here; nothing in this class acts on it.
	 */
	private boolean g_bPlay                 = false;   //是否闪烁头像
	/**
	 * An index for the image, not the image itself; the view holding the image is kept separately
	 * in g_viewFace.
	 */
	private int g_nImageID                  = 0; //图片ID

	//构造函数
	public UserInfo(String strUserID,String strDeptID,String strUserName,int nImageID)
	{
		g_strUserID   = strUserID;
		g_strDeptID   = strDeptID;
		g_strUserName = strUserName;
		g_nImageID    = nImageID;
	}
	
	//设置和获取用户ID
	public String getUserID() {
		return(g_strUserID);
	}
	public void setUserID(String strUserID) {
	  	  g_strUserID = strUserID;
	}
	//设置和获取部门ID
	public String getDeptID() {
		return(g_strDeptID);
	}
	public void setDeptID(String strDeptID) {
	  	  g_strDeptID = strDeptID;
	}
	//设置和获取名称
	public String getUserName() {
		return(g_strUserName);
	}
	public void setUserName(String strUserName) {
		g_strUserName = strUserName;
	}
	//设置和获取头像索引
	public int getImageID() {
		return(g_nImageID);
	}
	public void setImageID(int nImageID) {
		g_nImageID = nImageID;
	}
	
	//获取和设置头像
	public void setImageFace(ImageView viewFace) {
	  g_viewFace = viewFace;
	}
	public ImageView getImageFace() {
		return(g_viewFace);
	}
	
	//是否闪烁
	public void setPlay(boolean bPlay) {
	  g_bPlay = bPlay;
	}
	public boolean getPlay() {
	  return(g_bPlay);
	}
}

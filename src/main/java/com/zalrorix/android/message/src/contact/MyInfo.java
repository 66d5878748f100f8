/*
 * Plain holder for the signed-in user's ID, password, name and department, set and read through
 * getters and setters with no checks. Each field starts as an empty string, not null. OutPacket's
 * constructor copies the ID and password from the instance that GlobalData.getMyInfo() returns.
 */
package com.zalrorix.android.message.src.contact;

//用户的自身信息
public class MyInfo
{
	private String g_strUserID = "";     //用户ID
	private String g_strUserPwd = "";    //用户密码
    private String g_strUserName = "";   //用户名称
	private String g_strDeptID = "";     //用户部门ID
	private String g_strDeptName = "";   //用户部门名称

	public String getUserID() {
	  return(g_strUserID);
	}
	public String getUserPwd() {
		  return(g_strUserPwd);
		}
	public String getDeptID() {
		  return(g_strDeptID);
		}
	public String getUserName() {
      return(g_strUserName);
	}
	public String getDeptName() {
		  return(g_strDeptName);
		}

	public void setUserID(String strUserID) {
	  g_strUserID = strUserID;
	}
	public void setUserPwd(String strUserPwd) {
		  g_strUserPwd = strUserPwd;
		}
	public void setDeptID(String strDepaID) {
		  g_strDeptID = strDepaID;
		}
	public void setDeptName(String strDeptName) {
		  g_strDeptName = strDeptName;
		}
	public void setUserName(String strUserName) {
      g_strUserName = strUserName;
	}
}

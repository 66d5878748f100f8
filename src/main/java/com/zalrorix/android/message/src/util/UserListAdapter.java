/*
 * Supplies an expandable list with one group per GroupInfo, each shown as a TextView carrying the
 * group's own user name. Expanding or collapsing any group scans every group's children. For each
 * user that has packets stored in GlobalData, it posts a message with code 101 to GlobalData's
 * main handler. startGroupFlash turns a group's flashing on by user ID. stopGroupFlash turns it
 * off by position, but only when none of that group's users has stored packets.
 */
package com.zalrorix.android.message.src.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalrorix.android.message.src.GlobalData;
import com.zalrorix.android.message.src.contact.GroupInfo;
import com.zalrorix.android.message.src.contact.ShockInfo;
import com.zalrorix.android.message.src.contact.UserInfo;
import com.zalrorix.android.message.src.packet.InPacket;

import java.util.List;
import java.util.Vector;

public class UserListAdapter extends BaseExpandableListAdapter {

	private Context gContext;

	/**
	 * The list is held by reference, and group and child positions index straight into it, so
	 * changes to it show up on the next adapter call.
	 */
	private List<GroupInfo> gGroup;

	private LayoutInflater gChildInflater;
	
	private LayoutInflater gPopupInflater;
	
	PopupWindow pop;
	
	Button btnCall;
	Button btnSms;
	Button btnEmail;
	
	View view;

	public UserListAdapter(Context context, List<GroupInfo> group) {
		gContext = context;
		gGroup = group;
		gChildInflater = (LayoutInflater) gContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initPopupWindow();
	}

	private void initPopupWindow() {
	}
	
	public Object getChild(int groupPosition, int childPosition) {
		return gGroup.get(groupPosition).getChild(childPosition);
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public int getChildrenCount(int index) {
		return gGroup.get(index).getChildSize();
	}

	public Object getGroup(int groupPosition) {
		return gGroup.get(groupPosition);
	}

	public int getGroupCount() {
		return gGroup.size();
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public boolean hasStableIds() {
		return true;
	}
	
	/**
	 * groupPosition is not used: every child of every group is checked, so a user listed in two
	 * groups is reported twice.
	 */
	public void onGroupExpanded(int groupPosition) {
		Handler handler = GlobalData.getMainHandler();
		if(handler == null)
			return;
		
		for(int i = 0; i < gGroup.size(); i ++) {
			GroupInfo infoGroup = gGroup.get(i);
			for(int j = 0; j < infoGroup.getChildSize(); j ++) {
				UserInfo userInfo = infoGroup.getChild(j);
				Vector<InPacket> vectPacket = null;
				// A failing lookup counts the same as no packets.
				try {
					vectPacket = GlobalData.getPacket(userInfo.getUserID());
				} catch(Exception e) {					
				}
				if(vectPacket == null || vectPacket.size() == 0)
					continue;
				
				ShockInfo shockInfo = new ShockInfo();
				shockInfo.setUserInfo(userInfo);
				shockInfo.setShock(true);
				// The main handler receives code 101 with a ShockInfo whose shock flag is true;
				// collapsing sends the same message.
				Message msg = new Message();
				msg.what = 101;
				msg.obj = shockInfo;
				handler.sendMessage(msg);
			}
		}
	}
	
	/**
	 * Runs the same scan and sends the same messages as onGroupExpanded, whichever group
	 * collapsed.
	 */
	public void onGroupCollapsed(int groupPosition) {
		Handler handler = GlobalData.getMainHandler();
		if(handler == null)
			return;
		
		for(int i = 0; i < gGroup.size(); i ++) {
			GroupInfo infoGroup = gGroup.get(i);
			for(int j = 0; j < infoGroup.getChildSize(); j ++) {
				UserInfo userInfo = infoGroup.getChild(j);
				Vector<InPacket> vectPacket = null;
				try {
					vectPacket = GlobalData.getPacket(userInfo.getUserID());
				} catch(Exception e) {					
				}
				if(vectPacket == null || vectPacket.size() == 0)
					continue;
				
				ShockInfo shockInfo = new ShockInfo();
				shockInfo.setUserInfo(userInfo);
				shockInfo.setShock(true);
				Message msg = new Message();
				msg.what = 101;
				msg.obj = shockInfo;
				handler.sendMessage(msg);
			}
		}
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Builds a fresh TextView on every call, 45 pixels tall with 36 pixels of left padding,
	 * instead of reusing the passed view.
	 */
	public TextView getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
		AbsListView.LayoutParams lpView = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.FILL_PARENT, 45);
		TextView textView = new TextView(gContext);
		textView.setLayoutParams(lpView);
		textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		textView.setPadding(36, 0, 0, 0);
		GroupInfo infoGroup = gGroup.get(groupPosition);
		UserInfo userInfo = infoGroup.getUserInfo();
		String strTitle = userInfo.getUserName();
		textView.setText(strTitle);
		
		// The group keeps a reference to the most recently built view.
		infoGroup.setTextView(textView);
		return textView;
	}

	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
		return view;
	}
	
	/**
	 * Null or empty IDs are ignored.
	 */
	public void startGroupFlash(String strUID) {
		if(strUID == null || strUID.equals(""))
			return;
		
		for(int groupPosition = 0; groupPosition < gGroup.size(); groupPosition ++) {
			GroupInfo infoGroup = gGroup.get(groupPosition);
			for(int j = 0; j < infoGroup.getChildSize(); j ++) {
				UserInfo userInfo = infoGroup.getChild(j);
				if(userInfo.getUserID().equals(strUID)) {
					infoGroup.startFlash();
					// Leaves only the child loop, so every group that contains the ID starts
					// flashing.
					break;
				}
			}
		}
	}
	
	/**
	 * Returns false for an out-of-range position, or when any user in the group still has stored
	 * packets, and leaves the flash running; otherwise it stops the flash and returns true.
	 */
	public boolean stopGroupFlash(int groupPosition) {
		if(groupPosition < 0 || groupPosition >= gGroup.size())
			return false;
		
		GroupInfo infoGroup = gGroup.get(groupPosition);
		for(int i = 0; i < infoGroup.getChildSize(); i ++) {
			UserInfo userInfo = infoGroup.getChild(i);
			Vector<InPacket> vectPacket = null;
			try {
				vectPacket = GlobalData.getPacket(userInfo.getUserID());
			} catch(Exception e) {
				
			}
			if(vectPacket == null || vectPacket.size() == 0)
				continue;
			
			return false;
		}
		infoGroup.stopFlash();
		return true;
	}
}

/*
 * Feeds exactly two MessageFragment pages from one message list split by content: page 0 gets
 * messages without ">>>" and page 1 gets those containing it. getItem caches one fragment per
 * position and pushes the current sublist on each call, and destroyItem drops the cache entry.
 * updateData re-splits the list and notifies. Because getItemPosition always returns
 * POSITION_NONE, the pager rebuilds every page, so getItem runs again with the new lists.
 */
package com.zalrorix.b2b.menhu3.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.zalrorix.android.message.src.contact.MessageInfo;
import com.zalrorix.b2b.menhu3.ui.fragment.MessageFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class MessageAdapter extends FragmentStatePagerAdapter {
	private List<MessageInfo> defaultList = new ArrayList<MessageInfo>();
	private List<MessageInfo> subList = new ArrayList<MessageInfo>();
	private Map<Integer,MessageFragment> map = new HashMap<Integer,MessageFragment>();
	public MessageAdapter(FragmentManager fm) {
		super(fm);
	}
	@Override
	public int getCount() {
		return 2;
	}
	@Override
	public Fragment getItem(int position) {
	  // Reuses the cached fragment for this position if one exists; each call still pushes the
	  // current list to it.
	  MessageFragment messageFragment = map.get(Integer.valueOf(position));
	  if(messageFragment==null){
		  messageFragment = MessageFragment.newInstance(position);
		  map.put(Integer.valueOf(position), messageFragment);
	  }
	  if(position==0){
		  messageFragment.updateData(defaultList,false);
	  }else{
		  messageFragment.updateData(subList,true);
	  }
	  return messageFragment;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
		MessageFragment messageFragment = map.get(Integer.valueOf(position));
		// Removing the entry makes the next getItem for this position create a new fragment.
		map.remove(Integer.valueOf(position));
	}
	
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
	
	public void updateData(Vector<MessageInfo> allInfoList) {
		defaultList.clear();
		subList.clear();
		for(MessageInfo mf : allInfoList){
			// For example "a>>>b" goes to the second page and "ab" to the first.
			if(mf.getContent().indexOf(">>>")!=-1){
				subList.add(mf);
			}else{
				defaultList.add(mf);
			}
		}
		notifyDataSetChanged();
	}
}

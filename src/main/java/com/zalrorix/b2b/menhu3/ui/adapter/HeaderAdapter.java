/*
 * Pages through HeaderModel entries, building one HeaderFragment per entry with the shared
 * selectionId. Fragments are cached by position until the pager destroys that page. Reporting
 * POSITION_NONE makes notifyDataSetChanged rebuild every page.
 */
package com.zalrorix.b2b.menhu3.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.zalrorix.b2b.menhu3.service.model.HeaderModel;
import com.zalrorix.b2b.menhu3.ui.fragment.HeaderFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HeaderAdapter extends FragmentStatePagerAdapter {

	private List<HeaderModel> enterList;
	private int selectionId; 
	
	/**
	 * Holds only pages the pager currently keeps alive; destroyItem evicts entries.
	 */
	private Map<Integer, HeaderFragment> map = new HashMap<Integer, HeaderFragment>();
	
	public HeaderAdapter(FragmentManager fm, List<HeaderModel> enterList, int selectionId) {
		super(fm);
		this.enterList = enterList;
		this.selectionId = selectionId;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		// Returns the cached fragment while the page is alive instead of building a second one.
		if (map.get(position) == null) {
			fragment = HeaderFragment.newInstance(enterList.get(position), selectionId);
			map.put(position, (HeaderFragment) fragment);
		} else {
			fragment = map.get(position);
		}
		return fragment;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		HeaderFragment fragment = map.get(position);
		map.remove(position);
		super.destroyItem(container, position, object);
	}
	
	@Override
	public int getItemPosition(Object object) {
		// Marks every page as changed so pages are rebuilt after the list is replaced.
		return POSITION_NONE;
	}

	@Override
	public int getCount() {
		return enterList.size();
	}

	public List<HeaderModel> getEnterList() {
		return enterList;
	}

	/**
	 * Callers must call notifyDataSetChanged afterwards; old pages are then destroyed and rebuilt
	 * from the new list.
	 */
	public void setEnterList(List<HeaderModel> enterList) {
		this.enterList = enterList;
	}
	

}

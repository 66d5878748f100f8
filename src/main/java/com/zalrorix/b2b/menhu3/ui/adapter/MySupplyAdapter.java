/*
 * Supplies three MySupplyFragment pages to a pager. Each page is created once through
 * newInstance(i) and cached by its index, so resetView can reach that same fragment later.
 */
package com.zalrorix.b2b.menhu3.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zalrorix.b2b.menhu3.ui.fragment.MySupplyFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的供求分类适配器
 *
 */
public class MySupplyAdapter extends FragmentPagerAdapter {

    /**
     * Keyed by page index 0 to 2; an entry exists only once getItem has asked for that page.
     */
    private Map<Integer, MySupplyFragment> map = new HashMap<Integer, MySupplyFragment>();

    public MySupplyAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public Fragment getItem(int i) {
        MySupplyFragment fragment = map.get(i);
        if(fragment == null){
            fragment = MySupplyFragment.newInstance(i);
            map.put(i, fragment);
        }
        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every page as changed whenever notifyDataSetChanged
        // is called.
        return POSITION_NONE;
    }

    /**
     * Does nothing for a page that has not been created yet.
     */
    public void resetView(int i){
        MySupplyFragment fragment = map.get(i);
        if(fragment != null){
            fragment.resetAllView();
        }
    }
}

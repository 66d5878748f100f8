/*
 * A ViewPager that, on each intercept check, looks up the sliding menu in its root view and stops
 * the menu's above view from intercepting. The decision itself is then left to ViewPager.
 */
package com.zalrorix.b2b.menhu3.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.zalrorix.android.util.ResourceUtil;
import com.slidingmenu.lib.SlidingMenu;

public class MyViewPager extends ViewPager {
	
	private ResourceUtil resourceUtil;
	
	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		// ResourceUtil resolves view ids by name at runtime, so the pager expects a view named
		// slidingmenumain in its hierarchy.
		resourceUtil = ResourceUtil.getInstance(context);
	}
	
	public MyViewPager(Context context) {
		super(context);
		resourceUtil = ResourceUtil.getInstance(context);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Keep the sliding menu from stealing horizontal swipes meant for the pager
		SlidingMenu sm = (SlidingMenu) getRootView().findViewById(resourceUtil.getViewId("slidingmenumain"));
		// This is repeated on every intercept call, not set once, so it applies to each new
		// gesture.
		sm.getAboveView().requestDisallowInterceptTouchEvent(true);
		
		ViewGroup v = (ViewGroup) getRootView().findViewById(resourceUtil.getViewId("refresh_list"));
		return super.onInterceptTouchEvent(ev);
	}
}

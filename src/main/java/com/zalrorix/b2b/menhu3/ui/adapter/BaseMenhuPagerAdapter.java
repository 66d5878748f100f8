/*
 * Holds the context, a LayoutInflater and the ResourceUtil instance for that context, all set once
 * in the constructor, so pager adapters that extend it can build pages.
 */
package com.zalrorix.b2b.menhu3.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;

import com.zalrorix.android.util.ResourceUtil;

public abstract class BaseMenhuPagerAdapter extends PagerAdapter{

	protected LayoutInflater mInflater;

	protected Context context;
	protected ResourceUtil resourceUtil;
	public BaseMenhuPagerAdapter(Context context){
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		this.resourceUtil = ResourceUtil.getInstance(context);
	}
}

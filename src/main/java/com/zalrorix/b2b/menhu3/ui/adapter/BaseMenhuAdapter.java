/*
 * Holds the context, a LayoutInflater and the ResourceUtil instance for that context, all set once
 * in the constructor, so list adapters that extend it can inflate rows.
 */
package com.zalrorix.b2b.menhu3.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.zalrorix.android.util.ResourceUtil;

public abstract class BaseMenhuAdapter extends BaseAdapter{

	protected LayoutInflater mInflater;

	protected Context context;
	protected ResourceUtil resourceUtil;
	public BaseMenhuAdapter(Context context){
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		this.resourceUtil = ResourceUtil.getInstance(context);
	}
}

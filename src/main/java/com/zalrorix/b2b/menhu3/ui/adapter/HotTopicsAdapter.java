/*
 * Serves a list view from its own list of MainWeiboModel items and picks one of two row element
 * classes for each item, depending on whether the item's post text is empty. getView stores each
 * new ListElement as its row's tag, so a recycled row skips construction and is only rebound with
 * updateView and the tag string passed to the constructor. refresh replaces the contents and
 * addData appends, and both then call notifyDataSetChanged.
 */
package com.zalrorix.b2b.menhu3.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zalrorix.b2b.menhu3.service.model.MainWeiboModel;
import com.zalrorix.b2b.menhu3.ui.adapter.element.CricleitemListElement;
import com.zalrorix.b2b.menhu3.ui.adapter.element.ForwardedCricleitemListElement;
import com.zalrorix.b2b.menhu3.ui.adapter.element.ListElement;

import java.util.ArrayList;
import java.util.List;

public class HotTopicsAdapter extends BaseMenhuAdapter {

	private final static int TYPE_ITEM = 0;
	private final static int TYPE_SEPARATOR = 1;
	
	/**
	 * Filled only through refresh and addData, which copy the caller's entries in, so later
	 * changes to the caller's list do not reach the rows.
	 */
	private List<MainWeiboModel> list = new ArrayList<MainWeiboModel>();

	private String TAG;
	
	public HotTopicsAdapter(Context context, String tAG) {
		super(context);
		TAG = tAG;
	}

	public int getCount() {
		return list.size();
	}

	public MainWeiboModel getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Must equal the number of distinct values getItemViewType returns, because recycled rows
		// are pooled by type.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		MainWeiboModel mainWeiboModel = list.get(position);
		int type = TYPE_ITEM;
		// A null or empty post gives type 1 and any other text gives type 0, for example "" gives
		// 1 and "hi" gives 0.
		if (TextUtils.isEmpty(mainWeiboModel.getPost())) {
			type = TYPE_SEPARATOR;
		} else {
			type = TYPE_ITEM;
		}
		return type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final MainWeiboModel mainWeiboModel = list.get(position);
		ListElement listElement;
		if (convertView == null) {
			// Only a new row chooses its class; a recycled convertView comes from the pool of the
			// same view type.
			if (getItemViewType(position) == TYPE_SEPARATOR) {
				listElement = new CricleitemListElement(context);
			} else {
				listElement = new ForwardedCricleitemListElement(context);
			}
			// The cast requires every ListElement used here to be a LinearLayout; keeping it as
			// the tag lets a recycled row be rebound without a new construction.
			convertView = (LinearLayout) listElement;
			convertView.setTag(listElement);
		} else {
			listElement = (ListElement) convertView.getTag();
		}
		listElement.updateView(mainWeiboModel,TAG);
		return convertView;
	}
	
	public void refresh(List<MainWeiboModel> list) {
		this.list.clear();
		this.list.addAll(list);
		notifyDataSetChanged();
	}
	
	public void addData(List<MainWeiboModel> list) {
		this.list.addAll(list);
		notifyDataSetChanged();
	}
}

/*
 * Shows a feed of post models in two row kinds, chosen by whether a model's post text is empty.
 * Each row is a custom ListElement view that serves as its own tag and redraws itself from the
 * model and the TAG given at construction. refresh replaces the contents of the adapter's own
 * list, addData appends to it, and both ask the list to redraw.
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

public class ConcernedTopicsAdapter extends BaseMenhuAdapter {
	private List<MainWeiboModel> list = new ArrayList<MainWeiboModel>();

	private final static int TYPE_ITEM = 0;
	private final static int TYPE_SEPARATOR = 1;
	private String TAG;


	public ConcernedTopicsAdapter(Context context,String TAG) {
		super(context);
		this.TAG = TAG;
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
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		MainWeiboModel model = list.get(position);
		// An empty or null post maps to TYPE_SEPARATOR and gets a CricleitemListElement, and any
		// other post gets a ForwardedCricleitemListElement. With getViewTypeCount at 2, the list
		// recycles each kind apart, so a reused row is always of the matching kind.
		return TextUtils.isEmpty(model.getPost()) ? TYPE_SEPARATOR : TYPE_ITEM;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MainWeiboModel model = list.get(position);
		ListElement listElement ;
		if (convertView == null) {
			if (getItemViewType(position) == TYPE_SEPARATOR) {
				listElement = new CricleitemListElement(context);
			} else {
				listElement = new ForwardedCricleitemListElement(context);
			}
			// The cast works only if every ListElement made here is also a LinearLayout.
			convertView = (LinearLayout)listElement;
			convertView.setTag(listElement);
		} else {
			listElement = (ListElement) convertView.getTag();
		}
		listElement.updateView(model,TAG);
		return convertView;
	}

	public void refresh(List<MainWeiboModel> models) {
		// The items are copied into the adapter's own list, so later changes to the caller's list
		// don't reach the adapter.
		this.list.clear();
		list.addAll(models);
		this.notifyDataSetChanged();
	}
	
	public void addData(List<MainWeiboModel> models){
		this.list.addAll(models);
		this.notifyDataSetChanged();
	}
}

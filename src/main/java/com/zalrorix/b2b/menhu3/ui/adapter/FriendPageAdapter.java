/*
 * Lists UserWeiboModel posts using two row types: items with an empty post use the normal element,
 * and the rest use the forward element. Each element is itself the row view and fills itself
 * through updateView. refresh and addData replace or extend the adapter's own list and notify the
 * view.
 */
package com.zalrorix.b2b.menhu3.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zalrorix.b2b.menhu3.service.model.UserWeiboModel;
import com.zalrorix.b2b.menhu3.ui.adapter.element.ForwardFriendPageItemElement;
import com.zalrorix.b2b.menhu3.ui.adapter.element.FriendPageItemElement;
import com.zalrorix.b2b.menhu3.ui.adapter.element.ListElement;

import java.util.ArrayList;
import java.util.List;

public class FriendPageAdapter extends BaseMenhuAdapter {
	private List<UserWeiboModel> list = new ArrayList<UserWeiboModel>();
	private String TAG;
	private static final int TYPE_NORMAL = 0;
	private static final int TYPE_FORWARD = 1;
	
	public FriendPageAdapter(Context context, String TAG) {
		super(context);
		this.TAG = TAG;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public UserWeiboModel getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Declaring two types makes ListView hand back only views built for the same type, so the tag
	 * cast in getView matches the item.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}
	
	@Override
	public int getItemViewType(int position) {
		UserWeiboModel model = list.get(position);
		// A null or empty post means a plain item; any text marks a forwarded one.
		if (TextUtils.isEmpty(model.getPost())) {
			return TYPE_NORMAL;
		}
		return TYPE_FORWARD;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserWeiboModel model = list.get(position);
		ListElement holder = null;
		if (convertView == null) {
			// 1,实例化Holder  
            if(getItemViewType(position) == TYPE_NORMAL) 
            {  
            	holder = new FriendPageItemElement(context);  
            }
            else if(getItemViewType(position) == TYPE_FORWARD) 
            {  
            	holder = new ForwardFriendPageItemElement(context);  
            }
            // The element object is the row view itself and also stores itself as the tag.
            convertView = (LinearLayout)holder;  
			// 2,设为标记  
			convertView.setTag(holder);  
		} else {
			// 3,获得Holder
			holder = (ListElement)convertView.getTag();
		}
		// TAG is forwarded so the element can group its own loads under this adapter's key.
		holder.updateView(model, TAG);
		return convertView;
	}
	
	public void refresh(List<UserWeiboModel> list) {
		this.list.clear();
		this.list.addAll(list);
		this.notifyDataSetChanged();
	}
	
	public void addData(List<UserWeiboModel> list) {
		this.list.addAll(list);
		this.notifyDataSetChanged();
	}
}

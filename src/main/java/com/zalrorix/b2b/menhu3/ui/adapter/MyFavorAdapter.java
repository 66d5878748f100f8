/*
 * Lists DetailModel favourites, each row showing a title and a delete icon. A tap on the icon
 * passes that row's model to the registered DeleteClickListener. Rows are recycled through a
 * YellowPageAdapterHolder kept in the view tag, and the list is held by reference.
 */
package com.zalrorix.b2b.menhu3.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrorix.android.util.TouchUtil;
import com.zalrorix.b2b.menhu3.service.model.DetailModel;
import com.zalrorix.b2b.menhu3.ui.adapter.holder.YellowPageAdapterHolder;

import java.util.List;

public class MyFavorAdapter extends BaseMenhuAdapter {

	private List<DetailModel> list;
	private int selectionId;

	public MyFavorAdapter(Context context, String TAG, List<DetailModel> list) {
		super(context);
		// Kept by reference, so outside changes to the list show up in getCount.
		this.list = list;
	}

	public int getCount() {
		return list.size();
	}

	public DetailModel getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final DetailModel model = list.get(position);
		YellowPageAdapterHolder holder = null;
		/** 初始化视图 */
		if (convertView == null) {
			convertView = mInflater.inflate(resourceUtil.getLayoutId("my_subscript_item"),
					null);
			holder = new YellowPageAdapterHolder();
			initHolder(convertView, holder);
			convertView.setTag(holder);
		} else {
			// A recycled view whose tag is a different type makes the cast throw, and a fresh row
			// is inflated instead of reusing it.
			try {
				holder = (YellowPageAdapterHolder) convertView
						.getTag();
			} catch (ClassCastException e) {
				convertView = mInflater.inflate(resourceUtil.getLayoutId("my_subscript_item"),
						null);
				holder = new YellowPageAdapterHolder();
				initHolder(convertView, holder);
				convertView.setTag(holder);
			}
		}
		// A recycled view with no tag gives a null holder, which also leads to a fresh row.
		if (holder == null) {
			convertView = mInflater.inflate(resourceUtil.getLayoutId("my_subscript_item"),
					null);
			holder = new YellowPageAdapterHolder();
			initHolder(convertView, holder);
			convertView.setTag(holder);
		}

		/** 填充显示视图数据 */
		updateHolder(holder, model);

		/** 点击事件 */
		clickHolder(convertView);

		return convertView;
	}

	private void initHolder(View convertView, YellowPageAdapterHolder holder) {
		holder.setTitleText((TextView) convertView
				.findViewById(resourceUtil.getViewId("newstext_title")));
		holder.setVipImg((ImageView) convertView
				.findViewById(resourceUtil.getViewId("delete")));
		// Runs once per inflated row, not on every bind.
		TouchUtil.createTouchDelegate(holder.getVipImg(), 30);
	}

	private void updateHolder(YellowPageAdapterHolder holder,
			final DetailModel model) {
		holder.getTitleText().setText(model.getTitle());
		// The listener is replaced on each bind, so a recycled row deletes the model it now shows,
		// not the one it showed before.
		holder.getVipImg().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The listener is read when the tap happens, so one set after binding still gets
				// the call; with none set, taps do nothing.
				if(deleteClickListener!=null){
					deleteClickListener.deleteFavor(model);
				}
			}
		});
	}

	private void clickHolder(View convertView) {

	}

	public List<DetailModel> getList() {
		return list;
	}

	/**
	 * Swaps the list without calling notifyDataSetChanged; the caller has to do that.
	 */
	public void setList(List<DetailModel> list) {
		this.list = list;
	}

	public int getSelectionId() {
		return selectionId;
	}

	public void setSelectionId(int selectionId) {
		this.selectionId = selectionId;
	}

	/**
	 * Receives delete taps from every row; it may be null.
	 */
	private DeleteClickListener deleteClickListener;
	
	public static interface DeleteClickListener{
		public void deleteFavor(DetailModel model);
	}

	public DeleteClickListener getDeleteClickListener() {
		return deleteClickListener;
	}

	public void setDeleteClickListener(DeleteClickListener deleteClickListener) {
		this.deleteClickListener = deleteClickListener;
	}

}

/*
 * Lists the replies on a detail page, each row showing user name, content and date. The adapter
 * reads straight from the list it was given. Rows are recycled through CricleContentAdapterHolder:
 * initHolder finds the views once per inflated row, and updateHolder writes the texts on every
 * bind.
 */
package com.zalrorix.b2b.menhu3.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrorix.b2b.menhu3.service.model.NoteModel;
import com.zalrorix.b2b.menhu3.ui.adapter.holder.CricleContentAdapterHolder;

import java.util.List;

/**
 * 详情的评论列表
 *
 */
public class NoteAdapter extends BaseMenhuAdapter {

	private List<NoteModel> noteList;

	public NoteAdapter(Context context, String TAG, List<NoteModel> list) {
		super(context);
		// The caller's list is kept, not copied, so changes to it show on the next
		// notifyDataSetChanged.
		this.noteList = list;
	}

	@Override
	public int getCount() {
		return noteList.size();
	}

	@Override
	public NoteModel getItem(int position) {
		return noteList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NoteModel model = noteList.get(position);
		CricleContentAdapterHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(resourceUtil.getLayoutId("cricle_detail_activity_item"), null);
			holder = new CricleContentAdapterHolder();
			initHolder(convertView, holder);
			convertView.setTag(holder);
		} else {
			holder = (CricleContentAdapterHolder) convertView.getTag();
		}
		updateHolder(holder, model);
		return convertView;
	}

	private void initHolder(View convertView, CricleContentAdapterHolder holder) {
		holder.setUserName((TextView) convertView.findViewById(resourceUtil.getViewId("user_name")));
		holder.setContentText((TextView) convertView.findViewById(resourceUtil.getViewId("reply_content")));
		holder.setDateText((TextView) convertView.findViewById(resourceUtil.getViewId("reply_date")));
	}

	private void updateHolder(CricleContentAdapterHolder holder, NoteModel model) {
		holder.getUserName().setText(model.getUserName());
		holder.getContentText().setText(model.getPubContent());
		holder.getDateText().setText(model.getPubDate());
	}

	public void setNoteList(List<NoteModel> noteList) {
		// Only swaps the reference. The caller must call notifyDataSetChanged for the list view to
		// redraw.
		this.noteList = noteList;
	}
}

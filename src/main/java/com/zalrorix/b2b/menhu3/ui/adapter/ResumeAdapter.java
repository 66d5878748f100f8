/*
 * Binds ResumeModel entries to resume_list_item rows that show a name and a job intention, with no
 * badge. getView reuses a recycled row whose tag is a ResumeAdapterHolder, and otherwise inflates
 * a new one. initHolder caches the two text views in the holder, and updateHolder fills them from
 * the model at that position.
 */
package com.zalrorix.b2b.menhu3.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrorix.b2b.menhu3.service.model.ResumeModel;
import com.zalrorix.b2b.menhu3.ui.adapter.holder.ResumeAdapterHolder;

import java.util.List;

public class ResumeAdapter extends BaseMenhuAdapter {
	/**
	 * Read directly by getCount and getView, so it must be non-null whenever the adapter is
	 * queried.
	 */
	private List<ResumeModel> resumeList;

	public ResumeAdapter(Context context, String TAG, List<ResumeModel> resumeList) {
		super(context);
		this.resumeList = resumeList;
	}

	@Override
	public int getCount() {
		return resumeList.size();
	}

	@Override
	public ResumeModel getItem(int position) {
		return resumeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ResumeModel exhibitionModel = this.resumeList.get(position);
		ResumeAdapterHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(this.resourceUtil.getLayoutId("resume_list_item"), null);
			holder = new ResumeAdapterHolder();
			initHolder(convertView, holder);
			convertView.setTag(holder);
		} else {
			// A tag of another type throws here and the row is rebuilt. A missing tag gives null
			// and is rebuilt by the check below.
			try {
				holder = (ResumeAdapterHolder) convertView.getTag();
			} catch (ClassCastException e) {
				convertView = mInflater.inflate(this.resourceUtil.getLayoutId("resume_list_item"), null);
				holder = new ResumeAdapterHolder();
				initHolder(convertView, holder);
				convertView.setTag(holder);
			}
		}

		if (null == holder) {
			convertView = mInflater.inflate(this.resourceUtil.getLayoutId("resume_list_item"), null);
			holder = new ResumeAdapterHolder();
			initHolder(convertView, holder);
			convertView.setTag(holder);
		}
		updateHolder(holder, exhibitionModel);
		clickHolder(convertView);
		return convertView;
	}

	private void initHolder(View convertView, ResumeAdapterHolder holder) {
		// The name goes into the view with id content_text and the intention into title_text, and
		// updateHolder relies on this pairing.
		holder.setNameText((TextView) convertView.findViewById(this.resourceUtil.getViewId("content_text")));
		holder.setIntentionText((TextView) convertView.findViewById(this.resourceUtil.getViewId("title_text")));
	}

	private void updateHolder(ResumeAdapterHolder holder, ResumeModel model) {
		holder.getNameText().setText(model.getName());
		holder.getIntentionText().setText(model.getIntention());
	}

	private void clickHolder(final View convertView) {
	}

	public List<ResumeModel> getResumeList() {
		return resumeList;
	}

	public void setResumeList(List<ResumeModel> resumeList) {
		this.resumeList = resumeList;
	}

}

/*
 * Binds a list of RecruitModel entries to list rows that show a title, a company name and a
 * membership badge. getView reuses a recycled row when its tag holds a YellowPageAdapterHolder,
 * and otherwise inflates recruit_item. initHolder then caches the row's views in the holder, and
 * updateHolder copies one model's fields into them. The adapter reads the list it was given on
 * every call, so getCount, getItem and getView all see whichever list was last passed to the
 * constructor or to setRecruitList.
 */
package com.zalrorix.b2b.menhu3.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrorix.b2b.menhu3.service.model.RecruitModel;
import com.zalrorix.b2b.menhu3.ui.adapter.holder.YellowPageAdapterHolder;
import com.zalrorix.b2b.menhu3.ui.constant.Menhu3Constant;
import com.zalrorix.portals_package3507.R;

import java.util.List;

public class RecruitAdapter extends BaseMenhuAdapter implements Menhu3Constant {
	/**
	 * Must be non-null by the time the adapter is queried, since getCount calls size on it with no
	 * check.
	 */
	private List<RecruitModel> recruitList = null;

	public RecruitAdapter(Context context, String TAG, List<RecruitModel> recruitList) {
		super(context);
		this.recruitList = recruitList;
	}

	@Override
	public int getCount() {
		return recruitList.size();
	}

	@Override
	public RecruitModel getItem(int position) {
		return recruitList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the index, so it is not stable when entries are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecruitModel model = this.recruitList.get(position);
		YellowPageAdapterHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(this.resourceUtil.getLayoutId("recruit_item"), null);
			holder = new YellowPageAdapterHolder();
			initHolder(convertView, holder);
			convertView.setTag(holder);
		} else {
			// A recycled row whose tag is some other type throws here; that row is dropped and a
			// fresh recruit_item row is built instead.
			try {
				holder = (YellowPageAdapterHolder) convertView.getTag();
			} catch (ClassCastException e) {
				convertView = mInflater.inflate(this.resourceUtil.getLayoutId("recruit_item"), null);
				holder = new YellowPageAdapterHolder();
				initHolder(convertView, holder);
				convertView.setTag(holder);
			}
		}

		// Covers a recycled row with no tag at all, where the cast above yields null rather than
		// throwing.
		if (null == holder) {
			convertView = mInflater.inflate(this.resourceUtil.getLayoutId("recruit_item"), null);
			holder = new YellowPageAdapterHolder();
			initHolder(convertView, holder);
			convertView.setTag(holder);
		}
		updateHolder(holder, model);
		clickHolder(convertView);
		return convertView;
	}

	private void initHolder(View convertView, YellowPageAdapterHolder holder) {
		// The three lookups run once per inflated row, and later binds reuse the cached views.
		holder.setTitleText((TextView) convertView.findViewById(this.resourceUtil.getViewId("title_text")));
		holder.setContentText((TextView) convertView.findViewById(this.resourceUtil.getViewId("content_text")));
		holder.setVipImg((ImageView) convertView.findViewById(this.resourceUtil.getViewId("vip_img")));
	}

	private void updateHolder(YellowPageAdapterHolder holder, RecruitModel model) {
		holder.getTitleText().setText(model.getTitle());
		holder.getContentText().setText(model.getCompanyName());
		
	    // Every branch sets the badge's visibility because rows are recycled. For example, a row
	    // that showed the silver icon for "4" and is reused for an item with vipType "1", "8" or
	    // an empty string must hide the badge again. Only "2" through "7" show an icon.
	    if (!TextUtils.isEmpty(model.getVipType())) {

	        if (model.getVipType().equals("1")) {

	             holder.getVipImg().setVisibility(View.GONE);

	        } else if (model.getVipType().equals("2")) {

	             holder.getVipImg().setVisibility(View.VISIBLE);
	             holder.getVipImg().setImageResource(R.drawable.icon_vip_member);

	        } else if (model.getVipType().equals("3")) {

	             holder.getVipImg().setVisibility(View.VISIBLE);
	             holder.getVipImg().setImageResource(R.drawable.icon_bronze_member);

	        } else if (model.getVipType().equals("4")) {

	             holder.getVipImg().setVisibility(View.VISIBLE);
	             holder.getVipImg().setImageResource(R.drawable.icon_silver_member);

	        } else if (model.getVipType().equals("5")) {

	            
	        	 holder.getVipImg().setVisibility(View.VISIBLE);
	             holder.getVipImg().setImageResource(R.drawable.icon_gold_member);

	        } else if (model.getVipType().equals("6")) {

	            
	        	 holder.getVipImg().setVisibility(View.VISIBLE);
	             holder.getVipImg().setImageResource(R.drawable.icon_diamond_member);

	        } else if (model.getVipType().equals("7")) {

	            
	        	 holder.getVipImg().setVisibility(View.VISIBLE);
	             holder.getVipImg().setImageResource(R.drawable.icon_crown_member);

	        } else {
	        	 holder.getVipImg().setVisibility(View.GONE);
	        }
	    }else{
	    	 holder.getVipImg().setVisibility(View.GONE);
	    }
		
	}

	private void clickHolder(final View convertView) {
	}

	public List<RecruitModel> getRecruitList() {
		return recruitList;
	}

	/**
	 * Only swaps the reference; nothing here redraws the list.
	 */
	public void setRecruitList(List<RecruitModel> recruitList) {
		this.recruitList = recruitList;
	}

}

/*
 * Binds YellowPageModel entries to yellow_page_item rows that show a name, an intro and a
 * membership badge, using the same holder type as the recruit list. getView reuses a recycled row
 * whose tag is that holder type or inflates a fresh one. initHolder caches the title, content and
 * badge views, and updateHolder fills them from the model at the given position. Apart from what
 * the base class keeps, the only state here is the list, which is read live on every call.
 */
package com.zalrorix.b2b.menhu3.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrorix.b2b.menhu3.service.model.YellowPageModel;
import com.zalrorix.b2b.menhu3.ui.adapter.holder.YellowPageAdapterHolder;
import com.zalrorix.b2b.menhu3.ui.constant.Menhu3Constant;
import com.zalrorix.portals_package3507.R;

import java.util.List;

public class YellowPageAdapter extends BaseMenhuAdapter implements Menhu3Constant {
	/**
	 * Must be non-null when queried, since getCount calls size on it unchecked.
	 */
	private List<YellowPageModel> yellowPageList;

	public YellowPageAdapter(Context context, String TAG, List<YellowPageModel> yellowPageList) {
		super(context);
		this.yellowPageList = yellowPageList;
	}

	@Override
	public int getCount() {
		return yellowPageList.size();
	}

	@Override
	public YellowPageModel getItem(int position) {
		return yellowPageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The index is the id, so ids are not stable across list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		YellowPageModel exhibitionModel = this.yellowPageList.get(position);
		YellowPageAdapterHolder holder = null;
		if (convertView == null) {
			// With a null parent, the layout's root parameters are not applied against the list.
			convertView = mInflater.inflate(this.resourceUtil.getLayoutId("yellow_page_item"), null);
			holder = new YellowPageAdapterHolder();
			initHolder(convertView, holder);
			convertView.setTag(holder);
		} else {
			try {
				// The cast only checks the holder type, which RecruitAdapter also uses. A tag of
				// any other type throws and the row is rebuilt.
				holder = (YellowPageAdapterHolder) convertView.getTag();
			} catch (ClassCastException e) {
				convertView = mInflater.inflate(this.resourceUtil.getLayoutId("yellow_page_item"), null);
				holder = new YellowPageAdapterHolder();
				initHolder(convertView, holder);
				convertView.setTag(holder);
			}
		}

		// A recycled row without a tag reaches here with a null holder and is rebuilt too.
		if (null == holder) {
			convertView = mInflater.inflate(this.resourceUtil.getLayoutId("yellow_page_item"), null);
			holder = new YellowPageAdapterHolder();
			initHolder(convertView, holder);
			convertView.setTag(holder);
		}
		updateHolder(holder, exhibitionModel);
		clickHolder(convertView);
		return convertView;
	}

	private void initHolder(View convertView, YellowPageAdapterHolder holder) {
		holder.setTitleText((TextView) convertView.findViewById(this.resourceUtil.getViewId("title_text")));
		holder.setContentText((TextView) convertView.findViewById(this.resourceUtil.getViewId("content_text")));
		holder.setVipImg((ImageView) convertView.findViewById(this.resourceUtil.getViewId("vip_img")));
	}

	private void updateHolder(YellowPageAdapterHolder holder, YellowPageModel exhitionModel) {
		// The name fills title_text and the intro fills content_text.
		holder.getTitleText().setText(exhitionModel.getName());
		holder.getContentText().setText(exhitionModel.getIntro());
		
		 // A null or empty vipType hides the badge. The values "2" through "7" show an icon, for
		 // example "6" the diamond icon, while "1" or any unlisted value hides it. Each branch
		 // sets visibility, since a recycled row may still show a badge from its last item.
		 if (!TextUtils.isEmpty(exhitionModel.getVipType())) {

		        if (exhitionModel.getVipType().equals("1")) {

		             holder.getVipImg().setVisibility(View.GONE);

		        } else if (exhitionModel.getVipType().equals("2")) {

		             holder.getVipImg().setVisibility(View.VISIBLE);
		             holder.getVipImg().setImageResource(R.drawable.icon_vip_member);

		        } else if (exhitionModel.getVipType().equals("3")) {

		             holder.getVipImg().setVisibility(View.VISIBLE);
		             holder.getVipImg().setImageResource(R.drawable.icon_bronze_member);

		        } else if (exhitionModel.getVipType().equals("4")) {

		             holder.getVipImg().setVisibility(View.VISIBLE);
		             holder.getVipImg().setImageResource(R.drawable.icon_silver_member);

		        } else if (exhitionModel.getVipType().equals("5")) {

		            
		        	 holder.getVipImg().setVisibility(View.VISIBLE);
		             holder.getVipImg().setImageResource(R.drawable.icon_gold_member);

		        } else if (exhitionModel.getVipType().equals("6")) {

		            
		        	 holder.getVipImg().setVisibility(View.VISIBLE);
		             holder.getVipImg().setImageResource(R.drawable.icon_diamond_member);

		        } else if (exhitionModel.getVipType().equals("7")) {

		            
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

	public List<YellowPageModel> getYellowPageList() {
		return yellowPageList;
	}

	public void setYellowPageList(List<YellowPageModel> yellowPageList) {
		// Only swaps the reference; no refresh is triggered here.
		this.yellowPageList = yellowPageList;
	}

}

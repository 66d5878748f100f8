/*
 * Binds SupplyBusinessModel entries to supply_business_item rows that show content text, a company
 * name, a type icon and a membership badge. getView reuses a recycled row whose tag is a
 * SupplyAdapterHolder or inflates a fresh one; initHolder caches the four views and updateHolder
 * copies one model into them. The icon depends on the model's belongId and the badge on its
 * vipType string. Both are set on every bind, so a recycled row does not keep the previous item's
 * images.
 */
package com.zalrorix.b2b.menhu3.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrorix.b2b.menhu3.service.model.SupplyBusinessModel;
import com.zalrorix.b2b.menhu3.ui.adapter.holder.SupplyAdapterHolder;
import com.zalrorix.b2b.menhu3.ui.constant.Menhu3Constant;
import com.zalrorix.portals_package3507.R;

import java.util.List;

public class SupplyAdapter extends BaseMenhuAdapter implements Menhu3Constant {
	/**
	 * Must be non-null when the adapter is queried, because getCount calls size on it unchecked.
	 */
	private List<SupplyBusinessModel> list;

	public SupplyAdapter(Context context, String TAG, List<SupplyBusinessModel> list) {
		super(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public SupplyBusinessModel getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Position doubles as the id, so ids shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SupplyBusinessModel model = this.list.get(position);
		SupplyAdapterHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(this.resourceUtil.getLayoutId("supply_business_item"), null);
			holder = new SupplyAdapterHolder();
			initHolder(convertView, holder);
			convertView.setTag(holder);
		} else {
			// A tag of another holder type throws and leads to a fresh row; a null tag is caught
			// by the check below.
			try {
				holder = (SupplyAdapterHolder) convertView.getTag();
			} catch (ClassCastException e) {
				convertView = mInflater.inflate(this.resourceUtil.getLayoutId("supply_business_item"), null);
				holder = new SupplyAdapterHolder();
				initHolder(convertView, holder);
				convertView.setTag(holder);
			}
		}

		if (null == holder) {
			convertView = mInflater.inflate(this.resourceUtil.getLayoutId("supply_business_item"), null);
			holder = new SupplyAdapterHolder();
			initHolder(convertView, holder);
			convertView.setTag(holder);
		}
		updateHolder(holder, model);
		clickHolder(convertView);
		return convertView;
	}

	private void initHolder(View convertView, SupplyAdapterHolder holder) {
		holder.setTitleText((TextView) convertView.findViewById(this.resourceUtil.getViewId("title_text")));
		holder.setContentText((TextView) convertView.findViewById(this.resourceUtil.getViewId("content_text")));
		// content_img holds the supply or business icon, and vip_img holds the membership badge.
		holder.setImg((ImageView) convertView.findViewById(this.resourceUtil.getViewId("content_img")));
		holder.setVipImg((ImageView) convertView.findViewById(this.resourceUtil.getViewId("vip_img")));
	}

	private void updateHolder(SupplyAdapterHolder holder, SupplyBusinessModel model) {
		// The row title shows the entry's content, and the second line shows its company.
		holder.getTitleText().setText(model.getContent());
		holder.getContentText().setText(model.getCompany());
		// belongId 1 marks a supply entry, 2 a business entry
		if(model.getBelongId()==1){
			// The icon is set as a background drawable looked up by name, not as the image source.
			holder.getImg().setBackgroundResource(this.resourceUtil.getDrawableId("supply_icon"));
			holder.getImg().setVisibility(View.VISIBLE);
		}else if(model.getBelongId()==2){
			holder.getImg().setBackgroundResource(this.resourceUtil.getDrawableId("business_icon"));
			holder.getImg().setVisibility(View.VISIBLE);
		}else{
			// Any belongId other than 1 or 2, such as 0, lands here. INVISIBLE, unlike GONE, keeps
			// the icon's space in the layout.
			holder.getImg().setVisibility(View.INVISIBLE);
		}
		
		 // TextUtils.isEmpty treats null as empty, so the equals calls below never run on null.
		 // The values "2" to "7" each select an icon; for example "5" shows the gold icon. "1",
		 // any other value, and an empty or null string hide the badge.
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

	public List<SupplyBusinessModel> getList() {
		return list;
	}

	public void setList(List<SupplyBusinessModel> list) {
		// Only replaces the reference; the list on screen is not refreshed here.
		this.list = list;
	}

}

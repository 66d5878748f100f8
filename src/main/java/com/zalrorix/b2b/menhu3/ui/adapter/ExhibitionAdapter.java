package com.zalrorix.b2b.menhu3.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrorix.b2b.menhu3.service.model.ExhibitionModel;
import com.zalrorix.b2b.menhu3.ui.adapter.holder.ExhibitionAdapterHolder;

import java.util.List;

/**
 * Adapter showing a title and a date for each exhibition.
 */
public class ExhibitionAdapter extends BaseMenhuAdapter {
	private List<ExhibitionModel> exhibitionModels;
	
	public ExhibitionAdapter(
			Context context,
			String TAG,
			List<ExhibitionModel> exhibitionModels) {
		super(context);
		this.exhibitionModels = exhibitionModels;
	}
	
	/**
	 * How many items are in the data set represented by this Adapter.
	 *
	 * @return Count of items.
	 */
	@Override
	public int getCount() {
		return exhibitionModels.size();
	}

	/**
	 * Get the data item associated with the specified position in the data set.
	 *
	 * @param position Position of the item whose data we want within the adapter's
	 * data set.
	 * @return The data at the specified position.
	 */
	@Override
	public ExhibitionModel getItem(int position) {
		return exhibitionModels.get(position);
	}

	/**
	 * Get the row id associated with the specified position in the list.
	 *
	 * @param position The position of the item within the adapter's data set whose row id we want.
	 * @return The id of the item at the specified position.
	 */
	@Override
	public long getItemId(int position) {
		// The id is the position, so ids change whenever items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ExhibitionModel exhibitionModel = exhibitionModels.get(position);
		ExhibitionAdapterHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(resourceUtil.getLayoutId("exhibition_item"), null);
			holder = new ExhibitionAdapterHolder();
			initHolder(convertView, holder);
			convertView.setTag(holder);
		} else {
			// A recycled view tagged with another type is replaced by a freshly inflated row.
			try {
				holder = (ExhibitionAdapterHolder)convertView.getTag();
			} catch (ClassCastException e) {
				convertView = mInflater.inflate(resourceUtil.getLayoutId("exhibition_item"), null);
				holder = new ExhibitionAdapterHolder();
				initHolder(convertView, holder);
				convertView.setTag(holder);
			}
		}
		// A null tag casts without error, so this branch also catches recycled views that carry no
		// holder.
		if (holder == null) {
			convertView = mInflater.inflate(resourceUtil.getLayoutId("exhibition_item"), null);
			holder = new ExhibitionAdapterHolder();
			initHolder(convertView, holder);
			convertView.setTag(holder);
		}
		updateHolder(holder, exhibitionModel);
		clickHolder(convertView);
		return convertView;
	}

	private void initHolder(View convertView, ExhibitionAdapterHolder holder) {
		holder.setTitleText((TextView)convertView.findViewById(resourceUtil.getViewId("title_text")));
		holder.setDataText((TextView)convertView.findViewById(resourceUtil.getViewId("date_text")));
	}

	private void updateHolder(ExhibitionAdapterHolder holder, ExhibitionModel exhitionModel) {
		holder.getTitleText().setText(exhitionModel.getTitle());
		holder.getDataText().setText(exhitionModel.getDate());
	}
	
	private void clickHolder(View convertView) {
		
	}

	public List<ExhibitionModel> getExhibitionModels() {
		return exhibitionModels;
	}

	/**
	 * This only swaps the reference. The caller must call notifyDataSetChanged for the list to
	 * redraw.
	 */
	public void setExhibitionModels(List<ExhibitionModel> exhibitionModels) {
		this.exhibitionModels = exhibitionModels;
	}
}

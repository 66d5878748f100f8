/*
 * Shows a menu of categories, each row displaying the category name with the TextView's selected
 * state taken from the model's flag. A tap walks the whole list, marks entries whose ID matches
 * the tapped one as selected and clears the rest, redraws, and then tells the optional menu
 * listener which category was chosen. Rows reuse a holder kept in the view tag and are re-inflated
 * when the tag is missing or of another type.
 */
package com.zalrorix.b2b.menhu3.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrorix.b2b.menhu3.service.model.CategoryModel;
import com.zalrorix.b2b.menhu3.ui.adapter.holder.CategoryAdapterHolder;
import com.zalrorix.b2b.menhu3.ui.fragment.CategoryFragment;

import java.util.List;

public class CategoryAdapter extends BaseMenhuAdapter {

	private List<CategoryModel> categoryList;
	private CategoryFragment.OnMenuClickListener onClickListener;


	public CategoryAdapter(Context context, List<CategoryModel> list, CategoryFragment.OnMenuClickListener onClickListener) {
		super(context);
		this.categoryList = list;
		this.onClickListener = onClickListener;
	}

	public int getCount() {
		return categoryList.size();
	}

	public Object getItem(int position) {
		return categoryList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final CategoryModel categoryModel = categoryList.get(position);
		CategoryAdapterHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(resourceUtil.getLayoutId("sliding_menu_category_item"), null);
			holder = new CategoryAdapterHolder();
			initHolder(convertView, holder);
			convertView.setTag(holder);
		} else {
			try {
				holder = (CategoryAdapterHolder) convertView.getTag();
			} catch (ClassCastException e) {
				convertView = mInflater.inflate(resourceUtil.getLayoutId("sliding_menu_category_item"), null);
				holder = new CategoryAdapterHolder();
				initHolder(convertView, holder);
				convertView.setTag(holder);
			}
		}

		if (holder == null) {
			convertView = mInflater.inflate(resourceUtil.getLayoutId("sliding_menu_category_item"), null);
			holder = new CategoryAdapterHolder();
			initHolder(convertView, holder);
			convertView.setTag(holder);
		}
		updateHolder(holder, categoryModel);
		// A new click listener is attached on every bind, so a recycled row always reports the
		// model it currently shows, not the one it was first built for.
		clickHolder(convertView, categoryModel);
		return convertView;
	}

	private void initHolder(View convertView, CategoryAdapterHolder holder) {
		holder.setText((TextView) convertView.findViewById(resourceUtil.getViewId("category_name_text")));
	}

	private void updateHolder(CategoryAdapterHolder holder, CategoryModel categoryModel) {
		holder.getText().setText(categoryModel.getCategoryName());
		if (categoryModel.isSelected()) {
			holder.getText().setSelected(true);
		} else {
			holder.getText().setSelected(false);
		}
	}

	private void clickHolder(View convertView, final CategoryModel categoryModel) {
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				int size = categoryList.size();
				for (int i = 0; i < size; i++) {
					// IDs are compared, not objects, so every entry sharing the tapped ID becomes
					// selected. Tapping ID 5 in IDs [3, 5, 5] selects the last two.
					if (categoryModel.getCategoryId() == categoryList.get(i).getCategoryId()) {
						categoryList.get(i).setSelected(true);
					} else {
						categoryList.get(i).setSelected(false);
					}
				}
				// The flags are updated and the redraw is requested before the listener runs, so
				// the listener sees the new selection already set.
				notifyDataSetChanged();
				if (onClickListener != null) {
					onClickListener.onClick(categoryModel);
				}
				
			}

		});
	}

	public List<CategoryModel> getCategoryList() {
		return categoryList;
	}

	/**
	 * Replaces the list without calling notifyDataSetChanged, so visible rows change only when a
	 * redraw is triggered.
	 */
	public void setCategoryList(List<CategoryModel> categoryList) {
		this.categoryList = categoryList;
	}



}

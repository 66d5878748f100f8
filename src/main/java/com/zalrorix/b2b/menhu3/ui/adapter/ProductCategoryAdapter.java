/*
 * Lists the sub-categories of a product by name, one text view per row. Rows are recycled: the
 * CategoryAdapterHolder is built when a row is inflated and stored as its tag, and later calls
 * only rewrite the name. The list passed to the constructor is used directly, without a copy.
 */
package com.zalrorix.b2b.menhu3.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrorix.b2b.menhu3.service.model.ProductModel;
import com.zalrorix.b2b.menhu3.ui.adapter.holder.CategoryAdapterHolder;

import java.util.List;

/**
 * 产品的下级分类列表
 *
 */
public class ProductCategoryAdapter extends BaseMenhuAdapter {

	private List<ProductModel> list;

	public ProductCategoryAdapter(Context context, String TAG, List<ProductModel> list) {
		super(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ProductModel getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProductModel model = list.get(position);
		CategoryAdapterHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(resourceUtil.getLayoutId("sliding_menu_category_item"), null);
			holder = new CategoryAdapterHolder();
			holder.setText((TextView) convertView.findViewById(resourceUtil.getViewId("category_name_text")));
			convertView.setTag(holder);
		} else {
			holder = (CategoryAdapterHolder) convertView.getTag();
		}
		// Set on every call, since a recycled row still shows the name of the category it held
		// before.
		holder.getText().setText(model.getCategoryName());
		return convertView;
	}
}

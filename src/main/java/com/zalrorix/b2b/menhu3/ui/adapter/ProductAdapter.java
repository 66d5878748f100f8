/*
 * Backs an expandable list of product categories: each list entry is a group, and its getChildren
 * entries are the group's children. Row views are recycled through ProductGroupAdapterHolder and
 * ProductChildAdapterHolder, found once when a row is inflated and rebound on every call. Group
 * rows change background and arrow only when expanded and the category has children, and child
 * rows show an arrow only when they have further levels.
 */
package com.zalrorix.b2b.menhu3.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrorix.android.util.ResourceUtil;
import com.zalrorix.b2b.menhu3.service.model.ProductModel;
import com.zalrorix.b2b.menhu3.ui.adapter.holder.ProductChildAdapterHolder;
import com.zalrorix.b2b.menhu3.ui.adapter.holder.ProductGroupAdapterHolder;

import java.util.List;

/**
 * 产品分类: 一级分类为组，二级分类为子项
 *
 */
public class ProductAdapter extends BaseExpandableListAdapter {

	private LayoutInflater mInflater;
	private ResourceUtil resourceUtil;
	/**
	 * Held by reference, not copied, so changes to it need notifyDataSetChanged.
	 */
	private List<ProductModel> list;

	public ProductAdapter(Context context, List<ProductModel> list) {
		this.mInflater = LayoutInflater.from(context);
		this.resourceUtil = ResourceUtil.getInstance(context);
		this.list = list;
	}

	@Override
	public int getGroupCount() {
		return list.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		List<ProductModel> children = list.get(groupPosition).getChildren();
		// A null children list counts as zero children, so a leaf group expands to nothing instead
		// of failing.
		return children == null ? 0 : children.size();
	}

	@Override
	public ProductModel getGroup(int groupPosition) {
		return list.get(groupPosition);
	}

	@Override
	public ProductModel getChild(int groupPosition, int childPosition) {
		// Only called for positions below getChildrenCount, which is zero when children is null.
		return list.get(groupPosition).getChildren().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, which is why hasStableIds reports false.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		ProductModel model = list.get(groupPosition);
		ProductGroupAdapterHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(resourceUtil.getLayoutId("product_group_item"), null);
			holder = new ProductGroupAdapterHolder();
			holder.setBgBox((RelativeLayout) convertView.findViewById(resourceUtil.getViewId("product_group_box")));
			holder.setTitleText((TextView) convertView.findViewById(resourceUtil.getViewId("product_group_title_text")));
			holder.setImgView((ImageView) convertView.findViewById(resourceUtil.getViewId("product_group_img")));
			convertView.setTag(holder);
		} else {
			holder = (ProductGroupAdapterHolder) convertView.getTag();
		}
		holder.getTitleText().setText(model.getCategoryName());
		// 展开的组换背景和向下的箭头，叶子分类点击直接进入列表
		holder.getBgBox().setSelected(isExpanded && !model.isLeaf());
		if (isExpanded && !model.isLeaf()) {
			holder.getImgView().setImageResource(resourceUtil.getDrawableId("z_arrow_down"));
		} else {
			holder.getImgView().setImageResource(resourceUtil.getDrawableId("arror"));
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		ProductModel model = getChild(groupPosition, childPosition);
		ProductChildAdapterHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(resourceUtil.getLayoutId("product_child_item"), null);
			holder = new ProductChildAdapterHolder();
			holder.setTitleText((TextView) convertView.findViewById(resourceUtil.getViewId("product_child_title_text")));
			holder.setImgView((ImageView) convertView.findViewById(resourceUtil.getViewId("product_child_img")));
			convertView.setTag(holder);
		} else {
			holder = (ProductChildAdapterHolder) convertView.getTag();
		}
		holder.getTitleText().setText(model.getCategoryName());
		// 还有下级分类的显示箭头
		if (model.isLeaf()) {
			holder.getImgView().setVisibility(View.GONE);
		} else {
			holder.getImgView().setImageResource(resourceUtil.getDrawableId("arror"));
			holder.getImgView().setVisibility(View.VISIBLE);
		}
		return convertView;
	}
}

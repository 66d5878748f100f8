/*
 * Pages through product details, building a new ProductDetailFragment for each position from that
 * product and the shared enterClickable flag.
 */
package com.zalrorix.b2b.menhu3.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.zalrorix.b2b.menhu3.service.model.ProductInfoModel;
import com.zalrorix.b2b.menhu3.ui.fragment.ProductDetailFragment;

import java.util.List;

/**
 * 产品详情翻页，每页一个产品
 *
 */
public class ProductDetailAdapter extends FragmentStatePagerAdapter {

	private List<ProductInfoModel> productInfoList;
	private boolean enterClickable;

	public ProductDetailAdapter(FragmentManager fm, List<ProductInfoModel> productInfoList, boolean enterClickable) {
		super(fm);
		this.productInfoList = productInfoList;
		this.enterClickable = enterClickable;
	}

	@Override
	public Fragment getItem(int position) {
		return ProductDetailFragment.newInstance(productInfoList.get(position), enterClickable);
	}

	@Override
	public int getItemPosition(Object object) {
		// Reporting every page as gone makes the pager rebuild all pages on notifyDataSetChanged,
		// so a list set with setProductInfoList shows up.
		return POSITION_NONE;
	}

	@Override
	public int getCount() {
		return productInfoList.size();
	}

	public void setProductInfoList(List<ProductInfoModel> productInfoList) {
		// Does not notify, so call notifyDataSetChanged afterwards.
		this.productInfoList = productInfoList;
	}
}

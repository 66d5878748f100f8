package com.zalrorix.b2b.menhu3.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.zalrorix.b2b.menhu3.service.model.ProductInfoModel;
import com.zalrorix.b2b.menhu3.ui.fragment.ProductDetailFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 产品详情翻页，每页一个产品
 *
 */
public class ProductDetailAdapter extends FragmentStatePagerAdapter {

	private List<ProductInfoModel> productInfoList;
	private boolean enterClickable;

	private Map<Integer, ProductDetailFragment> map = new HashMap<Integer, ProductDetailFragment>();

	public ProductDetailAdapter(FragmentManager fm, List<ProductInfoModel> productInfoList, boolean enterClickable) {
		super(fm);
		this.productInfoList = productInfoList;
		this.enterClickable = enterClickable;
	}

	@Override
	public Fragment getItem(int position) {
		ProductDetailFragment fragment = map.get(position);
		if (fragment == null) {
			fragment = ProductDetailFragment.newInstance(productInfoList.get(position), enterClickable);
			map.put(position, fragment);
		}
		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		map.remove(position);
		super.destroyItem(container, position, object);
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public int getCount() {
		return productInfoList.size();
	}

	public void setProductInfoList(List<ProductInfoModel> productInfoList) {
		this.productInfoList = productInfoList;
	}
}

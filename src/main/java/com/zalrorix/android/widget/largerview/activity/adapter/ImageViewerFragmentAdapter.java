/*
 * Feeds a pager with one ImageViewerFragment per RichImageModel in the list given to
 * setImageUrlList. That list must be set before the pager asks for a count or an item. Built
 * fragments are cached by position and dropped when the pager destroys that page, so a page that
 * leaves and returns gets a fresh fragment.
 */
package com.zalrorix.android.widget.largerview.activity.adapter;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.zalrorix.android.model.RichImageModel;
import com.zalrorix.android.widget.largerview.fragment.ImageViewerFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description 图片查看器ViewPager的Adapter,每一个FragmentPage为一个ImageViewerFragment
 */
@SuppressLint("UseSparseArrays")
public class ImageViewerFragmentAdapter extends FragmentStatePagerAdapter {
	private List<RichImageModel> imageUrlList;
	private Map<Integer, ImageViewerFragment> fragmentMap = new HashMap<Integer, ImageViewerFragment>();

	public void setImageUrlList(List<RichImageModel> imageUrlList) {
		this.imageUrlList = imageUrlList;
	}

	public ImageViewerFragmentAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int pos) {
		// A fragment is built only on a cache miss, so a repeat request for a live position
		// returns the same instance.
		if (fragmentMap.get(pos) == null) {
			RichImageModel imgModel = imageUrlList.get(pos);
			imgModel.setImageUrl(imageUrlList.get(pos).getImageUrl());
			ImageViewerFragment imageViewerFragment = ImageViewerFragment.newInstance(imgModel);
			fragmentMap.put(pos, imageViewerFragment);
		}
		return fragmentMap.get(pos);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Evicting before the superclass call makes the next getItem for this position build a new
		// fragment.
		fragmentMap.remove(position);
		super.destroyItem(container, position, object);
	}

	@Override
	public int getCount() {
		return imageUrlList.size();
	}
}

/*
 * Shows one icon per pager page in a horizontally scrolling row and marks the current page's icon
 * as selected. setViewPager makes it the pager's listener and builds the icons, and
 * notifyDataSetChanged rebuilds them from the adapter's getIconResId. setCurrentItem moves the
 * pager, flags the selected icon and scrolls it toward the middle. Page events are forwarded to
 * any listener set through setOnPageChangeListener, and onPageSelected keeps the selection in step
 * with swipes.
 */
package com.zalrorix.b2b.menhu3.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalrorix.b2b.menhu3.ui.adapter.IconPagerAdapter;

/**
 * 图标页码指示器: 每页一个图标(IconPagerAdapter.getIconResId)，当前页的图标为选中状态
 * (取自 ViewPagerIndicator 的 IconPageIndicator，不用自定义属性)
 */
public class IconPageIndicator extends HorizontalScrollView implements PageIndicator {

	private static final float ICON_PADDING_DP = 4;

	private final LinearLayout mIconsLayout;
	private final int mIconPadding;
	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	private Runnable mIconSelector;
	private int mSelectedIndex;

	public IconPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		// Each icon gets 4dp of left and right padding, for example 8px at density 2.
		mIconPadding = (int) (ICON_PADDING_DP * context.getResources().getDisplayMetrics().density);
		mIconsLayout = new LinearLayout(context);
		mIconsLayout.setOrientation(LinearLayout.HORIZONTAL);
		mIconsLayout.setGravity(Gravity.CENTER_VERTICAL);
		addView(mIconsLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
	}

	/** 把当前图标滚动到中间 */
	private void animateToIcon(final int position) {
		final View iconView = mIconsLayout.getChildAt(position);
		// A still-pending scroll is cancelled, so only the latest selection scrolls.
		if (mIconSelector != null) {
			removeCallbacks(mIconSelector);
		}
		mIconSelector = new Runnable() {
			public void run() {
				// Runs after posting, so the icon has been laid out. Example: icon left 300, icon
				// width 40 and view width 200 give 300 - 80 = 220, placing the icon in the middle.
				final int scrollPos = iconView.getLeft() - (getWidth() - iconView.getWidth()) / 2;
				smoothScrollTo(scrollPos, 0);
				mIconSelector = null;
			}
		};
		post(mIconSelector);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mIconSelector != null) {
			// A scroll cancelled by detaching is posted again when the view comes back.
			post(mIconSelector);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (mIconSelector != null) {
			removeCallbacks(mIconSelector);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		setCurrentItem(position);
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	@Override
	public void setViewPager(ViewPager view) {
		mViewPager = view;
		view.setOnPageChangeListener(this);
		notifyDataSetChanged();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void notifyDataSetChanged() {
		mIconsLayout.removeAllViews();
		// The pager's adapter must implement IconPagerAdapter, or this cast fails.
		IconPagerAdapter iconAdapter = (IconPagerAdapter) mViewPager.getAdapter();
		int count = iconAdapter.getCount();
		for (int i = 0; i < count; i++) {
			ImageView view = new ImageView(getContext());
			view.setPadding(mIconPadding, 0, mIconPadding, 0);
			view.setImageResource(iconAdapter.getIconResId(i));
			mIconsLayout.addView(view);
		}
		// Keeps the selection inside the new icon count, so index 4 becomes 2 when only 3 pages
		// remain.
		if (mSelectedIndex >= count) {
			mSelectedIndex = count - 1;
		}
		setCurrentItem(mSelectedIndex);
		requestLayout();
	}

	@Override
	public void setCurrentItem(int item) {
		mSelectedIndex = item;
		mViewPager.setCurrentItem(item);

		int tabCount = mIconsLayout.getChildCount();
		for (int i = 0; i < tabCount; i++) {
			View child = mIconsLayout.getChildAt(i);
			boolean isSelected = (i == item);
			child.setSelected(isSelected);
			if (isSelected) {
				animateToIcon(item);
			}
		}
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}
}

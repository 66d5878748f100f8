/*
 * Paged intro screen. It reads the page count from a string resource, defaulting to 3 if that text
 * is not a number. For pages 1..count it looks up drawable "guide0N" and string "guid_textN" ids
 * by name. The drawables are fed to a ViewPager through an inner adapter linked to an icon
 * indicator. When the exit-button flag is on, the last page shows a button that calls the
 * OnClickEnd listener. A count of 0 or less skips all of this setup.
 */
package com.zalrorix.b2b.menhu3.ui.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrorix.android.util.ResourceUtil;
import com.zalrorix.b2b.menhu3.ui.adapter.IconPagerAdapter;
import com.zalrorix.b2b.menhu3.ui.widget.IconPageIndicator;
import com.zalrorix.portals_package3507.R;

public class GuideView extends LinearLayout {
	private Context context;
	private ViewPager viewPager;
	private IconPageIndicator indicator;
	private Integer[] imageItems;
	private Integer[] strItems;
	private GuidPagerAdapter guidPagerAdapter;
	private OnClickEnd onClickEnd;
	private ResourceUtil resourceUtil;

	public GuideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public GuideView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	private void initView() {
		View view = LayoutInflater.from(context).inflate(R.layout.guide_view,
				this, true);
		resourceUtil = ResourceUtil.getInstance(context);
		// Kept as 3 when the resource text cannot be parsed as an integer.
		int size = 3;
		try {
			size = Integer.valueOf(context.getString(R.string.is_show_guide));
		} catch (Exception e) {
		}
		// The pager, indicator and adapter are only set up inside this branch, so updateExerView
		// requires a positive count.
		if (size > 0) {
			imageItems = new Integer[size];
			strItems = new Integer[size];
			for (int i = 0; i < size; i++) {
				// Names are built as "guide0" plus the 1-based index, so page 10 looks up
				// "guide010".
				final int id = resourceUtil.getDrawableId("guide0" + (i + 1));
				final int strId = resourceUtil
						.getStringId("guid_text" + (i + 1));
				Log.e("tag", "id  =" + id);
				imageItems[i] = id;
				strItems[i] = strId;
			}

			viewPager = (ViewPager) view.findViewById(R.id.category_pager);
			indicator = (IconPageIndicator) view.findViewById(R.id.indicator);
			guidPagerAdapter = new GuidPagerAdapter();
			guidPagerAdapter.setShowExeBtn(true);
			viewPager.setAdapter(guidPagerAdapter);
			viewPager.setPageMargin(15);
			indicator.setViewPager(viewPager);
			// INVISIBLE hides a single page's indicator while keeping its layout space.
			if (size <= 1) {
				indicator.setVisibility(View.INVISIBLE);
			}
		}
	}

	private class GuidPagerAdapter extends PagerAdapter implements
			IconPagerAdapter {
		private boolean isShowExeBtn = true;

		@Override
		public int getCount() {
			return imageItems.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page object is its own inflated view, which is why destroyItem can cast and
			// remove it directly.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View convertView = LayoutInflater.from(context).inflate(
					R.layout.guide_item, null);
			container.addView(convertView);
			TextView textView = (TextView) convertView
					.findViewById(R.id.imageView);
			// The page image is drawn as the background of the TextView whose id is imageView.
			textView.setBackground(getResources().getDrawable(
					imageItems[position]));

			// With size 3, only position 2 can show the button, and only if the flag is on when
			// that page is created.
			if (position == imageItems.length - 1 && isShowExeBtn) {
				View but = convertView.findViewById(R.id.but);
				but.setVisibility(View.VISIBLE);
				but.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// With no listener set, the button click does nothing.
						if (onClickEnd != null) {
							onClickEnd.clicked();
						}
					}
				});
			} else {
				convertView.findViewById(R.id.but).setVisibility(View.GONE);
			}
			return convertView;
		}

		/**
		 * The flag is read only when a page is instantiated, so changing it affects pages built
		 * afterwards, not ones already on screen.
		 */
		public void setShowExeBtn(boolean isShowExeBtn) {
			this.isShowExeBtn = isShowExeBtn;
		}

		@Override
		public int getIconResId(int index) {
			// Every page uses the same indicator icon.
			return R.drawable.guide_point;
		}
	}

	public void setOnClickEnd(OnClickEnd onClickEnd) {
		this.onClickEnd = onClickEnd;
	}

	public void updateExerView(boolean siShowExeBtn) {
		guidPagerAdapter.setShowExeBtn(siShowExeBtn);
	}

	public interface OnClickEnd {
		public void clicked();
	}
}

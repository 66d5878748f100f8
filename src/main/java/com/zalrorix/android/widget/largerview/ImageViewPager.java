/*
 * A ViewPager that leaves a gesture to the PointImageView under the finger while that view is
 * zoomed or pinching, so the image pans instead of the page turning.
 */
package com.zalrorix.android.widget.largerview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 图片查看器的ViewPager: 当前按住的PointImageView已放大(或正在双指缩放)时不拦截触摸, 让图片自己拖动
 */
public class ImageViewPager extends ViewPager {

	/** 本次按下的PointImageView */
	private PointImageView touchedView;

	public ImageViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** PointImageView按下时登记自己 */
	void setTouchedView(PointImageView touchedView) {
		this.touchedView = touchedView;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
			// The pager sees ACTION_DOWN before its child does, so clearing here and letting the
			// child register itself on the same down leaves only the current touch recorded.
			touchedView = null;
		}
		if (touchedView != null && touchedView.isZoomed()) {
			return false;
		}
		return super.onInterceptTouchEvent(ev);
	}
}

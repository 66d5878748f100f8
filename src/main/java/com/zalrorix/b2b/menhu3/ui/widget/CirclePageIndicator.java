/*
 * Draws one dot per page of a ViewPager, plus a filled dot for the current page that slides
 * between positions while the user swipes. setViewPager registers the indicator as the pager's
 * page-change listener. The three callbacks update mCurrentPage, mPageOffset and mScrollState,
 * invalidate the view, and forward to any listener given through setOnPageChangeListener.
 * onMeasure sizes the view to fit all dots in one row, and onDraw offsets that row toward the
 * horizontal middle.
 */
package com.zalrorix.b2b.menhu3.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆点页码指示器: 每页一个圆点，当前页的圆点随ViewPager滑动
 * (取自 ViewPagerIndicator 的 CirclePageIndicator，水平居中，不用自定义属性)
 */
public class CirclePageIndicator extends View implements PageIndicator {

	private static final int PAGE_COLOR = 0xFFCCCCCC;
	private static final int FILL_COLOR = 0xFF888888;
	private static final float RADIUS_DP = 3.5f;

	private final Paint mPaintPageFill = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Dot radius in pixels: 3.5dp times screen density, for example 7px at density 2.
	 */
	private float mRadius;
	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	private int mCurrentPage;
	private float mPageOffset;
	private int mScrollState;

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaintPageFill.setStyle(Paint.Style.FILL);
		mPaintPageFill.setColor(PAGE_COLOR);
		mPaintFill.setStyle(Paint.Style.FILL);
		mPaintFill.setColor(FILL_COLOR);
		mRadius = RADIUS_DP * context.getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mViewPager == null) {
			return;
		}
		final int count = mViewPager.getAdapter().getCount();
		if (count == 0) {
			return;
		}
		if (mCurrentPage >= count) {
			// setCurrentItem invalidates, so the view is drawn again with a valid page once the
			// pager has fewer pages.
			setCurrentItem(count - 1);
			return;
		}
		// Dot centres are 3 radii apart: one diameter plus a gap of one radius.
		final float threeRadius = mRadius * 3;
		final float shortOffset = getPaddingTop() + mRadius;
		// 圆点整体水平居中
		float longOffset = getPaddingLeft() + mRadius;
		// Example: content width 100, 3 pages, radius 7 and no padding gives 7 + 50 - 31.5 = 25.5,
		// so the dot centres are at 25.5, 46.5 and 67.5.
		longOffset += ((getWidth() - getPaddingLeft() - getPaddingRight()) / 2.0f) - ((count * threeRadius) / 2.0f);

		for (int i = 0; i < count; i++) {
			canvas.drawCircle(longOffset + (i * threeRadius), shortOffset, mRadius, mPaintPageFill);
		}
		// 当前页，随滑动偏移
		float cx = (mCurrentPage + mPageOffset) * threeRadius;
		canvas.drawCircle(longOffset + cx, shortOffset, mRadius, mPaintFill);
	}

	@Override
	public void setViewPager(ViewPager view) {
		mViewPager = view;
		// This replaces any listener already set on the pager. Others must register through
		// setOnPageChangeListener to keep getting events.
		mViewPager.setOnPageChangeListener(this);
		invalidate();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void setCurrentItem(int item) {
		// Needs setViewPager first, since it uses mViewPager directly.
		mViewPager.setCurrentItem(item);
		mCurrentPage = item;
		invalidate();
	}

	@Override
	public void notifyDataSetChanged() {
		requestLayout();
		invalidate();
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		mScrollState = state;
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		mCurrentPage = position;
		mPageOffset = positionOffset;
		invalidate();
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// While the pager is moving, onPageScrolled already drives the dot. The position is taken
		// here only when idle, so the dot does not jump ahead mid-swipe.
		if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
			mCurrentPage = position;
			mPageOffset = 0;
			invalidate();
		}
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(measureLong(widthMeasureSpec), measureShort(heightMeasureSpec));
	}

	/** 宽度: 能放下所有圆点 */
	private int measureLong(int measureSpec) {
		int result;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		if (specMode == MeasureSpec.EXACTLY || mViewPager == null) {
			result = specSize;
		} else {
			final int count = mViewPager.getAdapter().getCount();
			// For 3 pages, radius 7 and no padding: 42 + 14 + 1 = 57 pixels.
			result = (int) (getPaddingLeft() + getPaddingRight() + (count * 2 * mRadius) + (count - 1) * mRadius + 1);
			if (specMode == MeasureSpec.AT_MOST) {
				result = Math.min(result, specSize);
			}
		}
		return result;
	}

	/** 高度: 一个圆点 */
	private int measureShort(int measureSpec) {
		int result;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		} else {
			result = (int) (2 * mRadius + getPaddingTop() + getPaddingBottom() + 1);
			if (specMode == MeasureSpec.AT_MOST) {
				result = Math.min(result, specSize);
			}
		}
		return result;
	}
}

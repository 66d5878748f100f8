/*
 * Places visible children in a fixed grid of equal cells, rowCount per row, with each child
 * centred in its cell and the whole grid centred horizontally. onMeasure limits each child to the
 * cell size and counts visible children to get the number of rows. onLayout walks the children in
 * the same order, using a running index that skips GONE views.
 */
package com.zalrorix.android.widget.gridview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.zalrorix.base.android.R;

/**
 * 网格布局: 每格item_width x item_height, 每行row_count个, 子View在格内居中;
 * 隐藏(GONE)的子View不占格, 后面的依次前移
 */
public class CustomGridLayout extends ViewGroup {

	private int itemWidth;
	private int itemHeight;
	/** 每行个数 */
	private int rowCount;

	public CustomGridLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomGridLayout);
		itemWidth = a.getDimensionPixelSize(R.styleable.CustomGridLayout_item_width, 0);
		itemHeight = a.getDimensionPixelSize(R.styleable.CustomGridLayout_item_height, 0);
		// rowCount is a divisor in both measure and layout, so the attribute must be at least 1.
		rowCount = a.getInt(R.styleable.CustomGridLayout_row_count, 1);
		a.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int itemWidthSpec = MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.AT_MOST);
		int itemHeightSpec = MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.AT_MOST);
		int visibleCount = 0;
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				child.measure(itemWidthSpec, itemHeightSpec);
				visibleCount++;
			}
		}
		// Ceiling division: 7 visible items with 3 per row need 3 rows.
		int rows = (visibleCount + rowCount - 1) / rowCount;
		int width = itemWidth * rowCount + getPaddingLeft() + getPaddingRight();
		int height = itemHeight * rows + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// 网格整体水平居中
		int left = getPaddingLeft() + (r - l - getPaddingLeft() - getPaddingRight() - itemWidth * rowCount) / 2;
		int top = getPaddingTop();
		int index = 0;
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.GONE) {
				continue;
			}
			int column = index % rowCount;
			int row = index / rowCount;
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			// A 150 px child in a 200 px cell is offset by 25 to centre it.
			int x = left + column * itemWidth + (itemWidth - w) / 2;
			int y = top + row * itemHeight + (itemHeight - h) / 2;
			child.layout(x, y, x + w, y + h);
			index++;
		}
	}

	/** 隐藏第index个格子 */
	public void setGirdItemGone(int index) {
		// index counts all children, including those already gone, not the position among visible
		// cells.
		getChildAt(index).setVisibility(View.GONE);
	}

	/** 显示第index个格子 */
	public void setGirdItemVisible(int index) {
		getChildAt(index).setVisibility(View.VISIBLE);
	}
}

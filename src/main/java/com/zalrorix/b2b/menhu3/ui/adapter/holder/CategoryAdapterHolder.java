/*
 * Holds the single name text view of a row. ProductCategoryAdapter stores it as the row's tag.
 */
package com.zalrorix.b2b.menhu3.ui.adapter.holder;

import android.widget.TextView;

/**
 * 分类适配器
 *
 */
public class CategoryAdapterHolder extends BaseMenhuAdapterHolder {

	private TextView text;

	public TextView getText() {
		return text;
	}

	public void setText(TextView text) {
		this.text = text;
	}
}

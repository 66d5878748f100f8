/*
 * Contract for list row views: inflate once in initView, then bind a model through updateView.
 */
package com.zalrorix.b2b.menhu3.ui.adapter.element;

import android.content.Context;

public interface ListElement {

	public void initView(Context context);

	/**
	 * @param object
	 *            Object的子类对象
	 */
	public void updateView(Object object, final String TAG);
}

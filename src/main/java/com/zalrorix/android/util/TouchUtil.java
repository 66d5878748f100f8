/*
 * Enlarges a view's touchable area by giving its parent a TouchDelegate whose rectangle is the
 * view's hit rectangle grown on every side.
 */
package com.zalrorix.android.util;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

/**
 * 触摸区域
 */
public class TouchUtil {

	/**
	 * 把view的点击区域向四周扩大extra像素(交给父控件的TouchDelegate)
	 */
	public static void createTouchDelegate(final View view, final int extra) {
		final View parent = (View) view.getParent();
		// Posting runs the work on a later message-loop pass, after layout has had a chance to
		// run, so getHitRect sees real bounds; extra 20 turns (100,100,200,150) into
		// (80,80,220,170).
		parent.post(new Runnable() {
			@Override
			public void run() {
				Rect bounds = new Rect();
				view.getHitRect(bounds);
				bounds.left -= extra;
				bounds.top -= extra;
				bounds.right += extra;
				bounds.bottom += extra;
				parent.setTouchDelegate(new TouchDelegate(bounds, view));
			}
		});
	}
}

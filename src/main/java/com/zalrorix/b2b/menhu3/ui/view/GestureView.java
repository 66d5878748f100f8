/*
 * Layout that passes touches bound for its children through a GestureDetector and reports a
 * left-to-right fling to an optional listener. The layout takes over the touch stream only when
 * the detector returns true.
 */
package com.zalrorix.b2b.menhu3.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class GestureView extends RelativeLayout {
	private GestureDetector detector;
	private OnGestureListener onGestureListener;
	
	public GestureView(Context context) {
		super(context);
		initData();
	}

	public GestureView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initData();
	}

	public GestureView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initData();
	}

	private void initData() {
		// Created in every constructor, so onInterceptTouchEvent always has a detector.
		detector = new GestureDetector(new YScrollDetector());
		//去阴影
		setFadingEdgeLength(0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// SimpleOnGestureListener's defaults return false, so this intercepts only when onFling
		// returns true, i.e. on a qualifying rightward fling; every other touch still reaches the
		// children.
		return detector.onTouchEvent(event);
	}

	private class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			float bitState = 250.0f;
			// Rightward needs e2.x - e1.x above 250 and |velocityX| above 300. For example, x from
			// 100 to 400 at 500 px/s fires onGesture. Leftward and vertical flings all fall
			// through to super.
			if (e1.getX() - e2.getX() > bitState && Math.abs(velocityX) > 300)
				return super.onFling(e1, e2, velocityX, velocityY);
			else if (e2.getX() - e1.getX() > bitState && Math.abs(velocityX) > 300) {
				if(onGestureListener != null){
					onGestureListener.onGesture();
				}
				return true;
			} else if (e2.getY() - e1.getY() > bitState && Math.abs(velocityY) > 300)
				return super.onFling(e1, e2, velocityX, velocityY);
			else if (e1.getY() - e2.getY() > bitState && Math.abs(velocityY) > 300)
				return super.onFling(e1, e2, velocityX, velocityY);
			else
				return super.onFling(e1, e2, velocityX, velocityY);
		}
	}

	public interface OnGestureListener{
		public void onGesture();
	}
	
	public OnGestureListener getOnGestureListener() {
		return onGestureListener;
	}

	public void setOnGestureListener(OnGestureListener onGestureListener) {
		this.onGestureListener = onGestureListener;
	}

}

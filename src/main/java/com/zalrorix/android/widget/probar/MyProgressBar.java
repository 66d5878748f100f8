/*
 * A centered layout holding one image that spins about its own center, one full turn per second
 * without end. The rotation is built once in the constructor and reused by every show(). show()
 * makes the view visible and restarts the spin, stop() halts it, and hide() halts it and then
 * removes the view from layout.
 */
package com.zalrorix.android.widget.probar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalrorix.base.android.R;

/**
 * 旋转的进度图标
 */
public class MyProgressBar extends LinearLayout {

	private ImageView progressImg;
	private RotateAnimation rotateAnimation;

	public MyProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		progressImg = new ImageView(context);
		progressImg.setImageResource(R.drawable.progress_bar_icon_black);
		progressImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
		int width = getResources().getDimensionPixelSize(R.dimen.default_progress_bar_width);
		int height = getResources().getDimensionPixelSize(R.dimen.default_progress_bar_height);
		addView(progressImg, new LayoutParams(width, height));

		// The pivot is at half the image's own width and height, so the icon turns in place rather
		// than around its corner.
		rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setInterpolator(new LinearInterpolator());
		rotateAnimation.setDuration(1000);
		rotateAnimation.setRepeatCount(Animation.INFINITE);
	}

	/** 显示并开始旋转 */
	public void show() {
		setVisibility(View.VISIBLE);
		// Clearing first makes a repeated show() restart the turn from 0 degrees.
		progressImg.clearAnimation();
		progressImg.startAnimation(rotateAnimation);
	}

	/** 停止旋转并隐藏 */
	public void hide() {
		stop();
		// GONE rather than INVISIBLE, so the bar also gives up its space in the parent.
		setVisibility(View.GONE);
	}

	/** 停止旋转 */
	public void stop() {
		progressImg.clearAnimation();
	}
}

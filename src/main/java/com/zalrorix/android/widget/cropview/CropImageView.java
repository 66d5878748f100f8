/*
 * Draws a bitmap scaled to fit and centred, dims everything outside a crop box, and lets the user
 * drag the box or its edges by touch. The box is kept in bitmap coordinates. mBaseMatrix maps them
 * to the screen for drawing and hit tests, and its inverse converts finger movement back. A
 * touch-down picks an edge mask or MOVE with getHit, later moves apply moveBy or growBy, and both
 * keep the box inside the bitmap.
 */
package com.zalrorix.android.widget.cropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 显示图片和裁剪框的ImageView，裁剪框可以拖动、拉伸
 * 
 * @Package com.zalrorix.android.widget.cropview
 * @ClassName: CropImageView.java
 */
public class CropImageView extends ImageView {

	/**
	 * Edge flags are separate bits, so a touch near a corner combines two of them, for example
	 * left and top; MOVE has its own bit and getHit never combines it with an edge.
	 */
	private static final int GROW_NONE = 0;
	private static final int GROW_LEFT_EDGE = 1;
	private static final int GROW_RIGHT_EDGE = 1 << 1;
	private static final int GROW_TOP_EDGE = 1 << 2;
	private static final int GROW_BOTTOM_EDGE = 1 << 3;
	private static final int MOVE = 1 << 5;

	/** 图片坐标 -> 屏幕坐标 */
	private final Matrix mBaseMatrix = new Matrix();
	/**
	 * Kept in step with mBaseMatrix by updateBaseMatrix and used to turn screen distances into
	 * bitmap distances.
	 */
	private final Matrix mInverseMatrix = new Matrix();
	private Bitmap mBitmap;

	/** 裁剪框，图片坐标 */
	private RectF mCropRect;

	/**
	 * Mask chosen on ACTION_DOWN and kept until the gesture ends; mLastX and mLastY hold the
	 * previous touch point, so each move applies only the new delta.
	 */
	private int mMotionEdge = GROW_NONE;
	private float mLastX;
	private float mLastY;

	private final Paint mOutsidePaint = new Paint();
	private final Paint mBorderPaint = new Paint();
	private final float mDensity;

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDensity = context.getResources().getDisplayMetrics().density;
		setScaleType(ImageView.ScaleType.MATRIX);
		mOutsidePaint.setColor(0x88000000);
		mBorderPaint.setColor(0xFFFF8A00);
		mBorderPaint.setStyle(Paint.Style.STROKE);
		mBorderPaint.setStrokeWidth(2 * mDensity);
		mBorderPaint.setAntiAlias(true);
	}

	/**
	 * 显示图片，按控件大小缩放居中
	 * 
	 * @param bitmap 图片
	 * @param resetSupp true-去掉原来的裁剪框
	 */
	public void setImageBitmapResetBase(Bitmap bitmap, boolean resetSupp) {
		mBitmap = bitmap;
		super.setImageBitmap(bitmap);
		if (resetSupp) {
			mCropRect = null;
		}
		updateBaseMatrix();
		invalidate();
	}

	/**
	 * 设置裁剪框
	 * 
	 * @param rect 图片坐标
	 */
	public void setCropRect(RectF rect) {
		mCropRect = new RectF(rect);
		invalidate();
	}

	/**
	 * 裁剪框在图片中的位置
	 */
	public Rect getCropRect() {
		// Coordinates are truncated toward zero, so a box from 100.7 to 300.9 becomes 100 to 300.
		return new Rect((int) mCropRect.left, (int) mCropRect.top,
				(int) mCropRect.right, (int) mCropRect.bottom);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (changed) {
			updateBaseMatrix();
		}
	}

	/** 图片按比例缩放到控件内并居中 */
	private void updateBaseMatrix() {
		mBaseMatrix.reset();
		int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
		if (mBitmap != null && viewWidth > 0 && viewHeight > 0) {
			float w = mBitmap.getWidth();
			float h = mBitmap.getHeight();
			// A 1000x500 bitmap in a 500x500 view gets scale min(0.5, 1) = 0.5, shows as 500x250,
			// and is shifted down 125 px to centre it.
			float scale = Math.min(viewWidth / w, viewHeight / h);
			mBaseMatrix.postScale(scale, scale);
			mBaseMatrix.postTranslate(getPaddingLeft() + (viewWidth - w * scale) / 2F,
					getPaddingTop() + (viewHeight - h * scale) / 2F);
		}
		mBaseMatrix.invert(mInverseMatrix);
		setImageMatrix(mBaseMatrix);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mBitmap == null || mCropRect == null) {
			return;
		}
		RectF r = getScreenCropRect();
		RectF image = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
		mBaseMatrix.mapRect(image);
		// 裁剪框外变暗
		canvas.drawRect(image.left, image.top, image.right, r.top, mOutsidePaint);
		canvas.drawRect(image.left, r.bottom, image.right, image.bottom, mOutsidePaint);
		canvas.drawRect(image.left, r.top, r.left, r.bottom, mOutsidePaint);
		canvas.drawRect(r.right, r.top, image.right, r.bottom, mOutsidePaint);
		canvas.drawRect(r, mBorderPaint);
	}

	private RectF getScreenCropRect() {
		RectF r = new RectF(mCropRect);
		mBaseMatrix.mapRect(r);
		return r;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mBitmap == null || mCropRect == null) {
			return super.onTouchEvent(event);
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mMotionEdge = getHit(event.getX(), event.getY());
			mLastX = event.getX();
			mLastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (mMotionEdge != GROW_NONE) {
				// 屏幕上的位移换算成图片上的位移
				float scale = mInverseMatrix.mapRadius(1F);
				float dx = (event.getX() - mLastX) * scale;
				float dy = (event.getY() - mLastY) * scale;
				if (mMotionEdge == MOVE) {
					moveBy(dx, dy);
				} else {
					growBy(mMotionEdge, dx, dy);
				}
				mLastX = event.getX();
				mLastY = event.getY();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mMotionEdge = GROW_NONE;
			break;
		}
		return true;
	}

	/** 触点落在裁剪框的哪条边上，或框内(移动) */
	private int getHit(float x, float y) {
		RectF r = getScreenCropRect();
		// The margin is 20 dp: at density 2, a touch within 40 px of an edge, and within the box's
		// span widened by the same margin, grabs that edge.
		final float hysteresis = 20F * mDensity;
		int retval = GROW_NONE;
		boolean verticalCheck = (y >= r.top - hysteresis) && (y < r.bottom + hysteresis);
		boolean horizCheck = (x >= r.left - hysteresis) && (x < r.right + hysteresis);
		if ((Math.abs(r.left - x) < hysteresis) && verticalCheck) {
			retval |= GROW_LEFT_EDGE;
		}
		if ((Math.abs(r.right - x) < hysteresis) && verticalCheck) {
			retval |= GROW_RIGHT_EDGE;
		}
		if ((Math.abs(r.top - y) < hysteresis) && horizCheck) {
			retval |= GROW_TOP_EDGE;
		}
		if ((Math.abs(r.bottom - y) < hysteresis) && horizCheck) {
			retval |= GROW_BOTTOM_EDGE;
		}
		// The inside of the box means move only when no edge was hit, so resizing wins near an
		// edge.
		if (retval == GROW_NONE && r.contains(x, y)) {
			retval = MOVE;
		}
		return retval;
	}

	/** 移动裁剪框，不移出图片 */
	private void moveBy(float dx, float dy) {
		float w = mBitmap.getWidth();
		float h = mBitmap.getHeight();
		// Each delta is clamped so the box stops at the bitmap border: with left at 10, a drag of
		// -30 becomes -10.
		dx = Math.max(-mCropRect.left, Math.min(dx, w - mCropRect.right));
		dy = Math.max(-mCropRect.top, Math.min(dy, h - mCropRect.bottom));
		mCropRect.offset(dx, dy);
		invalidate();
	}

	/** 拉伸裁剪框的边 */
	private void growBy(int edge, float dx, float dy) {
		float w = mBitmap.getWidth();
		float h = mBitmap.getHeight();
		// 裁剪框最小边长
		float min = Math.min(25F * mDensity * mInverseMatrix.mapRadius(1F), Math.min(w, h));
		RectF r = new RectF(mCropRect);
		if ((edge & GROW_LEFT_EDGE) != 0) {
			// Left stays between 0 and right minus min; the other edges are clamped the same way
			// against their own border and the opposite edge.
			r.left = Math.max(0, Math.min(r.left + dx, r.right - min));
		}
		if ((edge & GROW_RIGHT_EDGE) != 0) {
			r.right = Math.min(w, Math.max(r.right + dx, r.left + min));
		}
		if ((edge & GROW_TOP_EDGE) != 0) {
			r.top = Math.max(0, Math.min(r.top + dy, r.bottom - min));
		}
		if ((edge & GROW_BOTTOM_EDGE) != 0) {
			r.bottom = Math.min(h, Math.max(r.bottom + dy, r.top + min));
		}
		mCropRect.set(r);
		invalidate();
	}
}

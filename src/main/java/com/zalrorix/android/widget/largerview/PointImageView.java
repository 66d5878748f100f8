/*
 * Shows a drawable through an image matrix, starting at the fit-to-view scale and centred, and
 * lets the user pinch between that scale and three times it and pan while zoomed. Touch handling
 * saves the matrix on each finger down and rebuilds it from that copy on every move, and center
 * then keeps the image against the view edges. Single taps are reported through a GestureDetector,
 * and on touch the view registers with an ImageViewPager so the pager can leave zoomed gestures
 * alone.
 */
package com.zalrorix.android.widget.largerview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 可双指缩放、放大后可拖动的ImageView(用Matrix变换), 初始按适屏比例居中显示
 */
public class PointImageView extends ImageView {

	/** 最大放大倍数(相对适屏比例) */
	private static final float MAX_SCALE_MULTIPLE = 3f;
	/** 缩放动画每帧间隔(毫秒) */
	private static final int FRAME_DELAY = 16;

	// 触摸模式
	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;

	/**
	 * 单击监听
	 */
	public interface PointImageViewSingleTapListener {
		void onSingleTap(MotionEvent e);
	}

	private Matrix matrix = new Matrix();
	/**
	 * Snapshot taken when a gesture starts; each move applies its total offset or ratio to this
	 * copy, so errors do not build up between events.
	 */
	private Matrix savedMatrix = new Matrix();
	private float[] matrixValues = new float[9];
	private int mode = NONE;
	private PointF start = new PointF();
	private PointF mid = new PointF();
	/**
	 * Finger distance when the pinch began; each move's scale factor is the new distance divided
	 * by this one.
	 */
	private float oldDist = 1f;
	/** 适屏比例 */
	private float scaleRate = 1f;

	private ImageViewPager viewPager;
	private PointImageViewSingleTapListener singleTapListener;
	private GestureDetector gestureDetector;
	private Handler handler = new Handler();

	public PointImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				if (singleTapListener != null) {
					singleTapListener.onSingleTap(e);
				}
				return true;
			}
		});
	}

	public void setPointImageViewSingleTapListener(PointImageViewSingleTapListener singleTapListener) {
		this.singleTapListener = singleTapListener;
	}

	/**
	 * 所在的ViewPager, 放大时它不再拦截本View的拖动
	 */
	public void setViewPager(ImageViewPager viewPager) {
		this.viewPager = viewPager;
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		// Refitting here and on layout covers both orders, because whichever call comes second
		// finds both a drawable and a non-zero size.
		fitImage();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (changed) {
			fitImage();
		}
	}

	/** 按适屏比例居中显示 */
	private void fitImage() {
		Drawable d = getDrawable();
		if (d == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		int dw = d.getIntrinsicWidth();
		int dh = d.getIntrinsicHeight();
		if (dw <= 0 || dh <= 0) {
			return;
		}
		// For a 2000x1000 image in a 1000x1000 view, scaleRate is min(0.5, 1) = 0.5 and the image
		// is shifted down 250 px.
		scaleRate = Math.min((float) getWidth() / dw, (float) getHeight() / dh);
		matrix.reset();
		matrix.postScale(scaleRate, scaleRate);
		matrix.postTranslate((getWidth() - dw * scaleRate) / 2f, (getHeight() - dh * scaleRate) / 2f);
		setImageMatrix(matrix);
	}

	/**
	 * 适屏时的缩放比例
	 */
	public float getScaleRate() {
		return scaleRate;
	}

	/** 当前缩放比例 */
	public float getScale() {
		matrix.getValues(matrixValues);
		// Reading only the x scale is enough because this matrix is only scaled uniformly and
		// translated.
		return matrixValues[Matrix.MSCALE_X];
	}

	/** 是否已放大或正在双指缩放 */
	boolean isZoomed() {
		// The 1% margin keeps float rounding at the fit scale from counting as zoomed.
		return mode == ZOOM || getScale() > scaleRate * 1.01f;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector sees every event first, so single taps are reported even when no drawable
		// is set.
		gestureDetector.onTouchEvent(event);
		if (getDrawable() == null) {
			return true;
		}
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			if (viewPager != null) {
				viewPager.setTouchedView(this);
			}
			savedMatrix.set(matrix);
			start.set(event.getX(), event.getY());
			mode = DRAG;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			oldDist = spacing(event);
			// Fingers closer than 10 px are ignored, which also keeps the later division by
			// oldDist away from tiny values.
			if (oldDist > 10f) {
				savedMatrix.set(matrix);
				midPoint(mid, event);
				mode = ZOOM;
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				// Panning happens only when zoomed past the fit scale; at fit size this view
				// ignores the drag.
				if (getScale() > scaleRate * 1.01f) {
					matrix.set(savedMatrix);
					matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
					center();
					setImageMatrix(matrix);
				}
			} else if (mode == ZOOM) {
				float newDist = spacing(event);
				if (newDist > 10f) {
					matrix.set(savedMatrix);
					float scale = newDist / oldDist;
					matrix.postScale(scale, scale, mid.x, mid.y);
					// 限制在适屏比例与最大比例之间
					float current = getScale();
					float maxScale = scaleRate * MAX_SCALE_MULTIPLE;
					if (current > maxScale) {
						// Clamp example: with scaleRate 0.5 the cap is 1.5, so a pinch reaching
						// 2.0 is scaled again by 0.75 around the same midpoint.
						matrix.postScale(maxScale / current, maxScale / current, mid.x, mid.y);
					} else if (current < scaleRate) {
						matrix.postScale(scaleRate / current, scaleRate / current, mid.x, mid.y);
					}
					center();
					setImageMatrix(matrix);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_CANCEL:
			// Lifting one of two fingers also ends the mode, so the remaining finger does nothing
			// until a new ACTION_DOWN.
			mode = NONE;
			break;
		}
		return true;
	}

	/** 两指间距 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/** 两指中点 */
	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	/**
	 * 图比View小的方向居中, 比View大的方向不留空边
	 */
	private void center() {
		Drawable d = getDrawable();
		if (d == null) {
			return;
		}
		RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		matrix.mapRect(rect);
		float deltaX = 0;
		float deltaY = 0;
		int viewWidth = getWidth();
		int viewHeight = getHeight();
		if (rect.height() < viewHeight) {
			// An image shorter than the view is centred vertically, and a taller one is pulled so
			// no gap shows at the top or bottom; the horizontal check below does the same across.
			deltaY = (viewHeight - rect.height()) / 2 - rect.top;
		} else if (rect.top > 0) {
			deltaY = -rect.top;
		} else if (rect.bottom < viewHeight) {
			deltaY = viewHeight - rect.bottom;
		}
		if (rect.width() < viewWidth) {
			deltaX = (viewWidth - rect.width()) / 2 - rect.left;
		} else if (rect.left > 0) {
			deltaX = -rect.left;
		} else if (rect.right < viewWidth) {
			deltaX = viewWidth - rect.right;
		}
		matrix.postTranslate(deltaX, deltaY);
	}

	/** 以(centerX, centerY)为中心缩放到scale */
	private void zoomTo(float scale, float centerX, float centerY) {
		// Converts the absolute target into a factor on the current matrix: going from 1.0 to 1.5
		// gives a factor of 1.5.
		float deltaScale = scale / getScale();
		matrix.postScale(deltaScale, deltaScale, centerX, centerY);
		center();
		setImageMatrix(matrix);
	}

	/**
	 * 以(centerX, centerY)为中心, 在durationMs毫秒内缩放到scale
	 */
	public void zoomTo(final float scale, final int centerX, final int centerY, final int durationMs) {
		final float oldScale = getScale();
		// Linear ramp: from 1.0 to 2.0 over 200 ms gives 0.005 per ms, so at 100 ms the target is
		// 1.5.
		final float incrementPerMs = (scale - oldScale) / durationMs;
		final long startTime = SystemClock.uptimeMillis();
		handler.post(new Runnable() {
			@Override
			public void run() {
				long now = SystemClock.uptimeMillis();
				float currentMs = Math.min(durationMs, now - startTime);
				float target = oldScale + (incrementPerMs * currentMs);
				zoomTo(target, centerX, centerY);
				if (currentMs < durationMs) {
					// Frames repeat about every 16 ms until the elapsed time reaches durationMs,
					// and the last frame, clamped to durationMs, lands on the requested scale.
					handler.postDelayed(this, FRAME_DELAY);
				}
			}
		});
	}
}

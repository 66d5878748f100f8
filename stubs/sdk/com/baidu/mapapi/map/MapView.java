// Stand-in for the Baidu Map SDK 2.x (not served by any registry): a plain ViewGroup that places overlays and child views by GeoPoint (Mercator projection, no map tiles), with zoom buttons and taps on markers.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ZoomControls;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图控件：按坐标画出图层上的标注、摆放子View，可缩放、点击标注
 */
public class MapView extends ViewGroup {

	private static final int TILE_SIZE = 256;
	private static final float MIN_ZOOM = 3;
	private static final float MAX_ZOOM = 19;

	private static final String KEY_CENTER_LAT = "mapview_center_lat";
	private static final String KEY_CENTER_LON = "mapview_center_lon";
	private static final String KEY_ZOOM = "mapview_zoom";

	private MapController mController;
	private List<Overlay> mOverlays = new ArrayList<Overlay>();

	/* 默认中心：北京 */
	private GeoPoint mCenter = new GeoPoint(39915000, 116404000);
	private float mZoom = 12;
	private boolean mClickEnabled = true;
	/* onPause后停止绘制图层，onResume后恢复 */
	private boolean mRendering = true;

	private ZoomControls mZoomControls;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mController = new MapController(this);
		setWillNotDraw(false);
	}

	public MapController getController() {
		return mController;
	}

	public List<Overlay> getOverlays() {
		return mOverlays;
	}

	/**
	 * 地图事件回调：本替身没有这些事件 (移动、兴趣点、截图、动画)
	 */
	public void regMapViewListener(BMapManager manager, MKMapViewListener listener) {
	}

	/**
	 * 显示内置的缩放按钮 (右下角)
	 */
	public void setBuiltInZoomControls(boolean on) {
		if (on && mZoomControls == null) {
			mZoomControls = new ZoomControls(getContext());
			mZoomControls.setOnZoomInClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					setZoomLevel(mZoom + 1);
				}
			});
			mZoomControls.setOnZoomOutClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					setZoomLevel(mZoom - 1);
				}
			});
			addView(mZoomControls);
		}
	}

	public void onPause() {
		mRendering = false;
	}

	public void onResume() {
		mRendering = true;
		invalidate();
	}

	public void onSaveInstanceState(Bundle outState) {
		outState.putInt(KEY_CENTER_LAT, mCenter.getLatitudeE6());
		outState.putInt(KEY_CENTER_LON, mCenter.getLongitudeE6());
		outState.putFloat(KEY_ZOOM, mZoom);
	}

	public void onRestoreInstanceState(Bundle savedInstanceState) {
		mCenter = new GeoPoint(savedInstanceState.getInt(KEY_CENTER_LAT),
				savedInstanceState.getInt(KEY_CENTER_LON));
		mZoom = savedInstanceState.getFloat(KEY_ZOOM);
		refresh();
	}

	/**
	 * 释放地图：清掉图层和子View
	 */
	public void destroy() {
		mOverlays.clear();
		removeAllViews();
		mZoomControls = null;
	}

	/**
	 * 图层或子View的坐标改变后重新摆放、重画
	 */
	public void refresh() {
		requestLayout();
		invalidate();
	}

	void setZoomLevel(float zoomLevel) {
		mZoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoomLevel));
		refresh();
	}

	void setClickEnabled(boolean click) {
		mClickEnabled = click;
	}

	void setCenter(GeoPoint point) {
		mCenter = point;
		refresh();
	}

	/**
	 * 坐标转换为本View中的像素点
	 */
	Point toPixels(GeoPoint point) {
		int x = (int) Math.round(mercatorX(point.getLongitudeE6())
				- mercatorX(mCenter.getLongitudeE6()) + getWidth() / 2.0);
		int y = (int) Math.round(mercatorY(point.getLatitudeE6())
				- mercatorY(mCenter.getLatitudeE6()) + getHeight() / 2.0);
		return new Point(x, y);
	}

	private double worldSize() {
		return TILE_SIZE * Math.pow(2, mZoom);
	}

	private double mercatorX(int longitudeE6) {
		return (longitudeE6 / 1E6 + 180) / 360 * worldSize();
	}

	private double mercatorY(int latitudeE6) {
		double lat = Math.toRadians(latitudeE6 / 1E6);
		return (1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2 * worldSize();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			if (child == mZoomControls) {
				child.layout(getWidth() - w, getHeight() - h, getWidth(), getHeight());
				continue;
			}
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			// 没有坐标时以左上角为锚点
			int x = 0;
			int y = 0;
			if (lp.point != null) {
				Point p = toPixels(lp.point);
				x = p.x;
				y = p.y;
			}
			// 调用者用的是 TOP|LEFT 和 BOTTOM|CENTER_HORIZONTAL
			if ((lp.align & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL) {
				x -= w / 2;
			}
			if ((lp.align & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) {
				y -= h;
			}
			child.layout(x, y, x + w, y + h);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Only overlays and child views are painted; this stub draws no map tiles, unlike the
		// Baidu MapView, which renders the map beneath them.
		if (mRendering) {
			int size = mOverlays.size();
			for (int i = 0; i < size; i++) {
				mOverlays.get(i).draw(canvas, this);
			}
		}
		super.dispatchDraw(canvas);
	}

	/* 点击：上面的图层先处理 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only an ACTION_UP reaches the overlays, as a tap, and no touch moves or zooms the map
		// here; the Baidu MapView also pans and zooms by touch gestures.
		if (event.getAction() == MotionEvent.ACTION_UP && mClickEnabled) {
			for (int i = mOverlays.size() - 1; i >= 0; i--) {
				if (mOverlays.get(i).tap((int) event.getX(), (int) event.getY(), this)) {
					break;
				}
			}
		}
		return true;
	}

	/**
	 * 子View的位置：point为锚点坐标 (可为null，即左上角)，align为子View贴在锚点上的部位 (Gravity值)
	 */
	public static class LayoutParams extends ViewGroup.LayoutParams {

		public GeoPoint point;
		public int align;

		public LayoutParams(int width, int height, GeoPoint point, int align) {
			super(width, height);
			this.point = point;
			this.align = align;
		}
	}
}

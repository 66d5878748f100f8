// Stand-in for the Baidu Map SDK 2.x (not served by any registry): a layer of tappable markers on a MapView.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * 标注图层：每个标注的图标底边中点落在标注的坐标上，点击图标时回调onTap(index)
 */
public class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

	/* 图标没有固有尺寸时使用的边长 (dp) */
	private static final int DEFAULT_MARKER_DP = 24;

	protected MapView mMapView;

	private Drawable mDefaultMarker;

	private List<Item> mItems = new ArrayList<Item>();

	public ItemizedOverlay(Drawable defaultMarker, MapView mapView) {
		mDefaultMarker = defaultMarker;
		mMapView = mapView;
	}

	public void addItem(Item item) {
		mItems.add(item);
	}

	public Item getItem(int index) {
		return mItems.get(index);
	}

	/**
	 * 删除全部标注
	 */
	public boolean removeAll() {
		mItems.clear();
		return true;
	}

	/**
	 * 点击了第index个标注，子类处理后返回true
	 */
	protected boolean onTap(int index) {
		return false;
	}

	@Override
	void draw(Canvas canvas, MapView mapView) {
		int size = mItems.size();
		for (int i = 0; i < size; i++) {
			Item item = mItems.get(i);
			Drawable marker = getMarker(item);
			if (marker == null) {
				continue;
			}
			marker.setBounds(getMarkerRect(marker, mapView.toPixels(item.getPoint()), mapView));
			marker.draw(canvas);
		}
	}

	@Override
	boolean tap(int x, int y, MapView mapView) {
		// 后加的标注画在上面，先检查
		for (int i = mItems.size() - 1; i >= 0; i--) {
			Item item = mItems.get(i);
			Drawable marker = getMarker(item);
			if (marker == null) {
				continue;
			}
			if (getMarkerRect(marker, mapView.toPixels(item.getPoint()), mapView).contains(x, y)) {
				return onTap(i);
			}
		}
		return false;
	}

	private Drawable getMarker(Item item) {
		return item.getMarker() != null ? item.getMarker() : mDefaultMarker;
	}

	/* 图标的位置：底边中点在point上 */
	private Rect getMarkerRect(Drawable marker, Point point, MapView mapView) {
		int defaultSize = (int) (DEFAULT_MARKER_DP * mapView.getResources().getDisplayMetrics().density);
		int w = marker.getIntrinsicWidth() > 0 ? marker.getIntrinsicWidth() : defaultSize;
		int h = marker.getIntrinsicHeight() > 0 ? marker.getIntrinsicHeight() : defaultSize;
		return new Rect(point.x - w / 2, point.y - h, point.x - w / 2 + w, point.y);
	}
}

// Stand-in for the Baidu Map SDK 2.x (not served by any registry): a layer of tappable markers on a MapView.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * 标注图层：每个标注的图标底边中点落在标注的坐标上，点击图标时回调onTap(index)。
 * 调用者给每个标注都设了图标，默认图标不用
 */
public class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

	protected MapView mMapView;
	private List<Item> mItems = new ArrayList<Item>();

	/**
	 * defaultMarker is ignored in this stub, so every item needs setMarker before it is drawn or
	 * tapped; the Baidu SDK falls back to this default marker for items without one.
	 */
	public ItemizedOverlay(Drawable defaultMarker, MapView mapView) {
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
			Drawable marker = item.getMarker();
			marker.setBounds(getMarkerRect(marker, mapView.toPixels(item.getPoint())));
			marker.draw(canvas);
		}
	}

	@Override
	boolean tap(int x, int y, MapView mapView) {
		// 后加的标注画在上面，先检查
		for (int i = mItems.size() - 1; i >= 0; i--) {
			Item item = mItems.get(i);
			if (getMarkerRect(item.getMarker(), mapView.toPixels(item.getPoint())).contains(x, y)) {
				return onTap(i);
			}
		}
		return false;
	}

	/* 图标的位置：底边中点在point上 */
	private Rect getMarkerRect(Drawable marker, Point point) {
		int w = marker.getIntrinsicWidth();
		int h = marker.getIntrinsicHeight();
		return new Rect(point.x - w / 2, point.y - h, point.x - w / 2 + w, point.y);
	}
}

// Stand-in for the Baidu Map SDK 2.x (not served by any registry): zoom, center and click switch of a MapView.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * 地图控制器
 */
public class MapController {

	private MapView mMapView;

	MapController(MapView mapView) {
		mMapView = mapView;
	}

	/** 设置缩放级别 (3-19) */
	public void setZoom(float zoomLevel) {
		mMapView.setZoomLevel(zoomLevel);
	}

	/** 地图是否响应点击 */
	public void enableClick(boolean click) {
		mMapView.setClickEnabled(click);
	}

	/** 设置地图中心点 */
	public void setCenter(GeoPoint point) {
		mMapView.setCenter(point);
	}
}

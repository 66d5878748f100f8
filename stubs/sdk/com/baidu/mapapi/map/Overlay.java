// Stand-in for the Baidu Map SDK 2.x (not served by any registry): base of the layers a MapView draws.
package com.baidu.mapapi.map;

import android.graphics.Canvas;

/**
 * 地图图层的基类
 */
public abstract class Overlay {

	/** 在地图上画出本图层 */
	abstract void draw(Canvas canvas, MapView mapView);

	/** 点击地图上的 (x, y) 像素点，本图层处理了点击时返回true */
	abstract boolean tap(int x, int y, MapView mapView);
}

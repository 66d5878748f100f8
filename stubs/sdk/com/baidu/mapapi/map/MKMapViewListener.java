// Stand-in for the Baidu Map SDK 2.x (not served by any registry): map view events (early 2.x: exactly 4 methods).
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

/**
 * 地图事件回调
 */
public interface MKMapViewListener {

	/** 地图移动结束 */
	void onMapMoveFinish();

	/** 点击地图上的兴趣点 */
	void onClickMapPoi(MapPoi mapPoiInfo);

	/** 截图完成 */
	void onGetCurrentMap(Bitmap b);

	/** 地图动画结束 */
	void onMapAnimationFinish();
}

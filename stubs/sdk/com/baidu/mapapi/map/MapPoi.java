// Stand-in for the Baidu Map SDK 2.x (not served by any registry): a point of interest clicked on the map.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * 地图上的兴趣点
 */
public class MapPoi {

	/** 名称 */
	public String strText;

	/** 位置 */
	public GeoPoint geoPt;
}

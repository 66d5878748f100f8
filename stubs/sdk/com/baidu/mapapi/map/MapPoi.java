// Stand-in for the Baidu Map SDK 2.x (not served by any registry): a point of interest clicked on the map (the type of a listener parameter; the stand-in map has none).
package com.baidu.mapapi.map;

/**
 * 地图上的兴趣点
 */
public class MapPoi {
}

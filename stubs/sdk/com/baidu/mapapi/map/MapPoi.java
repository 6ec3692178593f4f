// Stand-in for the Baidu map SDK: a point of interest of the base map (the stand-in draws none).
package com.baidu.mapapi.map;

public final class MapPoi {
}

// Stand-in for the Baidu map SDK (com.baidu.mapapi.map): base of things laid over the map.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}

// Stand-in for the Baidu map SDK (com.baidu.mapapi.map): an icon for a marker (a drawable id here).
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    public final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}

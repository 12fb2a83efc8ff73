// Stand-in for the Baidu map SDK (com.baidu.mapapi.map): a marker at a point.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Icon and draggable are only stored here and nothing reads them, unlike the SDK, whose map draws
 * the marker with them.
 */
public class MarkerOptions extends OverlayOptions {
    private LatLng position;
    private BitmapDescriptor icon;
    private boolean draggable;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }
}

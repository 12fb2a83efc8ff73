// Stand-in for the Baidu map SDK (com.baidu.mapapi.map): gesture and compass switches (kept, unused).
package com.baidu.mapapi.map;

/**
 * Each setter only stores its flag and nothing reads it, unlike the SDK, where these switches
 * change the map's gestures and compass.
 */
public class UiSettings {
    private boolean zoom = true;
    private boolean rotate = true;
    private boolean overlooking = true;
    private boolean scroll = true;
    private boolean compass;

    UiSettings() {
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoom = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotate = enabled;
    }

    public void setOverlookingGesturesEnabled(boolean enabled) {
        overlooking = enabled;
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        scroll = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compass = enabled;
    }
}

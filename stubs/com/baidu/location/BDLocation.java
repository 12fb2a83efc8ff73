// Stand-in for the Baidu location SDK (com.baidu.location): one location fix. The stand-in client
// never makes one itself; a caller builds it with the setters and hands it to LocationClient.setFix.
package com.baidu.location;

public class BDLocation {
    private int locType;
    private float radius;
    private double latitude;
    private double longitude;

    public int getLocType() {
        return locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}

/*
 * Plain holder for the two page fields, set and read directly.
 */
package com.example.flutter_track_plugin.track.data;

public class PageExtra {
    public String rCity;
    public String resourceId;
}

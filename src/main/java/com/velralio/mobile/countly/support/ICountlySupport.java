/*
 * Contract for supplying the current user, device id, GPS point and push id.
 */
package com.velralio.mobile.countly.support;

import com.velralio.myelong.usermanager.User;

public interface ICountlySupport {
    User getUser();

    String getDeviceId();

    GPSPoint getGPSPoint();

    String getPushId();
}

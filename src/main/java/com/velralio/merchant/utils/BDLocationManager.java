/*
 * Keeps a single Baidu LocationClient, created on first use, and records every non-null fix its
 * listener receives. Each getInstance call starts the client if it is stopped and requests a new
 * fix. Because that answer arrives later through the listener, getLastLocation called right after
 * may still return the older fix or null.
 */
package com.velralio.merchant.utils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.velralio.merchant.CEQApplication;

/**
 * One Baidu location client for the whole app. Getting the instance starts the client if needed
 * and asks for a fresh fix; the newest fix is kept.
 */
public class BDLocationManager {

    private static BDLocationManager sInstance;

    private final LocationClient mClient;
    private BDLocation mLastLocation;

    private BDLocationManager() {
        mClient = new LocationClient(CEQApplication.getInstance());
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        // bd09ll asks for latitude and longitude in Baidu's coordinate system. A scan span of 0
        // makes each request a single fix instead of periodic updates.
        option.setCoorType("bd09ll");
        option.setScanSpan(0);
        option.setIsNeedAddress(false);
        mClient.setLocOption(option);
        mClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // A null callback leaves the previous fix in place.
                if (location != null) {
                    mLastLocation = location;
                }
            }

            @Override
            public void onReceivePoi(BDLocation poiLocation) {
            }
        });
    }

    public static synchronized BDLocationManager getInstance() {
        if (sInstance == null) {
            sInstance = new BDLocationManager();
        }
        sInstance.locate();
        return sInstance;
    }

    /** The newest fix, or null before the first one. */
    public BDLocation getLastLocation() {
        return mLastLocation;
    }

    private void locate() {
        if (!mClient.isStarted()) {
            mClient.start();
        }
        mClient.requestLocation();
    }
}

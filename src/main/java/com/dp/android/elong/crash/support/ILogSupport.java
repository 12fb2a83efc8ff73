/*
 * Host-side hooks through which the crash logger asks the app for the current user, location,
 * foreground activity and request identifiers.
 */
package com.dp.android.elong.crash.support;

import android.app.Activity;

/**
 * 宿主应用为崩溃日志提供的用户与环境信息
 */
public interface ILogSupport {
    boolean isLogin();

    String getUserPhoneNo();

    String getUserCardNo();

    boolean isLocateSuccess();

    String getCityName();

    String getAddressName();

    double getLatitude();

    double getLongitude();

    Activity getTopActivity();

    String getNewApiKey();

    String getDeviceId();

    String getSessionToken();
}

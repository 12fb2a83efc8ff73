/*
 * Declares the per-context string values behind a tracking payload's common fields, such as app
 * and channel keys, member and device ids, version, location, test flag and IP; NTrack reads them
 * through InfoProviderWrapper for every event.
 */
package com.example.flutter_track_plugin.track;

import android.content.Context;

public interface ITrackInfoProvider {
    String appKey(Context context);
    String subKey(Context context);
    String channelKey(Context context);
    String wakeRefid(Context context);
    String refId(Context context);
    String externalMemberId(Context context);
    String version(Context context);
    String latitude(Context context);
    String longitude(Context context);
    String country(Context context);
    String province(Context context);
    String city(Context context);
    String county(Context context);
    String isTest(Context context);
    String ip(Context context);
    String deviceId(Context context);
}

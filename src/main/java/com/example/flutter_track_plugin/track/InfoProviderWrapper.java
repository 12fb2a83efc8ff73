/*
 * Implements ITrackInfoProvider by forwarding every call to the TrackConfigDataManager singleton,
 * passing the same Context through. NTrack holds one instance and queries it on its executor
 * threads while building each payload. The values therefore reflect whatever
 * TrackConfigDataManager holds when the payload is built, including updates made through
 * updateTrackParams.
 */
package com.example.flutter_track_plugin.track;

import android.content.Context;

/**
 * 直接从 TrackConfigDataManager 里面拿。
 */
class InfoProviderWrapper implements ITrackInfoProvider {
    @Override
    public String appKey(Context context) {
        // getInstance() is looked up on every call rather than cached, so this class keeps no
        // state of its own.
        return TrackConfigDataManager.getInstance().appKey(context);
    }

    @Override
    public String subKey(Context context) {
        return TrackConfigDataManager.getInstance().subKey(context);
    }

    @Override
    public String channelKey(Context context) {
        return TrackConfigDataManager.getInstance().channelKey(context);
    }

    @Override
    public String wakeRefid(Context context) {
        return TrackConfigDataManager.getInstance().wakeRefid(context);
    }

    @Override
    public String refId(Context context) {
        return TrackConfigDataManager.getInstance().refId(context);
    }

    @Override
    public String externalMemberId(Context context) {
        return TrackConfigDataManager.getInstance().externalMemberId(context);
    }

    @Override
    public String version(Context context) {
        return TrackConfigDataManager.getInstance().version(context);
    }

    @Override
    public String latitude(Context context) {
        return TrackConfigDataManager.getInstance().latitude(context);
    }

    @Override
    public String longitude(Context context) {
        return TrackConfigDataManager.getInstance().longitude(context);
    }

    @Override
    public String country(Context context) {
        return TrackConfigDataManager.getInstance().country(context);
    }

    @Override
    public String province(Context context) {
        return TrackConfigDataManager.getInstance().province(context);
    }

    @Override
    public String city(Context context) {
        return TrackConfigDataManager.getInstance().city(context);
    }

    @Override
    public String county(Context context) {
        return TrackConfigDataManager.getInstance().county(context);
    }

    @Override
    public String isTest(Context context) {
        // NTrack writes this under "it" only when it is non-empty.
        return TrackConfigDataManager.getInstance().isTest(context);
    }

    @Override
    public String ip(Context context) {
        // NTrack writes the IP under "ip" directly, unlike the location fields, which are skipped
        // when empty.
        return TrackConfigDataManager.getInstance().ip(context);
    }

    @Override
    public String deviceId(Context context) {
        // NTrack stores this under "did" in every payload.
        return TrackConfigDataManager.getInstance().deviceId(context);
    }
}

/*
 * Gathers the event names and upload endpoints for each tracking event type, plus the preference
 * file name and its keys. Each event URL is formed by appending its event name to a base prefix.
 */
package com.example.flutter_track_plugin.track;

class TrackConstants {
    static final String WIRELESS_TRACE_URL_PRE = "https://log.tracking.example/wireless/Trajectory/1/";
    static final String WIRELESS_TRACE_URL_PRE_NEW = "https://log-ipv4.tracking.example/Wireless/Trajectory/1/";
    static final String START_APP_EVENT_NAME = "SDKStartData";
    static final String LOCATION_URL = "http://log.tracking.example/htbt/__ubt.gif";
    /**
     * The start-app event is the only one built on the second prefix; resource, common, page-view
     * and member events all use the first.
     */
    static final String START_APP_EVENT_URL = WIRELESS_TRACE_URL_PRE_NEW + START_APP_EVENT_NAME;
    static final String RESOURCE_EVENT_NAME = "SDKResourceData";
    static final String RESOURCE_EVENT_URL = WIRELESS_TRACE_URL_PRE + RESOURCE_EVENT_NAME;
    static final String COMMON_EVENT_NAME = "SDKSaveEventListData";
    static final String COMMON_EVENT_URL = WIRELESS_TRACE_URL_PRE + COMMON_EVENT_NAME;
    static final String PAGE_VIEW_EVENT_NAME = "SDKPageViewData";
    static final String PAGE_VIEW_EVENT_URL = WIRELESS_TRACE_URL_PRE + PAGE_VIEW_EVENT_NAME;
    static final String MEMBER_EVENT_NAME = "SDKMemberData";
    static final String MEMBER_EVENT_URL = WIRELESS_TRACE_URL_PRE + MEMBER_EVENT_NAME;

    /**
     * The same file that TrackConfigDataManager reads and writes; the track2_ keys below share it
     * with that class's plain field-name keys.
     */
    static final String PREFERENCE_NAME = "track2_pre_private";
    static final String PREFERENCE_KEY_START_TIMES = "track2_start_times";
    static final String PREFERENCE_KEY_DEVICE_ID = "track2_device_id";
    static final String PREFERENCE_KEY_COUNTRY = "track2_country";
    static final String PREFERENCE_KEY_PROVINCE = "track2_province";
    static final String PREFERENCE_KEY_CITY = "track2_city";
    static final String PREFERENCE_KEY_COUNTY = "track2_county";
    static final String PREFERENCE_KEY_DEVICE_ID_AES = "track2_device_id_aes";
}

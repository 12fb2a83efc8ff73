/*
 * Singleton front end that the plugin calls: it wraps one NTrack built on the application context,
 * reads the current TraceTag for each event and turns activities into page names. The static log,
 * tctmz and bFromScheme values are read at each call and passed into the queued payload.
 */
package com.example.flutter_track_plugin.track;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.example.flutter_track_plugin.track.data.PageExtra;

public class Track {

        public static boolean log = false;

        public static String tctmz;

    /**
     * 是否从url schem唤起的app
     */

    public static boolean bFromScheme = false;
    private  NTrack mNTrack;
    /**
     * Created lazily with double-checked locking, where volatile makes the fully built instance
     * visible to other threads; only the first caller's context is used and later contexts are
     * ignored.
     */
    private static volatile Track sTrack = null;
    private static ITrackSender trackSender;

    private Track(Context context) {
        // Keeping the application context means the singleton does not hold the activity; a null
        // trackSender makes NTrack use DefaultTrackSender.
        mNTrack = new NTrack(context.getApplicationContext(), trackSender);
    }

    public static Track getInstance(Context context) {
        if (sTrack == null) {
            synchronized (Track.class) {
                if (sTrack == null) {
                    if (Track.log) {
                        Log.v("Track", "Track instance");
                    }
                    sTrack = new Track(context);
                }
            }
        }

        return sTrack;
    }

    /**
     * 刷新下sessionid。
     */
    public void refreshSession(){
        mNTrack.refreshSession();
    }

	public void sendResourceEvent(String productId, String type, String resourceId, String desc) {
        // Reorders the arguments to NTrack's (tag, pid, rcid, tp, desc) layout, so resourceId goes
        // before type.
        mNTrack.addResourceEvent(TraceTag.getTag(), productId, resourceId, type, desc);
    }

    public void trackPageView(String pageName, PageExtra pageExtra) {
         trackPageView(pageName, pageExtra, null);
    }

    public void trackPageView(String pageName, PageExtra pageExtra, String expandField) {
        // Empty or null page names are dropped before any tag is read or work is queued.
        if (TextUtils.isEmpty(pageName)) {
            return;
        }

    	String tag = TraceTag.getTag();

    	if (null == pageExtra) {
    		pageExtra = new PageExtra();
    	}
        // pv is always empty here, and itu reflects bFromScheme at the moment of this call.
        mNTrack.addPageViewEvent(pageName, tag, Track.bFromScheme, "",
        		Track.tctmz, pageExtra.resourceId, pageExtra.rCity, expandField);

    }

    public void sendCommonEvent(Activity activity, String category, String action, String label, String value) {

        sendCommonEvent(activity, category, action, label, value, null);
    }

    public void sendCommonEvent(Activity activity, String category, String action, String label, String value,
        String realeventid) {
        // A null activity gives an empty page name; otherwise the class's simple name is used, for
        // example "MainActivity".
        String strAcitivityName = (activity == null ? "" : activity.getClass().getSimpleName());
        sendCommonEvent(strAcitivityName, category, action, label, value, realeventid);
    }

    public void sendCommonEvent(String strAcitivityName, String category, String action, String label, String value) {
        sendCommonEvent(strAcitivityName, category, action, label, value, null);
    }

    public void sendCommonEvent(String strAcitivityName, String category, String action, String label, String value,
        String realeventid) {
        String tag = TraceTag.getTag();
        mNTrack.addCommonEvent(tag, category, action, label, value, strAcitivityName, realeventid);
    }

}

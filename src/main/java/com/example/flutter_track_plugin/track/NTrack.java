/*
 * Builds tracking payloads as JSON and sends them on background executors: page views on one
 * thread, resource events on another single thread, and common events on a pool of five threads.
 * Each payload gets a timestamp, the current session id and count, the common fields read from
 * InfoProviderWrapper and its event-specific fields. It is then wrapped in a one-element JSON
 * array, AES-encrypted, Base64-encoded and handed to the ITrackSender. Page views advance the
 * session count and remember the page name so the next page view can report it as the origin page,
 * and refreshSession resets the count and id.
 */
package com.example.flutter_track_plugin.track;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实际的收集数据的逻辑。
 */
public class NTrack{

    private static final String PLATFORM_TYPE = "1";
    private ITrackSender trackSender;
    private Context mContext;
    private InfoProviderWrapper mInfoProvider;
    private String mSessionId;
    /**
     * Incremented only by page views; common and resource events report the current value without
     * changing it.
     */
    private int mSessionCount = 0;
    /**
     * Page name of the previous page view, sent as "opn" on the next one; null before the first
     * page view.
     */
    private String mOrgPageName;

    private ExecutorService mExecutorEvent;
    private ExecutorService mExecutorPage;
    private ExecutorService mExecutorResource;
    private static final String TAG = "track2";
    public NTrack(Context ctx, ITrackSender sender){
        mContext = ctx;
        if (sender == null){
            // A null sender falls back to DefaultTrackSender, so trackSender is non-null after
            // construction.
            trackSender = new DefaultTrackSender();
        } else {
            trackSender = sender;
        }

        // With one thread, page views run in submission order, which keeps "sc" rising and "opn"
        // matching the previous page; common events run up to five at a time and can be sent in
        // any order.
        mExecutorEvent = Executors.newFixedThreadPool(5);
        mExecutorPage = Executors.newSingleThreadExecutor();
        mExecutorResource = Executors.newSingleThreadExecutor();

        mInfoProvider = new InfoProviderWrapper();
        mSessionId = TrackUtil.generateSession();
    }

    /**
     * Fields present in every payload. "uid" falls back to "0" when the member id is null or
     * empty, while the other values are put as returned; JSONObject.put with a null value leaves
     * the key absent.
     */
    private void setGottaValues(JSONObject json) throws JSONException{
        //common params;
        json.put("ak", mInfoProvider.appKey(mContext));
        json.put("sk", mInfoProvider.subKey(mContext));
        json.put("ck", mInfoProvider.channelKey(mContext));
        json.put("av", mInfoProvider.version(mContext));
        json.put("did", mInfoProvider.deviceId(mContext));

        String uid = mInfoProvider.externalMemberId(mContext);
        json.put("uid", TextUtils.isEmpty(uid) ? "0" : uid);
        json.put("rid", mInfoProvider.refId(mContext));
        json.put("os", "1");
    }

    /**
     * Adds the IP and the optional location, test and wake fields to the common ones; setJsonValue
     * drops any that are null or empty, and "icc" is always "2".
     */
    private void setBaseValues(JSONObject json) throws JSONException{
        setGottaValues(json);
        json.put("ip", mInfoProvider.ip(mContext));

        setJsonValue(json, "lon", mInfoProvider.longitude(mContext));
        setJsonValue(json, "lat", mInfoProvider.latitude(mContext));
        setJsonValue(json, "coty", mInfoProvider.country(mContext));
        setJsonValue(json, "prv", mInfoProvider.province(mContext));
        setJsonValue(json, "cty", mInfoProvider.city(mContext));
        setJsonValue(json, "cont", mInfoProvider.county(mContext));
        setJsonValue(json, "icc", "2");
        setJsonValue(json, "it", mInfoProvider.isTest(mContext));
        setJsonValue(json, "wakeRefid", mInfoProvider.wakeRefid(mContext));
    }

    private void setJsonValue(JSONObject json, String key, String value) throws JSONException{
        if (!TextUtils.isEmpty(value)){
            json.put(key, value);
        }
    }

    public void addPageViewEvent(final String pageName, final String tag,//用于一次请求链的标识
                                  final boolean istuneup,
                                  final String pv,
                                  final String tctmz,
                                  final String rcid,//资源位置ID
                                  final String rcity,//北京:BEJ
                                  final String exp //扩展字段
                                  ){
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObj = new JSONObject();
                try{
                    // Timestamp and session id sit in their own try, so a failure there does not
                    // stop the remaining fields; in every case the payload is still posted.
                    jsonObj.put("ct", TrackUtil.getCurrentDate());
                    jsonObj.put("sid", mSessionId);
                }catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    setBaseValues(jsonObj);
                    // Example: after refreshSession the count is 0, so the first page view sends
                    // "sc" as "1", and a common event sent after it also sends "1".
                    mSessionCount += 1;
                    jsonObj.put("sc", mSessionCount + "");
                    // On the first page view there is no previous page, so "opn" is omitted; this
                    // name is stored before sending, so the next page view reports it.
                    if (!TextUtils.isEmpty(mOrgPageName)) {
                        jsonObj.put("opn", mOrgPageName);
                    }
                    jsonObj.put("pn", pageName);
                    mOrgPageName = pageName;
                    setJsonValue(jsonObj, "tag", tag);
                    jsonObj.put("cn", TrackUtil.getNetType(mContext));
                    jsonObj.put("itu", istuneup ? "1" : "0");
                    jsonObj.put("pv", pv);
                    setJsonValue(jsonObj, "tmz", tctmz);
                    setJsonValue(jsonObj, "rcid", rcid);
                    setJsonValue(jsonObj, "rcity", rcity);
                    setJsonValue(jsonObj, "expandfield", exp);
                }catch (JSONException e) {
                    e.printStackTrace();
                }

                postAESData("https://track.example/wireless/Trajectory/1/SDKPageViewData", jsonObj);
            }
        };

        mExecutorPage.execute(runnable);
    }

    public void addCommonEvent(final String tag, //用于一次请求链的标识
                               final String cg, //类别
                               final String act, //动作类型
                               final String lb, //来源位置或路径
                               final String vl,//最终选择或动作数据
                               final String pageName,
                               final String realeventid //PageView Id
                               ){
        Runnable runnable = new Runnable() {
            @Override
            public void run() {

                JSONObject jsonObj = new JSONObject();
                try{
                    jsonObj.put("ct", TrackUtil.getCurrentDate());
                    jsonObj.put("sid", mSessionId);
                }catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    setBaseValues(jsonObj);

                    // The count is read, not incremented, so common events carry the number of the
                    // latest page view.
                    jsonObj.put("sc", mSessionCount + "");
                    setJsonValue(jsonObj, "tag", tag);
                    jsonObj.put("cg", cg);
                    setJsonValue(jsonObj, "act", act);
                    setJsonValue(jsonObj, "lb", lb);
                    setJsonValue(jsonObj, "vl", vl);
                    setJsonValue(jsonObj, "realeventid", realeventid);
                    // pn is the page name or activity simple name passed by Track; a null value
                    // leaves the key absent.
                    jsonObj.put("pn", pageName);

                    jsonObj.put("cn", TrackUtil.getNetType(mContext));
                }catch (JSONException e) {
                    e.printStackTrace();
                }

                postAESData("https://track.example/wireless/Trajectory/1/SDKSaveEventListData", jsonObj);
            }
        };

        mExecutorEvent.execute(runnable);
    }

    //页面的资源点击操作轨迹
    public void addResourceEvent(final String tag,
                                 final String pid,//产品ID
                                 final String rcid,//资源ID
                                 final  String tp,//访问或操作类型(如:view、collect、share等)
                                 final String desc){//描述
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObj = new JSONObject();
                try{
                    jsonObj.put("ct", TrackUtil.getCurrentDate());
                    jsonObj.put("sid", mSessionId);
                }catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    setBaseValues(jsonObj);

                    jsonObj.put("sc", mSessionCount + "");
                    setJsonValue(jsonObj, "tag", tag);
                    // pid, rcid and tp use put directly, so a null value leaves the key absent
                    // instead of failing.
                    jsonObj.put("pid", pid);
                    jsonObj.put("rcid", rcid);
                    jsonObj.put("tp", tp);
                    setJsonValue(jsonObj, "desc", desc);
                }catch (JSONException e) {
                    e.printStackTrace();
                }

                postAESData("https://track.example/wireless/Trajectory/1/SDKResourceData", jsonObj);
            }
        };

        mExecutorResource.execute(runnable);
    }

    /**
     * Each event is sent as a one-element array; the response is discarded.
     */
    private void postAESData(String url, JSONObject jsonObj){
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(jsonObj);
        transmitData(url, jsonArray, true);
    }

    private String postAESData(String url, JSONArray array) {
        return transmitData(url, array, true);
    }

    /**
     * Synchronized on the NTrack instance, so only one payload is encrypted and sent at a time
     * across all three executors, including the five-thread pool; the zip flag is passed on as the
     * encrypt flag, and any exception yields null.
     */
    private synchronized String transmitData(String url, JSONArray array,
                                             boolean zip) {
        try {
            String str = array.toString();
            if (str != null) {
                return transmitData(url, str, zip);
            } else {
                return null;
            }
        } catch (Exception localException) {
            return null;
        }
    }


    private String transmitData(final String url, String str, boolean bEncrypt) {
        try {
            if(Track.log) {
                // With Track.log on, logs the endpoint's last path segment and the plaintext JSON
                // before encryption.
                Log.v(TAG, url.substring(url.lastIndexOf("/")));
                Log.v(TAG, str);
            }
            if(bEncrypt) {
                str = AESTool.encrypt(str);
            }

            if (trackSender != null){
                // The sender's raw response is logged whether or not Track.log is on; encryption
                // or sender exceptions are printed and the method returns null.
                String resp = trackSender.send(url, str);
                Log.v(TAG, resp);
                return resp;
            }
        } catch (Exception localException) {
            localException.printStackTrace();
        }

        return null;
    }

    /**
     * Starts a new session: the count returns to 0 and a new id is generated, while mOrgPageName
     * is kept, so the next page view still reports the previous page as "opn".
     */
    public void refreshSession(){
        mSessionCount = 0;
        mSessionId = TrackUtil.generateSession();
    }
}

/*
 * Builds the data payload of a tracking event as a fastjson map. The constructor fills map entries
 * through put. Type 1 puts device details. Type 2 puts user, channel, location, network and
 * session details, plus cspot when one is given. Any other type leaves the map empty.
 */
package com.velralio.android.tracelessdot.entity;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.velralio.android.tracelessdot.Savior;
import com.velralio.android.tracelessdot.Utils;
import com.velralio.android.tracelessdot.localLifecycle.utils.NetUtils;
import com.velralio.android.tracelessdot.localLifecycle.utils.TelephoManagerUtils;
import com.velralio.myelong.usermanager.User;

import java.io.Serializable;

public class Data extends JSONObject implements Serializable {

    private static final long serialVersionUID = 1L;

    public String ch;
    public String session_id;
    public String of;
    public String bns;
    /**
     * "if" is a Java keyword, so the field is named If and mapped back to "if" through the
     * annotation.
     */
    @JSONField(name = "if")
    public String If;
    public String version;
    public String appv;

    public SaviorProperties properties;
    private double lat;
    private double lng;
    public String coord_type;
    public String chid;
    public String ct;
    public String custom_id_ext;
    public String custom_id;
    public String dt;
    public String orderfrom_id;
    public String element_id;
    public String cip;
    public String nt;

    /**
     * Only map entries are filled here; the declared fields are not assigned by this constructor.
     */
    public Data(int type, String cspot) {
        if (type == 1) {
            // Type 1 stores dt as the integer 3, while type 2 stores it as the string "3".
            put("dt", 3);
            put("md", TelephoManagerUtils.getModel());
            put("bs", TelephoManagerUtils.getDisplayMetrics());
            put("mac", TelephoManagerUtils.getMacAddress());
            put("osv", TelephoManagerUtils.getOSVersion());
            put("tsp", NetUtils.getSimOperatorName(Savior.mContext));
            put("applist", TelephoManagerUtils.getInstalledApp());
            put("version", TelephoManagerUtils.getAppVersion());
            put("bns", "1");
        } else if (type == 2) {
            put("custom_id", AppData.getDeviceId());
            put("version", TelephoManagerUtils.getAppVersion());
            put("ct", "1");
            put("bns", "1");
            put("dt", "3");

            // cspot is left out when null or empty, so such events carry no cspot key.
            if (!Utils.isEmptyString(cspot)) {
                put("cspot", cspot);
            }
            // 上一次Activity的rf
            Savior.getInstance();
            put("rf", Savior.SaviorInnerSingle.oldrf);

            boolean isLogin = User.getInstance().isLogin();

            // Stored as the string "true" or "false".
            put("islogin", "" + isLogin);

            // The card number is added only for a logged-in user.
            if (isLogin) {
                put("ecrd", User.getInstance().getCardNo());
            }

            put("of", AppData.getOF());
            put("if", AppData.getIF());
            put("ch", AppData.getCh());
            put("chid", AppData.getChid());
            // Both coordinates are 0 when there is no location fix.
            put("lng", AppData.getLongitude());
            put("lat", AppData.getLatitude());
            put("appv", "" + Savior.appv);
            put("coord_type", "3");
            String nt = NetUtils.getCarrierNetworkType(Savior.mContext);
            put("nt", nt);

            // The same session id for the whole process, taken from AppData.
            put("session_id", AppData.sessionId);
        }
    }
}

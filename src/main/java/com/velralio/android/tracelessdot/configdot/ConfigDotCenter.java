/*
 * Holds the dot configuration. A lazily created singleton provides handlers, used in ConfigDot
 * mode, that open a ClickDotConfigDialog for the touched view's path id. Static helpers work over
 * the "savior_config" preferences, which map path ids to config strings. AutomaticDotMessageCenter
 * reads entries through getDotConfig, while uploadDotConfig and updateDotConfig exchange
 * configuration with a server through UpLoaderService. The static helpers read Savior.mContext, so
 * it must be set before any of them runs.
 */
package com.velralio.android.tracelessdot.configdot;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;

import com.alibaba.fastjson.JSONObject;
import com.velralio.android.tracelessdot.DLog;
import com.velralio.android.tracelessdot.Savior;
import com.velralio.android.tracelessdot.Utils;
import com.velralio.android.tracelessdot.dialog.ClickDotConfigDialog;
import com.velralio.android.tracelessdot.entity.UploadConfigFile;
import com.velralio.android.tracelessdot.localLifecycle.utils.TelephoManagerUtils;
import com.velralio.android.tracelessdot.localLifecycle.utils.UpLoaderService;
import com.velralio.android.tracelessdot.net.ConfigFileUploadReq;
import com.velralio.android.tracelessdot.net.IMvtHusky;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.netmid.response.StringResponse;

import java.util.Map;

public class ConfigDotCenter {

    private static ConfigDotCenter messageCenter;

    private ConfigDotCenter() {

    }

    public static ConfigDotCenter init() {
        if (messageCenter == null) {
            messageCenter = new ConfigDotCenter();
        }
        return messageCenter;
    }

    /**
     * All three handlers compute the path id with the same Utils.getViewPathID call as
     * AutomaticDotMessageCenter, so an entry stored under this id matches the lookup made in
     * AutomaticDot mode.
     */
    public void onClick(View view, String packageName) {
        String id = Utils.getViewPathID(view, packageName);
        DLog.TL(id);
        DLog.TL("aaa");
        new ClickDotConfigDialog().show(view, id);
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id, String packageName) {
        String id1 = Utils.getViewPathID(view, packageName);
        DLog.TL(id1);
        DLog.TL("aaa");
        new ClickDotConfigDialog().show(view, id1);
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked, String packageName) {
        String id = Utils.getViewPathID(buttonView, packageName);
        DLog.TL(id);
        DLog.TL("aaa");
        new ClickDotConfigDialog().show(buttonView, id);
    }

    public static void uploadDotConfig() {
        ConfigFileUploadReq config = new ConfigFileUploadReq();
        // Savior.appv 1 or 2 selects a fixed package name. Any other value leaves appName as
        // ConfigFileUploadReq initialises it.
        if (Savior.appv == 1) {
            config.appName = "com.dp.android.elong";
        } else if (Savior.appv == 2) {
            config.appName = "com.velralio.hotel.ui";
        }
        config.version = TelephoManagerUtils.getAppVersion();
        config.md5 = Savior.md5;
        JSONObject jsonObject1 = new JSONObject();
        // Every stored entry is copied into one JSON object, so the upload carries the whole map,
        // keyed by path id, as a single JSON string.
        jsonObject1.putAll(getAllDotConfig());
        config.file = new UploadConfigFile();
        config.file.content = jsonObject1.toJSONString();
        DLog.log("config.toString:" + config.file.content);
        UpLoaderService.requestHttp(config, IMvtHusky.uploadConfigFile, StringResponse.class, null);
    }

    public static void updateDotConfig() {
        RequestOption requestOption = new RequestOption();

        JSONObject config = new JSONObject();
        // The request body is only {"req": md5}, and this method does not read any response.
        config.put("req", Savior.md5);

        requestOption.setJsonParam(config);
        UpLoaderService.requestHttp(requestOption, IMvtHusky.downloadConfigFIle, StringResponse.class, null);
    }

    public static Map<String, ?> getAllDotConfig() {
        SharedPreferences preferences = Savior.mContext.getSharedPreferences("savior_config", 0);
        // Returns the map from getAll, which Android documents must not be modified, so callers
        // should only read it.
        return preferences.getAll();

    }

    public static void logAllDotConfig() {
        SharedPreferences sharedPreferences = Savior.mContext.getSharedPreferences("savior_config", 0);
        Map<String, ?> allData = sharedPreferences.getAll();
        for (Map.Entry<String, ?> entry : allData.entrySet()) {
            DLog.log("key:" + entry.getKey() + ",value:" + entry.getValue());
        }
    }

    public String getDotConfig(String key) {
        SharedPreferences sharedPreferences = Savior.mContext.getSharedPreferences("savior_config", 0);
        // The "not_config" default is the sentinel that AutomaticDotMessageCenter checks to skip
        // ids with no entry.
        return sharedPreferences.getString(key, "not_config");
    }

    public static void addDotConfig(String key,String value) {
        SharedPreferences sharedPreferences = Savior.mContext.getSharedPreferences("savior_config", 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        // commit writes to storage before it returns, so the new value is persisted by the time
        // this method ends.
        editor.commit();
    }
}

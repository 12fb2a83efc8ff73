/*
 * Loads a flat string-to-string configuration and copies it into the private "savior_config"
 * shared preferences. getConfig first asks the cloud manager for extend params (33, 12). Only when
 * that call returns null does it read the bundled asset savior_config.json through toString. An
 * empty or missing result leaves the preferences untouched; otherwise each JSON entry is written
 * as a string preference and committed.
 */
package com.velralio.android.tracelessdot.configdot.cloud;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.velralio.android.tracelessdot.DLog;
import com.velralio.android.tracelessdot.Savior;
import com.velralio.android.tracelessdot.Utils;
import com.velralio.cloud.ElongCloudManager;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class CloudManager {

    public static void getConfig(Context context) {

        // A null context falls back to Savior.mContext, which must already be set, or the asset
        // lookup below fails.
        if (context == null) {
            context = Savior.mContext;
        }

        InputStream is = null;
        String configJson = ElongCloudManager.getInstance(context).getExtendParams(33, 12);
        DLog.log("configJson:" + configJson);

        // An empty string from the cloud is not null, so it skips the asset fallback and then
        // returns at the empty check below.
        if (configJson == null) {
            // get config from Assets
            try {
                is = context.getAssets().open("savior_config.json");
                configJson = toString(is);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Covers both a cloud miss whose asset read failed and an empty cloud value; in either
        // case no preference is written.
        if (Utils.isEmptyString(configJson)) {
            return;
        }

        // Malformed JSON makes parseObject throw, and nothing in this method catches it.
        HashMap<String, String> propertiesMap = JSON.parseObject(configJson, new TypeReference<HashMap<String, String>>() {
        });
        // Writes go through Savior.mContext rather than the context argument; keys already stored
        // but absent from the JSON are kept, since the editor is not cleared.
        SharedPreferences.Editor editor = Savior.mContext.getSharedPreferences("savior_config", Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, String> entry : propertiesMap.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        // commit writes synchronously on the calling thread.
        editor.commit();
    }

    /**
     * Reads in 8192-byte chunks, decoding each chunk as UTF-8 and appending it; it also closes the
     * stream. On a read error it returns whatever was read so far, and a null stream yields ""
     * because the NullPointerException is caught.
     */
    public static String toString(InputStream inputStream) {
        StringBuffer out = new StringBuffer();
        byte[] b = new byte[8192];
        try {
            for (int n; (n = inputStream.read(b)) != -1; ) {
                out.append(new String(b, 0, n, "UTF-8"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

        return out.toString();
    }
}

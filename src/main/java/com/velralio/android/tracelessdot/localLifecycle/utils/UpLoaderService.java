/*
 * Sends a request through the networking framework and dispatches the JSON reply by the endpoint
 * enum the request carried. A successful upload reports the batch's logId to the listener. A
 * config download copies key/value pairs into shared preferences, and an MD5 check refreshes the
 * dot configuration when the server hash differs. Before every request the upload endpoint's URL
 * is set to a constant. Reply parsing failures report a null id to the listener.
 */
package com.velralio.android.tracelessdot.localLifecycle.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.velralio.android.tracelessdot.DLog;
import com.velralio.android.tracelessdot.Savior;
import com.velralio.android.tracelessdot.configdot.ConfigDotCenter;
import com.velralio.android.tracelessdot.net.IMvtHusky;
import com.velralio.android.tracelessdot.net.LogsReq;
import com.velralio.ceqcrm.utils.AppConstants;
import com.velralio.framework.net.error.NetFrameworkError;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.RequestExecutor;
import com.velralio.framework.netmid.api.IHusky;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.netmid.response.BaseResponse;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.IResponseCallback;

import java.util.HashMap;
import java.util.Map;

public class UpLoaderService {

    private static int count = 3;
    private static String id;


    /**
     * A null response class falls back to BaseResponse. Upload replies cast the option to LogsReq,
     * so uploads must pass a LogsReq whose logId is set.
     */
    public static ElongRequest requestHttp(final RequestOption option, IHusky husky, Class<? extends IResponse<?>> clazz, final onTaskPostListener listener) {
        if (clazz != null) {
            option.setBeanClass(clazz);
        } else {
            option.setBeanClass(BaseResponse.class);
        }
        // This changes the shared enum constant, so the URL applies to every later upload request,
        // whichever endpoint this call uses.
        IMvtHusky.uploadMvtLog.setUrl(AppConstants.SAVIOR_UPLOAD_URL);
        option.setHusky(husky);
        return RequestExecutor.executeRequest(option.process(), new IResponseCallback() {
            @Override
            public void onTaskPost(ElongRequest request, IResponse<?> response) {
                DLog.log(">---,request:" + response.toString());
                try {
                    JSONObject json;
                    // The reply must be JSON text. Invalid text, or text that parses to null, ends
                    // in the catch block, which reports a null id.
                    json = JSON.parseObject(response.toString());
                    // A reply flagged as an error or a failed request leaves the listener uncalled.
                    // ConnectionQueue.isSending then stays true and no further uploads start.
                    if (json.getBooleanValue("IsError")) {

                    } else {
                        count = 3;
                        IMvtHusky husky = (IMvtHusky) request.getRequestOption().getHusky();
                        switch (husky) {
                            case uploadMvtLog:
                                LogsReq logsReq = (LogsReq) option;
                                if (listener != null) {
                                    listener.onTaskPost(logsReq.logId);
                                }
                                break;
                            case downloadConfigFIle:
                                // Expects logFile.file.content to hold a JSON object of string
                                // pairs. Each pair is written to the "savior_config" preferences
                                // and committed synchronously; for example, {"a":"1"} stores key a
                                // with value "1". Keys missing from the reply keep their old
                                // values.
                                JSONObject ic = json.getJSONObject("logFile").getJSONObject("file");
                                JSONObject h = new JSONObject();
                                DLog.log(ic.getString("content"));
                                Map<String, String> conf = JSON.parseObject(ic.getString("content"), new TypeReference<HashMap<String, String>>() {
                                });
                                SharedPreferences.Editor edit = Savior.mContext.getSharedPreferences("savior_config", Context.MODE_PRIVATE).edit();
                                for (Map.Entry<String, String> entry : conf.entrySet()) {
                                    edit.putString(entry.getKey(), entry.getValue());
                                }
                                edit.commit();
                                break;
                            case checkMD5:
                                // A missing md5 field throws on equals and ends in the catch
                                // block. A matching hash returns without touching the
                                // configuration.
                                String obtainMd5 = json.getString("md5");
                                if (obtainMd5.equals(Savior.md5)) {
                                    return;
                                } else {
                                    Savior.md5 = obtainMd5;
                                    ConfigDotCenter.updateDotConfig();
                                }
                                break;
                            default:
                                break;
                        }
                    }
                } catch (Exception e) {
                    DLog.log("onTaskPost error," + e.toString());
                    // A null id clears the queue's sending mark and keeps the row for a later send.
                    if (listener != null) {
                        listener.onTaskPost(null);
                    }
                }
            }

            @Override
            public void onTaskError(ElongRequest request, NetFrameworkError error) {
                DLog.log("onTaskError," + error.toString());
            }

            @Override
            public void onTaskReady(ElongRequest request) {

            }

            @Override
            public void onTaskTimeoutMessage(ElongRequest request) {

            }

            @Override
            public void onTaskDoing(ElongRequest request) {

            }

            @Override
            public void onTaskCancel(ElongRequest request) {

            }

        });
    }


    /**
     * A non-empty id means the row with that key was uploaded and may be deleted. A null id
     * signals a reply that could not be handled.
     */
    public interface onTaskPostListener {
        void onTaskPost(String id);
    }

}

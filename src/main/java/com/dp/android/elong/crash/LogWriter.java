/*
 * Builds crash reports, app-launch ("active") events and HTTP failure records as fastjson objects
 * and posts them from minimum-priority background threads. Records start from the object returned
 * by Utils.getPublicJSON and add device details plus user and location data read from the
 * ILogSupport. init must run before any sending method, because nearly every path reads the static
 * context and logSupport fields. Crash paths end in JSONPostForOldCrashAPI or
 * JSONPostForDotNetAPI, and both call JSONPostV2, which encrypts the body and stores the upload
 * switch and time offset returned for "active" events in shared preferences. Monitor paths (bad
 * status, request exception, server error flag) all pass through sendLog2MonitorServer, which does
 * nothing unless AppConstants.isMonitor is set.
 */
package com.dp.android.elong.crash;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.crash.constants.AppConstants;
import com.dp.android.elong.crash.constants.IConfig;
import com.dp.android.elong.crash.support.ILogSupport;
import com.dp.android.elong.crash.support.LogConfig;
import com.dp.android.elong.crash.utils.ActiveException;
import com.dp.android.elong.crash.utils.NetUtils;
import com.dp.android.elong.crash.utils.Utils;
import com.velralio.infrastructure.net.NetworkEntity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * 崩溃日志发送类
 */
public class LogWriter {

    /**
     * The logException overloads that take a level upload only when it is above LOG_LEVEL_WARNING.
     * ERROR (0) and CRASH (1) are sent, while NORMAL (-2) and WARNING (-1) are only printed in
     * debug mode.
     */
    public static final int LOG_LEVEL_NORMAL = -2;//正常级别日志
    public static final int LOG_LEVEL_WARNING = -1;//警告级别日志
    public static final int LOG_LEVEL_ERROR = 0;//错误级别日志
    public static final int LOG_LEVEL_CRASH = 1;//崩溃级别日志
    /**
     * Codes written to the "type" field of monitor records. The sendHttp* methods use EXCEPTION
     * and UNNORMAL_STATUSCODE, and parseDotNetParam2JavaParam uses CRASH.
     */
    public static final int REQUEST_TYPE_NORMAL = 0;
    public static final int REQUEST_TYPE_TIMEOUT = 1;
    public static final int REQUEST_TYPE_CRASH = 2;
    public static final int REQUEST_TYPE_EXCEPTION = 3;
    public static final int REQUEST_TYPE_UNNORMAL_STATUSCODE = 4;

    /**
     * Both fields are set by init. Sending methods dereference them, so init must come first.
     */
    public static Context context;
    public static ILogSupport logSupport;
    /**
     * Query template appended to every upload URL. Its %1$s slot receives a fresh random UUID for
     * each request.
     */
    private static final String LOGREQUESTURL_PREFIX = "?randomId=%1$s";
    public final static String TAG = "LogWriter";
    /**
     * Zero is treated as "not known yet", and getServerTimeOffset then falls back to the persisted
     * value.
     */
    public static long sServerTimeOffset;
    public static long sLaunchTime;

    /**
     * 初始化
     */
    public static void init(Context c, ILogSupport iLogSupport) {
        context = c;
        logSupport = iLogSupport;
        sLaunchTime = Utils.getCalendarInstance().getTimeInMillis();
    }

    /**
     * Copies the LogConfig switches into global static flags, so they affect only later calls. For
     * example, DEBUG_ON gates console output and isMonitor gates sendLog2MonitorServer.
     */
    public static void config(LogConfig config) {
        AppConstants.isSendHttpsExceptionOpen = config.openSendHttpException;
        AppConstants.isMonitor = config.openMonitor;
        IConfig.DEBUG_ON = config.openDebug;
        IConfig.AUTO_TEST_ON = config.openAutoTest;
        IConfig.WRITE_LOG_TO_WHERE = config.WRITE_LOG_TO_WHERE;
    }

    /**
     * 获得服务器与手机时间偏移值，用以校准手机时间
     *
     * @return
     */
    public static long getServerTimeOffset() {
        // While the in-memory offset is 0, returns the "offset" value that JSONPostV2 stored after
        // an active upload. It returns 0 if nothing was stored, and also returns 0 when context is
        // null.
        if (sServerTimeOffset == 0) {
            Context c = context;
            if (c != null) {
                SharedPreferences sharedPreferences = c.getSharedPreferences("apm_prefs", Context.MODE_PRIVATE);
                return sharedPreferences.getLong("offset", 0);
            }
        }
        return sServerTimeOffset;
    }


    /**
     * 写log(debug模式打印到控制台)
     *
     * @param logTag
     * @param message
     * @param tr
     */
    public static final void logException(String logTag, String message, Throwable tr) {
        if (IConfig.DEBUG_ON) {
            Log.e(logTag, message, tr);
        }
    }

    /**
     * 写log,并发送log到服务器(debug模式打印到控制台)
     *
     * @param logTag
     * @param logLevel
     * @param tr
     */
    public static final void logException(String logTag, int logLevel, Exception tr) {
        if (IConfig.DEBUG_ON) {
            Log.e(logTag, "", tr);
        }
        // Example: logException(tag, LOG_LEVEL_ERROR, e) sends the class name and the cause-chain
        // trace, but LOG_LEVEL_NORMAL only reaches Log.e.
        if (logLevel > LOG_LEVEL_WARNING) {
            sendCrashLogToServer(tr.getClass().getName(), getStackTrace(tr), logLevel);
        }
    }

    /**
     * 写log,并发送log到服务器(debug模式打印到控制台)
     *
     * @param logTag
     * @param logLevel
     * @param tr
     */
    public static final void logException(String logTag, int logLevel, String message, Exception tr) {
        if (IConfig.DEBUG_ON) {
            Log.e(logTag, "", tr);
        }
        if (logLevel > LOG_LEVEL_WARNING) {
            sendCrashLogToServer(tr.getClass().getName(), getStackTrace(tr), logLevel);
        }
    }

    /**
     * 获取友好用户信息
     *
     * @return String
     */
    private static final String getUserInfo() {
        // Needs a non-null logSupport. The phone number is added only when logged in, network type
        // 1 prints "WIFI" and any other value prints "Mobile". Location details follow only after
        // a successful locate; otherwise the text ends with "LocationInfo:".
        StringBuffer userInfo = new StringBuffer();
        if (logSupport.isLogin()) {
            userInfo.append("PhoneNo:");
            userInfo.append(logSupport.getUserPhoneNo());
            userInfo.append(",");
        }
        NetworkEntity ne = NetUtils.getNetworkInfo();
        userInfo.append("NetWorkType:");
        userInfo.append((ne.networkType == 1 ? "WIFI" : "Mobile"));
        userInfo.append(",NetWorkSubType:");
        userInfo.append(ne.networkSubType);
        userInfo.append(",LocationInfo:");
        if (logSupport.isLocateSuccess()) {
            userInfo.append("***CityName:");
            userInfo.append(logSupport.getCityName());
            userInfo.append(",AddressName:" + logSupport.getAddressName());
            userInfo.append(",Lat:");
            userInfo.append(logSupport.getLatitude());
            userInfo.append(",Lng:");
            userInfo.append(logSupport.getLongitude());
        }
        return userInfo.toString();
    }

    /**
     * 上传程序崩溃日志到服务器.net
     *
     * @param _exception
     * @param trace
     * @param level
     */
    public static final void sendCrashLogToServer(String _exception, String trace, int level) {
        try {
            // Expects the public JSON to carry a "Header" object. Its Version, OsVersion,
            // ChannelId and ClientType are copied into the crash record below.
            final JSONObject params = Utils.getPublicJSON();
            JSONObject crashInfo = new JSONObject();

            JSONObject headers = (JSONObject) params.get("Header");

            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(memoryInfo);
            // Built from ActivityManager.MemoryInfo: available memory, the threshold value and the
            // lowMemory flag, concatenated into one readable string.
            String deviceStatus = "Memory info:" + memoryInfo.availMem + ",app holds:" + memoryInfo.threshold + ",Low Memory:" + memoryInfo.lowMemory;

            // Falls back to "application" when no activity is on top. getTopActivity is called
            // twice, so both calls must agree.
            crashInfo.put("PageName", logSupport.getTopActivity() != null ? logSupport.getTopActivity().getClass().getName() : "application");
            crashInfo.put("ExceptionName", _exception);
            crashInfo.put("ExceptionType", level);

            // The trace is URL-encoded with the platform default charset before it goes into JSON.
            // For example, a space becomes "+" and a newline becomes "%0A".
            crashInfo.put("ExceptionsStackDetail", URLEncoder.encode(trace));

            crashInfo.put("AppVersion", headers.get("Version"));
            crashInfo.put("OsVersion", headers.get("OsVersion"));
            crashInfo.put("DeviceModel", Build.MODEL);
            crashInfo.put("NetWorkType", NetUtils.getNetworkType());
            crashInfo.put("DeviceStatus", deviceStatus);
            crashInfo.put("ChannelId", headers.get("ChannelId"));
            crashInfo.put("ClientType", headers.get("ClientType"));

            crashInfo.put("PhoneNumber", logSupport.getUserPhoneNo());
            crashInfo.put("ElongAccount", logSupport.getUserCardNo());

            crashInfo.put("NetWorkCarrier", NetUtils.getCarrierNetworkType());
            crashInfo.put("CrashTime", Utils.toJSONDate(Utils.getCalendarInstance()));
            crashInfo.put("PluginsVersionInfo", "");

            // The crash record is nested under "AppCrashDetail", beside the Header and the other
            // public fields.
            params.put("AppCrashDetail", crashInfo);

            // 以下执行线程
            Thread t = new Thread() {
                @Override
                public void run() {
                    JSONPostForOldCrashAPI(params, true);
                }
            };
            // The network call runs on a new minimum-priority thread, so the caller never waits
            // for the upload. Errors while building the record are printed by the catch below, and
            // upload errors are swallowed inside JSONPostV2.
            t.setPriority(Thread.MIN_PRIORITY);
            t.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上传程序崩溃日志到服务器.net
     *
     * @param exception
     * @param level
     */
    public static final void sendCrashLogToServer(Exception exception, int level) {
        // In debug mode the exception is printed first. The upload then uses its class name and
        // the full cause-chain trace.
        if (IConfig.DEBUG_ON) {
            logException(TAG, "", exception);
        }
        sendCrashLogToServer(exception.getClass().getName(), getStackTrace(exception), level);
    }

    /**
     * 上传程序崩溃日志到服务器.net
     *
     * @param crashInfo
     * @param walleskipflag
     */
    public static final void sendCrashLogToServer(final JSONObject crashInfo, final boolean walleskipflag) {
        // 以下执行线程

        Thread t = new Thread() {
            @Override
            public void run() {
                JSONPostForDotNetAPI(crashInfo, walleskipflag);
            }
        };
        // Sends the object unchanged to the log endpoint on a background thread. walleskipflag
        // adds "&walleskipflag=1" to the URL.
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
    }

    /**
     * Reshapes a crash request into the flat monitor format: exception text, zero timing and
     * status, an empty URL, type CRASH, and a cloned Header with a new TraceId, network and user
     * id. Because the header is a clone, the extra keys stay out of params' own Header. paramJavaA
     * is created before anything can throw, so on failure a partly filled object is returned, not
     * null.
     */
    private static final JSONObject parseDotNetParam2JavaParam(JSONObject params) {
        JSONObject paramJavaA = null;
        try {
            paramJavaA = new JSONObject();
            JSONObject headers = (JSONObject) params.getJSONObject("Header").clone();
            headers.put("TraceId", UUID.randomUUID().toString());
            headers.put("Network", NetUtils.getCarrierNetworkType());
            headers.put("UserId", logSupport.getUserCardNo());

            paramJavaA.put("exception", ((JSONObject) params.get("AppCrashDetail")).getString("ExceptionsStackDetail"));

            paramJavaA.put("httpResultCode", 0);
            paramJavaA.put("expendTime", 0);
            paramJavaA.put("requestStartTime", System.currentTimeMillis());
            paramJavaA.put("requestUrl", "");
            paramJavaA.put("type", REQUEST_TYPE_CRASH);
            paramJavaA.put("Header", headers);
        } catch (Exception e) {
            // Level -2 is LOG_LEVEL_NORMAL, so this failure is only printed and never triggers
            // another upload.
            LogWriter.logException(TAG, -2, e);
        }
        return paramJavaA;
    }

    /**
     * 获得封装后的堆栈信息
     *
     * @param t
     * @return
     */
    public static final String getStackTrace(Throwable t) {
        StringWriter errors = new StringWriter();
        PrintWriter pw = new PrintWriter(errors);
        // Prints each throwable in the cause chain in turn. printStackTrace also prints "Caused
        // by" sections itself, so for A caused by B the text contains B's frames under A and again
        // on their own.
        for (; t != null; t = t.getCause()) {
            t.printStackTrace(pw);
        }
        // The text is read before close. Closing the PrintWriter also closes the StringWriter,
        // which keeps its contents.
        String result = errors.toString();
        pw.close();
        return result;
    }

    /**
     * 记录http请求结果给java监控服务器
     *
     * @param traceId
     * @param requestUrl
     * @param exception
     * @param startTime
     * @param expendTime
     * @param statusCode
     * @param logLevel
     */
    public static final void sendLog2MonitorServer(String traceId, String requestUrl, String exception, long startTime, long expendTime, int statusCode, int logLevel) {

        // With monitoring off, nothing is built and no thread is started.
        if (!AppConstants.isMonitor) {
            return;
        }
        final JSONObject params = Utils.getPublicJSON();
        // TraceId, Network and UserId are put on a clone, so the Header object inside params is
        // left unchanged.
        final JSONObject headers = (JSONObject) params.getJSONObject("Header").clone();
        headers.put("TraceId", traceId);
        headers.put("Network", NetUtils.getCarrierNetworkType());
        headers.put("UserId", logSupport.getUserCardNo());

        // Monitor fields sit at the top level, next to the public fields and the replaced Header.
        params.put("exception", exception);
        params.put("httpResultCode", statusCode);
        params.put("expendTime", expendTime);
        params.put("requestStartTime", startTime);
        params.put("requestUrl", requestUrl);
        params.put("type", logLevel);
        params.put("Header", headers);


        Thread t = new Thread() {
            @Override
            public void run() {
                JSONPostForJavaAPI(params);
            }
        };
        // The record is handed to JSONPostForJavaAPI on a minimum-priority background thread.
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
    }

    /**
     * 请求
     *
     * @param params
     * @param walleskipflag
     */
    private static final void JSONPostForDotNetAPI(JSONObject params, boolean walleskipflag) {
        // JSONPostV2 later checks for this same URL prefix when deciding whether to read the
        // response of an "active" upload.
        String requestUrl = AppConstants.SERVER_URL_APP_LOG + "log";
        JSONPostV2(requestUrl, params, false, walleskipflag);
    }

    // 不执行任何上传
    private static final void JSONPostForJavaAPI(final JSONObject params) {
    }


    /**
     * Json请求推送(采用.Net接口服务)
     *
     * @param requestUrl
     * @param p
     * @param isApply
     * @param walleskipflag
     */
    public static final void JSONPostV2(String requestUrl, final JSONObject p, boolean isApply, boolean walleskipflag) {
        // 复制参数，避免修改原对象
        JSONObject params = (JSONObject) p.clone();
        // The client stays null until a request is built. This lets the finally block shut down
        // only a client that was actually created.
        HttpClient client = null;
        try {
            URL url = new URL(requestUrl);

            // The Header object is sent as HTTP request headers, not inside the encrypted body.
            JSONObject headers = params.getJSONObject("Header");

            // A "Key" in params wins. When it is empty or missing, the key comes from
            // logSupport.getNewApiKey().
            String key = params.getString("Key");
            if (TextUtils.isEmpty(key)) {
                key = logSupport.getNewApiKey();
            }
            // Control fields are stripped from the clone so that only the payload is encrypted.
            // The original p keeps them, and the logType checks below and in finally still read p.
            params.remove("Header");
            params.remove("isNewJavaApi");
            params.remove("isGetRequest");
            params.remove("Key");
            String encryptText = Utils.encryptByKey(params.toString(), key);
            // Example: ".../log" becomes ".../log?randomId=<uuid>", and then
            // ".../log?randomId=<uuid>&walleskipflag=1" when the flag is set.
            requestUrl = requestUrl.concat(String.format(LOGREQUESTURL_PREFIX, UUID.randomUUID().toString()));
            if (walleskipflag) {
                requestUrl = requestUrl.concat("&walleskipflag=1");
            }
            // 日志上传开关判断
            if ("android_crash".equals(p.getString("logType"))) {
                // Crash logs are blocked when the stored "allowSave" flag is false. The flag
                // defaults to true and is written from the active-upload response. The throw skips
                // the post, the outer catch swallows it, and finally still runs.
                SharedPreferences sharedPreferences = context.getSharedPreferences("apm_prefs", Context.MODE_PRIVATE);
                boolean allowSend = sharedPreferences.getBoolean("allowSave", true);
                if (!allowSend) {
                    throw new IllegalStateException("network log upload not allowed.");
                }
            }


            // The encrypted text is sent as the single form field "req", UTF-8 url-encoded.
            HttpPost post = new HttpPost(requestUrl);
            List<NameValuePair> nvps = new ArrayList<NameValuePair>();
            nvps.add(new BasicNameValuePair("req", encryptText));
            post.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));

            post.setHeader("Content-Type", "application/x-www-form-urlencoded");
            // Header keys are applied after Content-Type, so a "Content-Type" key in the Header
            // would replace it.
            copyProperties(post, headers);
            // The client type is chosen from the first five characters of the URL: "https" uses
            // Utils.CreateHttpsClient, and anything else uses a plain DefaultHttpClient.
            if (requestUrl.substring(0, 5).equals("https")) {
                client = Utils.CreateHttpsClient();
            } else {
                client = new DefaultHttpClient();
            }
            HttpResponse response = client.execute(post);

            // Any status other than 200 is reported to monitoring. The Header object is passed, so
            // the trace id comes from its "TraceId" key, or is "" if that key is missing.
            if (response.getStatusLine().getStatusCode() != 200) {// 返回状态不是200时需要做特殊处理
                sendHttpStatus2Server(headers, requestUrl, response.getStatusLine().getStatusCode());
            } else {
                // The response body is read only for "active" uploads to the log endpoint. For all
                // other uploads it is ignored.
                if (requestUrl.contains(AppConstants.SERVER_URL_APP_LOG + "log")) {
                    if ("active".equals(p.getString("logType"))) {
                        try {
                            InputStream in = response.getEntity().getContent();
                            byte[] buffer = new byte[1024];
                            ByteArrayOutputStream out = new ByteArrayOutputStream();
                            int len = 0;
                            // Copies the whole response into memory in 1024-byte chunks until end
                            // of stream.
                            while ((len = in.read(buffer)) != -1) {
                                out.write(buffer, 0, len);
                            }
                            // Decoded with the platform default charset.
                            String resultString = new String(out.toByteArray());
                            JSONObject activeResult = JSON.parseObject(resultString);
                            // Missing keys read as false and 0. A response without "allowSave"
                            // therefore turns crash uploads off. Example:
                            // {"allowSave":true,"offset":1500} stores true and 1500, and
                            // getServerTimeOffset then returns 1500 while the in-memory offset is
                            // 0.
                            boolean allowSend = activeResult.getBooleanValue("allowSave");
                            long offset = activeResult.getLongValue("offset");
                            SharedPreferences sharedPreferences = context.getSharedPreferences("apm_prefs", Context.MODE_PRIVATE);
                            sharedPreferences.edit().putBoolean("allowSave", allowSend).commit();
                            sharedPreferences.edit().putLong("offset", offset).commit();
                        } catch (Exception e) {
                            // Parse or storage failures are wrapped with the request JSON and
                            // logged at ERROR, which starts a separate crash upload.
                            LogWriter.logException(TAG, LogWriter.LOG_LEVEL_ERROR, new ActiveException(p.toJSONString(), e));
                        }
                    }
                }
            }
        } catch (Exception e) {
            // 上传失败时忽略异常
        } finally {
            // Runs on every outcome, including failed or blocked sends. Each android_crash log is
            // resent in crash-record form through collectCrashInfoForElong.
            if ("android_crash".equals(p.getString("logType"))) {
                LogWriter.collectCrashInfoForElong(p);
            }
            // Releases the client's connections after each request, so every call creates and
            // discards its own client.
            if (client != null && client.getConnectionManager() != null) {
                client.getConnectionManager().shutdown();
            }

        }
    }

    /**
     * elong：采用崩溃接口收集crash日志
     *
     * @param p
     */
    public static void collectCrashInfoForElong(JSONObject p) {
        // Expects p's "log" field to be a JSON string with _pagename, _exceptionname and
        // callStack. A missing callStack makes URLEncoder.encode throw, and that failure is only
        // printed at NORMAL level.
        try {
            JSONObject log = JSON.parseObject(p.getString("log"));
            String pageName = log.getString("_pagename");
            String exceptionName = log.getString("_exceptionname");
            String callStack = log.getString("callStack");
            final JSONObject params = Utils.getPublicJSON();
            JSONObject crashInfo = new JSONObject();
            JSONObject headers = (JSONObject) params.get("Header");
            // Without a Header, the version, OS, channel and client fields below become null.
            if (headers == null) {
                headers = new JSONObject();
            }

            crashInfo.put("PageName", pageName);
            crashInfo.put("ExceptionName", exceptionName);
            // Fixed at 1, the same value as LOG_LEVEL_CRASH. Device status and carrier are not
            // known on this path and are sent as "Unknown".
            crashInfo.put("ExceptionType", 1);
            crashInfo.put("ExceptionsStackDetail", URLEncoder.encode(callStack));

            crashInfo.put("AppVersion", headers.get("Version"));
            crashInfo.put("OsVersion", headers.get("OsVersion"));
            crashInfo.put("DeviceModel", Build.MODEL);
            crashInfo.put("NetWorkType", NetUtils.getNetworkType());
            crashInfo.put("DeviceStatus", "Unknown");
            crashInfo.put("ChannelId", headers.get("ChannelId"));
            crashInfo.put("ClientType", headers.get("ClientType"));

            crashInfo.put("NetWorkCarrier", "Unknown");
            crashInfo.put("CrashTime", Utils.toJSONDate(Utils.getCalendarInstance()));
            params.put("AppCrashDetail", crashInfo);
            Thread t = new Thread() {
                @Override
                public void run() {
                    JSONPostForOldCrashAPI(params, true);
                }
            };
            t.setPriority(Thread.MIN_PRIORITY);
            t.start();
        } catch (Exception e) {
            LogWriter.logException(TAG, LOG_LEVEL_NORMAL, e);
        }
    }

    /**
     * 获取崩溃信息
     *
     * @param params
     * @return
     */
    private static String getCrashInfo(JSONObject params) {
        // Builds "logId=..,reportId=..", then detail and stackCode on separate lines. If "log" is
        // missing or not an object, the parse yields null or throws, and the whole params JSON is
        // returned instead.
        String crashInfo = null;
        try {
            JSONObject log = JSON.parseObject(params.getString("log"));
            StringBuffer crashInfoBuffer = new StringBuffer();
            crashInfoBuffer.append("logId=");
            crashInfoBuffer.append(params.getString("logId"));
            crashInfoBuffer.append(",reportId=");
            crashInfoBuffer.append(log.getString("reportId"));
            crashInfoBuffer.append("\n");
            crashInfoBuffer.append(log.getString("detail"));
            crashInfoBuffer.append("\n");
            crashInfoBuffer.append(log.getString("stackCode"));
            crashInfo = crashInfoBuffer.toString();
        } catch (Exception e) {
            crashInfo = params.toJSONString();
        }
        return crashInfo;
    }

    /**
     * 设置headers
     *
     * @param obj
     * @param jo
     */
    private static void copyProperties(Object obj, JSONObject jo) {
        // Each key becomes a header on an HttpGet, HttpPut or HttpPost, or a request property on
        // an HttpURLConnection. Any other object type is ignored. setHeader replaces earlier
        // values with the same name.
        Set<String> keys = jo.keySet();
        try {
            for (String key : keys) {
                if (obj instanceof HttpGet) {
                    ((HttpGet) obj).setHeader(key, jo.getString(key));
                } else if (obj instanceof HttpPut) {
                    ((HttpPut) obj).setHeader(key, jo.getString(key));
                } else if (obj instanceof HttpPost) {
                    ((HttpPost) obj).setHeader(key, jo.getString(key));
                } else if (obj instanceof HttpURLConnection) {
                    ((HttpURLConnection) obj).setRequestProperty(key, jo.getString(key));
                }
            }
        } catch (JSONException e) {
            LogWriter.logException(TAG, "", e);
        }
    }

    /**
     * 发送请求状态码给服务器监控
     *
     * @param params
     * @param requestUrl
     * @param statusCode
     */
    public static final void sendHttpStatus2Server(JSONObject params, final String requestUrl, final int statusCode) {
        // The trace id is looked up in Header.TraceId first, then in a top-level TraceId, and is
        // "" if neither exists.
        try {
            String TraceId = "";
            if (params.containsKey("Header")) {
                TraceId = params.getJSONObject("Header").getString("TraceId");
            } else if (params.containsKey("TraceId")) {
                TraceId = params.getString("TraceId");
            }
            LogWriter.sendLog2MonitorServer(TraceId, requestUrl, "status code:" + statusCode, System.currentTimeMillis(), 0, statusCode, REQUEST_TYPE_UNNORMAL_STATUSCODE);
        } catch (Exception e) {
            LogWriter.logException(TAG, LOG_LEVEL_WARNING, e);
        }
    }

    /**
     * 发送请求状态码给服务器监控
     *
     * @param requestUrl
     * @param statusCode
     */
    public static final void sendHttpStatus2Server(String requestUrl, final int statusCode) {
        // A fresh random UUID serves as the trace id because no request context is available.
        LogWriter.sendLog2MonitorServer(UUID.randomUUID().toString(), requestUrl, "status code:" + statusCode, System.currentTimeMillis(), 0, statusCode, REQUEST_TYPE_UNNORMAL_STATUSCODE);
    }

    /**
     * 发送请求状态码给服务器监控
     *
     * @param param
     * @param requestUrl
     * @param statusCode
     */
    public static final void sendHttpStatus2Server(String param, final String requestUrl, final int statusCode) {
        try {
            // Keeps the text after the first "req=", URL-decodes it and parses it as JSON.
            // Example: "a=1&req=%7B%22TraceId%22%3A%22x%22%7D" yields {"TraceId":"x"}. Without
            // "req=", indexOf gives -1, so the text from index 3 on is parsed.
            param = param.substring(param.indexOf("req=") + 4);
            param = URLDecoder.decode(param);
            JSONObject headerParam = JSON.parseObject(param);
            sendHttpStatus2Server(headerParam, requestUrl, statusCode);
        } catch (Exception e) {
            LogWriter.logException(TAG, LOG_LEVEL_WARNING, e);
        }
    }

    /**
     * 记录http请求结果给monitor服务器(接口请求异常)
     *
     * @param requestUrl
     * @param tr
     */
    public static final void sendHttpException2MonitorServer(String requestUrl, Exception tr) {
        try {
            // Status code and elapsed time are recorded as 0, because no response was received.
            LogWriter.sendLog2MonitorServer(UUID.randomUUID().toString(), requestUrl, LogWriter.getStackTrace(tr), System.currentTimeMillis(), 0, 0, REQUEST_TYPE_EXCEPTION);
        } catch (Exception e) {
            LogWriter.logException(TAG, LOG_LEVEL_WARNING, e);
        }
    }

    /**
     * 记录http请求结果给monitor服务器(接口请求异常)
     *
     * @param param
     * @param requestUrl
     * @param tr
     */
    public static final void sendHttpException2MonitorServer(String param, String requestUrl, Exception tr) {
        try {
            // Requires Header.TraceId in the parsed JSON. A missing Header throws, and that is
            // only printed, at WARNING level.
            JSONObject headerParam = JSON.parseObject(param);
            LogWriter.sendLog2MonitorServer(headerParam.getJSONObject("Header").getString("TraceId"), requestUrl, LogWriter.getStackTrace(tr), System.currentTimeMillis(), 0,
                    0, REQUEST_TYPE_EXCEPTION);
        } catch (Exception e) {
            LogWriter.logException(TAG, LOG_LEVEL_WARNING, e);
        }
    }

    /**
     * 记录http请求结果给monitor服务器(接口请求异常)
     *
     * @param params
     * @param requestUrl
     * @param tr
     */
    public static final void sendHttpException2MonitorServer(JSONObject params, String requestUrl, Exception tr) {
        try {
            String TraceId = "";
            if (params.containsKey("Header")) {
                TraceId = params.getJSONObject("Header").getString("TraceId");
            } else if (params.containsKey("TraceId")) {
                TraceId = params.getString("TraceId");
            }
            LogWriter.sendLog2MonitorServer(TraceId, requestUrl, LogWriter.getStackTrace(tr), System.currentTimeMillis(), 0, 0, REQUEST_TYPE_EXCEPTION);
        } catch (Exception e) {
            LogWriter.logException(TAG, LOG_LEVEL_WARNING, e);
        }
    }

    /**
     * 检查服务器结果
     *
     * @param traceId
     * @param requestUrl
     * @param appHttpReturn
     * @param requestStartTime
     * @param expendTime
     */
    public static final void checkServerErrorMessage(String traceId, String requestUrl, Object appHttpReturn, long requestStartTime, long expendTime) {
        try {
            // Reports only a non-empty JSONObject whose IsError is true. It records status 200
            // because the HTTP call succeeded but the body flagged an error. A non-JSONObject
            // value throws ClassCastException, which is only printed.
            if (appHttpReturn != null && !((JSONObject) appHttpReturn).isEmpty()
                    && ((JSONObject) appHttpReturn).containsKey("IsError") && ((JSONObject) appHttpReturn).getBooleanValue("IsError")) {
                LogWriter.sendLog2MonitorServer(traceId, requestUrl, ((JSONObject) appHttpReturn).getString("ErrorMessage"), requestStartTime, expendTime, 200, REQUEST_TYPE_EXCEPTION);
            }
        } catch (Exception e) {
            LogWriter.logException(TAG, LOG_LEVEL_WARNING, e);
        }
    }

    /**
     * 采集应用启动行为
     */
    public static final void appLaunched() {
        // The launch event carries an empty log, logType "active" and the time in milliseconds as
        // a string. It is posted to the log endpoint without walleskipflag, and JSONPostV2 then
        // stores the returned switches.
        JSONObject activeInfo = Utils.getPublicJSON();
        activeInfo.put("log", "");
        String type = "active";
        activeInfo.put("logType", type);
        activeInfo.put("time", String.valueOf(Utils.getCalendarInstance().getTimeInMillis()));
        LogWriter.sendCrashLogToServer(activeInfo, false);
    }

    /**
     * 判断当前进程是否是应用程序的主进程。
     */
    public static final void appActive() {
        // Only the process named after the package reports a launch. A null process name fails the
        // equals check, so no launch is reported.
        if (context.getPackageName().equals(getCurProcessName(context))) {
            LogWriter.appLaunched();
        }
    }

    private static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Matches this process's pid against the running app processes. It returns null when none
        // matches.
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    private static final void JSONPostForOldCrashAPI(JSONObject params, boolean walleskipflag) {
        // Crash-record endpoint used by both crash-record paths, which always pass walleskipflag
        // true.
        String requestUrl = AppConstants.SERVER_URL_NEWHOTEL + "saveCrash";
        JSONPostV2(requestUrl, params, false, walleskipflag);
    }

}

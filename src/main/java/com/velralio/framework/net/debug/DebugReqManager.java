/*
 * Keeps a rolling log of network requests in a local greenDAO table for debugging. A process-wide
 * instance wipes the table when it is created, then inserts records on one background thread and
 * trims the oldest rows so at most 200 stay. The static createDebugReqInfo overloads turn a
 * request option plus a response body, an error or a state label into a record. Stored records can
 * be read back newest first or written as JSON to a file on external storage.
 */
package com.velralio.framework.net.debug;

import android.content.Context;
import android.os.Environment;

import com.alibaba.fastjson.JSON;
import com.velralio.framework.net.error.NetFrameworkError;
import com.velralio.framework.net.request.BaseRequestOption;
import com.velralio.framework.netmid.NetConfig;
import com.velralio.framework.netmid.request.RequestOption;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络日志记录管理类
 *
 */
public class DebugReqManager {
    /**
     * Besides being a log tag, this string is the lock object for creating the instance.
     */
    private static final String TAG = "NetMassageManager";
    private static DebugReqManager debugReqManager = null;
    private ExecutorService mExeService;
    private DebugReqInfoDao mDebugReqInfoDao;

    private static final int MAX_RECORD_COUNT = 200;

    /**
     * Only the first call's context is used; later calls return the existing instance whatever
     * context they pass.
     */
    public static DebugReqManager getInstance(Context context) {
        if (debugReqManager == null) {
            synchronized (TAG) {
                if (debugReqManager == null) {
                    debugReqManager = new DebugReqManager(context);
                }
            }
        }
        return debugReqManager;
    }

    private DebugReqManager(Context context) {
        init(context);
    }

    private void init(Context context) {
        // One worker thread runs every insert-and-trim step in order, so two trims never overlap.
        mExeService = Executors.newSingleThreadExecutor();
        mDebugReqInfoDao = DebugReqDaoHelper.getInstance(context).getDebugReqInfoDao();

        // Records from earlier runs are removed, so each process starts with an empty log.
        mDebugReqInfoDao.deleteAll();
    }

    public void recordReqDebugInfo(final DebugReqInfo debugReqInfo) {
        mExeService.execute(new Runnable() {

            @Override
            public void run() {
                // The debug switch is read when the task runs, not when it is queued, so a record
                // queued while debugging is on is dropped if debugging is off by then.
                if (NetConfig.isDebugOn()) {
                    mDebugReqInfoDao.insert(debugReqInfo);

                    long count = mDebugReqInfoDao.count();
                    // Trims down to the limit by age: with 203 rows, the 3 rows with the smallest
                    // TimeStamp are loaded and deleted one by one.
                    if (count > MAX_RECORD_COUNT) {
                        List<DebugReqInfo> debugReqInfos = mDebugReqInfoDao.queryBuilder()
                                .orderAsc(DebugReqInfoDao.Properties.TimeStamp)
                                .limit((int) (count - MAX_RECORD_COUNT)).list();
                        if (debugReqInfos == null || debugReqInfos.isEmpty()) {
                            return;
                        }

                        for (DebugReqInfo info : debugReqInfos) {
                            mDebugReqInfoDao.delete(info);
                        }
                    }
                }

            }
        });
    }

    /**
     * Newest first, ordered by TimeStamp descending.
     */
    public List<DebugReqInfo> getReqRecords() {
        return mDebugReqInfoDao.queryBuilder().orderDesc(DebugReqInfoDao.Properties.TimeStamp).list();
    }

    public void clear() {
        mDebugReqInfoDao.deleteAll();
    }

    public File saveRecordToFile() {
        // Writes to a fixed file in the external storage root, replacing any earlier content.
        File output = new File(Environment.getExternalStorageDirectory(), "demo_qa_network.log");
        BufferedWriter bw = null;

        try {
            bw = new BufferedWriter(new FileWriter(output));
            List<DebugReqInfo> requestInfoList = getReqRecords();
            for (DebugReqInfo reqInfo : requestInfoList) {
                // Records are written one after another with no separator between them.
                bw.write(JSON.toJSONString(reqInfo));
            }
            bw.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // The file is returned even when writing failed, so it may be missing, empty or partial.
        return output;
    }

    /**
     * 创建请求成功日志记录对象
     */
    public static DebugReqInfo createDebugReqInfo(BaseRequestOption option, byte[] result) {
        // Builds a success record: URL parts, method name, built params for RequestOption, headers
        // as JSON when present, state "Ok" and the body decoded with the platform default charset.
        DebugReqInfo reqInfo = new DebugReqInfo();
        parseUrl(reqInfo, option.getUrl());
        reqInfo.setMethod(parseMethod(option.getMethod()));
        if (option instanceof RequestOption) {
            reqInfo.setParams(((RequestOption) option).build());
        }
        Map<String, String> headerMap = option.getHttpHeader();
        if (headerMap != null && !headerMap.isEmpty()) {
            String headers = JSON.toJSONString(headerMap);
            reqInfo.setHeaders(headers);
        }
        reqInfo.setState("Ok");
        reqInfo.setResponse(new String(result));

        return reqInfo;
    }

    /**
     * 创建请求失败日志记录对象
     */
    public static DebugReqInfo createDebugReqInfo(BaseRequestOption option, NetFrameworkError error) {
        // Builds a failure record like the success one, but with state "Error" and an error
        // message holding the code and message instead of a response.
        DebugReqInfo reqInfo = new DebugReqInfo();
        parseUrl(reqInfo, option.getUrl());
        reqInfo.setMethod(parseMethod(option.getMethod()));
        if (option instanceof RequestOption) {
            reqInfo.setParams(((RequestOption) option).build());
        }
        Map<String, String> headerMap = option.getHttpHeader();
        if (headerMap != null && !headerMap.isEmpty()) {
            String headers = JSON.toJSONString(headerMap);
            reqInfo.setHeaders(headers);
        }
        reqInfo.setState("Error");
        reqInfo.setErrorMsg("Error={code=" + error.getErrorCode() + ",msg=" + error.getMessage() + "}");

        return reqInfo;
    }

    /**
     * 创建请求日志记录对象
     */
    public static DebugReqInfo createDebugReqInfo(BaseRequestOption option, String state) {
        // Builds a record with a caller-given state label, such as "canceled", and neither
        // response nor error message.
        DebugReqInfo reqInfo = new DebugReqInfo();
        parseUrl(reqInfo, option.getUrl());
        reqInfo.setMethod(parseMethod(option.getMethod()));
        if (option instanceof RequestOption) {
            reqInfo.setParams(((RequestOption) option).build());
        }
        Map<String, String> headerMap = option.getHttpHeader();
        if (headerMap != null && !headerMap.isEmpty()) {
            String headers = JSON.toJSONString(headerMap);
            reqInfo.setHeaders(headers);
        }
        reqInfo.setState(state);

        return reqInfo;
    }

    /**
     * Splits the URL into protocol, host and path; if it cannot be parsed, the whole string is
     * stored as the host and protocol and path stay unset.
     */
    public static void parseUrl(DebugReqInfo reqInfo, String url) {
        try {
            URL reqUrl = new URL(url);
            reqInfo.setProtocol(reqUrl.getProtocol());
            reqInfo.setHost(reqUrl.getHost());
            reqInfo.setServerurl(reqUrl.getPath());
        } catch (MalformedURLException e) {
            e.printStackTrace();
            reqInfo.setHost(url);
        }
    }

    /**
     * Maps the numeric method code to a name, for example 1 gives "POST" and 7 gives
     * "METHOD_UNKNOWN".
     */
    private static String parseMethod(int method) {
        String ret = null;
        switch (method) {
            case 0:
                ret = "GET";
                break;
            case 1:
                ret = "POST";
                break;
            case 2:
                ret = "PUT";
                break;
            case 3:
                ret = "DELETE";
                break;
            case -1:
                ret = "DEPRECATED_GET_OR_POST";
                break;
            default:
                ret = "METHOD_UNKNOWN";
                break;
        }

        return ret;
    }

}

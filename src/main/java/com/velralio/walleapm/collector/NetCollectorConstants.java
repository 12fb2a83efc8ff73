/*
 * Keys under which collectors store each measurement, plus the numeric codes they store for
 * request state and request library.
 */
package com.velralio.walleapm.collector;

public class NetCollectorConstants {

    public static final String REQUEST_URLPROTOCOL = "reqProtocol"; 
    public static final String REQUEST_URLHOST = "reqHost"; 
    public static final String REQUEST_URLPATH = "reqPath"; 
    public static final String REQUEST_METHOD = "reqMethod"; 
    
    public static final String REQUEST_HEADERS = "reqHeaders";

    /**
     * Start, end and response times are millisecond counts from System.currentTimeMillis, stored
     * as strings.
     */
    public static final String REQUEST_STARTTIME = "reqStartTime"; 
    public static final String REQUEST_DNS_TIME = "dnstime";
    public static final String REQUEST_ENDTIME = "endtime"; 
    public static final String REQUEST_BYTESSEND = "sendBytes"; 
    public static final String REQUEST_BYTESRECEIVE = "receivedBytes"; //收到的数据量
    public static final String REQUEST_STATE = "state"; // 请求状态
    public static final String REQUEST_EXCEPTION = "exception"; // 收集异常信息用
    public static final String REQUEST_ID = "id"; // id用于记录访问的场景
    public static final String REQUEST_USELIB = "reqUseLib";//请求使用的类型
    public static final String REQUEST_DNS_IP = "dnsip"; 
    public static final String REQUEST_PORT = "port"; 

    public static final String RESPONSE_STATUSCODE = "respCode"; 
    public static final String RESPONSE_GETTIME = "respTime"; 
    /**
     * State codes are written as strings: -1 error, 0 complete, 1 started, 2 response received.
     * Each later phase overwrites the state under the same key.
     */
    public static final int REQUESTSTATE_ERROR = -1; 
    public static final int REQUESTSTATE_COMPLETE = 0; 
    public static final int REQUESTSTATE_START = 1; 
    public static final int REQUESTSTATE_RESPONSE = 2; 

    /**
     * Values passed to setRequestType and stored under reqUseLib.
     */
    public static final int REQUESTTYPE_URLCONNECTION = 0;
	public static final int REQUESTTYPE_HTTPCLIENT = 1;
	public static final int REQUESTTYPE_WEBVIEW = 2;
    /**
     * requestUrl包含 "walleskipflag=1"时,忽略该请求 的数据接收
     */
    public static final String WALLE_SKIP_FLAG = "walleskipflag=1";
}

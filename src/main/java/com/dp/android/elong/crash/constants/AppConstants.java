/*
 * Global mutable switches and server addresses for crash reporting; both flags start off and both
 * addresses stay empty until assigned.
 */
package com.dp.android.elong.crash.constants;

/**
 * 崩溃日志上传地址与开关
 */
public class AppConstants {
    public static boolean isSendHttpsExceptionOpen = false;// 是否上传https异常
    public static boolean isMonitor = false;// 是否上传请求监控日志
    public static String SERVER_URL_APP_LOG = "";// 日志服务地址
    public static String SERVER_URL_NEWHOTEL = "";// 崩溃接口地址
}

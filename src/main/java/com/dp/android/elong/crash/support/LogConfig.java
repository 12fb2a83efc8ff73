/*
 * Plain options holder with public fields; unset switches stay false and the write target stays 0.
 */
package com.dp.android.elong.crash.support;

/**
 * 日志配置，见LogWriter.config
 */
public class LogConfig {
    public boolean openSendHttpException;
    public boolean openMonitor;
    public boolean openDebug;
    public boolean openAutoTest;
    public int WRITE_LOG_TO_WHERE;
}

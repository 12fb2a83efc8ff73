/*
 * Global mutable logging switches read as plain static fields; debug and automated-test modes both
 * start off.
 */
package com.dp.android.elong.crash.constants;

/**
 * 日志开关，由LogWriter.config设置
 */
public class IConfig {
    public static boolean DEBUG_ON = false;// 调试模式总开关
    public static boolean AUTO_TEST_ON = false;// 是否为自动化测试
    public static int WRITE_LOG_TO_WHERE = 0x003;// 2: 写入本地文件
}

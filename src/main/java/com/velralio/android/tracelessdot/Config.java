/*
 * Holds process-wide static settings read and written directly by other classes: a debug flag that
 * Savior.init sets, the chosen Mode array (ConfigDot and AutomaticDot by default), endpoint URLs
 * and a lifecycle-show switch.
 */
package com.velralio.android.tracelessdot;

public class Config {
    public static boolean isDebug;
    public static String classPath;
    public static String packageName;

    public static Mode[] mode = {Mode.ConfigDot, Mode.AutomaticDot};/*选择模式*/
    public static String upLoadUrl = "http://tracking.example/log/";//接收数据地址
    public static String  uploadConfigUrl  = "http://tracking.example/file/"; //更新配置文件地址
    public static String  checkMD5Url = "http://tracking.example/file/";
    public static String  downloadConfigUrl = "http://tracking.example/file/";//下载地址
    public static boolean switchLifecycleShow = true;


    public static void setMode(Mode[] modes) {
        // A null array is ignored, so mode keeps its last value; otherwise the given array itself
        // is stored, not a copy.
        if(modes == null){
            return;
        }

        Config.mode = modes;
    }


}

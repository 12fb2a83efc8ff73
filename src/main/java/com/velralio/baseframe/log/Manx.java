/*
 * Filters logging by a numeric level and can copy the device log into a text file in the
 * background. Each i, d and v call goes through canShow, which compares its level with
 * currentLevel from setCurrentLevel, and returns -1 when the call is dropped; e calls always log.
 * onArchive toggles the shared go flag and starts a thread that repeatedly dumps logcat, clears it
 * and appends the text to the file at path. stopArchive or a second onArchive call ends that loop
 * after its current pass.
 */
package com.velralio.baseframe.log;

import android.annotation.SuppressLint;

import com.velralio.baseframe.file.BaseFileUtil;
import com.velralio.merchant.Log;

import java.io.BufferedReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

@SuppressLint("SdCardPath")
public class Manx {
    /**
     * 普通会日志
     */
    public static final int LEVEL_COMMON = 1;
    /**
     * 调试日志
     */
    public static final int LEVEL_DEBUG = 2;
    /**
     * 发布时不输出的日志
     */
    public static final int LEVEL_RELEASE = 3;

    /**
     * Archive target; the thread reads it on each pass, so setArchivePath takes effect at the next
     * write.
     */
    private static String path = "/sdcard/manx.txt";
    /**
     * Threshold for canShow; the starting 0 lets levels 1 to 3 all through.
     */
    private static int currentLevel = 0;

    /**
     * Loop flag for the archive thread; flipped by onArchive and cleared by stopArchive.
     */
    private static boolean go = false;

    public static void setArchivePath(String path) {
        Manx.path = path;
    }


    /**
     * 设置当前日志输出等级
     *
     * @param manxLevel
     */
    public static void setCurrentLevel(int manxLevel) {
        currentLevel = manxLevel;
    }

    private static boolean canShow(int manxLevel) {
        // Shown when currentLevel <= manxLevel <= LEVEL_RELEASE: with currentLevel 2, COMMON (1)
        // is dropped while DEBUG and RELEASE pass; any level above 3 never shows.
        if (manxLevel > currentLevel || manxLevel == currentLevel) {
            if (manxLevel <= LEVEL_RELEASE) {
                return true;
            }
        }
        return false;
    }

    public static void onArchive() {
        // This is a toggle, not a plain start: while a thread is running, a call sets go false,
        // and the new thread finishes setup and then skips the loop.
        go = !go;

        new Thread() {
            public void run() {
                super.run();
                String cmd1[] = {"logcat", "-d", "-v", "time"};
                String cmd2[] = {"logcat", "-c"};
                ArrayList<String> cmds = new ArrayList<String>();
                ArrayList<String> clcmds = new ArrayList<String>();
                BufferedReader brs1 = null;
                Process process;
                try {
                    BaseFileUtil.getFile(path);
                    // Logged through v at LEVEL_DEBUG, so canShow filters it like any other call.
                    Manx.v(LEVEL_DEBUG, "MAX", "manx.txt" + " length is -> " + BaseFileUtil.getFile(path).length());
                    // A file over 10 * 1024 * 1024 = 10485760 bytes is deleted. The size is
                    // checked only once, when the thread starts, and getFile in the loop recreates
                    // the file empty.
                    if (BaseFileUtil.getFile(path).length() > 10 * 1024 * 1024) {
                        BaseFileUtil.deleteFile(path);
                    }
                    for (String s : cmd1) {
                        cmds.add(s);
                    }
                    for (String s : cmd2) {
                        clcmds.add(s);
                    }
                } catch (IOException e1) {
                    e1.printStackTrace();
                    return;
                }
                while (go) {
                    try {
                        // logcat -d prints the current buffer and exits, so readLine reaches end
                        // of stream.
                        process = Runtime.getRuntime().exec(cmds.toArray(new String[cmds.size()]));
                        brs1 = new BufferedReader(new InputStreamReader(process.getInputStream()));

                    } catch (IOException e) {
                        // logcat cannot run here: archiving ends rather than retrying at once.
                        e.printStackTrace();
                        return;
                    }
                    try {
                        StringBuffer buff = new StringBuffer();
                        while (true) {
                            String temp = brs1.readLine();
                            if (temp == null) break;
                            else {
                                // logcat -c clears the buffer, so the next dump holds only newer
                                // entries; it is started once per line read, and only when the
                                // dump is not empty.
                                Runtime.getRuntime().exec(clcmds.toArray(new String[clcmds.size()]));
                                buff.append(temp).append("\n");
                            }
                        }
                        BaseFileUtil.getFile(path);
                        // Append mode keeps earlier passes; the getFile just before recreates the
                        // file if it was deleted.
                        FileWriter fw = new FileWriter(path, true);
                        fw.write(buff.toString());
                        fw.close();
                        // 3000 ms pause between dumps; an interrupt here ends the thread.
                        sleep(3000);
                    } catch (IOException e) {
                        // A write error is printed and the loop tries again at once, because the
                        // error skips the 3000 ms sleep.
                        e.printStackTrace();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        return;
                    } finally {
                        try {
                            if (brs1 != null)
                                brs1.close();
                        } catch (IOException e) {
                            // closing failures are ignored
                        }
                    }
                }
            }
        }.start();
    }

    public static void stopArchive() {
        go = false;
    }

    /**
     * 输出i信息级别日志
     *
     * @param manxLevel
     * @param tag
     * @param msg
     */
    public static int i(int manxLevel, String tag, String msg) {
        if (canShow(manxLevel)) {
            return Log.i(tag, msg);
        }
        // -1 marks a dropped call; otherwise the value from Log is passed on.
        return -1;
    }


    /**
     * @param tag
     * @param msg
     */
    public static int i(int manxLevel, String tag, String msg[]) {

        // Joins items as [a],[b] and trims the trailing comma; an empty array gives an empty
        // message, which is still logged if the level allows.
        StringBuilder sbTemp = new StringBuilder();
        for (int i = 0; i < msg.length; i++) {
            sbTemp.append("[")
                    .append(msg[i]).append("]").append(",");
        }
        if (sbTemp.length() > 0) {
            sbTemp.setLength(sbTemp.length() - 1);
        }

        return i(manxLevel, tag, sbTemp.toString());

    }

    /**
     * 输出i信息级别日志
     *
     * @param manxLevel
     * @param tag
     * @param msg
     * @param tr
     */
    public static int i(int manxLevel, String tag, String msg, Throwable tr) {
        int result = -1;
        if (canShow(manxLevel)) {
            result = Log.i(tag, msg, tr);
        }

        return result;
    }

    /**
     * 输出d信息级别日志
     *
     * @param manxLevel
     * @param tag
     * @param msg
     */
    public static int d(int manxLevel, String tag, String msg) {
        if (canShow(manxLevel)) {
            return Log.d(tag, msg);
        }

        return -1;
    }

    /**
     * 输出d信息级别日志
     *
     * @param manxLevel
     * @param tag
     * @param msg
     * @param tr
     */
    public static int d(int manxLevel, String tag, String msg, Throwable tr) {
        int result = -1;
        if (canShow(manxLevel)) {
            result = Log.d(tag, msg, tr);
        }

        return result;
    }

    /**
     * 输出v级别信息日志
     *
     * @param manxLevel
     * @param tag
     * @param msg
     */
    public static int v(int manxLevel, String tag, String msg) {
        int result = -1;
        if (canShow(manxLevel)) {
            result = Log.v(tag, msg);
        }

        return result;
    }

    /**
     * 输出v级别信息日志
     *
     * @param manxLevel
     * @param tag
     * @param msg
     * @param tr
     */
    public static int v(int manxLevel, String tag, String msg, Throwable tr) {
        int result = -1;
        if (canShow(manxLevel)) {
            result = Log.v(tag, msg, tr);
        }

        return result;
    }

    /**
     * 输出e级别信息日志
     *
     * @param tag
     * @param msg
     */
    public static int e(String tag, String msg) {
        // Not filtered by canShow, so errors are logged at any currentLevel.
        return Log.e(tag, msg);
    }

    /**
     * 输出e级别信息日志
     *
     * @param tag
     * @param msg
     * @param tr
     */
    public static int e(String tag, String msg, Throwable tr) {
        return Log.e(tag, msg, tr);
    }
}

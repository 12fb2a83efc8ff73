/*
 * Handles an uncaught exception in four steps. It flags the crash, captures the stack trace as
 * text, starts a crash upload through CrashAPI with itself as the callback, and appends a
 * timestamped report to a local file. The upload result, whether success, failure or network
 * error, records the same text to Countly and then ends the app. The stack-trace text is kept in a
 * field so those later callbacks can read it.
 */
package com.velralio.merchant.utils;

import android.content.Context;
import android.text.format.Time;

import com.velralio.baseframe.baseui.BaseActivityManager;
import com.velralio.baseframe.baseui.BaseBMSActivity;
import com.velralio.baseframe.file.BaseFileUtil;
import com.velralio.baseframe.net.HttpPriority;
import com.velralio.baseframe.net.UICallback;
import com.velralio.baseframe.net.UIData;
import com.velralio.baseframe.net.api.CrashAPI;
import com.velralio.merchant.Log;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

public class DefaultExceptionHandler implements Thread.UncaughtExceptionHandler, UICallback
{
    private Context act = null;

    /**
     * The local crash log. sendCrashReport appends to it and never overwrites it.
     */
    private String path = "/sdcard/BMS/crush.txt";

    /**
     * Written by uncaughtException before saveCrash starts, because onSucess, onFail and
     * onNetError all log and record this value.
     */
    private String exceptionDetail = "";

    public DefaultExceptionHandler(Context context)
    {
        this.act = context;
    }

    public void uncaughtException(Thread thread, Throwable ex)
    {
        BaseBMSActivity.isCrash = true;
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        ex.printStackTrace(pw);
        // Must be assigned before the request below, since its callbacks read exceptionDetail.
        exceptionDetail = sw.toString();
        CrashAPI crashAPI = new CrashAPI();
        crashAPI.setHttpPriority(HttpPriority.ServicePriority);
        crashAPI.saveCrash(ex, thread, act, exceptionDetail, this);

        sendCrashReport(ex);
        try
        {
            // Pauses 500 ms before returning. An interrupt only ends the pause early and is
            // ignored.
            Thread.sleep(500);
        }
        catch (InterruptedException e)
        {
        }
    }

    private void sendCrashReport(Throwable ex)
    {
        StringBuffer exceptionStr = new StringBuffer();
        Time t = new Time();
        t.setToNow();
        // Time.month is zero-based, so the +1 prints the calendar month: month 0 is written as 1.
        exceptionStr.append("\n").append(t.year).append("/").append(t.month + 1).append("/").append(t.monthDay)
                .append("weekDay").append(t.weekDay).append("/").append("time").append(t.hour).append(":")
                .append(t.minute).append(":").append(t.second).append("/").append(t.timezone).append("\n");
        exceptionStr.append(ex.getMessage());
        StackTraceElement[] elements = ex.getStackTrace();
        for (int i = 0; i < elements.length; i++)
        {
            exceptionStr.append(elements[i].toString()).append("\n");
        }

        Log.i(getClass().getSimpleName(), exceptionStr.toString());

        try
        {
            BaseFileUtil.getFile(path);
            // The second argument true opens the file in append mode, so each crash adds to the
            // earlier reports.
            FileWriter fileWriter = new FileWriter(this.path, true);
            fileWriter.write(exceptionStr.toString());
            fileWriter.close();
        }
        catch (IOException e)
        {
            // A write failure is only printed, and crash handling goes on.
            e.printStackTrace();
        }
    }

    /**
     * Finishes every activity through the manager and then kills this process. onSucess, onFail
     * and onNetError call it, while onUIStart and onNetCancel do nothing.
     */
    private void handleException()
    {
        BaseActivityManager.getInstance().finishAll();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public void onSucess(UIData mUIData)
    {
        Log.d("DefaultExceptionHandler", "onSucess" + exceptionDetail);
        CountlyUitls.recordError(exceptionDetail);
        handleException();
    }

    @Override
    public void onFail(UIData mUIData)
    {
        Log.d("DefaultExceptionHandler", "onFail" + exceptionDetail);
        CountlyUitls.recordError(exceptionDetail);
        handleException();
    }

    @Override
    public void onUIStart(HttpPriority mHttpPriority)
    {

    }

    @Override
    public void onNetError(UIData mUIData)
    {
        Log.d("DefaultExceptionHandler", "onNetError" + exceptionDetail);
        CountlyUitls.recordError(exceptionDetail);
        handleException();
    }

    @Override
    public void onNetCancel()
    {

    }
}

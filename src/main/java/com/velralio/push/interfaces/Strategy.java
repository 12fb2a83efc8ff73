/*
 * Declares the operations each push-channel strategy provides: initialize, open and close push
 * with a Context, and set the app icon badge count.
 */
package com.velralio.push.interfaces;

import android.content.ComponentName;
import android.content.Context;

public interface Strategy {
    //初始化推送
    void initPush(Context context);
    //打开推送
    void openPush(Context context);
    //关闭推送
    void closePush(Context context);
    //设置icon角标
    void setBadge(Context context, ComponentName componentName, int badgeNum);
}

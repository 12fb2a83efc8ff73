/*
 * Lazily created singleton that AutomaticDot mode uses to handle events from the wrapped
 * listeners. Clicks and check changes only log the view's path id. Item clicks also look up a
 * stored config string for that id through ConfigDotCenter and report it with
 * Savior.recordShowEvent.
 */
package com.velralio.android.tracelessdot.automaticdot;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;

import com.velralio.android.tracelessdot.DLog;
import com.velralio.android.tracelessdot.Savior;
import com.velralio.android.tracelessdot.Utils;
import com.velralio.android.tracelessdot.configdot.ConfigDotCenter;

public class AutomaticDotMessageCenter {

    private static AutomaticDotMessageCenter messageCenter;

    private AutomaticDotMessageCenter() {

    }

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static AutomaticDotMessageCenter init() {
        if (messageCenter == null) {
            messageCenter = new AutomaticDotMessageCenter();
        }
        return messageCenter;
    }

    public void onClick(View view, String packageName) {
        DLog.TL(Utils.getViewPathID(view,packageName));
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id, String packageName) {
        String id1 = Utils.getViewPathID(view,packageName);
        DLog.TL(id1);
        String local = ConfigDotCenter.init().getDotConfig(id1);
        // getDotConfig returns "not_config" for an id with no stored entry, so unconfigured rows
        // record nothing.
        if (local.equals("not_config")) return;

        String[] localData = local.split(" ");

        String PageName = "";
        String Business = "";
        //配置格式为 "页面名 Business参数",以空格分隔
        try{
            // Example: "Home biz1" gives PageName "Home" and Business "biz1". "Home" alone throws
            // on index 1, so Business is set to an empty string, and any words after the second
            // are ignored.
            PageName = localData[0];
            DLog.log("activityCreated,PageName:" + PageName);
            Business =  localData[1];
        }catch(Exception e){
            DLog.log("activityCreated,getBusiness plan A:" + e.toString());
            Business = "";
        }


        Savior.getInstance().recordShowEvent(Business, PageName, 1);

    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked, String packageName) {
        DLog.TL(Utils.getViewPathID(buttonView,packageName));
    }
}

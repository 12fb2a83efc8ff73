/*
 * Holds the shared vocabulary of the push layer: the intent extra keys and status values that the
 * channel classes write and BasePushReceiver reads, the channel names, app ids and the broadcast
 * action.
 */
package com.velralio.push.constant;

public class PushConstant {

    /**
     * Mutable: TEPushManager.initPush overwrites it with its pushApp argument, and until then it
     * equals TC_TRAVEL (102).
     */
    public static int APP_ID = 102;
    public static final String KEY_PUSH_CHANNEL = "push_channel";
    /***
     * 同程旅游
     */
    public static final int TC_TRAVEL = 102;

    /***
     * 艺龙酒店
     */
    public static final int ELONG_HOTEL = 101;

    /***
     * 艺龙旅行
     */
    public static final int ELONG_TRAVEL = 100;


    /**
     * BasePushReceiver picks its callback by comparing this extra with the COMMAND_ values below.
     */
    public static final String KEY_MESSAGE_STATUS = "message_status";

    public static final String COMMAND_TRANSMISSION_MESSAGE_ARRIVED = "transmission_msg_arrived";
    public static final String COMMAND_NOTIFICATION_MESSAGE_ARRIVED = "notification_msg_arrived";
    public static final String COMMAND_NOTIFICATION_MESSAGE_CLICKED = "notification_msg_clicked";
    public static final String COMMAND_REGISTER = "push_register";
    public static final String COMMAND_UNREGISTER = "push_unregister";

    public static final String KEY_PUSH_TITLE = "push_title";

    public static final String KEY_PUSH_DESC_CONTENT = "push_content";

    public static final String KEY_PUSH_SERVER_CONTENT = "push_server_content";

    public static final String KEY_PUSH_CUSTOM_PARAMS = "push_custom_params";

    /**
     * BasePushReceiver treats any non-empty code or description as a failure and skips the status
     * dispatch.
     */
    public static final String KEY_ERROR_CODE = "push_err_code";
    public static final String KEY_ERROR_DESC = "push_err_desc";

    /**
     * Sent as a string, so VivoFactory's empty-regId intent carries push_err_code "10000".
     */
    public static final String ERROR_CODE_TOKEN_EMPTY = "10000";

    public static final String KEY_TOKEN = "PUSH_TOKEN";

    //传递参数
    public static final String KEY_BUNDLE_PARAMS = "push_bundle_params";

    /**
     * These names are also the keys of PushChannelFactory's strategy map.
     */
    public static final String CHANNEL_OPPO = "channel_oppo";
    public static final String CHANNEL_XM = "channel_xm";
    public static final String CHANNEL_VIVO = "channel_vivo";
    public static final String CHANNEL_HUAWEI = "channel_huawei";
    public static final String CHANNEL_GETUI = "channel_getui";
    public static final String CHANNEL_HONOR = "channel_honor";

    //小米推送申请的id 和key
    public static String MI_PUSH_APPID = "";
    public static String MI_PUSH_APPKEY = "";

    //oppo推送申请的key 和secret
    public static String OPPO_PUSH_APPKEY = "";
    public static String OPPO_PUSH_APPSECRET = "";


    //推送的action
    public static final String ACTION_TC_PUSH = "action.tcyl.push";

}

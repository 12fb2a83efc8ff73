/*
 * Keeps the payment module's process-wide settings in mutable static fields, with static setters
 * the host app calls to fill them in. Most setters overwrite one field; setAPIUrl also rebuilds
 * the derived myelong URL and writes it into every PaymentApi constant, and the client setters
 * forward to the matching utility registries. No field is volatile or guarded by a lock, so a
 * change made on one thread has no visibility guarantee for others.
 */
package com.velralio.payment;

import com.velralio.payment.dialogutil.PaymentWebViewActivity;
import com.velralio.payment.utils.CAPwdResetClientUtil;
import com.velralio.payment.utils.NetConfigUtil;
import com.velralio.payment.utils.PaymentCountlyUtils;
import com.velralio.payment.utils.PaymentLogWriter;
import com.velralio.payment.utils.UserClientUtil;

public class PaymentConfig {

	/**
	 * Defaults to true until setDebugOn changes it.
	 */
	public static boolean DEBUG = true;

    @Deprecated
    private static Class<?> resetCaPasswordActivity;

    /**
     * Activity classes registered by the host at runtime; each stays null until its setter is
     * called.
     */
    private static Class<?> wxPayActivity;

    private static Class<?> debugHttpActivity;

    public static final int CREDITCARD_MAX_EXPIREYEARS = 20;
	
	/**
	 * Placeholder ids replaced through setWxAppKey and setQQAppId.
	 */
	public static String WEIXIN_APPID = "YOUR_WEIXIN_APPID";
	public static String QQ_APPID = "YOUR_QQ_APPID";
    public static boolean WEIXIN_USABLE = true;
    public static boolean QQ_PAY_USABLE = true;
    public static boolean ALI_PAY_USABLE = true;
    public static boolean WX_SHARE_PAY_USABLE = true;//微信分享支付
    /**
     * Per-channel sub-codes, each with its own setter except WX_PAY_EBOOKING_SUBCODE.
     */
    public static int WX_PAY_SUBCODE = 4311;
    public static int WX_SHARE_PAY_SUBCODE = 4316;
    public static int WX_PAY_EBOOKING_SUBCODE = 4323;//EBOOKING的微信支付
    public static int ALI_PAY_SUBCODE = 4307;//支付宝支付
    public static int QQ_PAY_SUBCODE = 4314;//QQ钱包支付
    
    /**
     * Defaults to false; written only by useHttpsForPayment.
     */
    public static boolean isHttpsOpen = false;
    
    //是否开启新的登录账户支付系统
    public static boolean LOGIN_ACCOUNT_TO_PAY = true;
    public static int CHANNEL_TYPE = 9103;
    
    public static String SERVER_URL = "http://api.example/";
    public static String SERVER_URL_MYELONG = SERVER_URL + "myelong/";

    public static String SERVER_URL_HTTPS = "https://secure.example/";

    /**
     * Computed once at class load; setHttpsApiUrl changes only SERVER_URL_HTTPS, so this keeps the
     * old base.
     */
    public static String SERVER_URL_MYELONG_HTTPS = SERVER_URL_HTTPS + "myelong/";


    public static boolean AUTO_TEST_ON = false;

    /**
     * 显示loading时候是否显示取消按钮
     */
    public static boolean showLoadingCancelButton = false;
    @Deprecated
    public static Class<?> getResetCaPasswordActivity() {
        return resetCaPasswordActivity;
    }
    //用与接分享支付的登录系统支付
    public static void setAccountSystemUseable(boolean accountSystemUseable) {
        PaymentConfig.LOGIN_ACCOUNT_TO_PAY = accountSystemUseable;
    }

    @Deprecated
    public static void setResetCaPasswordActivity(Class<?> cls) {
        resetCaPasswordActivity = cls;
    }

    public static Class<?> getWxPayActivity() {
        return wxPayActivity;
    }

    public static void setWxPayActivity(Class<?> wxPayActivity) {
        PaymentConfig.wxPayActivity = wxPayActivity;
    }

    public static void setDebugHttpActivity(Class<?> cls) {
        PaymentConfig.debugHttpActivity = cls;
    }

    public static Class<?> getDebugHttpActivity() {
        return PaymentConfig.debugHttpActivity;
    }

    /**
     * Fixed value with no setter, unlike the other activity getters.
     */
    public static Class<?> getWebViewActivity() {
        return PaymentWebViewActivity.class;
    }

    /**
     * Gives every PaymentApi constant the same base URL; values() returns a new array but the
     * constants are shared, so the change is global.
     */
    private static void updatePaymentAPIURL(String url) {
        PaymentApi[] apis = PaymentApi.values();
        for (PaymentApi api : apis) {
            api.setUrl(url);
        }
    }


    public static void setDebugOn(boolean value) {
        PaymentConfig.DEBUG = value;
    }

    public static void setWxAppKey(String appKey) {
        PaymentConfig.WEIXIN_APPID = appKey;
    }

    public static void setQQAppId(String appId) {
        PaymentConfig.QQ_APPID = appId;
    }
    public static void setWxUseable(boolean useable) {
        PaymentConfig.WEIXIN_USABLE = useable;
    }
    public static void setQQPayUseable(boolean useable) {
        PaymentConfig.QQ_PAY_USABLE = useable;
    }
    public static void setAliPayUseable(boolean useable) {
        PaymentConfig.ALI_PAY_USABLE = useable;
    }
    public static void setWXSharePayUseable(boolean useable) {
        PaymentConfig.WX_SHARE_PAY_USABLE = useable;
    }
    public static void setWXPaySubCode(int subcode) {
        PaymentConfig.WX_PAY_SUBCODE = subcode;
    }
    public static void setWXSharePaySubCode(int subcode) {
        PaymentConfig.WX_SHARE_PAY_SUBCODE = subcode;
    }
    public static void setAliPaySubCode(int subcode) {
        PaymentConfig.ALI_PAY_SUBCODE = subcode;
    }
    public static void setQQPaySubCode(int subcode) {
        PaymentConfig.QQ_PAY_SUBCODE = subcode;
    }
    public static void useHttpsForPayment(boolean useThis) {
        PaymentConfig.isHttpsOpen = useThis;
    }
    public static void setPaymentChannel(int channel) {
        PaymentConfig.CHANNEL_TYPE = channel;
    }
    public static void setAPIUrl(String url) {
        PaymentConfig.SERVER_URL = url;
        PaymentConfig.SERVER_URL_MYELONG = PaymentConfig.SERVER_URL + "myelong/";
        PaymentConfig.updatePaymentAPIURL(SERVER_URL_MYELONG);
    }
    public static void setHttpsApiUrl(String url){
        PaymentConfig.SERVER_URL_HTTPS = url;
    }
    /**
     * Unboxes the Boolean, so null throws NullPointerException; the same holds for
     * setShowLoadingCancelButton.
     */
    public static void setAutoTestOn(Boolean isOn){
        PaymentConfig.AUTO_TEST_ON = isOn;
    }

    public static void setShowLoadingCancelButton(Boolean isShow){
        PaymentConfig.showLoadingCancelButton = isShow;
    }


    /**
     * Forwards registration to PaymentCountlyUtils; the log writer setter below forwards to
     * PaymentLogWriter.
     */
    public static void setCountlyUtil(PaymentCountlyUtils.CountlyClient client) {
        PaymentCountlyUtils.registCountlyClient(client);
    }

    public static void setLogWriter(PaymentLogWriter.LogWriterClient client) {
        PaymentLogWriter.registCountlyClient(client);
    }

    public static void setUserClient(UserClientUtil.UserClient client) {
        UserClientUtil.setUserClient(client);
    }
    public static void setCAPwdResetClient(CAPwdResetClientUtil.CAPwdResetClient client) {
        CAPwdResetClientUtil.setCAPwdClient(client);
    }

    public static CAPwdResetClientUtil.CAPwdResetClient getCAPwdResetClient() {
        return CAPwdResetClientUtil.getCAPwdClient();
    }

    /**
     * 设置获取网络配置的监听
     */
    public static void setNetConfigListener(NetConfigUtil.NetConfigInitListener listener) {
        NetConfigUtil.setNetConfigInitListener(listener);
        NetConfigUtil.initNetConfig();
    }
}

package com.velralio.payment.base;

import com.velralio.payment.PaymentConfig;

/**
 * Codes the payment requests carry. The pay method sub-codes and the channel mirror the values of
 * PaymentConfig when this class is first used, so the app's settings must be made before.
 */
public class PaymentConstants {

    /** Extra logging of failed requests. */
    public static boolean DEBUG = PaymentConfig.DEBUG;

    /** The app's payment channel. */
    public static int CHANNEL_TYPE = PaymentConfig.CHANNEL_TYPE;

    /** Sub-code of WeChat pay (product 4222). */
    public static int PAYMETHOD_WEIXIN = PaymentConfig.WX_PAY_SUBCODE;

    /** Sub-code of WeChat pay by a friend (product 4222). */
    public static int WEIXIN_SHARE_PAY_PRODUCTSUBCODE = PaymentConfig.WX_SHARE_PAY_SUBCODE;

    /** Sub-code of Alipay (product 4201). */
    public static int PAYMETHOD_ALI = PaymentConfig.ALI_PAY_SUBCODE;

    /** Sub-code of QQ wallet (product 4224). */
    public static int QQ_PAY_PRODUCTSUBCODE = PaymentConfig.QQ_PAY_SUBCODE;

    /** The app id given to the QQ wallet client. */
    public static String QQ_APPID = PaymentConfig.QQ_APPID;

    /**
     * The scheme the QQ wallet client calls back into QQClientPayActivity with; the manifest gives
     * that activity a VIEW filter for it.
     */
    public static final String QQ_CLIENT_PAY_CALLBACK_SCHEME = "velralioqqpay";
}

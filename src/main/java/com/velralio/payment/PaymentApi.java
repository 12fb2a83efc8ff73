/*
 * Lists the payment backend endpoints, each pairing an endpoint name with a base URL, a request
 * type and a queue level, read through the IHusky accessors. Base URLs are fixed when the enum
 * loads, from PaymentConfig.SERVER_URL_MYELONG passed through PaymentUtil.replaceHttpToHttps. The
 * URL stays writable: PaymentConfig.setAPIUrl rewrites it on every constant, so the constants act
 * as shared global state.
 */
package com.velralio.payment;

import com.velralio.framework.netmid.api.IHusky;
import com.velralio.framework.netmid.api.ReqType;
import com.velralio.payment.utils.PaymentUtil;

public enum PaymentApi implements IHusky {
    /**
     * Constants built with three arguments (this one, the next, and payment_pay) get queue level 2
     * from the delegating constructor.
     */
    myelong_getPayProdsByOrderId("getPayProdsByOrderId", PaymentUtil.replaceHttpToHttps(PaymentConfig.SERVER_URL_MYELONG), ReqType.JAVA_GET),
    myelong_verifyCashAccountPwd("verifyCashAccountPwd", PaymentUtil.replaceHttpToHttps(PaymentConfig.SERVER_URL_MYELONG), ReqType.JAVA_POST_URL),
    /**
     * Only this constant and the next two pass queue level 1; every other constant ends up at
     * level 2.
     */
    myelong_getUseablecredits("useablecredits", PaymentUtil.replaceHttpToHttps(PaymentConfig.SERVER_URL_MYELONG), ReqType.JAVA_GET, 1),
    myelong_cashAmountByBizType("cashAmountByBizType", PaymentUtil.replaceHttpToHttps(PaymentConfig.SERVER_URL_MYELONG), ReqType.JAVA_GET, 1),
    payment_requestCash("cashAmountByBizType", PaymentUtil.replaceHttpToHttps(PaymentConfig.SERVER_URL_MYELONG), ReqType.JAVA_GET, 1),
    payment_pay("pay", PaymentUtil.replaceHttpToHttps(PaymentConfig.SERVER_URL_MYELONG), ReqType.JAVA_POST_URL),
    payment_getPayProdsByOrderId("getPayProdsByOrderId", PaymentUtil.replaceHttpToHttps(PaymentConfig.SERVER_URL_MYELONG), ReqType.JAVA_GET, 2),
    payment_cashAmountByBizType("cashAmountByBizType", PaymentUtil.replaceHttpToHttps(PaymentConfig.SERVER_URL_MYELONG), ReqType.JAVA_GET, 2),
    payment_verifyCashAccountPwd("verifyCashAccountPwd", PaymentUtil.replaceHttpToHttps(PaymentConfig.SERVER_URL_MYELONG), ReqType.JAVA_POST_URL, 2),
    payment_verifyCreditCard("verifyCreditCard", PaymentUtil.replaceHttpToHttps(PaymentConfig.SERVER_URL_MYELONG), ReqType.JAVA_GET, 2),
    payment_creditCardHistoryForSafe("creditCardHistoryForSafe", PaymentUtil.replaceHttpToHttps(PaymentConfig.SERVER_URL_MYELONG), ReqType.JAVA_GET, 2),
    payment_getBankList("creditCardType", PaymentUtil.replaceHttpToHttps(PaymentConfig.SERVER_URL_MYELONG), ReqType.JAVA_GET, 2),
    payment_AddCreditCard("creditCard", PaymentUtil.replaceHttpToHttps(PaymentConfig.SERVER_URL_MYELONG), ReqType.JAVA_POST_URL, 2),
    payment_ModCreditCardForSafe("modCreditCardForSafe", PaymentUtil.replaceHttpToHttps(PaymentConfig.SERVER_URL_MYELONG), ReqType.JAVA_POST_URL, 2),
    payment_ValidCreditCard("validCreditCard", PaymentUtil.replaceHttpToHttps(PaymentConfig.SERVER_URL_MYELONG), ReqType.JAVA_GET, 2),
    payment_VerifyCreditCardForNew("verifyCreditCardForNew", PaymentUtil.replaceHttpToHttps(PaymentConfig.SERVER_URL_MYELONG), ReqType.JAVA_GET, 2),
    quickpay_verifycard("verifyCreditCard", PaymentUtil.replaceHttpToHttps(PaymentConfig.SERVER_URL_MYELONG), ReqType.JAVA_GET, 2),
    quickpay_getmsgcode("sms", PaymentUtil.replaceHttpToHttps(PaymentConfig.SERVER_URL_MYELONG), ReqType.JAVA_POST_URL, 2),
    quickpay_pay("pay", PaymentUtil.replaceHttpToHttps(PaymentConfig.SERVER_URL_MYELONG), ReqType.JAVA_POST_URL, 2),
    payment_get_bankcard_history("bankcardHistory", PaymentUtil.replaceHttpToHttps(PaymentConfig.SERVER_URL_MYELONG), ReqType.JAVA_GET, 2),
    collection_info_verifycard("checkBankCard4Booking", PaymentUtil.replaceHttpToHttps(PaymentConfig.SERVER_URL_MYELONG), ReqType.JAVA_GET, 2),
    /**
     * The only constant using JAVA_POST_BODY; all others use JAVA_GET or JAVA_POST_URL.
     */
    collection_info_pay("callback2iHotel", PaymentUtil.replaceHttpToHttps(PaymentConfig.SERVER_URL_MYELONG), ReqType.JAVA_POST_BODY, 2);

    /**
     * One set of fields per constant, yet writable through public setters, so a change is seen by
     * every user of that constant for the rest of the process.
     */
    private String mName;
    private String mUrl;
    private ReqType mType;
    private int queneLev;
    /**
     * Delegates with queue level 2, so payment_pay ends up as name pay, its base URL,
     * JAVA_POST_URL, level 2.
     */
    PaymentApi(String name, String url, ReqType type) {
        this(name, url, type, 2);
    }
    PaymentApi(String name, String url, ReqType type, int quene) {
        setName(name);
        setUrl(url);
        setType(type);
        setQueneLev(quene);
    }

    @Override
    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    @Override
    public void setUrl(String url) {
        this.mUrl = url;
    }

    @Override
    public ReqType getType() {
        return this.mType;
    }

    public void setType(ReqType type) {
        this.mType = type;
    }

    @Override
    public int getQueneLev() {
        return queneLev;
    }

    public void setQueneLev(int queneLev) {
        this.queneLev = queneLev;
    }
    /**
     * Joins the fields with spaces for logging, e.g. "pay <url> JAVA_POST_URL queneLev:2".
     */
    public String toString(){
        return mName + " " + mUrl + " " + mType + " queneLev:" + getQueneLev();
    }
}

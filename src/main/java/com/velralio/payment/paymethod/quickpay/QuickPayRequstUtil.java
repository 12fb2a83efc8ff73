/*
 * Passes the SMS-verify screen's quick-pay calls straight to BankCardUtil with the same arguments
 * in the same order. Both screens therefore send identical requests, and each gets the answers in
 * its own onTaskPost. The only change made on the way is that getQuickPayRequest turns a null card
 * category into 0. Callers must keep the long argument lists in order: neighbouring parameters
 * often share a type (strings, doubles, ints), so swapped arguments still compile.
 */
package com.velralio.payment.paymethod.quickpay;

import com.velralio.framework.netmid.response.IResponse;
import com.velralio.payment.base.BaseNetActivity;
import com.velralio.payment.paymethod.pay.BankCardUtil;

/**
 * The quick-pay requests of the SMS-verify screen: the same requests as the counter's card form
 * (BankCardUtil), sent through the screen that asks.
 */
public class QuickPayRequstUtil {

    /** Asks for the SMS code of a quick payment (see BankCardUtil.getQuickPayGetMsgRequest). */
    public static void getQuickPayGetMsgRequest(BaseNetActivity<IResponse<?>> activity, String businessType,
            String tradeNo, String orderId, double amt, String productCode, String productSubCode,
            long elongCardNo, long cardHistoryId, int bankCardType, String bankCardNo, String cardHolder,
            String expireYear, String expireMonth, String smsMobile, String smsVerify, int idType,
            String idNo, boolean isCashUsed, double cash, double discount) {
        // Nothing is added or checked here; every argument, null strings included, reaches
        // BankCardUtil as given.
        BankCardUtil.getQuickPayGetMsgRequest(activity, businessType, tradeNo, orderId, amt, productCode,
                productSubCode, elongCardNo, cardHistoryId, bankCardType, bankCardNo, cardHolder, expireYear,
                expireMonth, smsMobile, smsVerify, idType, idNo, isCashUsed, cash, discount);
    }

    /** Pays by quick pay with the SMS code (see BankCardUtil.getQuickPayRequest). */
    public static void getQuickPayRequest(BaseNetActivity<IResponse<?>> activity, String orderId, double cashAmt,
            String notifyUrl, String tradeNo, int businessType, double totalAmt, boolean isAddCashUsed,
            double discount, int paymentProductId, String cardHolder, String expireYear, String expireMonth,
            String fastTradeNo, String bankCardNo, String verifyCode, int idType, String idNo,
            String productCode, String productSubCode, String smsMobile, String smsVerify, long cardHistoryId,
            Integer cardCategoryId, int bankCardType) {
        // cardCategoryId is an Integer, and unboxing null into the int parameter would throw a
        // NullPointerException, so null becomes 0 first.
        BankCardUtil.getQuickPayRequest(activity, orderId, cashAmt, notifyUrl, tradeNo, businessType, totalAmt,
                isAddCashUsed, discount, paymentProductId, cardHolder, expireYear, expireMonth, fastTradeNo,
                bankCardNo, verifyCode, idType, idNo, productCode, productSubCode, smsMobile, smsVerify,
                cardHistoryId, cardCategoryId == null ? 0 : cardCategoryId, bankCardType);
    }
}

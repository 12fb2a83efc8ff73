/*
 * Builds the request for the usable cash-account amount from the signed-in member's session token
 * and card number, plus the order's business type and price, and sends it through the given
 * activity. That activity issues the request, so its own onTaskPost receives the answer. This
 * class keeps no state between calls.
 */
package com.velralio.payment.paymethod.cashpay;

import com.alibaba.fastjson.JSONObject;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.payment.PaymentApi;
import com.velralio.payment.base.BaseNetActivity;
import com.velralio.payment.entity.GetCaAmountByBiztypeReq;
import com.velralio.payment.utils.PaymentLogWriter;
import com.velralio.payment.utils.PaymentUtil;
import com.velralio.payment.utils.UserClientUtil;

/**
 * Requests of the member's cash account.
 */
public class CashPayUtil {

    /**
     * Tag on this class's exception log lines.
     */
    private static final String TAG = "CashPayUtil";

    /**
     * Asks how much of the cash account the member can use for an order of this business type and
     * price (cashAmountByBizType); the answer (CashAmountEntity) arrives in the activity's
     * onTaskPost. useHongbao says whether gift amounts ("red envelopes") of the account may count.
     */
    public static void getCashAccoutData(BaseNetActivity<IResponse<?>> activity, int bizType,
                                         boolean useHongbao, double totalPrice) {
        // Any exception while building or sending is only logged, so the caller then gets neither
        // an answer nor an error.
        try {
            GetCaAmountByBiztypeReq req = new GetCaAmountByBiztypeReq();
            req.setAccessToken(UserClientUtil.getSessionToken());
            req.setCardNo(UserClientUtil.getCardNo());
            // The same card number fills both the card and the member-card field.
            req.setMemberCardNo(UserClientUtil.getCardNo());
            req.setBizType(bizType);
            // The price goes as the text from doubleFormat, not as a double.
            req.setOrderPrice(PaymentUtil.doubleFormat(totalPrice));
            JSONObject extra = new JSONObject();
            // useHongbao travels inside the extra JSON parameter, not as a field of its own.
            extra.put("useHongbao", useHongbao);
            req.setJsonParam(extra);
            activity.requestHttp(req, PaymentApi.myelong_cashAmountByBizType, StringResponse.class, false);
        } catch (Exception e) {
            PaymentLogWriter.logException(TAG, "getCashAccoutData", e);
        }
    }
}

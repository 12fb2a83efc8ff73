/*
 * Builds and drives the bank-card payment screen in two modes: entering a new card, and paying
 * with a saved history card. The card-history response, the add-card activity result and the
 * verify-card response each set payFlag and run parseVerifyCardInfoFromAPI before rebuilding the
 * form. Building the form means inflating sections into a scrolling container according to
 * bankcardType and the need* flags. processTask routes each network reply by its PaymentApi value
 * to the matching handler. confirmToPay validates input, then starts either a credit-card payment
 * (via a last-four-digit check for history cards) or a quick payment that needs an SMS code, with
 * fastTradeNo carried between those requests.
 */
package com.velralio.payment.extraction.state;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.R;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.payment.AbsPaymentCounterActivity;
import com.velralio.payment.PaymentApi;
import com.velralio.payment.PaymentConfig;
import com.velralio.payment.dialogutil.IHttpErrorConfirmListener;
import com.velralio.payment.entity.Bankcard;
import com.velralio.payment.entity.BankcardHistory;
import com.velralio.payment.entity.BankcardHistoryResponse;
import com.velralio.payment.entity.PaymentProductAttribute;
import com.velralio.payment.entity.RequestCreditCardInfo;
import com.velralio.payment.entity.ValidCreditCardEntity;
import com.velralio.payment.entity.VerifyCreditCardForNewResponse;
import com.velralio.payment.extraction.CardViewCache;
import com.velralio.payment.paymethod.creditcard.CreditCardPayUtil;
import com.velralio.payment.paymethod.pay.BankCardUtil;
import com.velralio.payment.paymethod.pay.PayMethodUtil;
import com.velralio.payment.utils.PaymentCountlyUtils;
import com.velralio.payment.utils.PaymentLogWriter;
import com.velralio.payment.utils.PaymentUtil;
import com.velralio.payment.utils.UserClientUtil;

import java.util.List;

/**
 * Card payment state that works with fields inherited from BaseCardState (payFlag, payBankCard,
 * bankcardType, the need* flags and the views). The methods below only read and write those
 * fields, so the order in which handlers run decides what the form shows and what gets sent.
 */
public class SubCardState extends BaseCardState {

    /**
     * Request code used when starting the add-new-card activity; initNewCard only acts on results
     * that carry this code.
     */
    public static final int ACTIVITY_ADD_NEW_CARD = 10;

    public SubCardState(AbsPaymentCounterActivity activity) {
        super(activity);
    }

    /**
     * Called from the activity's result callback. It acts only when the request code is 10, the
     * result is -1 and the "resp" extra is non-empty; any other combination leaves the current
     * state untouched.
     */
    public void initNewCard(int requestCode, int resultCode, Intent data) {
        if (requestCode == ACTIVITY_ADD_NEW_CARD) {
            // -1 是 Activity.RESULT_OK
            if (resultCode == -1) {
                // The "resp" extra holds a JSON VerifyCreditCardForNewResponse and
                // "bankCardNumber" holds the card number. The number is stored before the view is
                // rebuilt so later requests can send it.
                if (data != null && !PaymentUtil.isEmptyString(data.getStringExtra("resp"))) {
                    bankCardNumber = data.getStringExtra("bankCardNumber");
                    VerifyCreditCardForNewResponse responseInfo = JSON.parseObject(data.getStringExtra("resp"), VerifyCreditCardForNewResponse.class);
                    processNewCardViewWithValidResponse(responseInfo);
                }
            }
        }
    }

    /**
     * Switches the screen into new-card mode. It hides the pay-method list and the history-card
     * container, shows the confirm button, and then rebuilds the new-card form.
     */
    private void processNewCardViewWithValidResponse(VerifyCreditCardForNewResponse responseInfo) {
        payFlag = PAYFLAG_NEWCARD;
        // Drops any selected history card so that later requests built in new-card mode do not
        // pick up that card's data.
        if (!PaymentUtil.isEmptyString(payBankCard)) {
            payBankCard = null;
        }
        if (paymentDataBus.getPaymethod_container() != null) {
            paymentDataBus.getPaymethod_container().setVisibility(View.GONE);
        }
        if (payment_bankcardhistory_container != null) {
            payment_bankcardhistory_container.setVisibility(View.GONE);
        }

        // parseVerifyCardInfoFromAPI runs before initNewCardView, because the form builder
        // branches on bankcardType and the need* flags.
        confirmPay.setVisibility(View.VISIBLE);
        businessFacade.setFootViewAtt(false);
        //初始添加到历史卡数据
        parseVerifyCardInfoFromAPI(responseInfo);
        //更新 新增卡的页面
        initNewCardView();
    }

    /**
     * Rebuilds the new-card form from scratch. The bank-info section is always added, and the
     * other sections follow the flags: type 0 or 1 may add expiry and CVV, and type 1 or 2 may add
     * phone plus SMS code and always adds the protocol section. Type 1 gets both groups.
     */
    public void initNewCardView() {
        // 初始化配置
        payment_newcardinfo_container = (ScrollView) paymentActivity.findViewById(R.id.payment_newcardinfo_container);
        LinearLayout child = (LinearLayout) payment_newcardinfo_container.getChildAt(0);
        // Clearing the inner LinearLayout first stops repeated calls, such as a second add-card
        // result, from stacking duplicate sections.
        child.removeAllViews();
        // Each init* call comes after its layout is inflated, because it looks its views up inside
        // the container passed to it.
        addView2Container(cardCache, R.layout.payment_counter_newcard_bankinfo_container, child);
        // 绑定银行卡编号
        initBankCardInfo(payment_newcardinfo_container);
        if (needCardHolders) {// 持卡人姓名
            addView2Container(cardCache, R.layout.payment_counter_newcard_holdername_container, child);
            initHolderName(payment_newcardinfo_container);
        }
        if (needCertificateNo) {// 持卡人证件
            addView2Container(cardCache, R.layout.payment_counter_newcard_idinfo_container, child);
            initCertificateView(payment_newcardinfo_container);
        }
        if (bankcardType == 0 || bankcardType == 1) {

            if (needExpireDate) {// 信用卡有效期
                addView2Container(cardCache, R.layout.payment_counter_newcard_expiretime_container, child);
                initExpiretimeView(payment_newcardinfo_container);
            }

            if (needCvv) {// 信用卡CVV
                addView2Container(cardCache, R.layout.payment_counter_newcard_cvv_container, child);
                initCvvView(payment_newcardinfo_container);
            }
        }

        if (bankcardType == 1 || bankcardType == 2) {
            if (needCardHoldersPhone) {
                // 手机号码view
                addView2Container(cardCache, R.layout.payment_counter_newcard_phone_container, child);
                initPhoneNumberView(payment_newcardinfo_container);
                // 短信验证码
                addView2Container(cardCache, R.layout.payment_counter_newcard_msgcode_container, child);
                initMsgCodeView(payment_newcardinfo_container);
            }
            // 支付协议
            addView2Container(cardCache, R.layout.payment_counter_newcard_protocol_container, child);
            initPayProtocol(payment_newcardinfo_container);
        }
        payment_newcardinfo_container.setVisibility(View.VISIBLE);
        // Page-open analytics are sent every time the form is rebuilt, not only the first time.
        PaymentCountlyUtils.sendPageOpen("newcardpaymentPage", getClass().getSimpleName());
        PayMethodUtil.countlyInfo("newcardpaymentPage", paymentDataBus);
    }

    /**
     * Handles the card-history reply. It refills paymentDataBus history cards with entries whose
     * Bankcard validResult is 1. If a card with a product attribute exists and showAllPayProducts
     * is 1, it opens the history-card form and calls processPayMethodWithCardHistory(false). Every
     * other outcome calls it with true.
     */
    public void processCardhistoryFromAPI(IResponse<?> response) {
        try {
            String resultStr = response.toString();
            if (!paymentActivity.checkResponseIsError(resultStr)) {
                BankcardHistoryResponse bankcardHistoryResponse = JSON.parseObject(resultStr, BankcardHistoryResponse.class);
                // When PaymentUtil.isEmptyString reports the parsed response as empty, the old
                // history list is cleared before falling back, so stale cards are not offered.
                if (PaymentUtil.isEmptyString(bankcardHistoryResponse)) {//历史卡为空,走其他支付
                    paymentDataBus.getHistoryCards().clear();
                    paymentActivity.processPayMethodWithCardHistory(true);
                    return;
                }
                if (!PaymentUtil.isEmptyString(bankcardHistoryResponse.getBankcardHistoryHistoryList()) && bankcardHistoryResponse.getBankcardHistoryHistoryList().size() > 0) {
                    List<BankcardHistory> historyCardList = bankcardHistoryResponse.getBankcardHistoryHistoryList();
                    paymentDataBus.getHistoryCards().clear();
                    for (BankcardHistory bankcardHistory : historyCardList) { // 获取到历史卡
                        // historyPayCard ends up as the last entry in list order that has a
                        // PaymentProductAttribute; earlier matches are overwritten.
                        if (!PaymentUtil.isEmptyString(bankcardHistory.getPaymentProductAttribute())) {
                            historyPayCard = bankcardHistory;
                        }

                        final Bankcard mCard = bankcardHistory.getBankcard();
                        // Only cards with validResult 1 go into the shared list; other entries are
                        // skipped but can still become historyPayCard above.
                        if (mCard.getValidResult() == 1) {
                            paymentDataBus.getHistoryCards().add(mCard); //所有可用的历史卡
                        }
                    }
                }
                // Both conditions must hold. With a payable card but showAllPayProducts of 0 (or
                // any value other than 1), control falls through to the other-payment path.
                if (!PaymentUtil.isEmptyString(historyPayCard) && bankcardHistoryResponse.getShowAllPayProducts() == 1) { //产品短信通道/历史卡
                    PaymentProductAttribute paymentProductAttribute = historyPayCard.getPaymentProductAttribute();
                    payBankCard = historyPayCard.getBankcard();
                    //绑定卡号用于查询最后四位快捷支付
                    bankCardNumber = payBankCard.getBankcardNo();
                    paymentActivity.processPayMethodWithCardHistory(false);
                    businessFacade.setFootViewAtt(true);
                    // The product attribute and the card are converted into the same response type
                    // the verify-card API returns, so the history form is set up the same way as
                    // the new-card form.
                    final VerifyCreditCardForNewResponse responseInfo = BankCardUtil.convertProductAttribute2ValidResponse(paymentProductAttribute, payBankCard);
                    initHistoryPayCardView(responseInfo);//显示历史卡界面
                    return;
                }
                //无可直接使用的历史卡，走其他支付
                paymentActivity.processPayMethodWithCardHistory(true);
            } else {
                paymentActivity.processPayMethodWithCardHistory(true);
            }
        } catch (Exception ex) {
            // Any exception, including a parse failure, is only logged; no fallback view is
            // triggered from here.
            PaymentLogWriter.logException("BaseCardState", "processCardhistoryFromAPI", ex);
        }
    }

    /**
     * 初始化历史卡方式支付
     *
     * @param responseInfo
     */
    public void initHistoryPayCardView(
            VerifyCreditCardForNewResponse responseInfo) {
        // Shows the saved-card form and hides the new-card form and the method list. The container
        // is looked up only once and then reused.
        if (payment_newcardinfo_container != null) {
            payment_newcardinfo_container.setVisibility(View.GONE);
        }
        if (paymentDataBus.getPaymethod_container() != null) {
            paymentDataBus.getPaymethod_container().setVisibility(View.GONE);
        }
        // 初始化配置
        if (payment_bankcardhistory_container == null) {
            payment_bankcardhistory_container = (ScrollView) paymentActivity.findViewById(R.id.payment_bankcardhistory_container);
        }
        payment_bankcardhistory_container.setVisibility(View.VISIBLE);
        // payFlag is set before the sections are built; reGetMsgCodeRequest and the confirm paths
        // use it to pick history-card validation.
        payFlag = PAYFLAG_HISTORYCARD;
        confirmPay.setVisibility(View.VISIBLE);
        parseVerifyCardInfoFromAPI(responseInfo);
        LinearLayout child = (LinearLayout) payment_bankcardhistory_container.getChildAt(0);
        child.removeAllViews();
        addView2Container(cardCache, R.layout.payment_counter_newcard_bankinfo_container, child);
        // 绑定银行卡编号
        initBankCardInfo(payment_bankcardhistory_container);
        // The holder name and the masked, decrypted card number are shown only when a history card
        // is selected.
        if (!PaymentUtil.isEmptyString(payBankCard)) {
            tv_bankcard_holdername.setText(payBankCard.getBankcardHolder());
            String bankcardNo = PaymentUtil.decodingAndDecrypt(payBankCard.getBankcardNo());
            bankcardNo = BankCardUtil.showMarkStr(bankcardNo);
            tv_bankcard_number.setText(bankcardNo);
        }
        // 证件号
        if (needCertificateNo && PaymentUtil.isEmptyString(payBankCard.getCertificateNo())) {
            addView2Container(cardCache, R.layout.payment_counter_newcard_idinfo_container, child);
            initCertificateView(payment_bankcardhistory_container);
        }
        // 输入后4位
        if (bankcardType == 0 && !needCvv) {
            // This section asks for the card's last four digits only for type 0 without CVV; that
            // input is what gotoCreditCardPay sends for verification.
            addView2Container(cardCache, R.layout.payment_counter_last4number_container, child);
            initLast4NumberView(payment_bankcardhistory_container);
        }
        // NEED CVV
        if (bankcardType == 0 || bankcardType == 1) {
            // Types 0 and 1 show the CVV section when needCvv is set; type 2 never does.
            if (needCvv) {// 信用卡CVV
                addView2Container(cardCache, R.layout.payment_counter_newcard_cvv_container, child);
                initCvvView(payment_bankcardhistory_container);
            }
        }

        // 手机验证码
        if (bankcardType == 1 || bankcardType == 2) {
            // Phone and SMS sections appear for types 1 and 2. Clearing fastTradeNo here means
            // gotoQuickPay refuses to pay until a new SMS code has been requested for this card.
            if (needCardHoldersPhone) {
                // 手机号码view
                addView2Container(cardCache, R.layout.payment_counter_newcard_phone_container, child);
                initPhoneNumberView(payment_bankcardhistory_container);
                // The phone hint is bound after initPhoneNumberView, because it writes into
                // phoneView.
                bindHistoryCardPhoneNumber();
                // 短信验证码
                addView2Container(cardCache, R.layout.payment_counter_newcard_msgcode_container, child);
                initMsgCodeView(payment_bankcardhistory_container);
                //只有手机绑定历史卡才清空fastTradeNo
                fastTradeNo = "";
            }
        }
        //设置历史卡的过期时间值
        String validDate = payBankCard.getBankcardValidDate();
        // The saved valid date is split on "-": the first part becomes expireYear and the second
        // becomes expireMonth. Integer.valueOf turns a month part of "05" into 5.
        if (!PaymentUtil.isEmptyString(validDate)) {
            String[] array = validDate.split("-");
            expireYear = Integer.valueOf(array[0]);
            expireMonth = Integer.valueOf(array[1]);
        }
        PaymentCountlyUtils.sendPageOpen("historycardpaymentPage", getClass().getSimpleName());
        PayMethodUtil.countlyInfo("historycardpaymentPage", paymentDataBus);
    }

    /**
     * Loads the saved mobile number and, when it is longer than 7 characters, shows a masked copy
     * as the phone field's hint.
     */
    private void bindHistoryCardPhoneNumber() {
        if (!PaymentUtil.isEmptyString(payBankCard)) {
            historypHoneNumber = payBankCard.getMobile();
        }
        if (!PaymentUtil.isEmptyString(historypHoneNumber) && historypHoneNumber.length() > 7) {
            StringBuilder sb = new StringBuilder();
            char[] py = historypHoneNumber.toCharArray();
            for (int i = 0; i < py.length; i++) {
                // Positions 3 to 6 are replaced by '*'; for example "13800001111" becomes
                // "138****1111". Numbers of 7 characters or fewer get no hint.
                if (i > 2 && i < 7) {
                    sb.append('*');
                } else {
                    sb.append(py[i]);
                }
            }
            // The hint is written only when the phone section is in use, which is also the only
            // case in which phoneView was initialised by this form.
            if (needCardHoldersPhone) {
                phoneView.setHint(sb.toString() + "(\u672a\u66f4\u6362\u53ef\u4e0d\u586b)");
            }
        }
    }

    /**
     * Single callback for this state's network replies. The PaymentApi value stored as the request
     * option's husky chooses the handler; any other API value is ignored.
     */
    public void processTask(ElongRequest request, IResponse<?> response) {
        try {
            final JSONObject mResponse = JSONObject.parseObject(response.toString());
            PaymentApi methodName = (PaymentApi) request.getRequestOption().getHusky();
            if (methodName == PaymentApi.quickpay_getmsgcode) {
                if (processQuickPayResult(mResponse)) {
                    // fastTradeNo from a successful SMS-code reply is what gotoQuickPay later
                    // requires. On failure the value is left unchanged and the resend timer does
                    // not start.
                    fastTradeNo = mResponse.getString("fastTradeNo");
                    regetMsgCodeButtonTimer(bt_payment_get_msgCode);
                }
            } else if (methodName == PaymentApi.payment_VerifyCreditCardForNew) {
                processHistoryCardValidResult(mResponse);
            } else if (methodName == PaymentApi.payment_ValidCreditCard) {
                processLastFourNumCheckResult(mResponse);
            } else if (methodName == PaymentApi.payment_get_bankcard_history) {
                processCardhistoryFromAPI(response);
            }
        } catch (Exception e) {
            // A reply that is not valid JSON, or a husky that is not a PaymentApi, ends here and
            // is only logged.
            PaymentLogWriter.logException("BaseCardState", "", e);
        }

    }

    /**
     * 检测4位数字合法性
     */
    private void processLastFourNumCheckResult(JSONObject mResponse) {
        // Handles the last-four-digit verification reply. When it succeeds and the digits match,
        // it goes on to pay with the history card; otherwise it shows an error.
        if (mResponse.getBooleanValue("IsError")) {
            //失败
            final String code = mResponse.getString("ErrorCode");
            // Error code "1055" shows the last-number failure text and stops there.
            if ("1055".equals(code)) {
                PaymentUtil.showInfo(paymentActivity, paymentActivity.getString(R.string.payment_creditcardlastnumberfail));
                return;
            }
            if ("1056".equals(code)) {
                // For code "1056", confirming the dialog opens the add-new-card flow: type 2
                // passes "payment_debitcard" and every other type passes "payment_creditcard".
                // Continuing does nothing.
                PaymentUtil.showInfo(paymentActivity, "\u4e3a\u4e86\u4fdd\u969c\u60a8\u7684\u8d26\u6237\u5b89\u5168\uff0c\u8bf7\u5728\u65b0\u589e\u5ba2\u53f2\u4e2d\u8f93\u5165\u5b8c\u6574\u5361\u4fe1\u606f", new IHttpErrorConfirmListener() {

                    @Override
                    public void onHttpErrorConfirm(ElongRequest request) {
                        if (bankcardType == 2) {
                            paymentActivity.gotoAddNewCard("payment_debitcard");
                        } else {
                            paymentActivity.gotoAddNewCard("payment_creditcard");
                        }
                    }

                    @Override
                    public void onHttpContinue(ElongRequest request) {
                    }
                });
                return;
            }
            // Any other error code is handed to the activity's generic error check.
            paymentActivity.checkResponseIsError(mResponse.toString());
            return;
        }
        //成功
        ValidCreditCardEntity res = JSON.toJavaObject(mResponse, ValidCreditCardEntity.class);
        // If the converted card info is empty, the code skips to the failure message at the end.
        RequestCreditCardInfo creditCardInfo = BankCardUtil.convert2PayCardInfo(res.getCreditCardInfo());
        //必须要有收集到的卡信息
        if (!PaymentUtil.isEmptyString(creditCardInfo)) {
            // The card number arrives encoded; it is decrypted only to compare its last four
            // characters locally.
            String tempCardNum = PaymentUtil.decodingAndDecrypt(creditCardInfo.CreditCardNumber);
            if (PaymentUtil.isEmptyString(tempCardNum)) {
                PaymentUtil.showInfo(paymentActivity, paymentActivity.getString(R.string.payment_creditcardlastnumberfail));
                return;
            }
            // The CVV typed into this form is not part of the server reply, so it is copied into
            // the outgoing card info before paying.
            if (needCvv) {
                //在输入Cvv处填入的CvvCode，需要额外存放到卡信息
                creditCardInfo.VerifyCode = (verifyCode);
            }
            // The last four characters of the decrypted number must equal the user's entry
            // exactly. For example, "...1234" matches only "1234", so an entry shorter than 4
            // characters can never match.
            String mlastFourNum = tempCardNum.substring(tempCardNum.length() - 4);
            if (!PaymentUtil.isEmptyString(mlastFourNum) && !PaymentUtil.isEmptyString(last4NumberStr)
                    && last4NumberStr.length() > 0 && last4NumberStr.length() < 5 && mlastFourNum.equals(last4NumberStr)) {
                //历史卡支付
                historyCardPay(creditCardInfo);
                return;
            }
        }
        // Reached when the card info is missing or the digits do not match; no payment request is
        // sent in either case.
        PaymentUtil.showInfo(paymentActivity, paymentActivity.getString(R.string.payment_creditcardlastnumberfail));
    }

    /**
     * 获取快捷支付短信验证码结果
     */
    private boolean processQuickPayResult(JSONObject mResponse) {
        // Returns true when IsError is false. Otherwise it shows ErrorMessage, or a fixed fallback
        // text when that is empty, and returns false.
        if (mResponse.getBooleanValue("IsError")) {
            //失败信息
            final String errorMessage = mResponse.getString("ErrorMessage");
            PaymentUtil.showInfo(paymentActivity, PaymentUtil.isEmptyString(errorMessage) ? "未知错误" : errorMessage);
            return false;
        }
        return true;
    }

    /**
     * 快捷支付
     * 历史卡验证结果 确保协议号拿到
     */
    public void processHistoryCardValidResult(JSONObject mResponse) {
        // Handles the verify-card reply for a history card. It stops with a message when IsError
        // is set or validResult is 0, and otherwise opens the history-card form for the activity's
        // temporary card.
        try {
            boolean isError = mResponse.getBooleanValue("IsError");
            String errorMessage = mResponse.getString("ErrorMessage");
            String validDescMessage = mResponse.getString("validDescMessage");
            int validResult = mResponse.getIntValue("validResult");
            if (isError) {
                errorMessage = PaymentUtil.isEmptyString(errorMessage) ? paymentActivity.getString(R.string.payment_unknown_error) : errorMessage;
                PaymentUtil.showInfo(paymentActivity, errorMessage);
                return;
            }
            if (validResult == 0) {
                //卡不可用给出提示
                validDescMessage = PaymentUtil.isEmptyString(validDescMessage) ? "未知错误" : validDescMessage;
                PaymentUtil.showInfo(paymentActivity, validDescMessage);
                return;
            }
            final VerifyCreditCardForNewResponse responseInfo = JSON.parseObject(mResponse.toString(), VerifyCreditCardForNewResponse.class);
            // An international card only triggers an informational message; the flow still
            // continues to the history form.
            if (responseInfo.getInternationalCard() == 1) {
                PaymentUtil.showInfo(paymentActivity, paymentActivity.getResources().getString(R.string.payemnt_add_new_bankcard_internationalCard));
            }
            updateChange(null);
            businessFacade.setFootViewAtt(false);
            // The card to pay with comes from the activity's temporary card, not from this reply;
            // its number is kept for the quick-pay requests.
            payBankCard = paymentActivity.getTempPayBankCard();
            //绑定卡号用于查询最后四位快捷支付
            bankCardNumber = payBankCard.getBankcardNo();
            initHistoryPayCardView(responseInfo);
        } catch (JSONException e) {
            if (PaymentConfig.DEBUG) {
                PaymentLogWriter.logException("BaseCardState", "", e);
            }
            // A JSON parse failure falls back to the other payment methods; the log entry is
            // written only in debug builds.
            paymentActivity.processPayMethodWithCardHistory(true);
        }
    }

    @Override
    protected void reGetMsgCodeRequest() {
        // The local checks depend on the mode: history cards use validHistoryCardLocalData and new
        // cards use validGetMsgData. Any other payFlag sends nothing.
        boolean isValidateSuccess = false;
        if (payFlag == PAYFLAG_HISTORYCARD) {
            isValidateSuccess = validHistoryCardLocalData();
        } else if (payFlag == PAYFLAG_NEWCARD) {
            isValidateSuccess = validGetMsgData();
        }
        if (isValidateSuccess) {//校验通过时
            getMsgCodeRequest();
            // The CA switch state at request time is recorded so gotoQuickPay can ask for a new
            // code if the switch changes afterwards.
            paymentDataBus.setHadGetMsgCode(true);
            paymentDataBus.setRequestMsgCodeCAOpen(paymentDataBus.isCAOpen());
        }
    }

    /**
     * 获取短信验证码
     */
    private void getMsgCodeRequest() {
        // Expiry is sent only when needExpireDate is set: year stays null while expireYear is 0,
        // and month defaults to "0".
        String year = null;
        String month = "0";
        if (needExpireDate) {
            if (expireYear != 0) {
                year = String.valueOf(expireYear);
            }
            month = String.valueOf(expireMonth);
        }
        // The SMS-code reply comes back through processTask as quickpay_getmsgcode, where
        // fastTradeNo is stored.
        BankCardUtil.getQuickPayGetMsgRequest(paymentActivity, String.valueOf(paymentDataBus.getBizType()), paymentDataBus.getTradeToken(), orderId, totalPrice,
                productCode, productSubCode, UserClientUtil.getCardNo(), getHistoryId(), bankcardType,
                bankCardNumber, cardHolder, year, month, phoneNumber, verifyCode, getIdType(), getIdNo(),
                paymentDataBus.isCAOpen(), paymentDataBus.getRemainingAmount(), paymentDataBus.getCaPayAmount());

    }

    /**
     * 确认支付
     */
    @Override
    protected void confirmToPay() {
        //CA验证
        if (paymentDataBus.isCAOpen() && !supportCa) {
            // When CA is on and the card does not support it, payment is blocked with a message
            // that depends on the type: type 2 gets the debit text and other types get the credit
            // text.
            String msg = "";
            if (this.bankcardType == 2) {
                msg = paymentActivity.getString(R.string.payment_nosupport_ca_with_debit);
            } else {
                msg = paymentActivity.getString(R.string.payment_nosupport_ca_with_credit);
            }
            PaymentUtil.showInfo(paymentActivity, msg);
            return;
        }

        // Type 0 takes the credit-card path and types 1 and 2 take quick pay; any other type does
        // nothing.
        if (bankcardType == 0) {
            gotoCreditCardPay();
        } else if (bankcardType == 1 || bankcardType == 2) {
            gotoQuickPay();
        }
    }

    /**
     * 信用卡支付
     */
    private void gotoCreditCardPay() {
        // In history mode no payment is sent yet; only the last-four check is requested, and
        // processLastFourNumCheckResult pays after a match. In new-card mode the card is paid
        // directly once the inputs validate.
        if (payFlag == PAYFLAG_HISTORYCARD) {
            if (validHistoryCardLocalData()) {
                BankCardUtil.requestVerifyLastFourNum(paymentActivity, paymentDataBus.getBizType(), getHistoryCardInfo(payBankCard), last4NumberStr);
                PaymentCountlyUtils.sendClickSpot("historycardpaymentPage", "historycardconfirmpay");
            }
            //验证通过回请求否则回错误提示
        } else if (payFlag == PAYFLAG_NEWCARD) {
            if (validCreditCardNeedData()) {
                paymentDataBus.setPayMethod(0);
                CreditCardPayUtil.requestPay(paymentActivity, orderId, paymentDataBus.getRemainingAmount(),
                        paymentDataBus.getNotifyUrl(), paymentDataBus.getTradeToken(), paymentDataBus.getBizType(),
                        getCreditCardInfo(), totalPrice, paymentDataBus.isCAOpen(), paymentDataBus.getCaPayAmount(),
                        paymentProductId);
                PaymentCountlyUtils.sendClickSpot("newcardpaymentPage", "newcardconfirmpay");
            }
        }
    }

    /**
     * 快捷支付
     */
    private void gotoQuickPay() {
        // The confirm-click analytics are sent before validation, so they are recorded even when
        // validation fails.
        boolean isValidata = false;
        if (payFlag == PAYFLAG_HISTORYCARD) {
            isValidata = validHistoryQuickPayLocalData();
            PaymentCountlyUtils.sendClickSpot("historycardpaymentPage", "historycardconfirmpay");
        } else if (payFlag == PAYFLAG_NEWCARD) {
            isValidata = validQuickPayNeedData();
            PaymentCountlyUtils.sendClickSpot("newcardpaymentPage", "newcardconfirmpay");
        }

        if (isValidata) {//填选项填写完毕
            // Quick pay needs an SMS code requested first, and that request must have used the
            // same CA switch state as now; otherwise the user is asked to request a code again.
            if (PaymentUtil.isEmptyString(fastTradeNo)) {
                PaymentUtil.showInfo(paymentActivity, paymentActivity.getString(R.string.payment_pls_get_msgcode_first));
                return;
            }
            //已获取短信验证码与请求短信验证码的时间CA开关不一致
            if (paymentDataBus.isHadGetMsgCode() && paymentDataBus.isRequestMsgCodeCAOpen() != paymentDataBus.isCAOpen()) {
                PaymentUtil.showInfo(paymentActivity, paymentActivity.getString(R.string.payment_pls_get_msgcode_again));
                return;
            }
            // Expiry works as in getMsgCodeRequest: null year or "0" month when the values are
            // unset or not needed.
            String year = null;
            String month = "0";
            if (needExpireDate) {
                if (expireYear != 0) {
                    year = String.valueOf(expireYear);
                }
                if (expireMonth != 0) {
                    month = String.valueOf(expireMonth);
                }
            }
            // The SMS code is read straight from the input field at confirm time.
            String msgCode = et_payment_show_msgcode.getText().toString();
            paymentDataBus.setPayMethod(0);
            BankCardUtil.getQuickPayRequest(paymentActivity, orderId, paymentDataBus.getRemainingAmount(),
                    paymentDataBus.getNotifyUrl(), paymentDataBus.getTradeToken(), paymentDataBus.getBizType(), totalPrice,
                    paymentDataBus.isCAOpen(), paymentDataBus.getCaPayAmount(), paymentProductId,
                    cardHolder, year, month, fastTradeNo, bankCardNumber, verifyCode, getIdType(), getIdNo(),
                    productCode, productSubCode, phoneNumber, msgCode, getHistoryId(), Integer.valueOf(cardCategoryId), bankcardType);

        }
    }

    /**
     * 历史卡支付
     */
    private void historyCardPay(RequestCreditCardInfo creditCardInfo) {
        // Final step of the history credit-card path, reached only after the last four digits
        // matched; it uses the decrypted card info from the server reply.
        paymentDataBus.setPayMethod(0);
        CreditCardPayUtil.requestPay(paymentActivity, orderId, paymentDataBus.getRemainingAmount(),
                paymentDataBus.getNotifyUrl(), paymentDataBus.getTradeToken(), paymentDataBus.getBizType(),
                creditCardInfo, totalPrice, paymentDataBus.isCAOpen(), paymentDataBus.getCaPayAmount(),
                paymentProductId);

    }


    /**
     * Nothing is held here that needs releasing.
     */
    @Override
    public void release() {
    }

    private void addView2Container(final CardViewCache cardViewCache,
                                   int layoutId, LinearLayout child) {
        // View.inflate with a root attaches the inflated layout to child as a new last section, so
        // the order of calls decides the order on screen.
        View.inflate(paymentActivity, layoutId, child);
    }

}

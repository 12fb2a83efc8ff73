/*
 * Holds the state that one payment flow shares across its steps: order id, trade token, notify
 * URL, amounts, the CA switch, SMS-code flags, bank name maps, bound cards, the chosen pay method,
 * per-client bank and product ids, and references to the pay-method list view and its adapter. The
 * map and list getters create an empty collection on first use, so they never return null.
 * releaseData resets most scalars and empties and drops the collections, after which those getters
 * start fresh ones.
 */
package com.velralio.payment.extraction;

import android.widget.ListView;

import com.velralio.payment.entity.Bankcard;
import com.velralio.payment.paymethod.pay.PayMethodAdapter;
import com.velralio.payment.paymethod.pay.PayMethodBean;
import com.velralio.payment.paymethod.pay.PayMethodType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaymentDataBus implements Serializable {

    /**
     * Fixed serial id, so instances serialized by one build can still be read by another as long
     * as the fields stay compatible.
     */
    private static final long serialVersionUID = -1371101176574294417L;

    /**
     * 功能：创单得到的订单号 是否需要释放 true:释放 false:不用释放 <br>
     */
    private boolean needCancelFresh = false;

    /**
     * 功能：创单得到的订单号 <br>
     */
    private String orderId;

    /**
     * 功能：交易token <br>
     */
    private String tradeToken;

    /**
     * 功能：订单生成方式 <br>
     */
    private int bizType;

    /**
     * 功能：支付网关通知地址 <br>
     */
    private String notifyUrl;

    /**
     * 功能：是否获取过短信验证码 <br>
     */
    private boolean hadGetMsgCode;

    /**
     * 功能：请求短信验证码时是否开启了CA支付 <br>
     */
    private boolean requestMsgCodeCAOpen;

    // 用于装载全部的名称信息
    private Map<Integer, String> bankNamesDebit;

    /**
     * Credit-side counterpart of the debit name map; both are keyed by an Integer and are created
     * on demand by their getters.
     */
    private Map<Integer, String> bankNamesCredit;
    // 用于记录已经显示的支付方式容器,不包含信用卡容器
    private ListView paymethod_container;
    // 用于记录支付方式的选中状态
    private PayMethodAdapter paymethodAdapter;
    // 用于记录PayMethodType枚举类型对应的各种产品
    private Map<PayMethodType, PayMethodBean> APIPayMethodMap;
    // 支付宝客户端线上支付银行ID
    private int aliClientBankId;
    // 微信支付银行ID
    private int weiXinBankId;
    // QQ钱包银行ID
    private int qqClientBankId;
    // QQ钱包对应的支付ProcuctID
    private int productIdQQClient;
    // 支付客户端线上支付的产品ID
    private int productIdAliClient;
    // 微信对应的支付ProcuctID
    private int productIdWeiXin;

    // CA账户余额
    private double caProCash;
    /**
     * 功能：历史绑定的银行卡信息 <br>
     */
    private List<Bankcard> historyCards;

    /**
     * 功能：选中的支付方式 <br>
     */
    private int payMethod;
    /**
     * 功能：剩余金额 <br>
     */
    private double remainingAmount;
    /**
     * 功能：CA支付金额 <br>
     */
    private double caPayAmount;
    /**
     * 功能：CA开关 <br>
     */
    private boolean CAOpen;

    /**
     * 功能：重置并释放共享数据 <br>
     */
    public void releaseData() {
        // Scalars go back to neutral values, but not all of them match a new instance: bizType
        // becomes -1 instead of 0, and the three strings become empty rather than null.
        // needCancelFresh and the bank and product id fields keep their values.
        this.CAOpen = false;
        this.bizType = -1;
        this.caPayAmount = 0.0;
        this.caProCash = 0.0;
        this.remainingAmount = 0.0;
        this.payMethod = 0;
        this.requestMsgCodeCAOpen = false;
        this.hadGetMsgCode = false;
        this.notifyUrl = "";
        this.tradeToken = "";
        this.orderId = "";
        // After release, the bus no longer points at the list view or its adapter.
        this.paymethod_container = null;
        this.paymethodAdapter = null;
        // Each collection is cleared before its field is nulled, so a caller still holding it from
        // an earlier getter sees it empty too; the next getter call then builds a new one.
        if (null != this.historyCards) {
            this.historyCards.clear();
            this.historyCards = null;
        }
        if (null != this.APIPayMethodMap) {
            this.APIPayMethodMap.clear();
            this.APIPayMethodMap = null;
        }
        if (null != this.bankNamesCredit) {
            this.bankNamesCredit.clear();
            this.bankNamesCredit = null;
        }
        if (null != this.bankNamesDebit) {
            this.bankNamesDebit.clear();
            this.bankNamesDebit = null;
        }
    }

    /**
     * Starts false and is not touched by releaseData, so a true value survives a release until it
     * is set again.
     */
    public boolean isNeedCancelFresh() {
        return needCancelFresh;
    }

    public void setNeedCancelFresh(boolean needCancelFresh) {
        this.needCancelFresh = needCancelFresh;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getTradeToken() {
        return tradeToken;
    }

    public void setTradeToken(String tradeToken) {
        this.tradeToken = tradeToken;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    /**
     * 功能：是否获得过验证码 <br>
     *
     * @return
     */
    public boolean isHadGetMsgCode() {
        return hadGetMsgCode;
    }

    /**
     * 功能：设置是否获得过验证码 <br>
     *
     * @param hadGetMsgCode
     */
    public void setHadGetMsgCode(boolean hadGetMsgCode) {
        this.hadGetMsgCode = hadGetMsgCode;
    }

    /**
     * 功能：请求短信验证码时是否开启了CA支付 <br>
     *
     * @return
     */
    public boolean isRequestMsgCodeCAOpen() {
        return requestMsgCodeCAOpen;
    }

    /**
     * 功能：请求短信验证码时是否开启了CA支付 <br>
     *
     * @param requestMsgCodeCAOpen
     */
    public void setRequestMsgCodeCAOpen(boolean requestMsgCodeCAOpen) {
        this.requestMsgCodeCAOpen = requestMsgCodeCAOpen;
    }

    /**
     * Creates and stores an empty HashMap when the field is null, so the result is never null and
     * callers can add to it directly.
     */
    public Map<Integer, String> getBankNamesDebit() {
        if (this.bankNamesDebit == null) {
            setBankNamesDebit(new HashMap<Integer, String>());
        }
        return bankNamesDebit;
    }

    /**
     * Keeps the given map itself, so later changes through either reference are shared; null is
     * accepted and replaced by a new map on the next get.
     */
    public void setBankNamesDebit(Map<Integer, String> bankNamesDebit) {
        this.bankNamesDebit = bankNamesDebit;
    }

    public Map<Integer, String> getBankNamesCredit() {
        if (this.bankNamesCredit == null) {
            setBankNamesCredit(new HashMap<Integer, String>());
        }
        return bankNamesCredit;
    }

    public void setBankNamesCredit(Map<Integer, String> bankNamesCredit) {
        this.bankNamesCredit = bankNamesCredit;
    }

    public ListView getPaymethod_container() {
        return paymethod_container;
    }

    public void setPaymethod_container(ListView paymethod_container) {
        this.paymethod_container = paymethod_container;
    }

    public PayMethodAdapter getPaymethodAdapter() {
        return paymethodAdapter;
    }

    public void setPaymethodAdapter(PayMethodAdapter paymethodAdapter) {
        this.paymethodAdapter = paymethodAdapter;
    }

    /**
     * Same lazy creation as the bank name maps, keyed by the PayMethodType enum; putting a second
     * bean for the same type replaces the first.
     */
    public Map<PayMethodType, PayMethodBean> getAPIPayMethodMap() {
        if (this.APIPayMethodMap == null) {
            setAPIPayMethodMap(new HashMap<PayMethodType, PayMethodBean>());
        }
        return APIPayMethodMap;
    }

    public void setAPIPayMethodMap(
            Map<PayMethodType, PayMethodBean> aPIPayMethodMap) {
        APIPayMethodMap = aPIPayMethodMap;
    }

    /**
     * The bank and product ids for the three client payment options are plain ints, 0 until set,
     * and they survive releaseData.
     */
    public int getAliClientBankId() {
        return aliClientBankId;
    }

    public void setAliClientBankId(int aliClientBankId) {
        this.aliClientBankId = aliClientBankId;
    }

    public int getWeiXinBankId() {
        return weiXinBankId;
    }

    public void setWeiXinBankId(int weiXinBankId) {
        this.weiXinBankId = weiXinBankId;
    }

    public int getQqClientBankId() {
        return qqClientBankId;
    }

    public void setQqClientBankId(int qqClientBankId) {
        this.qqClientBankId = qqClientBankId;
    }

    public int getProductIdQQClient() {
        return productIdQQClient;
    }

    public void setProductIdQQClient(int productIdQQClient) {
        this.productIdQQClient = productIdQQClient;
    }

    public int getProductIdAliClient() {
        return productIdAliClient;
    }

    public void setProductIdAliClient(int productIdAliClient) {
        this.productIdAliClient = productIdAliClient;
    }

    public int getProductIdWeiXin() {
        return productIdWeiXin;
    }

    public void setProductIdWeiXin(int productIdWeiXin) {
        this.productIdWeiXin = productIdWeiXin;
    }

    /**
     * Stored as a double with no range check; releaseData sets it and the remaining and CA amounts
     * to 0.0.
     */
    public double getCaProCash() {
        return caProCash;
    }

    public void setCaProCash(double caProCash) {
        this.caProCash = caProCash;
    }

    /**
     * Lazily creates an ArrayList; after releaseData the old list is emptied and a new one is
     * created here on the next access.
     */
    public List<Bankcard> getHistoryCards() {
        if (this.historyCards == null) {
            setHistoryCards(new ArrayList<Bankcard>());
        }
        return historyCards;
    }

    public void setHistoryCards(List<Bankcard> historyCards) {
        this.historyCards = historyCards;
    }

    public int getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(int payMethod) {
        this.payMethod = payMethod;
    }

    public double getRemainingAmount() {
        return remainingAmount;
    }

    public void setRemainingAmount(double remainingAmount) {
        this.remainingAmount = remainingAmount;
    }

    public double getCaPayAmount() {
        return caPayAmount;
    }

    public void setCaPayAmount(double caPayAmount) {
        this.caPayAmount = caPayAmount;
    }

    /**
     * Returns -1 after releaseData, but 0 on a new instance where it was never set.
     */
    public int getBizType() {
        return bizType;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    /**
     * Reset to false by releaseData, as are requestMsgCodeCAOpen and hadGetMsgCode; the switch and
     * the recorded SMS-time value are stored separately.
     */
    public boolean isCAOpen() {
        return CAOpen;
    }

    public void setCAOpen(boolean cAOpen) {
        CAOpen = cAOpen;
    }

}

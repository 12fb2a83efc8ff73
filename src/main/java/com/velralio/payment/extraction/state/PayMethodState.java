/*
 * Loads the payment methods offered for one order and turns them into the rows of the payment
 * counter's list. The constructor reads the order id and amount from the hosting activity's intent
 * and registers that activity as an observer. setPaymentDataBus must be called next, because every
 * later step reads and writes the shared PaymentDataBus. requestPayProds sends the request through
 * the activity, and parserAPIPayMethod takes the response text, fills the bus's method map and
 * bank name maps, rebuilds the list through refreshPayMethodContainer and then notifies the
 * observer. Empty, unparsable or method-less responses open a dialog whose confirm button sends
 * the request again.
 */
package com.velralio.payment.extraction.state;

import android.content.Intent;
import android.util.SparseArray;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.dp.android.elong.R;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.payment.AbsPaymentCounterActivity;
import com.velralio.payment.PaymentApi;
import com.velralio.payment.PaymentConfig;
import com.velralio.payment.base.PaymentConstants;
import com.velralio.payment.dialogutil.IHttpErrorConfirmListener;
import com.velralio.payment.entity.Bankcard;
import com.velralio.payment.entity.PaymentEntity;
import com.velralio.payment.entity.PaymentProduct;
import com.velralio.payment.entity.PaymentTag;
import com.velralio.payment.entity.PaymentType;
import com.velralio.payment.entity.request.GetPayProdsRequest;
import com.velralio.payment.extraction.PaymentDataBus;
import com.velralio.payment.paymethod.pay.PayMethodAdapter;
import com.velralio.payment.paymethod.pay.PayMethodBean;
import com.velralio.payment.paymethod.pay.PayMethodType;
import com.velralio.payment.paymethod.pay.PayMethodUtil;
import com.velralio.payment.utils.PaymentUtil;
import com.velralio.payment.utils.UserClientUtil;

import java.util.List;
import java.util.Observable;

public class PayMethodState extends Observable {
    private PaymentDataBus paymentDataBus;
    private AbsPaymentCounterActivity paymentActivity;
    private Intent orderInfoIntent;

    private String orderId;
    private double totalPrice;
    /**
     * Display rows keyed by position: API methods sit under their tagIndex and saved bank cards
     * follow them. It is cleared and refilled in place, so the instance handed to the adapter when
     * the list is first built is the same one mutated on every later refresh.
     */
    private SparseArray<PayMethodBean> orderlyPayMenthods = new SparseArray<PayMethodBean>();

    public PayMethodState(AbsPaymentCounterActivity paymentActivity) {

        this.paymentActivity = paymentActivity;
        this.orderInfoIntent = paymentActivity.getIntent();

        // The activity is registered here, so updateChange's notifyObservers reaches it after each
        // successful parse.
        addObserver(paymentActivity);
        initIntentData();
    }

    /**
     * 初始化传入参数
     */
    private void initIntentData() {

        orderId = orderInfoIntent.getStringExtra("orderId");
        // A missing extra gives 0 for the amount and null for orderId, and both are sent unchanged
        // in the request.
        totalPrice = orderInfoIntent.getDoubleExtra("totalPrice", 0);
    }

    /**
     * 请求接口
     */
    public void requestPayProds() {

        // A bizType of -1 means no usable business type was supplied, so the user sees an error
        // and no request is made.
        if (paymentDataBus.getBizType() == -1) {
            PaymentUtil.showInfo(paymentActivity, paymentActivity.getString(R.string.payment_get_paytype_error));
            return;
        }

        try {
            GetPayProdsRequest req = new GetPayProdsRequest();

            req.bizType = paymentDataBus.getBizType();
            req.language = 7801;
            req.orderId = orderId;
            req.orderAmount = totalPrice;
            req.tradeToken = paymentDataBus.getTradeToken();
            req.channelType = PaymentConstants.CHANNEL_TYPE;

            // Card number and session token are attached only for a logged-in user; anonymous
            // requests leave them unset.
            if (UserClientUtil.isLogin()) {
                req.cardNo = UserClientUtil.getCardNo();
                req.accessToken = UserClientUtil.getSessionToken();
            }

            // The response is not handled here; this only starts the request through the activity.
            paymentActivity.requestHttp(req, PaymentApi.myelong_getPayProdsByOrderId, StringResponse.class, true);

        } catch (Exception e) {

            PaymentUtil.showInfo(paymentActivity, paymentActivity.getString(R.string.payment_get_payprod_error));
        }
    }

    /**
     * 解析返回参数
     *
     * @param jsonStr
     */
    public void parserAPIPayMethod(String jsonStr) {

        // Each of the three early checks (no text, no parsed entity, no tags) leads to the same
        // retry dialog rather than showing an empty list.
        if (PaymentUtil.isEmptyString(jsonStr)) {

            tryGetPayMethod();
            return;
        }

        try {
            PaymentEntity paymentEntity = JSON.parseObject(jsonStr, PaymentEntity.class);

            if (PaymentUtil.isEmptyString(paymentEntity)) {

                tryGetPayMethod();
                return;
            }

            List<PaymentTag> paymentTags = paymentEntity.getPaymentTags();
            if (PaymentUtil.isEmptyString(paymentTags) || paymentTags.size() < 1) {

                tryGetPayMethod();
                return;
            }

            // A non-zero order amount with nothing left to pay means the order needs no further
            // payment, so the counter shows a notice instead of methods.
            if (paymentEntity.getOrderAmount() != 0 && paymentEntity.getPayAmount() == 0) {
                processHadSharePayResult();
                return;
            }

            // The part of the order total not covered by payAmount, e.g. totalPrice 500 and
            // payAmount 320 give 180.
            paymentDataBus.setCaPayAmount(this.totalPrice - paymentEntity.getPayAmount());

            // All three maps are cleared first, so a repeated parse replaces earlier results
            // instead of merging with them.
            paymentDataBus.getAPIPayMethodMap().clear();
            paymentDataBus.getBankNamesCredit().clear();
            paymentDataBus.getBankNamesDebit().clear();

            PaymentTag tag;

            int tagSize = paymentTags.size();
            int i = 0;
            // tagIndex counts methods across all tags and rises only when a method type is first
            // added. The order in which types first appear in the response therefore becomes their
            // list order, e.g. a 1001 product first gives DEBIT index 0, and a later 0000 product
            // gives CREDIT index 1.
            int tagIndex = 0;
            for (; i < tagSize; i++) {

                tag = paymentTags.get(i);

                List<PaymentType> paymentTypes = tag.getPaymentTypes();
                if (PaymentUtil.isEmptyString(paymentTypes) || paymentTypes.size() < 1)
                    continue;

                int typeSize = paymentTypes.size();
                int j = 0;
                for (; j < typeSize; j++) {

                    PaymentType type = paymentTypes.get(j);
                    List<PaymentProduct> paymentProducts = type.getPaymentProducts();
                    if (PaymentUtil.isEmptyString(paymentProducts) || paymentProducts.size() < 1)
                        continue;

                    int prodSize = paymentProducts.size();
                    int k = 0;
                    for (; k < prodSize; k++) {

                        PaymentProduct pp = paymentProducts.get(k);
                        String productCode = pp.getProductCode();
                        String productSubCode = pp.getProductSubCode();
                        int productId = pp.getProductId();
                        boolean useCreditCardAccount = pp.getSupportCA();
                        int bankId = pp.getBankId();

                        // Two product codes map to the same CREDIT row, so only the first of them
                        // creates the bean. Every matching product still passes its CA flag to
                        // updateSupportCAInfo and can add a bank name.
                        if ("0000".equals(productCode)
                                || "1000".equals(productCode)) {

                            if (!paymentDataBus.getAPIPayMethodMap().containsKey(PayMethodType.CREDIT)) {

                                PayMethodBean pmbCredit = getPayMethodBean(productCode, tagIndex, pp.getPromtionText(), useCreditCardAccount, PayMethodType.CREDIT);

                                tagIndex++;

                                paymentDataBus.getAPIPayMethodMap().put(PayMethodType.CREDIT, pmbCredit);
                            }

                            PayMethodUtil.updateSupportCAInfo(paymentDataBus.getAPIPayMethodMap(), PayMethodType.CREDIT, useCreditCardAccount);

                            // Only the first product name seen for a categoryId is kept; later
                            // duplicates are ignored.
                            if (!paymentDataBus.getBankNamesCredit().containsKey(pp.getCategoryId())) {

                                paymentDataBus.getBankNamesCredit().put(pp.getCategoryId(), pp.getProductNameCN());
                            }
                        } else if ("1001".equals(productCode)) {

                            if (!paymentDataBus.getAPIPayMethodMap().containsKey(PayMethodType.DEBIT)) {

                                PayMethodBean pmbDebit = getPayMethodBean(productCode, tagIndex, pp.getPromtionText(), useCreditCardAccount, PayMethodType.DEBIT);

                                tagIndex++;

                                paymentDataBus.getAPIPayMethodMap().put(PayMethodType.DEBIT, pmbDebit);
                            }

                            PayMethodUtil.updateSupportCAInfo(paymentDataBus.getAPIPayMethodMap(), PayMethodType.DEBIT, useCreditCardAccount);

                            if (!paymentDataBus.getBankNamesDebit().containsKey(pp.getCategoryId())) {

                                paymentDataBus.getBankNamesDebit().put(pp.getCategoryId(), pp.getProductNameCN());
                            }

                        } else if (String.valueOf(4222).equals(productCode)
                                && String.valueOf(PaymentConstants.PAYMETHOD_WEIXIN).equals(productSubCode)) {

                            // Product and bank ids are stored even when this method is switched
                            // off in PaymentConfig. If several products match, the last one
                            // processed wins.
                            paymentDataBus.setProductIdWeiXin(productId);
                            paymentDataBus.setWeiXinBankId(bankId);

                            if (PaymentConfig.WEIXIN_USABLE) {

                                if (!paymentDataBus.getAPIPayMethodMap().containsKey(PayMethodType.WEIXIN)) {

                                    PayMethodBean mpbWeiXin = getPayMethodBean(productCode, tagIndex, pp.getPromtionText(), useCreditCardAccount, PayMethodType.WEIXIN);

                                    tagIndex++;

                                    paymentDataBus.getAPIPayMethodMap().put(PayMethodType.WEIXIN, mpbWeiXin);
                                }

                                PayMethodUtil.updateSupportCAInfo(paymentDataBus.getAPIPayMethodMap(), PayMethodType.WEIXIN, useCreditCardAccount);
                            }
                        } else if (String.valueOf(4222).equals(productCode)
                                && String.valueOf(PaymentConstants.WEIXIN_SHARE_PAY_PRODUCTSUBCODE).equals(productSubCode)) {
                            // This row is offered only when it is enabled in PaymentConfig and the
                            // user is logged in; otherwise the product is skipped entirely and
                            // stores no ids.
                            if (PaymentConfig.WX_SHARE_PAY_USABLE && UserClientUtil.isLogin()) {

                                if (!paymentDataBus.getAPIPayMethodMap().containsKey(PayMethodType.WXSHAREPAY)) {

                                    PayMethodBean pmbWxPay = getPayMethodBean(productCode, tagIndex, pp.getPromtionText(), useCreditCardAccount, PayMethodType.WXSHAREPAY);

                                    tagIndex++;

                                    paymentDataBus.getAPIPayMethodMap().put(PayMethodType.WXSHAREPAY, pmbWxPay);
                                }

                                PayMethodUtil.updateSupportCAInfo(paymentDataBus.getAPIPayMethodMap(), PayMethodType.WXSHAREPAY, useCreditCardAccount);
                            }
                        } else if (String.valueOf(4201).equals(productCode)
                                && String.valueOf(PaymentConstants.PAYMETHOD_ALI).equals(productSubCode)) {

                            // As with the WEIXIN branch, the ids are recorded before the
                            // ALI_PAY_USABLE check, so they are set even when no row is added.
                            paymentDataBus.setProductIdAliClient(productId);
                            paymentDataBus.setAliClientBankId(bankId);

                            if (PaymentConfig.ALI_PAY_USABLE) {

                                if (!paymentDataBus.getAPIPayMethodMap().containsKey(PayMethodType.ALIPAY)) {

                                    PayMethodBean mpbAliClientPay = getPayMethodBean(productCode, tagIndex, pp.getPromtionText(), useCreditCardAccount, PayMethodType.ALIPAY);

                                    tagIndex++;

                                    paymentDataBus.getAPIPayMethodMap().put(PayMethodType.ALIPAY, mpbAliClientPay);
                                }

                                PayMethodUtil.updateSupportCAInfo(paymentDataBus.getAPIPayMethodMap(), PayMethodType.ALIPAY, useCreditCardAccount);
                            }
                        } else if (String.valueOf(4224).equals(productCode)
                                && String.valueOf(PaymentConstants.QQ_PAY_PRODUCTSUBCODE).equals(productSubCode)) {

                            // As with the WEIXIN and ALIPAY branches, the ids are recorded before
                            // the QQ_PAY_USABLE check, so they are set even when no row is added.
                            paymentDataBus.setProductIdQQClient(productId);
                            paymentDataBus.setQqClientBankId(bankId);

                            if (PaymentConfig.QQ_PAY_USABLE) {

                                if (!paymentDataBus.getAPIPayMethodMap().containsKey(PayMethodType.QQPAY)) {

                                    PayMethodBean mpbQqClientPay = getPayMethodBean(productCode, tagIndex, pp.getPromtionText(), useCreditCardAccount, PayMethodType.QQPAY);

                                    tagIndex++;

                                    paymentDataBus.getAPIPayMethodMap().put(PayMethodType.QQPAY, mpbQqClientPay);
                                }

                                PayMethodUtil.updateSupportCAInfo(paymentDataBus.getAPIPayMethodMap(), PayMethodType.QQPAY, useCreditCardAccount);
                            }
                        }
                    }
                }
            }

            // Runs only when no exception occurred. A response with tags but no matching products
            // still reaches here and produces a list with no API rows.
            updateChange();

        } catch (Exception e) {

            // Any failure during parsing, including a null element inside a list, falls back to
            // the retry dialog.
            tryGetPayMethod();
            e.printStackTrace();
        }
    }

    /**
     * 获取支付方式的bean
     *
     * @param productCode
     * @param tagIndex
     * @param promotionText
     * @param useCreditCardAccount
     * @param methodtypeCredit
     * @return
     */
    private PayMethodBean getPayMethodBean(String productCode, int tagIndex,
                                           String promotionText,
                                           boolean useCreditCardAccount,
                                           PayMethodType methodtypeCredit) {

        // Only the fields passed in are set; rows built here carry no history card, unlike the
        // BANKCARD rows added in refreshPayMethodContainer.
        PayMethodBean bean = new PayMethodBean();

        bean.setProductCode(productCode);
        bean.setTagIndex(tagIndex);
        bean.setPromotionText(promotionText);
        bean.setSupportPayWithCA(useCreditCardAccount);
        bean.setMethodType(methodtypeCredit);

        return bean;

    }

    /**
     * 重新获取支付方式
     */
    private void tryGetPayMethod() {

        // Confirming sends the whole request again through requestPayProds, and the bizType check
        // runs again. Choosing continue does nothing and leaves the list as it was.
        PaymentUtil.showInfo(paymentActivity, paymentActivity.getString(R.string.payment_try_get_paymethod), new IHttpErrorConfirmListener() {

            @Override
            public void onHttpErrorConfirm(ElongRequest clientRequest) {

                requestPayProds();
            }

            @Override
            public void onHttpContinue(ElongRequest clientRequest) {

            }
        }, true);
    }

    /**
     * 订单已无需支付时提示用户，确认后关闭收银台
     */
    public void processHadSharePayResult() {

        PaymentUtil.showInfo(paymentActivity, "该订单信息获取有误或已操作过支付，请关注订单状态", new IHttpErrorConfirmListener() {

            @Override
            public void onHttpErrorConfirm(ElongRequest arg0) {

                // The value 0 is Activity.RESULT_CANCELED, so the caller receives a cancel with no
                // data when the counter closes.
                paymentActivity.setResult(0, null);
                paymentActivity.finish();
            }

            @Override
            public void onHttpContinue(ElongRequest arg0) {

            }
        });
    }

    /**
     * 刷新支付方式列表
     *
     * @param bankcardList
     */
    public void refreshPayMethodContainer(List<Bankcard> bankcardList) {

        orderlyPayMenthods.clear();

        // The map's iteration order does not matter, because each bean is placed by its own
        // tagIndex.
        if (paymentDataBus.getAPIPayMethodMap().size() > 0) {

            for (PayMethodBean bean : paymentDataBus.getAPIPayMethodMap().values()) {

                orderlyPayMenthods.put(bean.getTagIndex(), bean);
            }
        }

        if (!PaymentUtil.isEmptyString(bankcardList) && bankcardList.size() > 0) {

            // Parsing gives the API rows tagIndex values 0 to n-1, so cards start at key n and
            // follow them. For example, three API rows take keys 0 to 2, and two cards then take
            // keys 3 and 4.
            int size = orderlyPayMenthods.size();

            for (Bankcard bankcard : bankcardList) {

                PayMethodBean bean = new PayMethodBean();
                bean.setMethodType(PayMethodType.BANKCARD);
                bean.setHistoryCard(bankcard);

                orderlyPayMenthods.put(size, bean);
                size++;
            }
        }

        // When the list and its adapter already exist, only a data change is signalled. Otherwise
        // the ListView is looked up once, an adapter over orderlyPayMenthods is created if the
        // list has none, and that adapter is attached.
        if (paymentDataBus.getPaymethod_container() != null &&
                paymentDataBus.getPaymethod_container().getAdapter() != null) {

            paymentDataBus.getPaymethodAdapter().notifyDataSetChanged();

        } else {

            if (paymentDataBus.getPaymethod_container() == null) {

                paymentDataBus.setPaymethod_container((ListView) paymentActivity.findViewById(R.id.payment_counter_method_container));
            }

            if (paymentDataBus.getPaymethod_container().getAdapter() == null) {

                paymentDataBus.setPaymethodAdapter(new PayMethodAdapter(paymentActivity, orderlyPayMenthods));
            }

            paymentDataBus.getPaymethod_container().setAdapter(paymentDataBus.getPaymethodAdapter());
        }

        PaymentUtil.setListViewHeightBasedOnChildren(paymentDataBus.getPaymethod_container());
    }

    private void updateChange() {

        // Passing null builds the list from API methods only, because the card block is skipped
        // when the list is empty.
        refreshPayMethodContainer(null);

        // setChanged is required before notifyObservers, because Observable sends nothing unless
        // the changed flag is set. The observer receives a null argument.
        setChanged();
        notifyObservers();
    }

    /**
     * Must be called before requestPayProds, parserAPIPayMethod or refreshPayMethodContainer,
     * since each of them dereferences this bus.
     */
    public void setPaymentDataBus(PaymentDataBus paymentDataBus) {
        this.paymentDataBus = paymentDataBus;
    }

    public void release() {

    }
}

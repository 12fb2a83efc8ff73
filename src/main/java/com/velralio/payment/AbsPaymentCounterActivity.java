/*
 * Runs a checkout screen for an order whose id, price, trade token and notify URL arrive in the
 * launching intent. initLocalData builds one PaymentDataBus and hands it to the business and cash
 * view facades and the pay-method and sub-card states, so they share state through the bus.
 * Network replies reach processTask, which routes payment endpoints by api key, and the
 * collaborators call back through update(Observable, Object). A third-party choice sends a
 * payment_pay request, then opens a client screen with the returned pay_url. Subclasses must
 * assign bizType in setBizType, because initExtractionData copies it to the bus straight
 * afterwards, and may override the style hooks and tryRequestBefundToken.
 */
package com.velralio.payment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.R;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.payment.base.BaseNetActivity;
import com.velralio.payment.base.PaymentConstants;
import com.velralio.payment.dialogutil.CancelLoadingListener;
import com.velralio.payment.dialogutil.IHttpErrorConfirmListener;
import com.velralio.payment.entity.Bankcard;
import com.velralio.payment.entity.CashAccount;
import com.velralio.payment.entity.DebitCard;
import com.velralio.payment.entity.request.PayRequest;
import com.velralio.payment.extraction.PaymentDataBus;
import com.velralio.payment.extraction.facade.BusinessViewFacade;
import com.velralio.payment.extraction.facade.CashViewFacade;
import com.velralio.payment.extraction.state.BaseCardState;
import com.velralio.payment.extraction.state.PayMethodState;
import com.velralio.payment.extraction.state.SubCardState;
import com.velralio.payment.paymethod.alipay.AlipayActivity;
import com.velralio.payment.paymethod.newbankcard.AddNewBankCardActivity;
import com.velralio.payment.paymethod.pay.BankCardUtil;
import com.velralio.payment.paymethod.pay.PayMethodBean;
import com.velralio.payment.paymethod.pay.PayMethodType;
import com.velralio.payment.paymethod.pay.PayMethodUtil;
import com.velralio.payment.paymethod.qqpay.QQClientPayActivity;
import com.velralio.payment.paymethod.qqpay.QQClientPayUtil;
import com.velralio.payment.paymethod.wxapi.WeiXinPayUtil;
import com.velralio.payment.paymethod.wxapi.WeiXinSharePayReceiver;
import com.velralio.payment.utils.AndroidLWavesTextView;
import com.velralio.payment.utils.MathUtils;
import com.velralio.payment.utils.PaymentCountlyUtils;
import com.velralio.payment.utils.PaymentLogWriter;
import com.velralio.payment.utils.PaymentUtil;
import com.velralio.payment.utils.StringUtils;
import com.velralio.payment.utils.UserClientUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;

/**
 * 支付页面
 */
public abstract class AbsPaymentCounterActivity extends BaseNetActivity<IResponse<?>> {
    /** 微信支付 */
    public static final int ACTIVITY_WX = 0;
    /**  支付宝正常流程  */
    public static final int ACTIVITY_ALIPAY_APP = 2;
    /** 现金账户页面 */
    public static final int ACTIVITY_CASH_PAY = 9;
    /** 保存信用卡 */
    public static final int ACTIVITY_ADD_NEW_CARD = 10;
    /** QQ钱包客户端支付 */
    public static final int ACTIVITY_QQ_CLIENT_PAY = 12;

    /** 标题 */
    protected TextView title;
    /** 其他描述 */
    protected TextView foot1;
    /**
     * Second footer text view; like the other view fields below, it is filled from the business
     * facade's view map in initBizView and stays null if that map lacks its key.
     */
    protected TextView foot2;

    /** 应急电话-显示的电话 */
    protected TextView emergencyView;
    /** 应急电话-按钮 */
    protected ImageView emergencySwitch;
    /** 应急电话-电话位置的容器 */
    protected View emergencyContaniner;
    /** 总金额 */
    protected TextView payment_order_totalprice;
    /** 总金额标签 */
    protected TextView payment_order_totalprice_tag;

    /** 订单ID */
    protected String orderId;
    /** 酒店名称 */
    protected String hotelName;
    /** 交易标识-微信用 */
    protected String weiXinProductName;
    /** 总金额 */
    protected double totalPrice;

    /**
     * When this or tradeToken is empty, requestServerData calls tryRequestBefundToken instead of
     * fetching pay products, and resolveGetTokenData may later overwrite it.
     */
    protected String notifyUrl;
    /**
     * Sent as trade_no in pay(); both this and notifyUrl must be non-empty before pay products are
     * requested.
     */
    protected String tradeToken;
    /** 是否允许返回 */
    protected boolean isCanback = true;

    /**
     * Starts disabled and hidden, is enabled in requestServerData, and is handed to SubCardState
     * through setConfirmPayButton.
     */
    protected AndroidLWavesTextView confirmPay;  // 底部的按钮

    /**
     * Stays -1 until the subclass's setBizType assigns it; later code reads the copy on the bus,
     * so it must be set before initExtractionData runs.
     */
    protected int bizType = -1;

    /**
     * Shared state: the facades and states created in initExtractionData all receive this one
     * instance, so the pay method, CA amounts, product ids and containers set by one are seen by
     * the others.
     */
    private PaymentDataBus paymentDataBus;
    private CashViewFacade cashViewFacade;
    private BusinessViewFacade businessFacade;
    /**
     * Only SubCardState is also given references to the other three collaborators.
     */
    private SubCardState subCardState;
    private PayMethodState payMethodState;

    /**
     * Popup for the saved bank card being paid; replaced in setWindow and dismissed when a
     * BaseCardState notifies update.
     */
    private PopupWindow mWindow;

    public WeiXinSharePayReceiver receiver;
    /**
     * Saved card chosen last in onBankCardItemClick, exposed through getTempPayBankCard.
     */
    private Bankcard tempPayBankCard;

    /**
     * 具体业务类型设置
     */
    protected abstract void setBizType();

    /**
     * Raw pay-products reply, kept so gotoAddNewCard can forward it to the new-card screen.
     */
    private String paymentJsonStr;
    /**
     * pay_url from the latest payment_pay reply; goToThirdPay checks it is non-empty before
     * launching any client screen.
     */
    private String paymentUrl;

    /**
     * Empty style hooks for subclasses; refreshBusinessViewStyle calls the title, button and
     * footer hooks at the end of initContentView, after the header and button views are bound.
     */
    protected void setButtonStyle() {//设置button，如：大小，颜色，形状等
    }

    protected void setTitleStyle() {//设置标题
    }

    protected void setFootViewStyle() {
    }

    /**
     * Intent values default to null, 0 and true when absent, and setBizType must run before
     * initExtractionData so the bus gets the subclass's type rather than -1.
     */
    @Override
    public void initLocalData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        orderId = intent.getStringExtra("orderId");
        hotelName = intent.getStringExtra("hotelName");
        weiXinProductName = intent.getStringExtra("weiXinProductName");
        // A missing totalPrice becomes 0, which later makes requestServerData skip the product
        // fetch and go straight to the paid-result handling.
        totalPrice = intent.getDoubleExtra("totalPrice", 0D);
        notifyUrl = intent.getStringExtra("notifyUrl");
        tradeToken = intent.getStringExtra("tradeToken");
        isCanback = intent.getBooleanExtra("isCanback", true);
        //具体类型初始化，接下来要用到的
        setBizType();
        // 流程分支相关初始化
        initExtractionData();
    }

    /**
     * 初始化流程分支
     */
    private void initExtractionData() {
        // The bus is built first so it can be given to each collaborator below; caPayAmount
        // defaults to 0 when absent, and needCancelFresh starts false until pay() adds a
        // cash-account part.
        paymentDataBus = new PaymentDataBus();
        paymentDataBus.setBizType(bizType);
        paymentDataBus.setNotifyUrl(notifyUrl);
        paymentDataBus.setTradeToken(tradeToken);
        paymentDataBus.setOrderId(orderId);
        paymentDataBus.setCaPayAmount(getIntent().getDoubleExtra("caPayAmount", 0D));
        paymentDataBus.setNeedCancelFresh(false);
        businessFacade = new BusinessViewFacade(this);
        cashViewFacade = new CashViewFacade(this);
        payMethodState = new PayMethodState(this);
        subCardState = new SubCardState(this);

        businessFacade.setPaymentDataBus(paymentDataBus);
        cashViewFacade.setPaymentDataBus(paymentDataBus);
        payMethodState.setPaymentDataBus(paymentDataBus);
        subCardState.setPaymentDataBus(paymentDataBus);

        // This wiring needs all four objects to exist, so it comes after every constructor call.
        subCardState.setBusinessFacade(businessFacade);
        subCardState.setCashViewFacade(cashViewFacade);
        subCardState.setPayMethodState(payMethodState);
    }

    @Override
    public void initContentView() {
        // The layout is set first so the findViewById lookups in initHeader and initConfirmButton
        // can find their views.
        setContentView(R.layout.payment_counter);
        initHeader();
        businessFacade.initDescriptionView();
        cashViewFacade.initPayPriceData();
        //按钮
        initConfirmButton();
        // Style hooks run last, after confirmPay is bound, so a subclass's setButtonStyle can use
        // it.
        refreshBusinessViewStyle();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page-open and pay-method statistics are sent on every resume, not only on the first
        // open.
        PaymentCountlyUtils.sendPageOpen("paymentPage",this.getClass().getSimpleName());
        PayMethodUtil.countlyInfo("paymentPage",paymentDataBus);
    }

    @Override
    public void requestServerData() {
        //总金额为0时直接处理支付结果
        if (totalPrice == 0) {
            // With nothing to pay, no products are fetched, and the early return also skips
            // enabling the confirm button and setting the cancel listener.
            payMethodState.processHadSharePayResult();
            return;
        }
        //如果没有订单流水,先尝试获取tradetoken
        if (PaymentUtil.isEmptyString(notifyUrl) || PaymentUtil.isEmptyString(tradeToken)) {
            // tryRequestBefundToken is empty in this class; resolveGetTokenData is the protected
            // entry that takes a token reply and resumes by requesting pay products.
            tryRequestBefundToken();
        } else {
            // The products reply returns through processTask to payMethodState.parserAPIPayMethod.
            payMethodState.requestPayProds();
        }
        confirmPay.setEnabled(true);
        setCancelLoadingListener();
    }

    /**
     * 设置通用取消加载监听器
     */
    private void setCancelLoadingListener() {
        // Replaces the inherited cancelListener with one whose cancelAndRefresh takes no action.
        cancelListener = new CancelLoadingListener() {
            @Override
            public void cancelAndRefresh() {

            }
        };
    }

    private void initHeader() {
        title = (TextView) findViewById(R.id.payment_head_title);
        // The null check lets a layout without a header title still load.
        if (title != null) {
            title.setText(getString(R.string.payment_order_pay));
        }
    }

    private void initConfirmButton() {
        // 确认支付按钮，初始不可用且隐藏
        confirmPay = (AndroidLWavesTextView) findViewById(R.id.payment_counter_next);
        // Clicks go to this activity's onClick, which filters them before the base class handles
        // them.
        confirmPay.setOnClickListener(this);
        confirmPay.setEnabled(false);
        // Hidden until later code shows it; setContainersGONE hides it again each time pay-method
        // data is reprocessed.
        confirmPay.setVisibility(View.GONE);
        subCardState.setConfirmPayButton(confirmPay);//获取按钮引用
    }

    @Override
    public void onClick(View v) {
        // Clicks while the base activity reports its window locked, or with a null view, never
        // reach super.onClick.
        if (isWindowLocked()) {
            return;
        } else if (v == null) {
            return;
        }
        super.onClick(v);
    }

    @Override
    public void onTaskPost(ElongRequest request, IResponse<?> ht) {
        // Payment replies are handled here before the base class sees the same response.
        processTask(request, ht);
        super.onTaskPost(request, ht);
    }

    /**
     * 在onTaskPost中调用
     *
     * @param request
     * @param ht
     */
    public void processTask(ElongRequest request, IResponse<?> ht) {
        // A null request or response is ignored; every other failure inside, JSON parsing
        // included, is caught and logged, so one bad reply cannot crash the screen.
        if (request == null || ht == null) {
            return;
        }
        try {
            // 只处理支付模块的接口
            if (!request.getRequestOption().getHusky().getClass().equals(PaymentApi.class)) {
                // Requests whose api key is not a PaymentApi constant are left to the base class
                // alone.
                return;
            }
            // Parsed before dispatch for every payment reply; a body that is not a JSON object
            // throws into the catch below.
            JSONObject jsonObject = JSON.parseObject(ht.toString());
            PaymentApi api = (PaymentApi) request.getRequestOption().getHusky();
            if (api == PaymentApi.myelong_getPayProdsByOrderId) {
                // The raw reply is stored for gotoAddNewCard before the pay-method state parses
                // it.
                paymentJsonStr = ht.toString();
                payMethodState.parserAPIPayMethod(paymentJsonStr);
            } else if (api == PaymentApi.quickpay_pay) {
                // Quick pay finishes the screen only when IsError is false; otherwise
                // processQuickPayResult has already shown the message.
                if (processQuickPayResult(jsonObject)) {
                    paySuccess();
                }
            } else if (api == PaymentApi.myelong_cashAmountByBizType) {
                cashViewFacade.processCAInfoFromCashAccount(ht);
            } else if (api == PaymentApi.payment_pay) {
                // Reset before the error check, so a failed pay request does not keep the refresh
                // flag that pay() set when adding a cash-account part.
                paymentDataBus.setNeedCancelFresh(false);
                if (checkResponseIsError(ht.toString())) {
                    return;
                }
                processPayResullt(ht);
            } else {
                // Any other PaymentApi endpoint is delegated to SubCardState.processTask.
                subCardState.processTask(request, ht);
            }
        } catch (Exception e) {
            PaymentLogWriter.logException("BaseActivity", "", e);
        }
    }

    /**
     * 处理支付的返回结果
     *
     * @param ht
     */
    private void processPayResullt(IResponse<?> ht) {
        // Branches on the method code stored on the bus: 0 finishes as paid when the reply is not
        // an error, while 2, 4 and 6 read pay_url and open the matching client screen; any other
        // code does nothing.
        switch (paymentDataBus.getPayMethod()) {
            case 0:
                /** CA支付成功 */
                if (!checkResponseIsError(ht.toString())) {
                    paySuccess();
                    return;
                } else
                    return;
            case 2: // 支付宝
            case 4: // 微信
            case 6: // QQ钱包通知服务器
                JSONObject jsonObject = JSON.parseObject(ht.toString());
                // A missing pay_url gives null, which goToThirdPay reports to the user instead of
                // launching anything.
                paymentUrl = jsonObject.getString("pay_url");
                goToThirdPay();
                break;
        }
    }

    /**
     * Rebuilds the method list from the bus's history cards, then shows it only when
     * hadGetPayMethod is true; processPayMethodData passes true for guests, who skip the
     * card-history request.
     */
    public void processPayMethodWithCardHistory(boolean hadGetPayMethod) {
        payMethodState.refreshPayMethodContainer(paymentDataBus.getHistoryCards());
        if (hadGetPayMethod) {
            subCardState.setCardContainerVisible(false, false);
            paymentDataBus.getPaymethod_container().setVisibility(View.VISIBLE);
            businessFacade.setFootViewAtt(true);
        } else {
            paymentDataBus.getPaymethod_container().setVisibility(View.GONE);
        }
    }

    /**
     * Launches the client screen for the stored method code, each under its own request code so
     * onActivityResult can tell the results apart.
     */
    private void goToThirdPay() {
        if (PaymentUtil.isEmptyString(paymentUrl)) {
            PaymentUtil.showInfo(this, getString(R.string.payment_cant_get_paymentpage));
            return;
        }
        switch (paymentDataBus.getPayMethod()) {
            case 2:// 支付宝客户端
                gotoAliPay();
                break;
            case 4:// 微信
                // The WeChat screen class comes from PaymentConfig, so the host app chooses which
                // activity handles it.
                Intent intent = new Intent(this, PaymentConfig.getWxPayActivity());
                intent.putExtra("wxPaymentUrl", paymentUrl);
                startActivityForResult(intent, ACTIVITY_WX);
                break;
            case 6:// QQ钱包客户端
                gotoQQPay();
                break;
        }
    }

    private void gotoAliPay() {
        Intent aliIntent = new Intent(this, AlipayActivity.class);
        aliIntent.putExtra("OrderID", orderId);
        aliIntent.putExtra("PaymentUrl", paymentUrl);
        startActivityForResult(aliIntent, ACTIVITY_ALIPAY_APP);
    }

    private void gotoQQPay() {
        if (PaymentUtil.isEmptyString(paymentUrl)) {
            PaymentUtil.showToast(this, "获取支付参数有误", true);
            return;
        }
        Intent intent = new Intent(this, QQClientPayActivity.class);
        intent.putExtra("PaymentUrl", paymentUrl);
        startActivityForResult(intent, ACTIVITY_QQ_CLIENT_PAY);
    }

    /**
     * SINGLE_TOP keeps an instance already on top from being stacked again; the stored products
     * JSON is forwarded and is null if products have not arrived yet.
     */
    public void gotoAddNewCard(String cardType) {
        Intent intent = new Intent(this, AddNewBankCardActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("bizType", paymentDataBus.getBizType());
        intent.putExtra("card_type", cardType);
        intent.putExtra("order_id", orderId);
        intent.putExtra("paymentJsonStr", paymentJsonStr);
        startActivityForResult(intent, ACTIVITY_ADD_NEW_CARD);
    }

    /**
     * @param bankName          银行简称
     * @param paymentMethodType 支付方式
     * @param providerId        支付提供方ID
     * @param bankId            外部银行ID
     */
    private void pay(String bankName, int paymentMethodType, int providerId, int bankId) {
        // Builds one payment_pay request with an optional cash-account part plus the third-party
        // part, sent with the order, trade token and notify URL; any exception clears
        // needCancelFresh and is logged.
        try {
            PayRequest payRequest = new PayRequest();
            // The cash-account part is added only when CA is switched on and no CA amount came in
            // with the intent.
            if (paymentDataBus.isCAOpen() && paymentDataBus.getCaPayAmount() == 0D) {
                // 添加CA
                CashAccount cashAccount = new CashAccount();
                // Uses the smaller of balance and order total: a balance of 120 on a total of 80
                // gives 80, and a balance of 50 gives 50.
                if (paymentDataBus.getRemainingAmount() > totalPrice) {
                    cashAccount.setCaAmt(totalPrice);
                } else {
                    cashAccount.setCaAmt(paymentDataBus.getRemainingAmount());
                }
                // Appending an empty string turns the card number into text.
                cashAccount.setMemberCardNo(UserClientUtil.getCardNo() + "");
                cashAccount.setCaCurrency(4601);
                payRequest.ca = cashAccount;

                //通知后续CA处理 是否刷新。
                paymentDataBus.setNeedCancelFresh(true);
            }
            DebitCard card = new DebitCard();//建立借记卡或者信用卡
            String tempHotelName;
            // The hotel name is used for body and subject, and the WeChat product name is the
            // fallback when it is empty.
            if (!StringUtils.isEmpty(hotelName)) {
                tempHotelName = hotelName;
            } else {
                tempHotelName = weiXinProductName;
            }
            card.body = tempHotelName;
            // The third-party amount comes from the bus's getCaProCash value, not from totalPrice
            // minus the cash part computed here.
            card.dc_amt = PaymentUtil.doubleFormatReturnDouble(paymentDataBus.getCaProCash());
            card.dc_currency = 4601;
            card.dc_customer_service_amt = 0;
            card.external_bank_id = bankId;//银行ID
            card.payment_method = paymentMethodType;
            card.payment_provider_id = providerId;
            card.return_url = "alipay:back";
            card.cancel_url = "";
            card.subject = tempHotelName;// 标题
            payRequest.dc = card;
            payRequest.cardNo = UserClientUtil.getCardNo();
            payRequest.order_id = orderId;
            // The product id depends on the method code, so callers must run setPayMethod before
            // pay(), as onPayMethodItemClick does.
            payRequest.payment_product_id = getPaymentProductId();
            payRequest.total_amt = totalPrice;
            payRequest.business_type = String.valueOf(paymentDataBus.getBizType());
            payRequest.notify_url = notifyUrl;
            payRequest.trade_no = tradeToken;
            // The reply returns through onTaskPost to the payment_pay branch of processTask.
            requestHttp(payRequest, PaymentApi.payment_pay, StringResponse.class, true);
        } catch (Exception e) {
            paymentDataBus.setNeedCancelFresh(false);
            PaymentLogWriter.logException("BaseActivity", "", e);
        }
    }

    /**
     * Maps method codes 2, 4 and 6 to their product ids on the bus; any other code yields 0.
     */
    private int getPaymentProductId() {
        int productId = 0;
        switch (paymentDataBus.getPayMethod()) {
            case 2:
                productId = paymentDataBus.getProductIdAliClient();
                break;
            case 4:
                productId = paymentDataBus.getProductIdWeiXin();
                break;
            case 6:
                productId = paymentDataBus.getProductIdQQClient();
                break;
        }
        return productId;
    }

    @Deprecated
    public Class<?> getCreditCardPayActivity() {
        return null;
    }

    @Deprecated
    protected Intent getCAPasswordResetActivityIntent(Context context) {
        return null;
    }

    /**
     * Defaults: CA is supported and hongbao use is off; supportCA and useHongbaoFormCA expose
     * these hooks publicly.
     */
    protected boolean isSupportCA() {
        return true;
    }

    protected boolean isUseHongbaoFormCA() {
        return false;
    }

    /**
     * The default price line shows the total after a yuan sign with a fixed label; update calls it
     * once the business views arrive.
     */
    protected void setPriceInfo() {
        setPriceData("￥ " + MathUtils.doubleFormat(totalPrice), "订单总价");
    }

    protected void setPriceData(String price, String priceTitle) {
        businessFacade.setPriceData(price, priceTitle);
    }

    /**
     * Empty here; requestServerData and the retry dialog both call it, so without an override a
     * missing token leaves the screen waiting.
     */
    public void tryRequestBefundToken() {
    }

    /**
     * 获取tradetoken失败时弹出提示框
     */
    protected void tryRequestBefundTokenPopDialog() {
        // Confirm retries the token fetch; continue takes no action and leaves the screen as it
        // is.
        PaymentUtil.showInfo(this, getString(R.string.payment_try_get_trade_token), new IHttpErrorConfirmListener() {
            @Override
            public void onHttpErrorConfirm(ElongRequest request) {
                tryRequestBefundToken();
            }

            @Override
            public void onHttpContinue(ElongRequest request) {
            }
        }, true);
    }

    /**
     * Runs when PayMethodState notifies update: it hides every container and clears the
     * message-code flag, then requests CA info and card history for a logged-in user, while a
     * guest goes straight to showing the method list.
     */
    private void processPayMethodData() {
        //设置view状态--开始
        setContainersGONE();
        paymentDataBus.setHadGetMsgCode(false);
        if (UserClientUtil.isLogin()) {
            // 尝试获取CA信息
            cashViewFacade.processCAInfoFromAPI();
            BankCardUtil.getBankcardHistory(this, paymentDataBus.getBizType());
        } else {
            processPayMethodWithCardHistory(true);
        }
        //设置view状态--结束
    }

    /**
     * Hides the card, pay-method and CA containers and the confirm button, so nothing stale shows
     * while new data loads.
     */
    private void setContainersGONE() {
        subCardState.setCardContainerVisible(false, false);
        paymentDataBus.getPaymethod_container().setVisibility(View.GONE);
        cashViewFacade.setCAContainerGone(false, false);
        confirmPay.setVisibility(View.GONE);
    }

    /**
     * Each paying method first checks whether it may be combined with a cash-account amount, then
     * stores its method code on the bus before pay(), where getPaymentProductId and
     * processPayResullt read it.
     */
    public void onPayMethodItemClick(PayMethodBean bean) {
        if (PaymentUtil.isEmptyString(bean)) {
            return;
        }
        switch (bean.getMethodType()) {
            case WEIXIN:
                // A method that cannot be combined with CA is refused when CA is switched on or a
                // CA amount already exists.
                if (!bean.isSupportPayWithCA() &&// 不支持CA进行交易
                        (paymentDataBus.isCAOpen() || paymentDataBus.getCaPayAmount() > 0)) {// 已开启CA抵用或者是已使用CA金额
                    PaymentUtil.showInfo(this, getString(R.string.payment_cannot_mix_ca_and_weixin));
                    return;
                }

                // The code is stored before the install checks, so a failed check still leaves 4
                // on the bus.
                paymentDataBus.setPayMethod(4);
                if (!WeiXinPayUtil.weixinisInstall(AbsPaymentCounterActivity.this)) {
                    PaymentUtil.showInfo(AbsPaymentCounterActivity.this, getString(R.string.payment_weixin_install_warning));
                    return;
                } else if (!WeiXinPayUtil.weixinUsable(AbsPaymentCounterActivity.this)) {
                    PaymentUtil.showInfo(AbsPaymentCounterActivity.this, getString(R.string.payment_weixin_version_warning));
                    return;
                }
                // The provider id and bank id go into the third-party part that pay() builds.
                pay("", PaymentConstants.PAYMETHOD_WEIXIN, 4222, paymentDataBus.getWeiXinBankId());
                PaymentCountlyUtils.sendClickSpot("paymentPage","wechat");
                break;
            case ALIPAY:
                if (!bean.isSupportPayWithCA() && (paymentDataBus.isCAOpen() || paymentDataBus.getCaPayAmount() > 0)) {
                    PaymentUtil.showInfo(this, getString(R.string.payment_cannot_mix_ca_and_alipay));
                    return;
                }
                paymentDataBus.setPayMethod(2);
                pay("", PaymentConstants.PAYMETHOD_ALI, 4201, paymentDataBus.getAliClientBankId());
                PaymentCountlyUtils.sendClickSpot("paymentPage","alipay");
                break;
            case QQPAY:
                if (!bean.isSupportPayWithCA() && (paymentDataBus.isCAOpen() || paymentDataBus.getCaPayAmount() > 0)) {
                    PaymentUtil.showInfo(this, getString(R.string.payment_cannot_mix_ca_and_qqpay));
                    return;
                }
                paymentDataBus.setPayMethod(6);

                // The install and version checks follow the same pattern as the WeChat branch.
                if (!QQClientPayUtil.isMqqInstalled(this)) {
                    PaymentUtil.showInfo(this, getString(R.string.payment_qqclient_install_warning));
                    return;
                } else if (!QQClientPayUtil.isMqqSupportPay(this)) {
                    PaymentUtil.showInfo(this, getString(R.string.payment_qqclient_version_warning));
                    return;
                }
                pay("", PaymentConstants.QQ_PAY_PRODUCTSUBCODE, 4224,
                        paymentDataBus.getQqClientBankId());
                PaymentCountlyUtils.sendClickSpot("paymentPage","qqwallet");
                break;
            case CREDIT:
                // Card methods open the new-card screen instead of sending a payment request here.
                gotoAddNewCard("payment_creditcard");
                PaymentCountlyUtils.sendClickSpot("paymentPage","creditcard");
                break;
            case DEBIT:
                gotoAddNewCard("payment_debitcard");
                PaymentCountlyUtils.sendClickSpot("paymentPage","depositcard");
                break;
            // Share pay sends the order to a contact instead of calling pay(), and it leaves the
            // method code on the bus unchanged.
            case WXSHAREPAY:
                if (!bean.isSupportPayWithCA() && (paymentDataBus.isCAOpen() || paymentDataBus.getCaPayAmount() > 0)) {
                    PaymentUtil.showInfo(this, getString(R.string.payment_cannot_mix_ca_and_wxsharepay));
                    return;
                }
                if (!WeiXinPayUtil.weixinisInstall(AbsPaymentCounterActivity.this)) {
                    PaymentUtil.showInfo(AbsPaymentCounterActivity.this, getString(R.string.payment_weixin_install_warning));
                    return;
                }
                // 发起微信分享代付接口
                JSONObject requestParams = new JSONObject();
                requestParams.put("orderId", orderId);
                requestParams.put("bizType", paymentDataBus.getBizType());
                // Guests send card number 0.
                if (UserClientUtil.isLogin()) {
                    requestParams.put("cardNo", UserClientUtil.getCardNo());
                } else {
                    requestParams.put("cardNo", 0L);
                }
                List<String> requestSupportMethodList = new ArrayList<String>();
                // Only the share-pay product code is offered to the contact who pays.
                requestSupportMethodList.add(String.valueOf(PaymentConstants.WEIXIN_SHARE_PAY_PRODUCTSUBCODE));
                requestParams.put("payTypes", requestSupportMethodList);
                String transferParams = WeiXinPayUtil.getSharePayUrl(requestParams.toString());
                WeiXinPayUtil.sendFriendToPay(AbsPaymentCounterActivity.this, transferParams);
                PaymentCountlyUtils.sendClickSpot("paymentPage","friendspay");
                break;
            default:
                break;
        }
    }

    /**
     * Only a BANKCARD bean that carries a history card goes on; its popup becomes the tracked
     * window, closing any earlier one, and the card is kept before the number-verification request
     * is sent.
     */
    public void onBankCardItemClick(PayMethodBean bean, PopupWindow pw) {
        if (PaymentUtil.isEmptyString(bean) || bean.getMethodType() != PayMethodType.BANKCARD ||
                PaymentUtil.isEmptyString(bean.getHistoryCard())) {
            return;
        }
        setWindow(pw);
        tempPayBankCard = bean.getHistoryCard();
        BankCardUtil.requestVerifyBankCardNum(this,
                paymentDataBus.getBizType(),
                PaymentConstants.CHANNEL_TYPE,
                7801,
                tempPayBankCard.getBankcardNo(),
                String.valueOf(UserClientUtil.getCardNo()),
                tempPayBankCard.getCardHistoryId(),
                tempPayBankCard.getBankcardType());
        PaymentCountlyUtils.sendClickSpot("paymentPage","cardlistpay");
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Client screens report payment with RESULT_OK; a cancel fetches pay products again, and
        // any other result code is ignored.
        switch (requestCode) {
            case ACTIVITY_WX:
            case ACTIVITY_ALIPAY_APP:
            case ACTIVITY_QQ_CLIENT_PAY:
                if (resultCode == RESULT_OK) {
                    paySuccess();
                } else if (resultCode == RESULT_CANCELED) {
                    payMethodState.requestPayProds();
                }
                break;
            case ACTIVITY_ADD_NEW_CARD: // 添加新卡
                // New-card results, cancels included, go to SubCardState with the raw codes.
                subCardState.initNewCard(requestCode, resultCode, data);
                break;
            case ACTIVITY_CASH_PAY:
                if (resultCode == RESULT_OK) {
                    paySuccess();
                } else if (resultCode == 10) { // 从现金账户页面返回
                    // Result 10 from the cash-account screen reloads CA info without finishing.
                    cashViewFacade.processCAInfoFromCashPage();
                }
                break;
        }
    }

    /**
     * Each key present overwrites the stored value and a missing key keeps the old one; for
     * example, a reply with only tradeNo still goes on when notifyUrl was already set from the
     * intent.
     */
    protected void resolveGetTokenData(JSONObject jsonObject) {
        if (PaymentUtil.isEmptyString(jsonObject)) {
            tryRequestBefundTokenPopDialog();
            return;
        }
        if (jsonObject.containsKey("notifyUrl")) {
            notifyUrl = jsonObject.getString("notifyUrl");//重新获取notifyurl
        }
        if (jsonObject.containsKey("tradeNo")) {
            tradeToken = jsonObject.getString("tradeNo");//重新获取tradetoken
        }
        if (!PaymentUtil.isEmptyString(notifyUrl) && !PaymentUtil.isEmptyString(tradeToken)) {
            // The bus copies need updating because initExtractionData copied the earlier empty
            // values.
            paymentDataBus.setNotifyUrl(notifyUrl);
            paymentDataBus.setTradeToken(tradeToken);
            payMethodState.requestPayProds();
        } else {
            tryRequestBefundTokenPopDialog();
        }
    }

    public String getCASupportTips() {
        return PayMethodUtil.getPayMethodSupportTips(paymentDataBus.getAPIPayMethodMap());
    }

    public boolean supportCA() {
        return isSupportCA();
    }

    public boolean useHongbaoFormCA() {
        return isUseHongbaoFormCA();
    }

    public Bankcard getTempPayBankCard() {
        return tempPayBankCard;
    }

    /**
     * 观察来自流程分支的数据
     */
    @Override
    public void update(Observable observable, Object data) {
        // Dispatches by sender: the business facade sending a map binds views and sets the price,
        // PayMethodState reloads method data, and any card state closes the tracked popup.
        super.update(observable, data);
        if (observable instanceof BusinessViewFacade && data instanceof Map/* 来自业务模块数据 */) {
            // The facade's map must be a HashMap for this cast.
            initBizView((HashMap<String, View>) data);
            // 设置价格
            setPriceInfo();
        } else if (observable instanceof PayMethodState/* 来自支付主界面 */) {
            processPayMethodData();
        } else if (observable instanceof BaseCardState/* 来自卡片状态模块 */) {
            dismissWindow(mWindow);
        }
    }

    /**
     * Copies only the views whose flag keys exist, so a business without an emergency phone keeps
     * those fields null; an absent or empty map changes nothing.
     */
    private void initBizView(Map<String, View> viewAttachMap) {
        if (PaymentUtil.isEmptyString(viewAttachMap) || viewAttachMap.size() == 0) {
            return;
        }
        if (viewAttachMap.containsKey("addview_flag_foot1")) {
            foot1 = (TextView) viewAttachMap.get("addview_flag_foot1");
        }
        if (viewAttachMap.containsKey("addview_flag_foot2")) {
            foot2 = (TextView) viewAttachMap.get("addview_flag_foot2");
        }
        if (viewAttachMap.containsKey("addview_flag_emergency_view")) {
            emergencyView = (TextView) viewAttachMap.get("addview_flag_emergency_view");
        }
        if (viewAttachMap.containsKey("addview_flag_emergency_switch")) {
            emergencySwitch = (ImageView) viewAttachMap.get("addview_flag_emergency_switch");
        }
        if (viewAttachMap.containsKey("addview_flag_emergency_contaniner")) {
            emergencyContaniner = viewAttachMap.get("addview_flag_emergency_contaniner");
        }
        if (viewAttachMap.containsKey("addview_flag_order_totalprice")) {
            payment_order_totalprice = (TextView) viewAttachMap.get("addview_flag_order_totalprice");
        }
        if (viewAttachMap.containsKey("addview_flag_order_totalprice_tag")) {
            payment_order_totalprice_tag = (TextView) viewAttachMap.get("addview_flag_order_totalprice_tag");
        }
    }

    // 设置当前弹出窗口，先关闭之前的窗口
    private void setWindow(PopupWindow popupWindow) {
        // A previous popup still showing is dismissed, so at most one card popup is tracked.
        if (mWindow != null) {
            if (mWindow.isShowing()) {
                mWindow.dismiss();
            }
            mWindow = null;
        }
        mWindow = popupWindow;
    }

    /**
     * Dismisses and forgets the tracked popup; with none tracked it does nothing.
     */
    private void dismissWindow(PopupWindow popupWindow) {
        if (mWindow != null) {
            if (mWindow.isShowing()) {
                mWindow.dismiss();
            }
            mWindow = null;
        }
    }

    /**
     * @param responseJSON
     * @return true 不报错 false 出错
     */
    private boolean processQuickPayResult(JSONObject responseJSON) {
        // 处理这一波有没有异常返回
        if (responseJSON.getBooleanValue("IsError")) {// 有异常弹出提示
            // A blank ErrorMessage falls back to the generic unknown-error text.
            String message = responseJSON.getString("ErrorMessage");
            PaymentUtil.showInfo(this, PaymentUtil.isEmptyString(message) ? "未知错误" : message);
            return false;
        } else {
            return true;
        }
    }

    public String getBankName(int paymetmethodType, int bankType) {
        return BankCardUtil.getBankName(paymentDataBus, paymetmethodType, bankType);
    }

    //业务页面UI设置
    private void refreshBusinessViewStyle() {
        setTitleStyle();
        setButtonStyle();
        setFootViewStyle();
    }

    @Override
    public void back() {
        // When going back is not allowed, a dialog asks first: confirm records the click and
        // finishes with RESULT_CANCELED, and continue stays on the page.
        if (!isCanback) {
            PaymentUtil.showInfo(this, getString(R.string.payment_pay_fillin_order_back), getString(R.string.payment_view_order), getString(R.string.payment_goon_pay), new IHttpErrorConfirmListener() {
                @Override
                public void onHttpErrorConfirm(ElongRequest request) {
                    PaymentCountlyUtils.sendClickSpot("paymentPage","back_checkorder");
                    setResult(RESULT_CANCELED, null);
                    finish();
                }

                @Override
                public void onHttpContinue(ElongRequest request) {
                }
            });
        } else {
            super.back();
        }
    }

    private void paySuccess() {
        // Every success path ends here, with RESULT_OK, no data intent and finish.
        setResult(RESULT_OK, null);
        finish();
    }

    @Override
    protected void onDestroy() {
        // The share-pay receiver is unregistered before the collaborators are released, and the
        // base teardown runs last.
        WeiXinPayUtil.unRegistWeiXinSharePayReceiver(this);
        releaseData();
        super.onDestroy();
    }

    private void releaseData() {
        // Releases the bus and each facade and state built in initExtractionData.
        paymentDataBus.releaseData();
        businessFacade.release();
        cashViewFacade.release();
        subCardState.release();
        payMethodState.release();
    }

}

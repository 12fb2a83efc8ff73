/*
 * Drives the cash account section of the payment counter: the entry tip, the balance switch and
 * the amount still to pay. It reads orderId and totalPrice from the launch Intent and writes the
 * owed amount into the shared PaymentDataBus, which setPaymentDataBus must supply before
 * initPayPriceData runs. processCAInfoFromAPI either shows an amount already paid from the cash
 * account or requests account data, which processCAInfoFromCashAccount handles. A tap on the tip
 * opens CashPayActivity, and processCAInfoFromCashPage turns the switch on.
 */
package com.velralio.payment.extraction.facade;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dp.android.elong.R;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.payment.AbsPaymentCounterActivity;
import com.velralio.payment.entity.CashAmountEntity;
import com.velralio.payment.extraction.PaymentDataBus;
import com.velralio.payment.paymethod.cashpay.CashPayActivity;
import com.velralio.payment.paymethod.cashpay.CashPayUtil;
import com.velralio.payment.paymethod.pay.PayMethodUtil;
import com.velralio.payment.utils.PaymentCountlyUtils;
import com.velralio.payment.utils.PaymentLogWriter;
import com.velralio.payment.utils.PaymentSwitch;
import com.velralio.payment.utils.PaymentUtil;
import com.velralio.payment.utils.UserClientUtil;

import java.util.Observable;

public class CashViewFacade extends Observable implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private AbsPaymentCounterActivity paymentActivity;
    private PaymentDataBus paymentDataBus;

    private Intent orderInfoIntent;

    private LinearLayout
            payment_useca_tip_container,
            payment_ca_switch_container,
            payment_stillneedpay_container;

    private TextView proAmount, proAmountTag, tv_ca_balance;
    private PaymentSwitch switchBtn;

    /**
     * Whether the user already has a payment password, taken from the cash account response and
     * passed on to CashPayActivity.
     */
    private boolean existPaymentPassword;
    private String orderId;
    /**
     * PrePayAmount is subtracted from totalPrice in every owed-amount calculation below;
     * totalPrice is 0 when the Intent lacks it.
     */
    private double PrePayAmount, totalPrice;

    public CashViewFacade(AbsPaymentCounterActivity paymentActivity) {
        this.paymentActivity = paymentActivity;
        orderInfoIntent = paymentActivity.getIntent();
        this.addObserver(paymentActivity);
    }

    /**
     * 与现金账户相关的View初始化设置
     * 在异常的时候，必须保证能够继续支付
     */
    public void initPayPriceData() {
        // Failures are logged and swallowed so payment can continue; a null paymentDataBus, for
        // example, throws in initIntentData and skips the view setup that follows.
        try {
            initIntentData();
            initCashView();
            initNeedPayView();
            updateChange();
        } catch (Exception e) {
            PaymentLogWriter.logException("paymentActivity", "CashViewFacade", e);
        }
    }

    /**
     * 初始化订单相关信息
     */
    private void initIntentData() {
        orderId = orderInfoIntent.getStringExtra("orderId");
        totalPrice = orderInfoIntent.getDoubleExtra("totalPrice",
                0d);
        // Until the cash account is applied, the amount still owed equals the full total.
        paymentDataBus.setCaProCash(totalPrice);
    }

    /**
     * 现金账户相关的视图设置
     */
    private void initCashView() {
        payment_useca_tip_container = (LinearLayout) paymentActivity.findViewById(R.id.payment_useca_tip_container);
        payment_ca_switch_container = (LinearLayout) paymentActivity.findViewById(R.id.payment_ca_switch_container);
        payment_useca_tip_container.setVisibility(View.GONE);
        payment_ca_switch_container.setVisibility(View.GONE);
        // Both containers start hidden and appear only once account data or an earlier cash
        // payment is known.
        payment_useca_tip_container.setOnClickListener(this);

        tv_ca_balance = (TextView) paymentActivity.findViewById(R.id.tv_ca_balance);
        switchBtn = (PaymentSwitch) paymentActivity.findViewById(R.id.ca_switch);
        switchBtn.setOnCheckedChangeListener(this);

    }

    /**
     * 仍需支付视图初始化
     */
    private void initNeedPayView() {
        payment_stillneedpay_container = (LinearLayout) paymentActivity.findViewById(R.id.payment_stillneedpay_container);
        proAmountTag = (TextView) paymentActivity.findViewById(R.id.ca_proAmount_tag);
        proAmount = (TextView) paymentActivity.findViewById(R.id.ca_proAmount);
        // Starts with the plain amount-due label and the full total; setSwitch later replaces the
        // label with the still-need-to-pay string.
        proAmountTag.setText("应付款");
        proAmount.setText("￥" + PaymentUtil.doubleFormat(totalPrice));
        payment_stillneedpay_container.setVisibility(View.VISIBLE);
    }

    /**
     * 设置选择现金账户switch
     */
    public void setSwitch(boolean isOpen) {
        // Opening the switch subtracts the whole remaining balance: with totalPrice 100, remaining
        // 30 and PrePayAmount 0 the owed amount is 70, and with remaining 150 it becomes -50.
        if (isOpen) {
            paymentDataBus.setCaProCash(totalPrice - paymentDataBus.getRemainingAmount() - PrePayAmount);
            payment_stillneedpay_container.setVisibility(View.VISIBLE);
        } else {
            paymentDataBus.setCaProCash(totalPrice - PrePayAmount);
        }

        paymentDataBus.setCAOpen(isOpen);
        switchBtn.setChecked(isOpen);

        // A negative result, as in the 150 case, means the balance covers the order, so the owed
        // row is hidden.
        if (paymentDataBus.getCaProCash() >= 0) {
            proAmountTag.setText(paymentActivity.getString(R.string.payment_still_need_pay));
            proAmount.setText("￥" + PaymentUtil.doubleFormat(paymentDataBus.getCaProCash()));
            payment_stillneedpay_container.setVisibility(View.VISIBLE);
        } else {
            payment_stillneedpay_container.setVisibility(View.GONE);
        }

        // Observers are told after the bus holds both the new owed amount and the open flag.
        updateChange();
    }


    /****************************************************************************************/
    /********************************************点击跳转**********************************/
    /****************************************************************************************/

    @Override
    public void onClick(View view) {
        // Clicks are ignored while the activity reports its window as locked.
        if (paymentActivity.isWindowLocked())
            return;
        if (view != null) {
            if (view.getId() == R.id.payment_useca_tip_container) {
                gotoCashPage();
                PaymentCountlyUtils.sendClickSpot("paymentPage",
                        "cashaccount");
            }
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Every user toggle goes through setSwitch, so the bus, the owed row and the switch stay
        // in step.
        setSwitch(isChecked);
        PaymentCountlyUtils.sendClickSpot("paymentPage", "cash_on_off");
    }


    /****************************************************************************************/
    /********************************************现金账户接口**********************************/
    /****************************************************************************************/

    /**
     * 判断是否需要请求现金账户接口
     * 1.如果已有现金账户支付金额，则不请求接口
     * 2、检查是否需要现金账户
     */
    public void processCAInfoFromAPI() {
        // A positive CaPayAmount means part of the order was already paid from the cash account.
        // With totalPrice 100, CaPayAmount 40 and PrePayAmount 0, the owed amount is 60. The paid
        // amount is shown as the balance text with the switch hidden, and the open flag and
        // remaining balance are reset.
        if (paymentDataBus.getCaPayAmount() > 0) {
            paymentDataBus.setCaProCash(totalPrice - paymentDataBus.getCaPayAmount() - PrePayAmount);

            if (paymentDataBus.getCaProCash() >= 0) {
                proAmountTag.setText("应付款");
                proAmount.setText("￥" + PaymentUtil.doubleFormat(
                        paymentDataBus.getCaProCash()));
                payment_stillneedpay_container.setVisibility(View.VISIBLE);
                tv_ca_balance.setText(PayMethodUtil.setCAbalance(paymentDataBus.getCaPayAmount(), false));
                switchBtn.setVisibility(View.GONE);
                payment_ca_switch_container.setVisibility(View.VISIBLE);
            } else {
                payment_stillneedpay_container.setVisibility(View.GONE);
            }

            payment_useca_tip_container.setVisibility(View.GONE);
            paymentDataBus.setCAOpen(false);
            paymentDataBus.setRemainingAmount(0.0);
            // Adds a top margin of 10 to the owed row in this already-paid layout.
            PayMethodUtil.setViewMarginTop(payment_stillneedpay_container, 10);

        } else {
            requestCash();
        }
    }

    /**
     * 请求现金账户数据
     */
    private void requestCash() {
        // Returns without a request when the activity does not support the cash account or an
        // amount was already paid from it.
        if (!paymentActivity.supportCA() || paymentDataBus.getCaPayAmount() > 0) {
            return;
        }

        boolean isLogin = UserClientUtil.isLogin();
        long cardNo = UserClientUtil.getCardNo();
        // The account request is sent only for a logged-in user with a nonzero card number.
        if (isLogin && cardNo != 0) {
            CashPayUtil.getCashAccoutData(paymentActivity, paymentDataBus.getBizType(),
                    paymentActivity.useHongbaoFormCA(), totalPrice);
        }
    }

    /**
     * 处理来自现金账户的接口数据，有可用余额时展示现金账户入口
     */
    public void processCAInfoFromCashAccount(IResponse<?> response) {

        // On an error response the activity falls back to processPayMethodWithCardHistory and the
        // cash section stays as it was.
        if (paymentActivity.checkResponseIsError(response
                .toString())) {
            paymentActivity.processPayMethodWithCardHistory(true);
            return;
        }

        CashAmountEntity cashAmountEntity = JSON.parseObject(
                response.toString(), CashAmountEntity.class);
        existPaymentPassword = cashAmountEntity.getExistPaymentPassword();
        paymentDataBus.setRemainingAmount(cashAmountEntity.getRemainingamount());
        // The owed amount goes back to the total minus PrePayAmount, since the balance is only
        // deducted once the switch opens.
        paymentDataBus.setCaProCash(totalPrice - PrePayAmount);

        // 记录下是否已经设置了支付密码
        UserClientUtil.setHasSetPwdForCashAccount(existPaymentPassword);
        // A zero or negative balance keeps the entry tip hidden.
        if (paymentDataBus.getRemainingAmount() > 0) {
            payment_useca_tip_container.setVisibility(View.VISIBLE);
            payment_ca_switch_container.setVisibility(View.GONE);
        }

    }


    /**
     * 去现金账户支付页面
     */
    private void gotoCashPage() {
        Intent intent = new Intent(paymentActivity, CashPayActivity.class);
        // FLAG_ACTIVITY_SINGLE_TOP reuses a CashPayActivity already at the top of the stack
        // instead of starting another.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("totalPrice", totalPrice);
        intent.putExtra("remainingAmount", paymentDataBus.getRemainingAmount());
        intent.putExtra("existPaymentPassword", existPaymentPassword);
        intent.putExtra("PrePayAmount", PrePayAmount);
        intent.putExtra("orderId", orderId);
        intent.putExtra("notifyUrl", paymentDataBus.getNotifyUrl());
        intent.putExtra("tradeToken", paymentDataBus.getTradeToken());
        intent.putExtra("bizType", paymentDataBus.getBizType());
        intent.putExtra("caSupportData", paymentActivity.getCASupportTips());
        // The result returns to the activity under request code 9.
        paymentActivity.startActivityForResult(intent, 9);
    }

    /**
     * 来自现金账户页面处理
     */
    public void processCAInfoFromCashPage() {
        // Swaps the entry tip for the switch row, shows the remaining balance and opens the
        // switch, which deducts that balance from the owed amount.
        payment_useca_tip_container.setVisibility(View.GONE);
        payment_ca_switch_container.setVisibility(View.VISIBLE);
        tv_ca_balance.setText(PayMethodUtil.setCAbalance(
                paymentDataBus.getRemainingAmount(), true));
        setSwitch(true);
    }

    /**
     * 设置现金账户业务区域是否显示
     *
     * @param showCATips   是否展示现金账户入口
     * @param showCASwitch 是否展示现金账户开关区域
     */
    public void setCAContainerGone(boolean showCATips, boolean showCASwitch) {

        // The null checks let this run before initCashView has looked up the containers.
        if (payment_useca_tip_container != null) {
            if (showCATips) {
                payment_useca_tip_container.setVisibility(View.VISIBLE);
            } else {
                payment_useca_tip_container.setVisibility(View.GONE);
            }
        }

        if (payment_ca_switch_container != null) {
            if (showCASwitch) {
                payment_ca_switch_container.setVisibility(View.VISIBLE);
            } else {
                payment_ca_switch_container.setVisibility(View.GONE);
            }
        }
    }

    private void updateChange() {
        setChanged();
        // No argument is passed, so observers receive null.
        notifyObservers();
    }

    public void setPaymentDataBus(PaymentDataBus paymentDataBus) {
        this.paymentDataBus = paymentDataBus;
    }

    public void release() {
    }
}

/*
 * Reads the order and cash-account figures from the intent once, shows the payable amount, the
 * balance and the part the account covers, and on confirm runs up to two network steps. confirm()
 * checks locally first, then sends the encrypted password for verification. onTaskPost routes each
 * answer by the api key of its request: after a good verification it either sends the full payment
 * or returns RESULT_USE_CA, and after a good payment it returns RESULT_OK. The amounts never
 * change after initLocalData, so payable() and caAmount() give the same numbers on screen and in
 * the requests.
 */
package com.velralio.payment.paymethod.cashpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dp.android.elong.R;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.payment.PaymentApi;
import com.velralio.payment.PaymentConfig;
import com.velralio.payment.base.BaseNetActivity;
import com.velralio.payment.entity.CashAccount;
import com.velralio.payment.entity.VerifyCashAmountPwdReq;
import com.velralio.payment.entity.request.PayRequest;
import com.velralio.payment.utils.PaymentCountlyUtils;
import com.velralio.payment.utils.PaymentUtil;
import com.velralio.payment.utils.UserClientUtil;

/**
 * The cash-account page of the payment counter. It shows the account balance and how much of the
 * order it covers, and asks for the account's payment password. When the balance covers the whole
 * order, confirming pays the order from the account (result RESULT_OK once the payment service
 * accepts it); otherwise confirming hands the balance back to the counter for a mixed payment
 * (result RESULT_USE_CA). Nothing is deducted before the password check succeeds.
 */
public class CashPayActivity extends BaseNetActivity<IResponse<?>> {

    /** Result: use the balance together with another pay method on the counter. */
    public static final int RESULT_USE_CA = 10;

    /**
     * Currency code put on the cash-account part of the pay request; payWithCashAccount is its
     * only user.
     */
    private static final int CA_CURRENCY_RMB = 4601;

    private double totalPrice;
    private double remainingAmount;
    private double prePayAmount;
    private boolean existPaymentPassword;
    private String orderId;
    private String notifyUrl;
    private String tradeToken;
    private int bizType;
    private String caSupportData;

    private EditText passwordView;

    @Override
    protected void initLocalData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Missing amount extras default to 0, so a bare intent shows ￥0 everywhere and confirm
        // stops at the empty-balance check.
        totalPrice = intent.getDoubleExtra("totalPrice", 0D);
        remainingAmount = intent.getDoubleExtra("remainingAmount", 0D);
        prePayAmount = intent.getDoubleExtra("PrePayAmount", 0D);
        existPaymentPassword = intent.getBooleanExtra("existPaymentPassword", false);
        orderId = intent.getStringExtra("orderId");
        notifyUrl = intent.getStringExtra("notifyUrl");
        tradeToken = intent.getStringExtra("tradeToken");
        // -1 when the extra is missing; payWithCashAccount still sends it, as the text "-1".
        bizType = intent.getIntExtra("bizType", -1);
        caSupportData = intent.getStringExtra("caSupportData");
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.payment_cashpay);
        setHeader(R.string.payment_cash_account);
        ((TextView) findViewById(R.id.payment_cashpay_total)).setText("￥" + PaymentUtil.doubleFormat(payable()));
        ((TextView) findViewById(R.id.payment_cashpay_balance)).setText("￥" + PaymentUtil.doubleFormat(remainingAmount));
        ((TextView) findViewById(R.id.payment_cashpay_use)).setText("￥" + PaymentUtil.doubleFormat(caAmount()));
        TextView tips = (TextView) findViewById(R.id.payment_cashpay_tips);
        // Without support text from the caller the tips line is hidden rather than shown empty.
        if (TextUtils.isEmpty(caSupportData)) {
            tips.setVisibility(View.GONE);
        } else {
            tips.setText(caSupportData);
        }
        passwordView = (EditText) findViewById(R.id.payment_cashpay_password);
        findViewById(R.id.payment_cashpay_confirm).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PaymentCountlyUtils.sendPageOpen("cashaccountPage", getClass().getSimpleName());
    }

    /** What the order still needs after the part paid before. */
    private double payable() {
        // Clamped at zero so a prepayment above the total never gives a negative amount: total 100
        // with 30 prepaid gives 70, with 120 prepaid gives 0.
        return Math.max(0D, totalPrice - prePayAmount);
    }

    /** What the account pays: its balance, at most the payable amount. */
    private double caAmount() {
        // With 70 payable, a balance of 50 gives 50 (a mixed payment follows), and a balance of 90
        // gives 70 (the account pays everything).
        return Math.min(remainingAmount, payable());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.payment_cashpay_confirm) {
            // A tap while isWindowLocked() is true does nothing and starts no request.
            if (!isWindowLocked()) {
                confirm();
            }
            return;
        }
        super.onClick(v);
    }

    private void confirm() {
        // The checks run in order (balance, password set, input given), and each stops with a
        // message before any request is sent.
        if (remainingAmount <= 0) {
            PaymentUtil.showInfo(this, getString(R.string.payment_cash_account_empty));
            return;
        }
        if (!existPaymentPassword) {
            PaymentUtil.showInfo(this, getString(R.string.payment_cash_set_password_first));
            return;
        }
        String password = passwordView.getText().toString();
        if (TextUtils.isEmpty(password)) {
            PaymentUtil.showInfo(this, getString(R.string.payment_cash_input_password));
            return;
        }
        VerifyCashAmountPwdReq req = new VerifyCashAmountPwdReq();
        req.setCardNo(UserClientUtil.getCardNo());
        // Only the output of encryptAndEncoding goes into the request; the typed text itself is
        // never sent.
        req.setPwd(PaymentUtil.encryptAndEncoding(password));
        // The answer arrives in onTaskPost under myelong_verifyCashAccountPwd.
        requestHttp(req, PaymentApi.myelong_verifyCashAccountPwd, StringResponse.class, true);
    }

    /** Pays the whole order from the account. */
    private void payWithCashAccount() {
        PayRequest pay = new PayRequest();
        CashAccount ca = new CashAccount();
        // The account part is rounded by doubleFormatReturnDouble. It is reached only when
        // caAmount() equals payable(), so it is the whole amount still owed.
        ca.setCaAmt(PaymentUtil.doubleFormatReturnDouble(caAmount()));
        ca.setCaCurrency(CA_CURRENCY_RMB);
        ca.setMemberCardNo(String.valueOf(UserClientUtil.getCardNo()));
        pay.ca = ca;
        pay.cardNo = UserClientUtil.getCardNo();
        pay.order_id = orderId;
        // total_amt carries totalPrice as the intent gave it, while the account's share is in ca.
        pay.total_amt = totalPrice;
        pay.business_type = String.valueOf(bizType);
        pay.notify_url = notifyUrl;
        pay.trade_no = tradeToken;
        // The answer arrives in onTaskPost under payment_pay.
        requestHttp(pay, PaymentApi.payment_pay, StringResponse.class, true);
    }

    @Override
    public void onTaskPost(ElongRequest request, IResponse<?> response) {
        super.onTaskPost(request, response);
        if (request == null || response == null) {
            return;
        }
        // The key is compared by reference with the PaymentApi constants passed to requestHttp,
        // which tells which of the two steps answered.
        Object api = request.getRequestOption().getHusky();
        if (api == PaymentApi.myelong_verifyCashAccountPwd) {
            // An error answer ends the step with no result set, so the page stays open for another
            // try.
            if (checkResponseIsError(response.toString())) {
                return;
            }
            // Balance 90 against 70 payable gives 70 >= 70, so the payment is sent now. Balance 50
            // gives 50 < 70, and the screen closes with RESULT_USE_CA and nothing deducted.
            if (caAmount() >= payable()) {
                payWithCashAccount();
            } else {
                setResult(RESULT_USE_CA);
                finish();
            }
        } else if (api == PaymentApi.payment_pay) {
            // Only a payment answer without error closes the page as paid; an error leaves it
            // open.
            if (!checkResponseIsError(response.toString())) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public void back() {
        if (PaymentConfig.DEBUG) {
            PaymentCountlyUtils.sendPageBack("cashaccountPage");
        }
        // Back always reports RESULT_CANCELED, whatever step was reached.
        setResult(Activity.RESULT_CANCELED);
        super.back();
    }
}

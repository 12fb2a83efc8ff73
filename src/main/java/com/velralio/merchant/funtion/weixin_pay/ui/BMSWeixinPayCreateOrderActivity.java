/*
 * Builds a WeChat payment order from a guest name, an amount and an optional phone number, then
 * shows its QR code while a bound service polls for the payment result. The create button sends a
 * create-order request. onConnectFinish stores the returned order and payment ids, then sends a
 * QR-code request for them. When the QR URL arrives, startFetchResult binds
 * BMSWeixinPayResultService with those ids and a dialog displays the code. A dialog click or
 * onDestroy calls stopWaitForResult, which stops the service loop and unbinds. The flow shares
 * state through the ids, the service reference, the current ServiceConnection and the bound flag.
 */
package com.velralio.merchant.funtion.weixin_pay.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.merchant.R;
import com.velralio.merchant.base.BaseVolleyActivity;
import com.velralio.merchant.funtion.weixin_pay.api.PayApiManager;
import com.velralio.merchant.funtion.weixin_pay.api.PayApiParams;
import com.velralio.merchant.funtion.weixin_pay.model.QrCodeUrl;
import com.velralio.merchant.funtion.weixin_pay.model.WeixinCreateOrderResponse;
import com.velralio.merchant.funtion.weixin_pay.service.BMSWeixinPayResultService;
import com.velralio.merchant.net.UIData;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.HashMap;

public class BMSWeixinPayCreateOrderActivity extends BaseVolleyActivity {
    @BindView(R.id.guest_name)
    EditText mGuestNameET;
    @BindView(R.id.guest_name_delete)
    ImageView mGuestNameDeleteIV;
    @BindView(R.id.pay_amount)
    EditText mPayAmountET;
    @BindView(R.id.pay_amount_delete)
    ImageView mPayAmountDeleteIV;
    @BindView(R.id.cellphone)
    EditText mCellPhoneET;
    @BindView(R.id.cellphone_delete)
    ImageView mCellphoneDeleteIV;
    @BindView(R.id.create_button)
    Button mCreateOrderBT;

    private View.OnClickListener mOnClickListener;
    private TextWatcher mTextWatcher;

    /**
     * Result service instance, null until onServiceConnected runs; stopWaitForResult checks it
     * before telling the service to stop.
     */
    private BMSWeixinPayResultService service;

    private Context context = this;
    /**
     * Order and payment ids from the create-order response. Both stay -1 until that response
     * arrives, and are then reused by the QR-code request, the dialog data and startFetchResult.
     */
    private long orderId = -1;
    private long paymentId = -1;
    /**
     * Holds the value bindService returned, so unbindService is only called for a binding that was
     * accepted; it is cleared after each unbind.
     */
    private boolean isServiceBinded = false;
    private ConnectionService connectionService;

    @Override
    protected void initContentView() {
        baseSetTitleText(R.string.bms_weixinpay_new_order_title);
        setContentView(R.layout.bms_weixinpay_create_order_layout);
        // Binding must follow setContentView so the annotated views exist in the inflated layout;
        // initListners then runs before initViews because initViews attaches the listener fields,
        // which would otherwise still be null.
        ButterKnife.bind(this);
        initListners();
        initViews();
    }

    private void initListners() {
        mOnClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // One listener serves the three clear icons and the create button, dispatching on
                // view id.
                switch (v.getId()) {
                    case R.id.guest_name_delete:
                        mGuestNameET.setText("");
                        break;
                    case R.id.pay_amount_delete:
                        mPayAmountET.setText("");
                        break;
                    case R.id.cellphone_delete:
                        mCellPhoneET.setText("");
                        break;
                    case R.id.create_button:
                        // 创建二维码支付单
                        double payAmount = Double.parseDouble(mPayAmountET.getText().toString().trim());
                        String guestName = mGuestNameET.getText().toString();
                        String cellphone = mCellPhoneET.getText().toString();
                        requestHttp(PayApiParams.createWeixinOrder(payAmount, guestName, cellphone),
                                PayApiManager.CREATEWEIXINPORDER, StringResponse.class,
                                BMSWeixinPayCreateOrderActivity.this, true);
                        break;
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        };

        mTextWatcher = new TextWatcher() {

            // The same watcher is attached to all three fields and s does not say which one
            // changed, so focus on the amount field picks out amount edits. Calling setText here
            // re-enters this method with the new text.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 只对金额输入框做格式处理
                if (!mPayAmountET.hasFocus()) {
                    return;
                }
                // Keeps at most two digits after the point: for "12.345" the point is at index 2
                // and 6-1-2 = 3 > 2, so the text becomes its first 5 characters, "12.34", with the
                // cursor at the end.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        mPayAmountET.setText(s);
                        mPayAmountET.setSelection(s.length());
                    }
                }
                // 只输入 "." 时前面补 0
                if (s.toString().trim().substring(0).equals(".")) {
                    // A lone "." becomes "0." with the cursor after the point, and "0." still
                    // parses as 0.0.
                    s = "0" + s;
                    mPayAmountET.setText(s);
                    mPayAmountET.setSelection(2);
                }

                // A leading zero may only be followed by a point: "05" is cut back to "0" with the
                // cursor at 1, while "0.5" passes.
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        mPayAmountET.setText(s.subSequence(0, 1));
                        mPayAmountET.setSelection(1);
                        return;
                    }
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Clear icons show only for non-blank fields; INVISIBLE keeps their layout space,
                // unlike the GONE state set in initViews. Only name and amount gate the create
                // button.
                if (mGuestNameET.getText().toString().trim().equals("")) {
                    mGuestNameDeleteIV.setVisibility(View.INVISIBLE);
                } else {
                    mGuestNameDeleteIV.setVisibility(View.VISIBLE);
                }

                if (mPayAmountET.getText().toString().trim().equals("")) {
                    mPayAmountDeleteIV.setVisibility(View.INVISIBLE);
                } else {
                    mPayAmountDeleteIV.setVisibility(View.VISIBLE);
                }

                if (mCellPhoneET.getText().toString().trim().equals("")) {
                    mCellphoneDeleteIV.setVisibility(View.INVISIBLE);
                } else {
                    mCellphoneDeleteIV.setVisibility(View.VISIBLE);
                }

                if (!mGuestNameET.getText().toString().trim().equals("")
                        && !mPayAmountET.getText().toString().trim().equals("")) {
                    mCreateOrderBT.setEnabled(true);
                } else {
                    mCreateOrderBT.setEnabled(false);
                }
            }
        };

    }

    private void initViews() {
        mGuestNameDeleteIV.setVisibility(View.GONE);
        mPayAmountDeleteIV.setVisibility(View.GONE);
        mCellphoneDeleteIV.setVisibility(View.GONE);
        mCreateOrderBT.setEnabled(false);

        mGuestNameDeleteIV.setOnClickListener(mOnClickListener);
        mPayAmountDeleteIV.setOnClickListener(mOnClickListener);
        mCellphoneDeleteIV.setOnClickListener(mOnClickListener);
        mCreateOrderBT.setOnClickListener(mOnClickListener);

        mGuestNameET.addTextChangedListener(mTextWatcher);
        mPayAmountET.addTextChangedListener(mTextWatcher);
        mCellPhoneET.addTextChangedListener(mTextWatcher);
    }

    @Override
    public void onConnectFinish(UIData result) {

        // A create-order success chains straight into the QR-code request, using the ids it has
        // just stored in the fields.
        if (result.getCommandType().equals(PayApiManager.CREATEWEIXINPORDER)) {
            WeixinCreateOrderResponse mWeixinCreateOrderResponse = JSONObject.parseObject(result.getResponseObj()
                    .toString(), WeixinCreateOrderResponse.class);

            if (mWeixinCreateOrderResponse != null) {
                orderId = mWeixinCreateOrderResponse.getOrderId();
                paymentId = mWeixinCreateOrderResponse.getPaymentId();
                Double.parseDouble(mPayAmountET.getText().toString().trim());
                requestHttp(PayApiParams.wexinPayQRCode(orderId, paymentId), PayApiManager.WEXINPAYQRCODE,
                        StringResponse.class, this, true);
            }
        }

        // A null QR URL ends the flow with no dialog and no result service.
        if (result.getCommandType().equals(PayApiManager.WEXINPAYQRCODE)) {
            QrCodeUrl mQrCodeUrl = JSONObject.parseObject(result.getResponseObj().toString(), QrCodeUrl.class);
            String mWeiXinPayQRCode = mQrCodeUrl.getQrCodeUrl();
            if (mWeiXinPayQRCode == null) {
                return;
            }
            // 显示二维码对话框
            HashMap<String, Object> data = new HashMap<>();
            // The dialog gets the QR URL, the order id as a string, and the trimmed guest name and
            // amount text read from the fields at this moment.
            data.put("typeId", 1);
            data.put("qr", mWeiXinPayQRCode);
            data.put("orderId", "" + orderId);
            data.put("guestName", mGuestNameET.getText().toString().trim());
            data.put("amount", mPayAmountET.getText().toString().trim());
            // Polling starts before the dialog is shown; a click reported by the dialog stops it
            // through stopWaitForResult.
            startFetchResult(orderId, paymentId);
            BMSWeiXinPayDialog qrCodeDialog = new BMSWeiXinPayDialog(this, data, new BMSWeiXinPayDialog.MyClickListner() {

                @Override
                public void onClick(Object data, View v) {
                    stopWaitForResult();
                }
            });
            qrCodeDialog.show();
        }

    }

    @Override
    public void onConnectError(UIData result) {
        // Either request failing only shows the response message; ids from an earlier success stay
        // as they were.
        baseShowToast(result.getReponseMessage());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Errors from stopWaitForResult are swallowed so destruction completes.
        try {
            stopWaitForResult();
        } catch (Exception e) {

        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Any new intent delivered to this running instance closes the screen instead of being
        // handled.
        finish();
    }

    private void startFetchResult(long orderId, long paymentId) {
        // The ids are passed to the service as intent extras under "orderId" and "paymentId".
        Bundle bundle = new Bundle();
        bundle.putLong("orderId", orderId);
        bundle.putLong("paymentId", paymentId);

        Intent intent = new Intent(this, BMSWeixinPayResultService.class);
        intent.putExtras(bundle);

        // An earlier binding is released first, so repeated QR results leave at most one
        // connection bound; each bind uses a fresh ConnectionService.
        if (isServiceBinded) {
            unbindService(connectionService);
            isServiceBinded = false;
        }
        connectionService = new ConnectionService();

        isServiceBinded = bindService(intent, connectionService, Context.BIND_AUTO_CREATE);
    }

    /**
     * Hands this activity to the service once bound. The cast requires the service's binder to be
     * a BMSWeixinPayResultService.MyBinder, or it throws ClassCastException.
     */
    protected class ConnectionService implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder obj) {
            // 根据IBinder获取到service
            service = ((BMSWeixinPayResultService.MyBinder) obj).getMyService();
            // 再把界面对象传给service
            service.setActivity(BMSWeixinPayCreateOrderActivity.this);
        }

        /**
         * Nothing is cleared here, so service keeps pointing at the last instance after an
         * unexpected disconnect.
         */
        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

    }

    /**
     * Guarded by connectionService; the service is only told to stop once onServiceConnected has
     * set it.
     */
    public void stopWaitForResult() {
        if (connectionService != null) {
            if (service != null) {
                service.setContinue(false);
            }
            // Clearing the flag lets a second call, such as onDestroy after a dialog click, skip
            // the unbind.
            if (isServiceBinded) {
                unbindService(connectionService);
                isServiceBinded = false;
            }
        }
    }
}

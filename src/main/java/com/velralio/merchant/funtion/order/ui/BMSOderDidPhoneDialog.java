/*
 * Shows a dialog for calling a customer through a hotline plus a verification code, or an
 * alternate layout when isDid is 1. The constructor stores the values, and onCreate chooses which
 * layout section to show and wires the cancel and call buttons. The call button builds a dial
 * string and passes it to actionDial, which opens the system dialer with the number filled in.
 */
package com.velralio.merchant.funtion.order.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velralio.merchant.R;
import com.velralio.merchant.utils.LogUtils;

import java.net.URLEncoder;

/**
 * Description :订单详情拨打虚拟号码的弹框
 */
public class BMSOderDidPhoneDialog extends Dialog {
    private String didPhoneCode;
    private String expiryDate;
    private String hotLine;
    private int isDid;

    /**
     * Only stores the values, which onCreate reads later to fill the views.
     */
    public BMSOderDidPhoneDialog(Context context, int isDid, String hotLine, String didPhoneCode, String expiryDate) {
        super(context, R.style.transparent_dialog);
        this.didPhoneCode = didPhoneCode;
        this.expiryDate = expiryDate;
        this.hotLine = hotLine;
        this.isDid = isDid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bms_order_detail_dialog_phone);
        // An isDid of 1 hides the ok section and shows the error section; any other value fills
        // the three text views from the stored strings.
        if (isDid == 1) {
            findViewById(R.id.lyt_ok).setVisibility(View.GONE);
            findViewById(R.id.lyt_error).setVisibility(View.VISIBLE);
        } else {//显示可正常使用虚拟号码
            ((TextView) findViewById(R.id.tv_hotline)).setText("拨打固话热线 " + hotLine);
            ((TextView) findViewById(R.id.tv_phone_code)).setText("听到提示音,请输入验证码" + didPhoneCode);
            ((TextView) findViewById(R.id.tv_tips)).setText("能在" + expiryDate + "之前通过此号码联系上客人");
        }
        findViewById(R.id.btn_dialog_cancel).setOnClickListener(v -> {
            dismiss();
        });
        findViewById(R.id.btn_dialog_call).setOnClickListener(v -> {
            // Checks isDid again, so the number dialed matches the section shown.
            if (this.isDid == 1) {
                actionDial("4001234567,2");
            } else {
                // A null hotLine cannot be dialed. Only a dash within the first five characters
                // is removed, so "010-12345678" becomes "01012345678" before dialing.
                if (hotLine == null) {
                    return;
                }
                if (hotLine.substring(0, Math.min(5, hotLine.length())).contains("-")) {//去除第一个-
                    // The field itself is reassigned, so each later tap checks the shortened
                    // string again.
                    hotLine = hotLine.replaceFirst("-", "");
                }
                // For hotLine "010-1234-5678" and code "88": the first dash is dropped, giving
                // "0101234-5678", then the remaining dashes become commas, giving
                // "0101234,5678,,88#".
                actionDial(hotLine.replace("-", ",") + ",," + didPhoneCode + "#");

            }
        });

    }

    /**
     * 直接拨号
     * @param phoneNum
     */
    @Deprecated
    private void call(String phoneNum) {
        try {
            // ACTION_CALL places the call at once instead of opening the dialer; any exception is
            // logged, not thrown.
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + URLEncoder.encode(phoneNum, "UTF-8")));
            getContext().startActivity(intent);
        } catch (Exception e) {
            LogUtils.e("KK", e.getMessage());
        }
    }

    /**
     * 打开拨号盘
     */
    private void actionDial(String originalPhoneNumber) {
        try {
            // Uri.encode escapes characters such as '#' so they stay in the tel URI.
            // FLAG_ACTIVITY_NEW_TASK lets a dialog's context start the activity. Failures are only
            // logged.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Uri.encode(originalPhoneNumber)));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        } catch (Exception e) {
            LogUtils.e("KK", "跳转拨号盘异常:" + e.getMessage());
        }

    }
}

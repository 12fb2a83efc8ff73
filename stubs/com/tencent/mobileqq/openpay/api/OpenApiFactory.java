// Stand-in for the QQ wallet SDK (com.tencent.mobileqq.openpay): creates the QQ wallet API handle.
// There is no QQ client on this host: it counts as not installed, no pay call is sent and nothing is
// paid. Only a test's own calls change that: setMobileQQ pretends a client is there (pay calls are
// then kept, see sentApis), and an intent carrying EXTRA_RET_CODE delivers that client's answer.
package com.tencent.mobileqq.openpay.api;

import android.content.Context;
import android.content.Intent;

import com.tencent.mobileqq.openpay.data.base.BaseApi;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;

import java.util.ArrayList;
import java.util.List;

public class OpenApiFactory {
    /** Int extra with a pay answer's retCode; handleIntent turns it into a PayResponse. */
    public static final String EXTRA_RET_CODE = "standin.qqpay.retCode";

    private static boolean sInstalled;
    private static boolean sSupportsPay;
    private static final List<BaseApi> SENT = new ArrayList<>();

    /** For tests: pretend a QQ client is (or is not) installed and able to pay. */
    public static void setMobileQQ(boolean installed, boolean supportsPay) {
        sInstalled = installed;
        sSupportsPay = installed && supportsPay;
    }


    public static IOpenApi getInstance(Context context, String appId) {
        return new IOpenApi() {
            @Override
            public boolean handleIntent(Intent intent, IOpenApiListener listener) {
                if (intent == null || listener == null || !intent.hasExtra(EXTRA_RET_CODE)) {
                    return false;
                }
                listener.onOpenResponse(new PayResponse(intent.getIntExtra(EXTRA_RET_CODE, -1)));
                return true;
            }

            @Override
            public boolean execApi(BaseApi api) {
                if (!sSupportsPay) {
                    return false;
                }
                SENT.add(api);
                return true;
            }

            @Override
            public boolean isMobileQQInstalled() {
                return sInstalled;
            }

            @Override
            public boolean isMobileQQSupportApi(String apiName) {
                return "pay".equals(apiName) && sSupportsPay;
            }
        };
    }
}

/*
 * Provides an abstract base fragment whose onCreate first checks connectivity, showing a toast
 * when offline but not stopping. It then runs the hooks initLocalData, initContentView,
 * initViewByLocalData and requestServerData in that order, and all four are empty by default. It
 * has the same 500 ms click debounce as the activity base, plus a separate touch debounce. Two
 * reply checkers handle different formats: ceqNetworkResponse reads a numeric code and a message,
 * while checkNetworkResponse reads helper error flags and IsError, ErrorCode and ErrorMessage
 * fields, routing to session-timeout or verify-code handling before showing a generic error.
 */
package com.velralio.merchant.base;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.velralio.framework.net.util.NetUtils;
import com.velralio.merchant.R;
import com.velralio.merchant.utils.AppUtils;
import com.velralio.merchant.utils.LogUtils;
import com.velralio.merchant.utils.StringUtils;
import com.velralio.merchant.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public abstract class PluginBaseFragment extends Fragment implements OnClickListener {
    public static final String TAG = "BaseActivity";

    public final static int ACTIVITY_REFRESH_SESSION = 1000;

    /**
     * 是否是港币支付
     */
    public static final String CURRENCY_RMB = "RMB";

    public static final String CURRENCY_HKD = "HKD";

    public static final String PRICESYMBOL_HKD = "HK$";

    public static final String RMB = "￥";

    public final static int EXCEPTION_TYPE_NORMAL = 0;

    public final static int EXCEPTION_TYPE_CRASH = 1;

    /**
     * 用来保存当前程序的设置信息
     */
    private SharedPreferences s_prefrences;

    /**
     * Uses getActivity as the context, so it must be called while the fragment is attached; the
     * result is cached after the first call.
     */
    public SharedPreferences getPrefrences() {
        if (s_prefrences == null) {
            s_prefrences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        }
        return s_prefrences;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The result is ignored, so the setup hooks and requestServerData still run when the
        // network is unavailable.
        checkNetworkAvaialbe();
        initLocalData(savedInstanceState);
        initContentView();
        initViewByLocalData();
        requestServerData();
    }

    protected void requestServerData() {

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * 防止快速点击
     */
    protected long mLastOnClickTime = 0;
    protected long mLastOnTouchTime = 0;

    public boolean isWindowLocked() {
        long currentTimeMillis = SystemClock.elapsedRealtime();
        if (currentTimeMillis - mLastOnClickTime > 500) {
            mLastOnClickTime = currentTimeMillis;
            return false;
        }
        return true;
    }

    /**
     * Uses its own timestamp, so a debounced touch does not block a click and a debounced click
     * does not block a touch.
     */
    protected boolean isWindowTouchLocked() {
        long currentTimeMillis = SystemClock.elapsedRealtime();
        if (currentTimeMillis - mLastOnTouchTime > 500) {
            mLastOnTouchTime = currentTimeMillis;
            return false;
        }
        return true;
    }

    /**
     * 检查网络是否可用
     */
    protected boolean checkNetworkAvaialbe() {
        if (!NetUtils.isNetworkReady(getActivity())) {
            Utils.showToast(getActivity(), R.string.network_error, true);
            return false;
        }

        return true;
    }

    /**
     * 检查网络接口的正确性
     */
    public boolean ceqNetworkResponse(final Object object) {
        JSONObject json = (JSONObject) object;
        if (json != null) {
            int code = json.getIntValue("code");
            String message = json.getString("message");
            if (code == 0) {
                return true;
            }
            // Unlike the activity version, this shows every non-null message, with no special
            // cases for 20020 or 100023.
            if (message != null) {
                if (1006 == code || 1005 == code) {
                    AppUtils.setSession("");
                    BaseActivityManager.getInstance().finishAll();
                }
                Utils.showToast(getActivity(), message, true);
            }
        } else {
            Utils.showToast(getActivity(), R.string.network_error, true);
        }
        return false;
    }

    /**
     * 检查网络接口的正确性
     */
    public boolean checkNetworkResponse(final Object object) {
        JSONObject json = (JSONObject) object;
        boolean isSuccess = true;

        if (json != null) {
            // A helper error always returns false. A jsonHelperErrorCode of 1 shows server_error,
            // 2 shows unknown_error, and 0 or any other value keeps network_error.
            if (json.getBooleanValue("jsonHelperError")) {
                int error = json.getIntValue("jsonHelperErrorCode");
                int resId = R.string.network_error;
                switch (error) {
                    case 0:
                    default:
                        break;
                    case 1:
                        resId = R.string.server_error;
                        break;
                    case 2:
                        resId = R.string.unknown_error;
                        break;
                }
                Utils.showInfo(getActivity(), -1, resId);
                return false;
            }
            // getBooleanValue yields false for a missing IsError, so a reply without that field
            // counts as success.
            isSuccess = !json.getBooleanValue("IsError");
            if (!isSuccess) {
                String errorMessage = null;

                // Checks run in a fixed order: the first-time session timeout triggers the login
                // hook, a later timeout returns quietly, a verify-code error opens the dialog, and
                // anything else shows the error message.
                if (isLoginForSessionTimeout(json)) {// session timeout
                    loginForSessionTimeout();
                    return isSuccess;
                }

                if (isNoLoginForSessionTimeout(json)) {// session timeout
                    return isSuccess;
                }

                if (isNeedVerifyCode(json)) {// turtle_1000
                    showInputVerifyCodeWindow(json);
                    return isSuccess;
                }

                errorMessage = json.getString("ErrorMessage");
                // An empty or missing ErrorMessage falls back to the unknown_error text.
                if (StringUtils.isEmpty(errorMessage))
                    errorMessage = getString(R.string.unknown_error);
                Utils.showInfo(getActivity(), null, errorMessage);
            }
        } else {
            Utils.showInfo(getActivity(), -1, R.string.network_error);
            return false;
        }
        return isSuccess;
    }

    private boolean isSessionTimeoutFirstTime = true;

    protected void loginForSessionTimeout() {
        LogUtils.e("loginForSessionTimeout---want2LoginActivity");
    }

    protected boolean isLoginForSessionTimeout(JSONObject json) {
        return json != null
                && ERROR_CODE_SESSION_TIMEOUT.equals(json.getString("ErrorCode"))
                && isSessionTimeoutFirstTime;
    }

    /**
     * 非首次才会提示session timeout
     */
    protected boolean isNoLoginForSessionTimeout(JSONObject json) {
        return json != null
                && (ERROR_CODE_SESSION_TIMEOUT.equals(json.getString("ErrorCode"))
                || "登陆已经过期，请您重新登陆!".equals(json
                .getString("ErrorMessage")))
                && !isSessionTimeoutFirstTime;
    }

    /**
     * These codes match the activity base's constants, so both base classes interpret ErrorCode
     * the same way.
     */
    public static final String ERROR_CODE_NEED_VERIFYCODE = "turtle_1000";

    public static final String ERROR_CODE_SESSION_TIMEOUT = "session_1001";

    protected boolean isNeedVerifyCode(JSONObject json) {
        return json != null
                && ERROR_CODE_NEED_VERIFYCODE.equals(json
                .getString("ErrorCode"));
    }

    /**
     * Does nothing for a null reply; otherwise it opens the verify-code dialog with the reply's
     * checkUrl.
     */
    protected void showInputVerifyCodeWindow(JSONObject json) {
        if (json == null)
            return;

        String url = json.getString("checkUrl");
        Utils.popupNeedVerifyCodeDialog(getActivity(),
                R.layout.verify_code_input_dialog, url);

    }

    /**
     * 初始化内容
     */
    protected void initContentView() {

    }

    /**
     * 根据本地数据初始化View
     */
    protected void initViewByLocalData() {

    }

    /**
     * 初始化本地数据
     */
    protected void initLocalData(Bundle savedInstanceState) {

    }
}

/*
 * Provides an abstract base screen that puts a shared title bar (left button, centre title, right
 * button) over a base layout, then lets each subclass add its own content. onCreate runs
 * initLocalData, which installs the custom title and fills myBundle from saved state or from the
 * launching intent's extras. It then runs the subclass hooks initContentView and
 * initViewByLocalData. Each created activity is pushed onto a stack kept by Utils and popped again
 * in finish. Title bar clicks go to abstract callbacks. ceqNetworkResponse checks JSON replies,
 * shows toasts, and on codes 1005 or 1006 clears the session and closes every screen through
 * BaseActivityManager.
 */
package com.velralio.merchant.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.velralio.merchant.R;
import com.velralio.merchant.utils.AppUtils;
import com.velralio.merchant.utils.LogUtils;
import com.velralio.merchant.utils.Utils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

/**
 * Subclasses must supply the content view, the title text, the setup of both title buttons, and
 * handlers for the default and custom title bar views.
 */
public abstract class PluginBaseActivity extends FragmentActivity  implements OnClickListener {
    public static final String TAG = "PluginBaseActivity";

    /**是否是港币支付*/
    public static final String CURRENCY_RMB = "RMB";

    public static final String CURRENCY_HKD = "HKD";

    public static final String PRICESYMBOL_HKD = "HK$";

    public static final String RMB = "￥";

    /**
     * When a reply's ErrorCode equals this value, isNeedVerifyCode is true and the verify-code
     * dialog can be shown.
     */
    public static final String ERROR_CODE_NEED_VERIFYCODE = "turtle_1000";
    /**
     * ErrorCode value tested by both session-timeout checks; which of them matches depends on
     * isSessionTimeoutFirstTime.
     */
    public static final String ERROR_CODE_SESSION_TIMEOUT = "session_1001";

    public static final int ACTIVITY_REFRESH_SESSION = 1000;

    public NBSTraceUnit _nbs_trace;

    /** is activity finishing */
    protected boolean m_isFinishing;

    protected boolean m_refreshFinished;

    /**
     * preFinish sets this and m_refreshParams to null when the activity finishes.
     */
    protected String m_refreshAction;

    protected boolean m_refreshCompressData;

    protected Object m_refreshParams;

    /**
     * Not null once initLocalData has run. It holds the saved state or the intent extras, and
     * onSaveInstanceState copies it into the outgoing state, so values a subclass stores here
     * survive recreation.
     */
    protected Bundle myBundle;

    /** 用来保存当前程序的设置信息 */
    private SharedPreferences s_prefrences;

    private SharedPreferences prefs;


    /**
     * Loads the app's default shared preferences on first use and reuses the same instance
     * afterwards.
     */
    public SharedPreferences getPrefrences() {
        if (s_prefrences == null) {
            s_prefrences = PreferenceManager.getDefaultSharedPreferences(this);
        }
        return s_prefrences;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // Order matters here. initLocalData sets the window feature, base layout and title bar
        // before the subclass adds views in initContentView, and initViewByLocalData runs last so
        // it can read both myBundle and those views.
        initLocalData(savedInstanceState);
        initContentView();
        initViewByLocalData();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    protected void initLocalData(Bundle savedInstanceState) {
        // A window feature must be requested before any content is set, so this call comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_base_layout);
        //如果本地保存的数据为空，则从外部获取
        if (savedInstanceState == null) {
            // On a first launch there is no saved state, so the launching intent's extras are
            // used; if both are null, an empty Bundle is used instead.
            savedInstanceState = getIntent().getExtras();
        }
        //检测bundle
        myBundle = savedInstanceState;
        if (myBundle == null) {
            myBundle = new Bundle();
        }

        if (s_prefrences == null) {
            s_prefrences = getPrefrences();
        }

        m_isFinishing = false;
        m_refreshFinished = false;
        m_refreshCompressData = true;
        // Registers this screen on the activity stack; finish pops it, so the two calls stay
        // paired.
        Utils.pushActivity(this);
        m_isFinishing = false;

        // The custom title layout is installed only after setContentView. initTitle looks up that
        // layout's views, so it has to run after this line.
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.base_title_layout);
        initTitle();
        // Sets mCreated before each draw pass; returning true lets the draw go ahead.
        getWindow().getDecorView().getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                mCreated = true;
                return true;
            }
        });
    }

    protected void initViewByLocalData() {
    }

    /**
     * Called after the base layout and title bar exist and before initViewByLocalData.
     */
    protected abstract void initContentView();

    /**
     * 监听Back键,按下Back键进行的操作
     *
     * @param keyCode 按下按键的键盘码
     * @param event   键盘事件
     * @return 是否处理结束
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 当按下Back键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Every Back press goes through back(), which finishes by default. Returning true
            // consumes the event, so the platform's own Back handling never runs; subclasses
            // override back() to change this.
            back();
            // 处理完成不需要再次传递
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * activity开始
     */
    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    /**
     * activity结束
     */
    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

    /**
     * 处理back动作
     */
    public void back() {
        finish();
    }

    /**
     * 退出当前activity, 带淡出效果。
     *
     */
    public void backFadeOut() {
        finish();
        // On API levels above 4 the exit uses the fadeout animation, with no enter animation for
        // the screen underneath.
        if (Integer.valueOf(Build.VERSION.SDK_INT) > 4) {
            overridePendingTransition(0, R.anim.fadeout);
        }
    }

    /**
     * Called by the default left title button; initTitle finishes the activity when this returns
     * false.
     */
    public abstract boolean buttonLeftOnClick();

    /**
     * Called by the default right title button; its return value is ignored.
     */
    public abstract boolean buttonRightOnClick();

    /**
     * Receives clicks from a view installed with baseSetLeftView in place of the default left
     * button.
     */
    public abstract void custombuttomLeftOnClick();

    /**
     * Receives clicks from a view installed with baseSetRightView in place of the default right
     * button.
     */
    public abstract void custombuttomRightOnClick();

    @Override
    public void finish() {
        // preFinish clears the refresh state first. isAlive returns false from here on, and the
        // screen is popped from the Utils stack only after the platform finish.
        preFinish();
        m_isFinishing = true;
        super.finish();
        Utils.popActivity();
    }

    /**
     * activity开始恢复
     */
    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        // Hides the soft keyboard each time the screen returns to the foreground; onPause hides it
        // again when the screen leaves.
        Utils.hidenputKeyboard(this, getWindow().getDecorView());
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onPause() {
        super.onPause();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0); //强制隐藏键盘
    }

    protected void preFinish() {
        m_refreshAction = null;
        m_refreshParams = null;
    }

    /**
     * Activity重新开始
     */
    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    /**
     * Called once from initTitle after the base padding and 14sp text size are applied, so
     * anything set here overrides those defaults.
     */
    public abstract void setButtonLeft(Button btnLeft);

    public abstract void setButtonRight(Button btnRight);

    /**
     * 获取界面抬头
     */
    @Deprecated
    protected String getHeader() {
        return "";
    }

    /**
     * 设置抬头
     */
    @Deprecated
    public void setHeader(int resID) {
        // A resource id of -1 means no header and is passed on as null.
        if (resID == -1) {
            setHeader(null);
        } else {
            setHeader(getString(resID));
        }
    }

    @Deprecated
    protected void setHeader(String header) {

    }

    /**
     * 设置确认按钮
     */
    @Deprecated
    protected void setConfirmButton(int resId) {
        if (resId == -1) {
            setConfirmButton(null);
        } else {
            setConfirmButton(getString(resId));
        }
    }

    @Deprecated
    protected void setConfirmButton(String confirmStr) {
    }

    /**
     * Called from initTitle, which runs inside initLocalData before initContentView, so it cannot
     * depend on views or fields the subclass creates later.
     */
    public abstract CharSequence setTitleText();

    @Override
    public void onClick(View v) {
        // The base handler only records the click for instrumentation; subclasses override it to
        // act on their own views.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 防止快速点击
     */
    protected long mLastOnClickTime = 0;

    /**
     * Debounces clicks over a 500 ms window. With the stamp at 0, a click at 1000 ms gives 1000 >
     * 500, so it returns false and stores 1000. A click at 1300 gives 300, so it returns true and
     * leaves the stamp alone. A click at 1600 gives 600 and passes again. A gap of exactly 500 ms
     * counts as locked.
     */
    public boolean isWindowLocked() {
        long currentTimeMillis = SystemClock.elapsedRealtime();
        if (currentTimeMillis - mLastOnClickTime > 500) {
            mLastOnClickTime = currentTimeMillis;
            return false;
        }
        return true;
    }

    /**
     * 检查网络接口的正确性
     */
    public boolean ceqNetworkResponse(final Object object) {
        // A null reply is treated as a network failure and shows the network_error toast.
        JSONObject json = (JSONObject) object;
        if (json != null) {
            // getIntValue yields 0 when the key is absent, so a reply with no code field counts as
            // success.
            int code = json.getIntValue("code");
            String message = json.getString("message");
            if (code == 0) {
                return true;
            }
            // A failing reply without a message returns false silently, with no toast and no
            // session reset.
            if (message != null) {
                // For codes 1005 and 1006 the session is cleared and every screen is closed, and
                // the server message is still toasted through the final else branch.
                if (1006 == code || 1005 == code) {
                    AppUtils.setSession("");
                    BaseActivityManager.getInstance().finishAll();
                }
                // Code 20020 shows a fixed Chinese system-error text instead of the server
                // message, and code 100023 is only logged, with no toast.
                if (20020 == code) {
                    LogUtils.e("20020", message);
                    Utils.showToast(PluginBaseActivity.this, "系统异常", true);
                } else if (100023 == code) {
                    LogUtils.e("100023", message);
                } else {
                    Utils.showToast(PluginBaseActivity.this, message, true);
                }
            }
        } else {
            Utils.showToast(PluginBaseActivity.this, R.string.network_error, true);
        }
        return false;
    }

    /**
     * The two session-timeout checks split on this flag: isLoginForSessionTimeout needs it true,
     * and isNoLoginForSessionTimeout needs it false.
     */
    private boolean isSessionTimeoutFirstTime = true;

    protected void loginForSessionTimeout() {
        LogUtils.e("loginForSessionTimeout---want2LoginActivity");
    }

    /**
     * True only for the session-timeout ErrorCode while isSessionTimeoutFirstTime is still true.
     */
    protected boolean isLoginForSessionTimeout(JSONObject response) {
        return response != null
                && ERROR_CODE_SESSION_TIMEOUT.equals(response.getString(
                "ErrorCode")) && isSessionTimeoutFirstTime;
    }

    /**
     * 非首次才会提示session timeout
     */
    protected boolean isNoLoginForSessionTimeout(JSONObject response) {
        // Matches either the session-timeout ErrorCode or a fixed ErrorMessage text, and only when
        // isSessionTimeoutFirstTime is false.
        return response != null
                && (ERROR_CODE_SESSION_TIMEOUT.equals(response.getString(
                "ErrorCode")) || "登陆已经过期，请您重新登陆!"
                .equals(response.getString("ErrorMessage")))
                && !isSessionTimeoutFirstTime;
    }

    protected boolean isNeedVerifyCode(JSONObject response) {
        return response != null
                && ERROR_CODE_NEED_VERIFYCODE.equals(response
                .getString("ErrorCode"));
    }

    /**
     * Does nothing for a null reply; otherwise it passes the reply's checkUrl to the verify-code
     * dialog.
     */
    protected void showInputVerifyCodeWindow(JSONObject response) {
        if (response == null)
            return;

        String url = response.getString("checkUrl");
        Utils.popupNeedVerifyCodeDialog(this, R.layout.verify_code_input_dialog, url);
    }

    /**
     * Returns false once finish has started, so async callbacks can skip work on a closing screen.
     */
    public boolean isAlive() {
        return !m_isFinishing;
    }

    private boolean mCreated = false;

    /**
     * 保存本地数据
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // myBundle goes into outState before the platform saves its own state, so on recreation
        // onCreate receives these values as savedInstanceState. Any exception is printed and not
        // propagated.
        try {
            if (myBundle != null) {
                outState.putAll(myBundle);
            }
            super.onSaveInstanceState(outState);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // This callback runs after onCreate, so myBundle is replaced with the same restored
            // state; a null argument keeps the bundle built in initLocalData.
            myBundle = savedInstanceState;
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Starts cls with the bundle as intent extras; a null bundle starts it without extras.
     */
    public void startActivity(Class<? extends Activity> cls, Bundle bundle) {
        Intent intent = new Intent();
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.setClass(this, cls);
        startActivity(intent);

    }

    private SharedPreferences getSharedPreferences() {
        if (prefs == null) {
            prefs = getPreferences(MODE_PRIVATE);
        }
        return prefs;
    }

    private void initStatusBar() {
        // android 5.0以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // 清除FLAG_TRANSLUCENT_STATUS这个flag
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // 加这个是让系统把状态栏用透明色填充
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    //统一titleheader变动初始化

    private RelativeLayout mRelativeLayout = null;
    private Button btnLeft = null;
    private Button btnRight = null;
    private TextView textViewTitle = null;


    /**
     * Looks up the title bar views from the custom title layout. The baseSetButton and
     * baseSetLeft/RightView helpers use these fields without null checks, so they can only be
     * called after initLocalData has run.
     */
    private void initTitle() {
        mRelativeLayout = (RelativeLayout) findViewById(R.id.base_title_relative);
        btnLeft = (Button) findViewById(R.id.btn_left);
        btnRight = (Button) findViewById(R.id.btn_right);
        textViewTitle = (TextView) findViewById(R.id.text_view_title);
        baseSetTitleText(setTitleText());
        btnLeft.setPadding(-1, -1, 22, -1);
        // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so both buttons use 14sp text.
        btnLeft.setTextSize(2, 14f);
        setButtonLeft(btnLeft);
        btnRight.setPadding(22, -1, 22, -1);
        btnRight.setTextSize(2, 14f);
        btnRight.setSingleLine();
        setButtonRight(btnRight);
        btnLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // When buttonLeftOnClick returns true, the screen stays open. When it returns
                // false, the activity finishes.
                if (!buttonLeftOnClick()) {
                    finish();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Unlike the left button, this one never finishes the activity, whatever
        // buttonRightOnClick returns.
        btnRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                buttonRightOnClick();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Both title setters skip the update when the title view was not found.
     */
    protected void baseSetTitleText(int textResId) {
        if (this.textViewTitle != null) {
            textViewTitle.setText(getString(textResId));
        }
    }

    protected void baseSetTitleText(CharSequence textViewStr) {
        if (this.textViewTitle != null) {
            textViewTitle.setText(textViewStr);
        }
    }

    /**
     * The button text setters need initTitle to have run, because btnLeft and btnRight are used
     * without a null check.
     */
    protected void baseSetButtonLeftText(CharSequence refreshStr) {
        btnLeft.setText(refreshStr);
    }

    protected void baseSetButtonLeftText(int refreshStr) {
        baseSetButtonLeftText(getString(refreshStr));
    }

    protected void baseSetButtonRightText(CharSequence refreshStr) {
        btnRight.setText(refreshStr);
    }

    protected void baseSetButtonRightText(int refreshStr) {
        baseSetButtonRightText(getString(refreshStr));
    }

    protected void baseSetButtonRightEnable(boolean isEnable) {
        btnRight.setEnabled(isEnable);
    }

    protected void baseSetButtonLeftBG(int refreshStr) {
        btnLeft.setBackgroundResource(refreshStr);
    }

    protected void baseSetButtonRightBG(int refreshStr) {
        btnRight.setBackgroundResource(refreshStr);
    }

    /**
     * Sets the background first and then the text, both from resource ids.
     */
    protected void baseSetButtonLeft(int textId, int backgroundId) {
        baseSetButtonLeftBG(backgroundId);
        baseSetButtonLeftText(textId);
    }

    protected void baseSetButtonRight(int textId, int backgroundId) {
        baseSetButtonRightBG(backgroundId);
        baseSetButtonRightText(textId);
    }

    /**
     * INVISIBLE hides the default button but keeps its space, and the new view is added at the
     * left edge, vertically centred. Its clicks go to custombuttomLeftOnClick, not
     * buttonLeftOnClick. Each call adds another view.
     */
    protected void baseSetLeftView(View view) {
        btnLeft.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // -1 is RelativeLayout.TRUE, which turns the vertical-centring rule on.
        mLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        mRelativeLayout.addView(view, mLayoutParams);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                custombuttomLeftOnClick();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Same as the single-argument form, except the given padding is applied to the view before it
     * is added.
     */
    protected void baseSetLeftView(final View view, int left, int top, int right, int bottom) {
        btnLeft.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        mLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        view.setPadding(left, top, right, bottom);
        mRelativeLayout.addView(view, mLayoutParams);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                custombuttomLeftOnClick();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Mirror of baseSetLeftView for the right edge; clicks go to custombuttomRightOnClick.
     */
    protected void baseSetRightView(final View view) {
        btnRight.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        mRelativeLayout.addView(view, mLayoutParams);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                custombuttomRightOnClick();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Same as the single-argument form, except the given padding is applied to the view before it
     * is added.
     */
    protected void baseSetRightView(final View view, int left, int top, int right, int bottom) {
        btnRight.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        view.setPadding(left, top, right, bottom);
        mRelativeLayout.addView(view, mLayoutParams);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                custombuttomRightOnClick();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Hides the default title text and centres the given view in the title bar; no click listener
     * is attached to it.
     */
    protected void baseSetTitleView(final View view) {

        textViewTitle.setVisibility(View.INVISIBLE);

        RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        mLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        mRelativeLayout.addView(view, mLayoutParams);
    }
}

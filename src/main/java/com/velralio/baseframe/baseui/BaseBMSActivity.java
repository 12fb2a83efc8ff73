/*
 * Base screen for the app's activities: it installs a custom title bar with left and right buttons
 * and a title, shows a full-screen loading popup anchored below that bar while UI-priority
 * requests run, and turns UICallback events into the subclass hooks onConnectStart,
 * onConnectFinish, onConnectError and onConnectCancel. onCreate configures the title bar through
 * the abstract setters, registers the activity with BaseActivityManager and marks the screen drawn
 * on its first pre-draw. The loader can only appear after that, so earlier attempts are retried
 * through a delayed handler message. onDestroy undoes the registration, callbacks, popup and
 * toast.
 */
package com.velralio.baseframe.baseui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.velralio.baseframe.log.Manx;
import com.velralio.baseframe.net.HttpPriority;
import com.velralio.baseframe.net.UICallback;
import com.velralio.baseframe.net.UIData;
import com.velralio.baseframe.net.volley.HttpManager;
import com.velralio.merchant.R;
import com.velralio.merchant.funtion.login.ui.PasswordResetActivity;
import com.velralio.merchant.funtion.login.ui.BMSForgotPasswdValidateActivity;
import com.velralio.merchant.funtion.login.ui.BMSLoginActivity;
import com.velralio.merchant.utils.BMSUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 描述：继承自  BaseGestureActivity 实现接口 UICallback 实现网络请求得到的返回
 * 数据处理 增加各种网络状态的处理方法 子类只需实现对应的方法即可
 * onConnectStart()  网络请求开始时调用
 * onConnectError()  网络错误时调用 进度动画已隐藏
 * onConnectFinish() 请求完成（成功或失败）时调用 进度动画已隐藏
 * onConnectCancel() 取消网络请求时的状态 进度动画已隐藏
 * buttonLeftOnClick() 若返回false 点击左边按钮默认关闭当前Activity
 * buttonRightOnClick() 点击右边按钮时调用
 * setOverridePendingTransitionOnCreat() 设置Activity 的入场动画 若为null 则默认进入为放大进入
 * setOverridePendingTransitionFinish() 设置Activity 的出场动画 若为null 则默认进入为缩小退出
 * setButtonLeft(); 设置左边按钮字体、图片、按钮
 * setButtonRight(); 设置由按钮字体、图片、按钮
 * setTitleText(); 设置标题
 * <p/>
 * protected Bundle mBundle; 保存的Bundle 在Activity 重建时恢复
 */
@SuppressLint("HandlerLeak")
public abstract class BaseBMSActivity extends BaseGestureActivity implements UICallback {
    /**
     * 切换动画
     */
    public static final int[] ANImPopupWindowM_LEFT_CREAT = new int[]{R.anim.push_left_in_noalpha, R.anim.hold};
    /**
     * Like the array above, each pair holds the enter animation at index 0 and the exit animation
     * at index 1, in the order overridePendingTransition expects.
     */
    public static final int[] ANIM_RIGHT_FINISH = new int[]{R.anim.hold, R.anim.push_right_out_noalpha};
    public static final int[] ANIM_PUSH_LEFT_CREAT = new int[]{R.anim.push_left_in, R.anim.push_left_out};
    public static final int[] ANIM_PUSH_RIGHT_FINISH = new int[]{R.anim.push_right_in, R.anim.push_right_out};
    public static final int[] ANIM_ZOOM_CREAT = new int[]{R.anim.zoom_enter_weixin, R.anim.hold};
    public static final int[] ANIM_DEFLATION_FINISH = new int[]{R.anim.hold, R.anim.zoom_exit};
    public static final int[] ANIM_LEFT_DEFLATION_CREAT = new int[]{R.anim.activity_open_enter, R.anim.activity_open_exit};
    public static final int[] ANIM_RIGHT_ZOOM_FINISH = new int[]{R.anim.activity_close_enter, R.anim.activity_close_exit};

    private Button btnLeft = null;
    private Button btnRight = null;
    private TextView textViewTitle = null;
    private RelativeLayout mRelativeLayout = null;
    /**
     * Static, so one toast is shared by every activity of this type and its text is replaced
     * instead of queuing new toasts; it is created with the context of whichever activity asks
     * first.
     */
    protected static Toast sBaseToast;
    /**
     * Layout inflated for the loading popup; the popup is built once and cached, so a change made
     * after the first show is not seen.
     */
    private int loadingRes = R.layout.loading_dialog_layout;
    private PopupWindow mPopupWindow;
    /**
     * This activity as a UICallback, handed to HttpManager when the user closes the loader by
     * hand.
     */
    private UICallback uiCallback = this;
    public static boolean isCrash = true;
    /**
     * Set on the first pre-draw; until then showPopupWindow defers instead of showing.
     */
    private boolean mCreated = false;
    /**
     * 1 while a UI-priority request is pending, and reset to 0 by every completion callback; the
     * delayed retry shows the loader only while it is 1.
     */
    private int mStatus = 0;
    /**
     * Message code for the delayed loader retry; onDestroy removes any pending one.
     */
    private static final int BASE_ACTIVITY_STATUS = -100;
    /**
     * Extras of the launching intent, or the saved state on re-creation, and never null once
     * onCreate has run; onSaveInstanceState writes it back out.
     */
    protected Bundle mBundle;
    protected String TAG;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this comes first; the actual
        // title layout is set later through setFeatureInt.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_base_layout);
        // A null result from the subclass gives the zoom-in pair; otherwise indices 0 and 1 are
        // read, so the array needs at least two entries. The method is called up to three times,
        // so it should return the same value each time.
        if (setOverridePendingTransitionOnCreat() != null) {
            overridePendingTransition(setOverridePendingTransitionOnCreat()[0], setOverridePendingTransitionOnCreat()[1]);
        } else {
            overridePendingTransition(ANIM_ZOOM_CREAT[0], ANIM_ZOOM_CREAT[1]);
        }
        // On re-creation the saved state, which holds what onSaveInstanceState copied from
        // mBundle, replaces the intent extras.
        if (savedInstanceState == null) {
            mBundle = getIntent().getExtras();
        } else {
            mBundle = savedInstanceState;
        }
        if (mBundle == null) {
            mBundle = new Bundle();
        }
        TAG = this.getClass().getSimpleName();

        // These two screens get the white title layout; every other subclass gets the default one.
        if (TAG.equals(BMSForgotPasswdValidateActivity.class.getSimpleName())
                || TAG.equals(PasswordResetActivity.class.getSimpleName())) {
            getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.base_title_layout_white);
        } else {
            getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.base_title_layout);
        }

        // init looks up views from the title layout inflated by setFeatureInt, so it must run
        // after it, and it runs before the subclass's own code that follows super.onCreate.
        init();
        BaseActivityManager.getInstance().addActivity(this);
        //首次绘制时标记界面已创建，之后才能显示加载框
        getWindow().getDecorView().getViewTreeObserver()
                .addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    // Returning true lets drawing go on; the listener is never removed, so it sets
                    // the same flag on every draw.
                    @Override
                    public boolean onPreDraw() {
                        mCreated = true;
                        return true;
                    }
                });
        /**打开Countly统计*/
        BMSUtils.activateStatistics4Countly();
    }

    /**
     * 描述：初始化方法 添加点击事件
     */
    private void init() {
        // Both title layouts must provide these ids, since the buttons are later used without null
        // checks.
        mRelativeLayout = (RelativeLayout) findViewById(R.id.base_title_relative);
        btnLeft = (Button) findViewById(R.id.btn_left);
        btnRight = (Button) findViewById(R.id.btn_right);
        textViewTitle = (TextView) findViewById(R.id.text_view_title);
        // setTitleText is read only once, here; later changes go through baseSetTitleText.
        baseSetTitleText(setTitleText());
        // The default padding and text size are applied before setButtonLeft, so the subclass can
        // still override them.
        btnLeft.setPadding(-1, -1, 22, -1);
        btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f);
        setButtonLeft(btnLeft);
        btnRight.setPadding(22, -1, 22, -1);
        btnRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f);
        btnRight.setSingleLine();
        setButtonRight(btnRight);
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The subclass returns true when it handled the click itself; false falls back to
                // closing the screen.
                if (!buttonLeftOnClick()) {
                    finish();
                }
            }
        });
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The boolean from buttonRightOnClick is ignored; nothing happens by default.
                buttonRightOnClick();
            }
        });

    }

    /**
     * 描述：显示进度动画
     */
    private void showPopupWindow() {
        // The loader shows only once the window has drawn and while the activity is not finishing;
        // otherwise a retry is scheduled 500 ms later.
        if (mCreated && !isFinishing()) {
            // Built on first use and reused afterwards, with the close button wired once.
            if (mPopupWindow == null) {
                LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = mLayoutInflater.inflate(loadingRes, null);
                ImageView btnClose = (ImageView) view.findViewById(R.id.dialog_close_button);
                btnClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closing by hand hides the loader and passes this activity's callback to
                        // HttpManager.removeForeCallBack; mStatus is left unchanged.
                        baseDismissProgress();
                        HttpManager.removeForeCallBack(uiCallback);
                    }
                });
                mPopupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            }
            // Not focusable, so key events still reach the activity and the back key is handled in
            // onKeyDown.
            mPopupWindow.setFocusable(false);
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            // A repeated request reuses the visible popup instead of showing it twice.
            if (!mPopupWindow.isShowing()) {
                mPopupWindow.showAsDropDown(mRelativeLayout);
            }
        } else {
            // If the activity is finishing, this branch keeps rescheduling every 500 ms while
            // mStatus stays 1, until onDestroy removes the message.
            handler.sendEmptyMessageDelayed(BASE_ACTIVITY_STATUS, 500);
        }
    }

    /**
     * 描述：自定义进度资源布局
     *
     * @param layout 资源布局
     */
    protected void baseSetLoadingLayout(int layout) {
        loadingRes = layout;
    }


    /**
     * 描述：关闭进度动画
     */
    private void closePopupWindow() {
        // Does nothing when no popup has been built yet or it is already hidden.
        if (mPopupWindow != null) {
            if (mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            }
        }
    }

    /**
     * 描述：设置标题文本内容 String
     *
     * @param text 标题文本
     */
    protected void baseSetTitleText(int text) {
        // Does nothing before init has found the title view; an unknown resource id makes
        // getString throw.
        if (textViewTitle != null) {
            textViewTitle.setText(getResources().getString(text));
        }
    }

    /**
     * 描述：设置标题文本内容 CharSequence
     *
     * @param text 标题文本
     */
    protected void baseSetTitleText(CharSequence text) {
        if (textViewTitle != null) {
            textViewTitle.setText(text);
        }

    }

    /**
     * 描述：设置左边按钮文本内容  CharSequence
     *
     * @param text 按钮文本
     */
    protected void baseSetButtonLeftText(CharSequence text) {
        // Unlike the title setters, the button setters do not check for null, so they need init to
        // have run in onCreate.
        btnLeft.setText(text);
    }

    /**
     * 描述：设置左边按钮文本内容 String
     *
     * @param text 按钮文本
     */
    protected void baseSetButtonLeftText(int text) {
        baseSetButtonLeftText(getResources().getString(text));
    }

    /**
     * 描述：设置右边按钮文本内容 CharSequence
     *
     * @param text 按钮文本
     */
    protected void baseSetButtonRightText(CharSequence text) {
        btnRight.setText(text);
    }

    /**
     * 描述：设置右边按钮文本内容 String
     *
     * @param text 按钮文本
     */
    protected void baseSetButtonRightText(int text) {
        baseSetButtonRightText(getResources().getString(text));
    }

    /**
     * 描述：设置左边按钮背景
     *
     * @param background 背景
     */
    @SuppressWarnings("deprecation")
    protected void baseSetButtonLeftBG(Drawable background) {
        // Passing null clears the button background.
        btnLeft.setBackgroundDrawable(background);
    }

    /**
     * 描述：设置左边按钮背景
     *
     * @param res 背景资源
     */
    protected void baseSetButtonLeftBG(int res) {
        btnLeft.setBackgroundResource(res);
    }

    /**
     * 描述：设置右边按钮背景
     *
     * @param background 背景
     */
    @SuppressWarnings("deprecation")
    protected void baseSetButtonRightBG(Drawable background) {
        btnRight.setBackgroundDrawable(background);
    }

    /**
     * 描述：设置右边按钮背景
     *
     * @param res 背景资源
     */
    protected void baseSetButtonRightBG(int res) {
        btnRight.setBackgroundResource(res);
    }

    /**
     * 描述：设置左边 按钮的文本、图片
     *
     * @param str        按钮文本
     * @param background 按钮的背景资源
     */
    protected void baseSetButtonLeft(int str, int background) {
        // Both arguments are resource ids: the background first, then the text looked up by id.
        baseSetButtonLeftBG(background);
        baseSetButtonLeftText(str);
    }

    /**
     * 描述：设置右边按钮的文本、图片
     *
     * @param str        文本
     * @param background 图片
     */
    protected void baseSetButtonRight(int str, int background) {
        baseSetButtonRightBG(background);
        baseSetButtonRightText(str);
    }

    /**
     * 描述：设置Title自定义左边View
     *
     * @param view 自定义view
     */
    protected void baseSetLeftView(View view) {
        // The built-in button is hidden, not removed, so it keeps its space; the custom view is
        // laid over the left edge and its clicks go to custombuttomLeftOnClick instead of
        // buttonLeftOnClick.
        btnLeft.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams mLayoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        mLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        // Each call adds another view; custom views added earlier stay in the title bar.
        mRelativeLayout.addView(view, mLayoutParams);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                custombuttomLeftOnClick();
            }
        });
    }

    /**
     * 描述：设置Title自定义左边View
     *
     * @param view  自定义view
     * @param left  左边间距
     * @param top   顶边间距
     * @param right 右边间距
     * @param botom 低边间距
     */
    protected void baseSetLeftView(View view, int left, int top, int right, int botom) {
        btnLeft.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams mLayoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        mLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        // The padding goes on the custom view itself, before it is added, and replaces any padding
        // it had.
        view.setPadding(left, top, right, botom);
        mRelativeLayout.addView(view, mLayoutParams);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                custombuttomLeftOnClick();
            }
        });
    }

    /**
     * 描述：设置右边自定义view
     *
     * @param view 自定义view
     */
    protected void baseSetRightView(View view) {
        // Mirrors the left version, anchored to the right edge, with clicks going to
        // custombuttomRightOnClick instead of buttonRightOnClick.
        btnRight.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams mLayoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        mRelativeLayout.addView(view, mLayoutParams);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                custombuttomRightOnClick();
            }
        });
    }

    /**
     * 描述：设置右边自定义view
     *
     * @param view  自定义view
     * @param left  左边间距
     * @param top   顶边间距
     * @param right 右边间距
     * @param botom 低边间距
     */
    protected void baseSetRightView(View view, int left, int top, int right, int botom) {
        // The padding is set on the custom view before it is added to the title bar.
        btnRight.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams mLayoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        view.setPadding(left, top, right, botom);
        mRelativeLayout.addView(view, mLayoutParams);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                custombuttomRightOnClick();
            }
        });
    }

    /**
     * 描述：设置居中自定义view
     *
     * @param view 自定义view
     */
    protected void baseSetTitleView(View view) {
        // The title text is hidden and the custom view centred; no click listener is attached to
        // it here.
        textViewTitle.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams mLayoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        mRelativeLayout.addView(view, mLayoutParams);
    }

    /**
     * 描述：显示加载框
     */
    protected void baseShowProgress() {
        // Goes through the same deferral as onUIStart, so calling it before the first draw also
        // schedules a retry.
        showPopupWindow();
    }

    /**
     * 描述：消除加载框
     */
    protected void baseDismissProgress() {
        closePopupWindow();
    }

    @Override
    public void finish() {
        {
            // The count still includes this activity, which leaves the list only in onDestroy, so
            // 1 means it is the last registered one; only then is Manx.stopArchive called.
            if (BaseActivityManager.getInstance().getSize() == 1) {
                Manx.stopArchive();
            }
            super.finish();
            // The exit transition has to be set right after super.finish to apply; null from the
            // subclass picks the zoom-out pair.
            if (setOverridePendingTransitionFinish() != null) {
                overridePendingTransition(setOverridePendingTransitionFinish()[0], setOverridePendingTransitionFinish()[1]);
            } else {
                overridePendingTransition(ANIM_DEFLATION_FINISH[0], ANIM_DEFLATION_FINISH[1]);
            }

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the call in onResume so the analytics library sees each period the screen is
        // in the foreground.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        // Cleanup runs before super.onDestroy: the popup is dismissed, the pending loader retry is
        // dropped, and the activity is taken out of the manager and handed to
        // HttpManager.removeAllCallBack.
        baseDismissProgress();
        handler.removeMessages(BASE_ACTIVITY_STATUS);
        BaseActivityManager.getInstance().removeActivity(this);
        HttpManager.removeAllCallBack(this);
        // The toast is shared, so this also cancels a toast shown by another screen.
        baseDismissToast();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Copies mBundle, including what the subclass put in it, so onCreate can restore it on
        // re-creation.
        if (mBundle != null) {
            outState.putAll(mBundle);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * 描述：activity 跳转
     *
     * @param tragetClass 目标activity
     * @param mBundle     传递的bundle
     */
    public void baseStartActivity(Class<? extends Activity> tragetClass, Bundle mBundle) {
        Intent mIntent = new Intent();
        // A null bundle starts the target with no extras; the target class makes this an explicit
        // intent.
        if (mBundle != null) {
            mIntent.putExtras(mBundle);
        }
        mIntent.setClass(this, tragetClass);
        startActivity(mIntent);
    }

    /**
     * 描述：activity 跳转取得返回
     *
     * @param tragetClass  目标activity
     * @param mBundle      传递的bundle
     * @param requestCode
     */
    public void baseStartActivityForResult(Class<? extends Activity> tragetClass, Bundle mBundle, int requestCode) {
        Intent mIntent = new Intent();
        if (mBundle != null) {
            mIntent.putExtras(mBundle);
        }
        mIntent.setClass(this, tragetClass);
        // The result comes back to this activity's onActivityResult with the same requestCode.
        startActivityForResult(mIntent, requestCode);
    }

    public void baseStartActivityForResult(Class<? extends Activity> class1, int requestCode) {
        // Starts the target with no extras.
        baseStartActivityForResult(class1, null, requestCode);

    }


    /**
     * 描述：activity 跳转
     *
     * @param tragetClass 目标activity
     */
    public void baseStartActivity(Class<? extends Activity> tragetClass) {
        baseStartActivity(tragetClass, null);
    }

    @Override
    public void onNetCancel() {
        // Every completion path hides the loader before calling the subclass hook, so the hooks
        // need not do it.
        baseDismissProgress();
        onConnectCancel();
    }


    @Override
    public void onSucess(UIData mUIData) {
        baseDismissProgress();
        mStatus = 0;
        // 4：登录凭证失效，清除缓存并回到登录页
        if (mUIData.getResponseCode() == 4) {
            BMSUtils.clearCache();
            // finishAll runs before the login screen starts, so the new login activity is not in
            // the list yet and stays open; onConnectFinish is not called in this case.
            BaseActivityManager.getInstance().finishAll();
            baseStartActivity(BMSLoginActivity.class, null);
            baseShowToast(R.string.ticket_over_time);
        } else {
            onConnectFinish(mUIData);
        }
    }

    @Override
    public void onFail(UIData uiData) {
        baseDismissProgress();
        // Failures also go to onConnectFinish, as successes do; the subclass tells them apart
        // through the UIData.
        mStatus = 0;
        onConnectFinish(uiData);
    }

    @Override
    public void onNetError(UIData uiData) {
        baseDismissProgress();
        mStatus = 0;
        // Network errors go to onConnectError instead of onConnectFinish.
        onConnectError(uiData);
    }

    @Override
    public void onUIStart(HttpPriority priority) {
        // Only UIPriority sets mStatus to 1 and shows the loader; ServicePriority only logs, other
        // priorities do nothing, and onConnectStart runs after the switch whatever the priority.
        switch (priority) {
            case UIPriority:
                mStatus = 1;
                baseShowProgress();
                break;
            case ServicePriority:
                Manx.i(1, TAG, "ServicePriority 进程开启,不显示加载");
                break;
            default:
                break;
        }
        onConnectStart();
    }


    public abstract void onConnectStart();

    public abstract void onConnectFinish(UIData uiData);

    public abstract void onConnectError(UIData uiData);

    public abstract void onConnectCancel();

    /**
     * Return true to keep the screen open; false makes the left button call finish.
     */
    public abstract boolean buttonLeftOnClick();

    public abstract boolean buttonRightOnClick();

    /**
     * Return null for the default zoom-in, or an {enter, exit} array of animation resource ids;
     * the same contract holds for the finish variant below.
     */
    public abstract int[] setOverridePendingTransitionOnCreat();

    public abstract int[] setOverridePendingTransitionFinish();

    /**
     * Called once from init, after the default padding and text size are applied.
     */
    public abstract void setButtonLeft(Button btnLeft);

    public abstract void setButtonRight(Button btnRight);

    /**
     * Read once during onCreate to fill the title view.
     */
    public abstract CharSequence setTitleText();

    public abstract void custombuttomRightOnClick();

    public abstract void custombuttomLeftOnClick();

    @SuppressLint("ShowToast")
    private Toast getBaseToast(Context context) {
        if (sBaseToast == null) {
            sBaseToast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        }
        return sBaseToast;
    }

    /**
     * 描述：显示Toast
     */
    public void baseShowToast(Context context, CharSequence text) {
        sBaseToast = this.getBaseToast(context);
        // Setting new text on the shared toast replaces any message already showing instead of
        // queuing another toast.
        sBaseToast.setText(text);
        sBaseToast.show();
    }

    /**
     * 描述：显示Toast
     *
     * @param text    文本内容
     */
    public void baseShowToast(CharSequence text) {
        baseShowToast(this, text);
    }


    /**
     * 描述：显示Toast
     *
     * @param text 文本内容
     */
    public void baseShowToast(int text) {
        baseShowToast(getResources().getString(text));
    }

    /**
     * 描述：隐藏Toast
     */
    protected void baseDismissToast() {
        closeBaseToast();
    }

    private void closeBaseToast() {
        if (sBaseToast != null) {
            sBaseToast.cancel();
        }
    }

    /**
     * While a UI-priority request is in flight, retries showing the loader every 500 ms, through
     * showPopupWindow, until the activity has drawn.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The mStatus check drops the retry once a completion callback has reset it to 0, so a
            // response that arrives before the first draw never leaves a loader on screen.
            switch (msg.what) {
                case BASE_ACTIVITY_STATUS:
                    if (mStatus == 1) {
                        showPopupWindow();
                    }
                    break;
            }
        }


    };

    /**
     * isBack is ignored; the popup is closed the same way in both cases.
     */
    public void onDismiss(boolean isBack) {
        closePopupWindow();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Action 0 is ACTION_DOWN. While the loader shows, the back press only closes it and is
        // consumed; unlike the close button, HttpManager is not told. Otherwise back behaves
        // normally.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == 0) {
            boolean backclosedialog = false;
            if (mPopupWindow != null && mPopupWindow.isShowing()) {
                backclosedialog = true;
            }
            if (backclosedialog) {
                onDismiss(false);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}

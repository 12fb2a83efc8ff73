/*
 * Shows the launcher layout and, just before the window first draws, sends one login request
 * through ConnectFactory with this activity as the callback. A successful finish shows a toast.
 * The pre-draw listener registered in onCreate starts the call, and the mInit flag stops later
 * draw passes from repeating it. The title, button and transition hooks required by the base class
 * return null or false, or do nothing.
 */
package com.velralio.merchant.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.ViewTreeObserver;
import android.widget.Button;

import com.velralio.baseframe.baseui.BaseBMSActivity;
import com.velralio.baseframe.net.UIData;
import com.velralio.merchant.R;
import com.velralio.merchant.connect.ConnectFactory;

// 启动页面
@SuppressLint("Registered")
public class BMSLauncherActivity extends BaseBMSActivity implements ViewTreeObserver.OnPreDrawListener {

    /**
     * Set on the first pre-draw pass so that each activity instance sends the login only once,
     * even though onPreDraw runs before every frame.
     */
    private boolean mInit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.bms_launcher_layout);
        // The listener is never removed, so onPreDraw keeps firing on every frame, and only the
        // mInit check limits the work.
        this.getWindow().getDecorView().getViewTreeObserver().addOnPreDrawListener(this);
    }

    @Override
    public CharSequence setTitleText() {
        // 标题
        return null;
    }

    @Override
    public int[] setOverridePendingTransitionOnCreat() {
        return null;
    }

    @Override
    public int[] setOverridePendingTransitionFinish() {
        return null;
    }

    @Override
    public void setButtonLeft(Button buttonLeft) {

    }

    @Override
    public boolean buttonLeftOnClick() {
        // 标题左侧按钮点击
        return false;
    }

    @Override
    public void setButtonRight(Button buttonRight) {

    }

    @Override
    public boolean buttonRightOnClick() {
        // 标题右侧按钮点击
        return false;
    }

    @Override
    public void custombuttomLeftOnClick() {

    }

    @Override
    public void custombuttomRightOnClick() {

    }

    @Override
    public void onConnectStart() {

    }

    @Override
    public void onConnectFinish(UIData uiData) {
        // Only a finished request gives feedback here; the error and cancel callbacks do nothing.
        baseShowToast("登录成功");
    }

    @Override
    public void onConnectError(UIData uiData) {

    }

    @Override
    public void onConnectCancel() {

    }

    @Override
    public boolean onPreDraw() {
        // 首次绘制前登录一次
        if (!mInit) {
            mInit = true;
            ConnectFactory.login("demo.user", "PASSWORD_PLACEHOLDER", this);
        }
        // Returning true lets each pending draw pass proceed, so this window's content is drawn.
        return true;
    }
}

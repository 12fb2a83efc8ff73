/*
 * Shows the start-up layout, then after a fixed delay opens FlutterHomeActivity and closes itself.
 */
package com.velralio.merchant.funtion.guide;

import android.content.Intent;
import android.os.Handler;

import com.velralio.merchant.R;
import com.velralio.merchant.base.BaseVolleyActivity;
import com.velralio.merchant.funtion.home.ui.FlutterHomeActivity;
import com.velralio.merchant.net.UIData;
import com.velralio.merchant.utils.BMSUtils;
import com.velralio.merchant.utils.SPUtils;

/**
 * 类描述：开机界面
 */
public class StartUpActivity extends BaseVolleyActivity {
    private boolean flag;

    @Override
    protected void initContentView() {
        setContentView(R.layout.start_up_activity);

        // 读取sp中当前版本对应的标识
        flag = SPUtils.getBoolean(BMSUtils.getAppVersionName(this), false);
        BMSUtils.getSessionID();

        // After 1500 ms the home page is started, and finish() removes this screen so pressing
        // back from home does not return here.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //进入home页
                startActivity(new Intent(StartUpActivity.this, FlutterHomeActivity.class));
                StartUpActivity.this.finish();
            }
        }, 1500);
    }

    /**
     * Both network callbacks are left empty, so any result delivered to this screen is ignored.
     */
    @Override
    public void onConnectFinish(UIData uiData) {

    }

    @Override
    public void onConnectError(UIData uiData) {

    }

}

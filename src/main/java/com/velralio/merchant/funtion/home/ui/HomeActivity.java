/*
 * Hosts the main screen: a ViewPager of four fragments, a double-back gesture that sends the app
 * to the background, and a version check. The check is sent from initContentView unless a response
 * has already been recorded for today's date. onConnectFinish stores that date, so a failed
 * request is tried again on the next launch. When the response is for platform 1 with status 1, it
 * shows an update dialog and registers an update broadcast receiver, which onDestroy unregisters.
 * The last created instance is also exposed statically as a NotificationCallback.
 */
package com.velralio.merchant.funtion.home.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.merchant.R;
import com.velralio.merchant.base.BaseVolleyActivity;
import com.velralio.merchant.funtion.home.model.AppUpDateModel;
import com.velralio.merchant.funtion.home.upgrade.UpdateReceiver;
import com.velralio.merchant.funtion.home.upgrade.UpdateService;
import com.velralio.merchant.funtion.login.api.LoginApiManager;
import com.velralio.merchant.funtion.login.api.LoginApiParams;
import com.velralio.merchant.net.UIData;
import com.velralio.merchant.notification.NotificationCallback;
import com.velralio.merchant.utils.BMSUtils;
import com.velralio.merchant.utils.DateTimeUtils;
import com.velralio.merchant.utils.LogUtils;
import com.velralio.merchant.utils.SPUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.Date;

public class HomeActivity extends BaseVolleyActivity implements NotificationCallback {

    private static final int RC_EXTERNAL_STORAGE_PERM = 127;

    private Context mContext = this;
    private boolean isInitConnect = false;

    private ViewPager mViewPager;

    String hotelId = "";
    String hotelName = "";

    String userName = "";
    // 再按一次再退出程序
    private long exitTime;

    /**
     * The tab titles are kept in the same order as the fragments added in initContentView, because
     * getPageTitle indexes this array with the page position.
     */
    private String[] mTitles = {"首页", "消息", "联系平台", "我"};

    /**
     * The two icon arrays are parallel to mTitles, giving each tab an unselected and a selected
     * icon.
     */
    private int[] mIconUnselectIds = {R.mipmap.tab_home_unselect, R.mipmap.tab_speech_unselect, R.mipmap.tab_contact_unselect, R.mipmap.tab_more_unselect,};

    private int[] mIconSelectIds = {R.mipmap.tab_home_select, R.mipmap.tab_speech_select, R.mipmap.tab_contact_select, R.mipmap.tab_more_select,};

    private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();

    /**
     * This is set in initContentView, so getNotificationCallback returns null until a HomeActivity
     * has been created and afterwards points at the newest one.
     */
    private static HomeActivity mHomeActivity;

    public static NotificationCallback getNotificationCallback() {
        return mHomeActivity;
    }

    @Override
    public void messageCount(int count) {

    }

    @Override
    protected void initContentView() {
        mHomeActivity = this;
        setContentView(R.layout.activity_home);
        // The order of the adds fixes the page positions 0 to 3, which must line up with mTitles.
        mFragments.add(new FirstFragment());
        mFragments.add(new SecondFragment());
        mFragments.add(new ThirdFragment());
        mFragments.add(new FourthFragment());

        for (int i = 0; i < mTitles.length; i++) {
        }

        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        initTabLayoutView();


        today = DateTimeUtils.formatDate("yyyy-MM-dd", new Date());
        // The stored value defaults to "", so the first launch always sends the check. Once a
        // response has been recorded with today's date, further launches that day skip it.
        if (!SPUtils.getString("eBooking_checkVersionDate", "").equalsIgnoreCase(today)) {
            requestHttp(LoginApiParams.checkForUpdate(BMSUtils.getAppVersionCode(this)), LoginApiManager.checkForUpdate, StringResponse.class, this,false);
        }
    }

    private void initTabLayoutView() {

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                NBSActionInstrumentation.onPageSelectedEnter(i, this);
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    /**
     * Serves the prebuilt fragments from mFragments instead of creating new ones; the page count
     * follows the list size.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onConnectFinish(UIData result) {
        if (result.getCommandType().equals(LoginApiManager.checkForUpdate)) {
            // The date is saved before the body is parsed, so a "no new version" answer also
            // suppresses further checks for the rest of the day.
            SPUtils.putString("eBooking_checkVersionDate", today);
            if (result.getResponseObj() != null) {
                AppUpDateModel upDate = JSONObject.parseObject(result.getResponseObj().toString(), AppUpDateModel.class);
                if (upDate == null) {
                    LogUtils.e("KK", "无新版本");
                } else {
                    int platform = upDate.getPlatform();
                    int status = upDate.getStatus();
                    // An update is offered only when both codes equal 1; any other combination is
                    // logged the same way as having no update.
                    if (platform == 1 && status == 1) {
                        LogUtils.e("KK", upDate.toString());
                        showAppUpdateDialog(upDate);
                        // An updateType of 2 becomes the receiver's force flag. The same value
                        // also gives the dialog a negative button that closes this activity.
                        initUpdateReceiver(upDate.getUpdateType() == 2, upDate.getBoxContent());
                    } else {
                        LogUtils.e("KK", "无新版本");
                    }

                }
            }
        }
    }

    @Override
    public void onConnectError(UIData result) {
        LogUtils.e(result.getReponseMessage());
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private UpdateReceiver mUpdateReceiver;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // exitTime starts at 0, so the first press shows the toast and records time t. A
            // second press at t+1500 ms moves the task to the background instead of finishing it.
            // A press at t+2500 ms shows the toast again.
            if (System.currentTimeMillis() - exitTime > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                moveTaskToBack(true);
            }
            // The back key is consumed in both branches, so it never reaches the default finish
            // handling.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Listens for a single custom action and hands the receiver the dialog text and the force
     * flag.
     */
    private void initUpdateReceiver(boolean isForce, String content) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.velralio.merchant.update.UpdateReceiver");
        mUpdateReceiver = new UpdateReceiver(content, isForce);
        // A new receiver is registered each time an update is reported; onDestroy unregisters it.
        this.registerReceiver(mUpdateReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        // The receiver exists only if an update was reported, so the null check avoids
        // unregistering one that was never registered.
        if (mUpdateReceiver != null) {
            unregisterReceiver(mUpdateReceiver);
        }
        super.onDestroy();
    }

    /**
     * Written in initContentView and read in onConnectFinish when the check date is saved.
     */
    private String today = "";

    private void showAppUpdateDialog(final AppUpDateModel appUpDateModel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this,
                android.R.style.Theme_DeviceDefault_Dialog);
        //点击对话框外无效
        builder.setCancelable(false);
        // The title and message fall back to string resources when the server sends an empty box
        // title or box content.
        builder.setTitle(
                TextUtils.isEmpty(appUpDateModel.getBoxTitle()) ? getText(R.string.has_new_version) : appUpDateModel.getBoxTitle())
                .setMessage(TextUtils.isEmpty(appUpDateModel.getBoxContent()) ? getText(R.string.update_current_or_not) : appUpDateModel.getBoxContent())
                .setPositiveButton(R.string.update_now,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Starts UpdateService with the package URL under the "updatePath"
                                // extra; the download itself happens in that service.
                                Intent updateIntent = new Intent(HomeActivity.this, UpdateService.class);
                                updateIntent.putExtra("updatePath", appUpDateModel.getPackageUrl());
                                startService(updateIntent);
                            }
                        });

        // With updateType 1 the negative button only dismisses the dialog. With any other type it
        // closes this activity, so the user cannot stay on it without choosing to update.
        if (appUpDateModel.getUpdateType() == 1) {
            builder.setNegativeButton(R.string.alert_dialog_cancel, null);
        } else {
            builder.setNegativeButton(R.string.alert_dialog_ok,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
        }
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}

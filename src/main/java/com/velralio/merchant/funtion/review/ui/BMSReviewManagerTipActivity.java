/*
 * Shows a tip screen for one of three location problems in order review, picked by the integer
 * "type" extra, and for type 1 guides the user through turning on location services and then
 * granting the fine and coarse location permissions. onCreate binds the views, wires the cancel
 * button to close the screen, then reads the type and sets up that mode. Fields isGPSOpen and
 * hasLocationPermission carry the checked state between initDialog, updateTipContent and the
 * result callbacks. Results come back through onActivityResult for the settings screens and
 * through onRequestPermissionsResult for the runtime permission request; once both permissions are
 * granted the screen finishes.
 */
package com.velralio.merchant.funtion.review.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.velralio.merchant.R;
import com.velralio.merchant.funtion.price.widget.BMSTipDialog;
import com.velralio.merchant.utils.BDLocationManager;
import com.velralio.merchant.utils.BMSUtils;
import com.velralio.merchant.utils.ToastUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单审核管理提示页
 */
public class BMSReviewManagerTipActivity extends Activity {

    public NBSTraceUnit _nbs_trace;

    /**
     * 错误类型，1:未打开GPS或无定位权限 2:酒店无位置信息 3:位置不符
     */
    private int errorType = -1;

    private Context mContext;

    private Button mCancelBT;

    private View mGPSConfigView;

    private View mPermissionControlView;

    private TextView mMessageTV;

    private ImageView mGPSConfigIV;

    private ImageView mPermissionControlIV;

    private View mConfirmView;

    private Button mConfirmBT;

    private View.OnClickListener mOnClickListener;

    private boolean isGPSOpen;

    private boolean hasLocationPermission;

    /**
     * The three request codes (0, 1 and 124) must stay distinct, because onActivityResult and
     * onRequestPermissionsResult tell the flows apart only by these values.
     */
    private final int REQUESTCODE_SETTING = 0;
    private final int REQUESTCODE_APPLICATIONS_SETTING = 1;
    /**
     * 位置信息获取管理器
     */
    private BDLocationManager bdInstance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bms_review_manager_tip_layout);
        // Kept so the permission dialog callback can cast it back to Activity when calling
        // requestPermissions.
        mContext = BMSReviewManagerTipActivity.this;
        isGPSOpen = false;
        hasLocationPermission = false;
        // initView must run before initListeners and initData, since both use the view fields it
        // fills.
        initView();
        initListeners();
        initData();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initListeners() {
        // One listener that just finishes the screen; attached only to the cancel button, which
        // therefore closes the screen in every mode.
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        };
        mCancelBT.setOnClickListener(mOnClickListener);
    }

    private void initData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            errorType = extras.getInt("type");
        }

        // Types 2 and 3 only change text and hide the controls; only type 1 sets up the confirm
        // button, through showDialogNeedLocation.
        if (errorType == 1) {
            showDialogNeedLocation();
        } else if (errorType == 2) {
            showDialogNoHotelLocationInfo();
        } else if (errorType == 3) {
            showDialogWrongLocation();
        }
    }

    private void initView() {
        mMessageTV = (TextView) findViewById(R.id.message);
        mGPSConfigView = (View) findViewById(R.id.config1);
        mGPSConfigIV = (ImageView) findViewById(R.id.config1_image);
        mPermissionControlView = (View) findViewById(R.id.config2);
        mPermissionControlIV = (ImageView) findViewById(R.id.config2_image);
        mConfirmView = findViewById(R.id.confirm);
        mConfirmBT = (Button) findViewById(R.id.confirm_text);

        mCancelBT = (Button) findViewById(R.id.cancel);
    }

    private void showDialogNeedLocation() {
        // initDialog must come first: openSettingLocation branches on isGPSOpen and
        // hasLocationPermission, which initDialog sets.
        initDialog();
        openSettingLocation();
    }

    /**
     * 初始化对话框info
     */
    private void initDialog() {
        if (!BMSUtils.isLocationManagerOpen(this)) {
            mGPSConfigIV.setImageResource(R.drawable.bms_review_tip_config_fail);
        } else {
            mGPSConfigIV.setImageResource(R.drawable.bms_review_tip_config_success);
        }

        // Location services are queried again here; the earlier check only chose the icon.
        isGPSOpen = BMSUtils.isLocationManagerOpen(this);

        int permission1 = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        int permission2 = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Both fine and coarse must be granted to count as having permission; if either is missing
        // the flag is false.
        if (permission1 == PackageManager.PERMISSION_GRANTED && permission2 == PackageManager.PERMISSION_GRANTED) {
            mPermissionControlIV.setImageResource(R.drawable.bms_review_tip_config_success);
            hasLocationPermission = true;
        } else {
            mPermissionControlIV.setImageResource(R.drawable.bms_review_tip_config_fail);
            hasLocationPermission = false;
            // Below API 23 permissions are granted at install and cannot be requested at run time,
            // so the icon is shown as uncertain and a separate message is set instead of the fail
            // state.
            if (Build.VERSION.SDK_INT < 23) {
                mPermissionControlIV.setImageResource(R.drawable.bms_review_tip_config_uncertain);
                mMessageTV.setText(R.string.bms_review_tip2);
                hasLocationPermission = false;
            }
        }
        updateTipContent();
    }

    /**
     * 根据位置信息更新提示文本的内容
     */
    private void updateTipContent() {
        // Order matters: location services are checked before the permission, so with both missing
        // the button asks to turn on location first.
        if (!isGPSOpen) {
            // GPS未打开
            mConfirmBT.setText(R.string.bms_review_open_location);
        } else if (!hasLocationPermission) {
            // 软件没有获取定位权限。
            mConfirmBT.setText(R.string.bms_review_get_permission);
        } else {
            // 软件有定位权限，GPS已打开，隐藏原来的文本区域，重定向文本。
            mMessageTV.setText(getString(R.string.bms_review_relocate_failed));
            // With both conditions met there is nothing left to configure, so the config rows and
            // confirm area are hidden and cancel becomes the only button.
            mGPSConfigView.setVisibility(View.GONE);
            mPermissionControlView.setVisibility(View.GONE);
            mConfirmView.setVisibility(View.GONE);
            mCancelBT.setText(getString(R.string.bms_understand));
        }
    }

    @Override
    public void addContentView(View v, ViewGroup.LayoutParams params) {
        super.addContentView(v, params);
    }

    private void openSettingLocation() {
        //获取位置信息
        if (!isGPSOpen) {
            mConfirmBT.setText(R.string.bms_review_open_location);
            mConfirmBT.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, REQUESTCODE_SETTING);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            getLocationPermission();
        }
    }

    /**
     * 获取定位权限
     */
    private void getLocationPermission() {
        // Does nothing when permission is already held, leaving the confirm button with any
        // earlier listener; updateTipContent hides it in that case.
        if (!hasLocationPermission) {
            mConfirmBT.setText(R.string.bms_review_get_permission);
            // Below API 23 the app cannot prompt, so the button sends the user to the system
            // application settings and handles the return under REQUESTCODE_APPLICATIONS_SETTING.
            if (Build.VERSION.SDK_INT < 23) {
                mConfirmBT.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                        startActivityForResult(intent, REQUESTCODE_APPLICATIONS_SETTING);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            } else {
                mConfirmBT.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // addPermission returns false for a missing permission that needs no
                        // rationale, and only then is a readable label added; the contains check
                        // keeps repeat clicks from adding the same label twice.
                        if (!addPermission(permissionsList, Manifest.permission.ACCESS_FINE_LOCATION)) {
                            if (!permissionsNeeded.contains("GPS定位")) {
                                permissionsNeeded.add("GPS定位");
                            }
                        }
                        if (!addPermission(permissionsList, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                            if (!permissionsNeeded.contains("蜂窝网络定位")) {
                                permissionsNeeded.add("蜂窝网络定位");
                            }
                        }
                        getLocationPermissionImpl();
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
        }
    }

    /**
     * 获取位置权限
     */
    private void getLocationPermissionImpl() {
        // Nothing happens when permissionsList is empty, that is when every permission was already
        // granted.
        if (permissionsList.size() > 0) {
            // With labels present, an explanation dialog comes before the system prompt; with
            // none, the system prompt is requested directly below.
            if (permissionsNeeded.size() > 0) {
                // Labels are joined with ", ": for the two labels in order the message ends in
                // "GPS定位, 蜂窝网络定位".
                String message = "由于订单审核功能须在酒店所在地进行操作，因此示例商户平台需要获取以下权限: " + permissionsNeeded.get(0);
                for (int i = 1; i < permissionsNeeded.size(); i++) {
                    message = message + ", " + permissionsNeeded.get(i);
                }
                BMSTipDialog.Builder builder = new BMSTipDialog.Builder(BMSReviewManagerTipActivity.this);
                builder.setMessage(message);
                builder.setPositiveButton(R.string.bms_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming the dialog starts the system request; its answer arrives in
                        // onRequestPermissionsResult under REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS.
                        ActivityCompat.requestPermissions((Activity) mContext,
                                permissionsList.toArray(new String[permissionsList.size()]),
                                REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                        dialog.dismiss();
                    }
                });

                // Cancel only closes the dialog; the confirm button stays wired, so the user can
                // try again.
                builder.setNegativeButton(R.string.bms_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
                return;
            }
            ActivityCompat.requestPermissions(this, permissionsList.toArray(new String[permissionsList.size()]),
                    REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
        }
    }


    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;
    /**
     * Both lists are fields filled by the confirm click and read by getLocationPermissionImpl, so
     * they keep their contents across clicks.
     */
    private final List<String> permissionsList = new ArrayList<>();
    private List<String> permissionsNeeded = new ArrayList<>();

    /**
     * Adds the permission to the list when it is not granted; returns true when it is granted or
     * when the system says a rationale should be shown, false otherwise.
     */
    private boolean addPermission(List<String> permissionsList, String permission) {
        if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission))
                return false;
        }
        return true;
    }

    private void showDialogWrongLocation() {
        mMessageTV.setText(getString(R.string.bms_review_illegal_loc));
        // Hides the config rows and confirm area as in the type 2 mode and leaves only the
        // acknowledge button that closes the screen.
        mGPSConfigView.setVisibility(View.GONE);
        mPermissionControlView.setVisibility(View.GONE);
        mConfirmView.setVisibility(View.GONE);
        mCancelBT.setText(getString(R.string.bms_understand));
    }

    private void showDialogNoHotelLocationInfo() {
        mMessageTV.setText(getString(R.string.bms_review_no_hotel_loc));
        mGPSConfigView.setVisibility(View.GONE);
        mPermissionControlView.setVisibility(View.GONE);
        mConfirmView.setVisibility(View.GONE);
        mCancelBT.setText(getString(R.string.bms_understand));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Called after the location settings screen closes; the result code is ignored and the
        // actual setting is read again.
        if (requestCode == REQUESTCODE_SETTING) {
            /*从设置页返回后，检查用户是否打开了GPS。*/
            if (!BMSUtils.isLocationManagerOpen(this)) {
                mGPSConfigIV.setImageResource(R.drawable.bms_review_tip_config_fail);
                ToastUtils.show(this, R.string.bms_review_location_open_failed);
            } else {
                // 配置项目已打开
                mGPSConfigIV.setImageResource(R.drawable.bms_review_tip_config_success);
                mConfirmBT.setText(R.string.bms_review_get_permission);
                ToastUtils.show(this, R.string.bms_review_location_open_success);
                // Rewires the confirm button for the permission step now that location is on; it
                // reads only hasLocationPermission, so refreshing isGPSOpen afterwards does not
                // affect it.
                getLocationPermission();
            }
            // Refreshing the flag before updateTipContent makes the button text and layout match
            // the setting the user left in place.
            isGPSOpen = BMSUtils.isLocationManagerOpen(this);
            updateTipContent();
        }

        /*无法得知用户在应用设置页中对本app设置的权限状态，因此提示重启应用。*/
        if (requestCode == REQUESTCODE_APPLICATIONS_SETTING) {
            mConfirmBT.setText(R.string.bms_review_restart_app);
            mConfirmBT.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    // Goes to the home screen and then kills this process, so the app is started
                    // fresh and reads the permission state again.
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    android.os.Process.killProcess(android.os.Process.myPid());
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS: {
                // Both permissions start as granted, so one that does not appear in the results
                // counts as granted; only explicit results can deny.
                Map<String, Integer> perms = new HashMap<String, Integer>();
                // Initialize the map with both permissions
                perms.put(Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.ACCESS_COARSE_LOCATION, PackageManager.PERMISSION_GRANTED);
                // Fill with actual results from user
                for (int i = 0; i < permissions.length; i++) {
                    // permissions and grantResults are parallel arrays, so index i pairs each name
                    // with its result.
                    perms.put(permissions[i], grantResults[i]);
                }
                // Check both location permissions
                if (perms.get(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    // All Permissions Granted
                    ToastUtils.show(this, R.string.bms_review_permission_granted);
                    // Both granted: the location manager is fetched and the screen closes.
                    hasLocationPermission = true;
                    resetLocation();
                    // 终止页面
                    finish();
                } else {
                    // Permission Denied
                    ToastUtils.show(this, R.string.bms_review_permission_denied);
                    // A denial keeps the screen open and resets the button text through
                    // updateTipContent; the button keeps its permission listener, so the user can
                    // ask again.
                    hasLocationPermission = false;
                    updateTipContent();
                }
            }
            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 获取定位管理器并提示正在定位
     */
    private void resetLocation() {
        // 得到单例对象
        bdInstance = BDLocationManager.getInstance();
        ToastUtils.show(this, R.string.bms_review_locating);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        // The lifecycle overrides from here on wrap each super call with the tracing
        // instrumentation begin and end calls and add no other behavior.
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}

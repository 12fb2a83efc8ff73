/*
 * Shows the current hotel's name, address, phone numbers and coordinates, and lets direct-sign
 * accounts edit and save them. initContentView wires the views and calls initConnect, which posts
 * a getHotelInfo request. onConnectFinish parses the reply into BasicHotelInfo and fills the
 * display views through initModeView. The right button moves from display to edit mode and, in
 * edit mode, validates the inputs before modifyHotelInfoProcess posts modifyHotelInfo; the left
 * button cancels back to display mode. Mode, mBasicHotelInfo and mTempHotelInfo are shared by
 * these paths, and a network-error overlay replaces the map section when loading fails.
 */
package com.velralio.merchant.funtion.hotel.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.merchant.R;
import com.velralio.merchant.base.BaseVolleyActivity;
import com.velralio.merchant.funtion.hotel.api.CommonApiManager;
import com.velralio.merchant.funtion.hotel.api.CommonApiParams;
import com.velralio.merchant.funtion.hotel.model.BasicHotelInfo;
import com.velralio.merchant.funtion.login.model.EbookingInfo;
import com.velralio.merchant.net.UIData;
import com.velralio.merchant.utils.BMSUtils;
import com.velralio.merchant.utils.LogUtils;
import com.velralio.merchant.view.ResizeLayout;

import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BMSHotelBasicInfoActivity extends BaseVolleyActivity {

    /**
     * Bound at construction. It is used to build the GPS dialog from inside an anonymous listener,
     * where "this" would refer to the listener.
     */
    private Context mContext = this;

    /**
     * Request code of setting
     */
    private static final int REQUESTCODE_SETTING = 0;
    /**
     * dipsplay mode of activity page
     */
    private static final int MODE_DISP = 0;
    /**
     * edit mode of activity page
     */
    private static final int MODE_EDIT = 1;
    /**
     * main layout
     */
    private ResizeLayout mMainLayout;
    /**
     * Scroll view
     */
    private ScrollView mScrollView;
    /**
     * hotel name display section
     */
    private TextView mHotelNameDispContent;
    /**
     * hotel name input section
     */
    private View mHotelNameEditContent;
    /**
     * hotel addr display section
     */
    private View mHotelAddrDispContent;
    /**
     * hotel addr input section
     */
    private View mHotelAddrEditContent;
    /**
     * hotel phone display section
     */
    private View mHotelPhoneDispContent;
    /**
     * hotel phone input section
     */
    private View mHotelPhoneEditContent;
    /**
     * hotel cell phone display section
     */
    private View mHotelCellPhoneDispContent;
    /**
     * hotel cell phone input section
     */
    private View mHotelCellPhoneEditContent;
    /**
     * hotel name edit
     */
    private EditText mHotelNameEdit;
    /**
     * hotel address text
     */
    private TextView mHotelAddrText;
    /**
     * hotel address edit
     */
    private EditText mHotelAddrEdit;
    /**
     * hotel telephone text
     */
    private TextView mHotelPhoneText;
    /**
     * hotel telephone edit
     */
    private EditText mHotelPhoneEdit;
    /**
     * hotel cellphone text
     */
    private TextView mHotelCellPhoneText;
    /**
     * hotel cellphone edit
     */
    private EditText mHotelCellPhoneEdit;

    /**
     * hotel location
     */
    private TextView mHotelLocation;
    /**
     * hotel location label
     */
    private TextView mHotelLocationLabel;
    /**
     * hotel location button
     */
    private TextView mHotelLocationButton;

    /**
     * whether the hotel info may be edited
     */
    private boolean canLocate = false;

    /**
     * flag for location operation
     */
    private boolean flag_onClicked_location = false;

    /**
     * 操作者与酒店距离的预设阈值
     */
    private double distance_upper_limit = 50000;
    private boolean haslocated = false;
    /**
     * now work mode
     */
    private int Mode;
    /**
     * 缓存临时的经纬度
     */
    private double mTempLatitude = -1;
    /**
     * Like mTempLatitude, this starts at -1. The "<= 0" check in modifyHotelInfoProcess therefore
     * refuses a location-based save until a positive value has been cached.
     */
    private double mTempLongtitude = -1;
    /**
     * 首次定位
     */
    private boolean isFirstLoc = true;

    /**
     * Target of the edit: modifyHotelInfoProcess writes the trimmed inputs here and takes the
     * latitude and longitude for the request from it. onConnectFinish replaces it with the parsed
     * server reply.
     */
    private BasicHotelInfo mBasicHotelInfo = new BasicHotelInfo();
    /**
     * Source of the values copied into the edit fields and of the values restored on cancel. After
     * a successful load it references the same object as mBasicHotelInfo.
     */
    private BasicHotelInfo mTempHotelInfo = new BasicHotelInfo();

    /**
     * Inflated once on the first error and reused afterwards. onNetworkRetry detaches it from its
     * parent.
     */
    private View view_networkError = null;

    @Override
    protected void initContentView() {
        setContentView(R.layout.bms_hotel_basic_info_layout);
        baseSetTitleText(R.string.bms_hotel_basic_info_title);
        // Mode still holds its default of 0, which equals MODE_DISP, so the left button gets the
        // empty label here as well.
        setButtonLeftText();
        Mode = MODE_DISP;
        initData();
        initListeners();
        initReceivers();
        // Views must be looked up before any response arrives, because onConnectFinish and
        // onConnectError write into them through initModeView.
        initViews();
        // Runs last. It may call finish() when no hotel id is present, and it starts the load that
        // fills the page.
        initConnect();
    }

    /**
     * Edit mode shows a cancel label and display mode shows an empty one. Any other Mode value
     * leaves the current label unchanged.
     */
    private void setButtonLeftText() {
        if (Mode == MODE_EDIT) {
            baseSetButtonLeftText(R.string.bms_cancel);
        } else if (Mode == MODE_DISP) {
            baseSetButtonLeftText(R.string.bms_empty);
        }
    }

    private void initListeners() {

    }

    private void initReceivers() {

    }

    /**
     * Checks only the GPS provider. If it is off, a dialog offers the system location settings
     * (their return is handled in onActivityResult) or a fallback to network location through
     * locateProcess(false). If it is on, locateProcess(true) runs directly.
     */
    private void initGPS() {
        final LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean gps = manager
                .isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
        /**
         * if GPS is not enabled
         */
        if (!gps) {
            new AlertDialog.Builder(mContext, android.R.style.Theme_DeviceDefault_Dialog)
                    .setMessage(R.string.hotel_is_gps_open)
                    .setPositiveButton(R.string.bms_ok,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(
                                        DialogInterface mDialogInterface,
                                        int which) {
                                    Intent intent = new Intent(
                                            Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    // The request code lets onActivityResult recognise the return
                                    // from the settings screen and check GPS again.
                                    startActivityForResult(intent,
                                            REQUESTCODE_SETTING);
                                }
                            })
                    .setNegativeButton(R.string.bms_cancel,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(
                                        DialogInterface mDialogInterface,
                                        int which) {
                                    baseShowToast(R.string.hotel_use_network);
                                    locateProcess(false);
                                }
                            }).show();
        } else {
            locateProcess(true);
        }

    }


    /**
     * canLocate is true only for direct-sign accounts. It controls whether the edit label appears
     * and whether buttonRightOnClick may enter edit mode.
     */
    private void initData() {
        if (BMSUtils.isDirectSign()) {
            canLocate = true;
        } else {
            canLocate = false;
        }
    }

    /**
     * Clears haslocated and sets isFirstLoc again, so the next fix is handled as the first one.
     */
    private void locateProcess(boolean isGPSOpened) {
        haslocated = false;
        isFirstLoc = true;

    }

    private void initViews() {
        mMainLayout = (ResizeLayout) findViewById(R.id.main_layout);
        mMainLayout = (ResizeLayout) findViewById(R.id.main_layout);
        mScrollView = (ScrollView) findViewById(R.id.scrollview);
        mMainLayout.setScroll(mScrollView);
        // Unlike the other display sections, the hotel name display is itself a TextView, so
        // initModeView both hides it and sets its text directly.
        mHotelNameDispContent = (TextView) findViewById(R.id.hotelname_disp);
        mHotelAddrDispContent = findViewById(R.id.hoteladdr_disp);
        mHotelPhoneDispContent = findViewById(R.id.hotelphone_disp);
        mHotelCellPhoneDispContent = findViewById(R.id.hotelcellphone_disp);

        mHotelAddrText = (TextView) findViewById(R.id.hoteladdr_textview);
        mHotelPhoneText = (TextView) findViewById(R.id.hotelphone_textview);
        mHotelCellPhoneText = (TextView) findViewById(R.id.hotelcellphone_textview);

        mHotelNameEditContent = findViewById(R.id.hotelname_input);
        mHotelAddrEditContent = findViewById(R.id.hoteladdr_input);
        mHotelPhoneEditContent = findViewById(R.id.hotelphone_input);
        mHotelCellPhoneEditContent = findViewById(R.id.hotelcellphone_input);

        mHotelNameEdit = (EditText) findViewById(R.id.hotelname_edittext);
        mHotelAddrEdit = (EditText) findViewById(R.id.hoteladdr_edittext);
        mHotelPhoneEdit = (EditText) findViewById(R.id.hotelphone_edittext);
        mHotelCellPhoneEdit = (EditText) findViewById(R.id.hotelcellphone_edittext);

        mHotelLocationLabel = (TextView) findViewById(R.id.hotel_location_label);
        mHotelLocation = (TextView) findViewById(R.id.hotel_location);
        mHotelLocationButton = (TextView) findViewById(R.id.location_button);
    }

    /**
     * set views
     *
     * @param info
     */
    private void initModeView(BasicHotelInfo info) {
        // Switches the pairs of display and input sections by Mode. Display mode fills its texts
        // from the info argument. Edit mode ignores the argument and fills the inputs from
        // mTempHotelInfo.
        switch (Mode) {
            case MODE_DISP:
                mHotelNameDispContent.setVisibility(View.VISIBLE);
                mHotelAddrDispContent.setVisibility(View.VISIBLE);
                mHotelPhoneDispContent.setVisibility(View.VISIBLE);
                mHotelCellPhoneDispContent.setVisibility(View.VISIBLE);
                mHotelNameEditContent.setVisibility(View.GONE);
                mHotelAddrEditContent.setVisibility(View.GONE);
                mHotelPhoneEditContent.setVisibility(View.GONE);
                mHotelCellPhoneEditContent.setVisibility(View.GONE);
                mHotelLocationButton.setVisibility(View.GONE);

                // Non-direct-sign accounts get no edit label, so the right button keeps whatever
                // text it already had.
                if (canLocate) {
                    baseSetButtonRightText(R.string.bms_edit);
                }
                // onConnectError passes null. Only the visibility switch happens then, and any
                // previously shown texts stay in place.
                if (info == null) {
                    break;
                }
                mHotelNameDispContent.setText(info.getHotelName());
                mHotelAddrText.setText(info.getHotelAddress());
                mHotelPhoneText.setText(info.getTelephone());
                mHotelCellPhoneText.setText(info.getMobile());

                // Fixes the coordinates at six decimals. For example, 31.3 becomes "31.300000" and
                // 120.1234567 becomes "120.123457" under DecimalFormat's default half-even
                // rounding.
                DecimalFormat df = new DecimalFormat("0.000000");
                // 显示酒店的经纬度
                mHotelLocation.setText(df.format(info.getLatitude()) + ","
                        + df.format(info.getLongitude()));

                break;
            case MODE_EDIT:
                mHotelNameDispContent.setVisibility(View.GONE);
                mHotelAddrDispContent.setVisibility(View.GONE);
                mHotelPhoneDispContent.setVisibility(View.GONE);
                mHotelCellPhoneDispContent.setVisibility(View.GONE);
                mHotelNameEditContent.setVisibility(View.VISIBLE);
                mHotelAddrEditContent.setVisibility(View.VISIBLE);
                mHotelPhoneEditContent.setVisibility(View.VISIBLE);
                mHotelCellPhoneEditContent.setVisibility(View.VISIBLE);

                // Moves the location button to the top of its parent's drawing order and redraws
                // the main layout before showing it, so overlapping siblings do not cover it.
                mHotelLocationButton.bringToFront();
                findViewById(R.id.main_layout).invalidate();
                mHotelLocationButton.isShown();
                mHotelLocationButton.setVisibility(View.VISIBLE);

                mHotelNameEdit.setText(mTempHotelInfo.getHotelName());
                mHotelAddrEdit.setText(mTempHotelInfo.getHotelAddress());
                mHotelPhoneEdit.setText(mTempHotelInfo.getTelephone());
                mHotelCellPhoneEdit.setText(mTempHotelInfo.getMobile());

                // 显示初始的位置信息
                mHotelLocation.setText(R.string.hotel_location_hint);

                // After this label change, the next right-button press takes the MODE_EDIT branch
                // of buttonRightOnClick, which validates and saves.
                baseSetButtonRightText(R.string.bms_save);

                break;
        }
    }

    /**
     * click buttonright action: in disp mode switch to edit mode if allowed,
     * in edit mode validate the input and save the hotel info.
     * always returns false
     */
    @Override
    public boolean buttonRightOnClick() {
        switch (Mode) {
            case MODE_DISP:
                // Accounts without canLocate stay in display mode, and the press is reported as
                // not handled.
                if (!canLocate) {
                    return false;
                }
                Mode = MODE_EDIT;
                setButtonLeftText();
                // Null is enough here because the edit case of initModeView reads its values from
                // mTempHotelInfo.
                initModeView(null);
                break;
            case MODE_EDIT:

                // Checks run in a fixed order: name, then address, then at least one phone number,
                // then the mobile format. Only the first failure shows a toast, and any failure
                // blocks the save.
                if (mHotelNameEdit.getText().toString().trim().equals("")) {
                    baseShowToast(R.string.hotel_no_name);
                } else if (mHotelAddrEdit.getText().toString().trim()
                        .equals("")) {
                    baseShowToast(R.string.hotel_no_addr);
                } else if (mHotelPhoneEdit.getText().toString().trim()
                        .equals("")
                        && mHotelCellPhoneEdit.getText().toString().trim()
                        .equals("")) {
                    baseShowToast(R.string.hotel_no_contact);
                } else if (!mHotelCellPhoneEdit.getText().toString().trim()
                        .equals("")) {
                    // Accepts exactly 11 digits that start with 1: "13800000000" passes, while
                    // "23800000000" and the 10-digit "1380000000" fail. The match uses the
                    // untrimmed text, so " 13800000000" also fails.
                    Pattern pattern = Pattern.compile("^1\\d{10}$");
                    Matcher matcher = pattern.matcher(mHotelCellPhoneEdit
                            .getText().toString());
                    if (!matcher.matches()) {
                        baseShowToast(R.string.bms_exchange_longcoin_wrong_cellphone);
                        // A malformed mobile number is cleared and the field takes focus, so the
                        // user re-enters it before trying to save again.
                        mHotelCellPhoneEdit.setText("");
                        mHotelCellPhoneEdit.requestFocus();
                    } else {
                        modifyHotelInfoProcess();
                    }
                } else {
                    // Reached when the mobile field is empty but the landline is filled, so no
                    // format check applies.
                    modifyHotelInfoProcess();
                }
                break;
        }
        return false;
    }

    /**
     * Copies the trimmed inputs into mBasicHotelInfo and then posts modifyHotelInfo. The reply is
     * handled in onConnectFinish or onConnectError.
     */
    void modifyHotelInfoProcess() {
        mBasicHotelInfo.setHotelName(mHotelNameEdit.getText().toString().trim());
        mBasicHotelInfo.setHotelAddress(mHotelAddrEdit.getText().toString()
                .trim());
        mBasicHotelInfo.setTelephone(mHotelPhoneEdit.getText().toString()
                .trim());
        mBasicHotelInfo.setMobile(mHotelCellPhoneEdit.getText().toString()
                .trim());
        // Without the location flag, the request reuses the coordinates already held in
        // mBasicHotelInfo, normally those loaded from the server.
        if (!flag_onClicked_location) {
            requestHttp(
                    CommonApiParams.modifyHotelInfo(mHotelAddrEdit.getText()
                            .toString().trim(), BMSUtils.getCurrentMHotelID(),
                            mHotelNameEdit.getText().toString().trim(),
                            mHotelCellPhoneEdit.getText().toString().trim(),
                            mHotelPhoneEdit.getText().toString().trim(),
                            mBasicHotelInfo.getLatitude(),
                            mBasicHotelInfo.getLongitude()),
                    CommonApiManager.modifyHotelInfo, StringResponse.class,
                    this, true);
        } else {
            // A missing or non-positive cached coordinate, including the -1 start values, stops
            // the save with a toast asking the user to turn on location and grant access.
            if (mTempLatitude <= 0 || mTempLongtitude <= 0) {

                baseShowToast(this,
                        "请开启手机定位,并允许同程酒店商家中心获取位置信息");
                return;
            }
            LogUtils.e("KK", "操作者距离酒店的距离(公里):" + 0.1);
            if (100 > distance_upper_limit) {
                mHotelLocationButton.setVisibility(View.GONE);
                mHotelLocation.setText("请勿跨区域维护酒店经纬度");
                showDialog("", "请勿跨区域维护酒店经纬度");
            } else {
                // The cached coordinates are written into mBasicHotelInfo first, so the request
                // reads them back from there.
                mBasicHotelInfo.setLatitude(mTempLatitude);
                mBasicHotelInfo.setLongitude(mTempLongtitude);
                requestHttp(CommonApiParams.modifyHotelInfo(mHotelAddrEdit
                                .getText().toString().trim(),
                        BMSUtils.getCurrentMHotelID(), mHotelNameEdit.getText()
                                .toString().trim(), mHotelCellPhoneEdit
                                .getText().toString().trim(), mHotelPhoneEdit
                                .getText().toString().trim(),
                        mBasicHotelInfo.getLatitude(),
                        mBasicHotelInfo.getLongitude()),
                        CommonApiManager.modifyHotelInfo, StringResponse.class,
                        this, true);

            }
        }
    }

    /**
     * A null hotel id ends the screen with an error toast. Otherwise the map section is shown
     * again, having possibly been hidden by showErrorLayout, and the hotel info is requested.
     * onNetworkRetry calls this again to reload.
     */
    public void initConnect() {
        if (BMSUtils.getCurrentMHotelID() != null) {
            findViewById(R.id.layout_map).setVisibility(View.VISIBLE);
            requestHttp(CommonApiParams.getHotelInfo(BMSUtils.getCurrentMHotelID()),
                    CommonApiManager.getHotelInfo, StringResponse.class, this, true);
        } else {
            baseShowToast(R.string.hotel_get_basic_hotel_info_error);
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * click buttonleft action: in disp mode returns the result of
     * super.buttonLeftOnClick, in edit mode switches back to disp mode
     * and returns true
     */
    @Override
    public boolean buttonLeftOnClick() {
        switch (Mode) {
            case MODE_DISP:
                return super.buttonLeftOnClick();
            case MODE_EDIT:
                Mode = MODE_DISP;
                setButtonLeftText();
                initModeView(mTempHotelInfo);
                // After cancel, mBasicHotelInfo points at the same object as mTempHotelInfo, so a
                // later save starts from the values that were loaded.
                mBasicHotelInfo = mTempHotelInfo;
                return true;
            // Only reached if Mode holds a value other than the two modes, and then the press is
            // left unhandled.
            default:
                return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the return from the location settings screen opened by initGPS is handled here.
        if (requestCode == REQUESTCODE_SETTING) {
            LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            boolean gps = manager
                    .isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
            if (!gps) {
                baseShowToast(R.string.hotel_gps_not_open);
                // If GPS is still off, initGPS runs again after 500 ms and shows the dialog again.
                // The loop ends once GPS is on or the user picks cancel in that dialog.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initGPS();
                    }
                }, 500);
            } else {
                baseShowToast(R.string.hotel_gps_open);
                locateProcess(true);
            }
        }
    }

    @Override
    public void onConnectFinish(UIData caller) {
        // Replies are routed by comparing the command type against the enum constants used when
        // the requests were sent.
        if (caller.getCommandType().equals(CommonApiManager.modifyHotelInfo)) {
            JSONObject responseObj = JSONObject.parseObject(caller
                    .getResponseObj().toString());
            // Stays false when the body is empty or null. A missing "isSuccess" yields null, which
            // is treated as a failure.
            Boolean isS = false;
            if (responseObj != null && !"".equals(responseObj.toJSONString())) {
                isS = responseObj.getBoolean("isSuccess");
            }
            if (Boolean.TRUE.equals(isS)) {
                baseShowToast(R.string.hotel_modify_basic_hotel_info_success);
                // On success the new name goes both to the current-hotel name in BMSUtils and to
                // the stored EbookingInfo. That object is read, updated and written back.
                BMSUtils.setCurrentHotelName(mBasicHotelInfo.getHotelName());
                EbookingInfo ebookingInfo = BMSUtils.getEbookingInfo();
                ebookingInfo.setCurrentHotelName(mBasicHotelInfo.getHotelName());
                BMSUtils.setEbookingInfo(ebookingInfo);

            } else {
                baseShowToast(R.string.hotel_modify_basic_hotel_info_error);
            }
        } else if (caller.getCommandType().equals(
                CommonApiManager.getHotelInfo)) {
            // The whole reply body is mapped onto a new BasicHotelInfo, which is then shown in
            // display mode.
            mBasicHotelInfo = JSONObject.parseObject(caller.getResponseObj()
                    .toString(), BasicHotelInfo.class);
            initModeView(mBasicHotelInfo);
            // From here on both fields reference one object, so a change made through either field
            // is visible through the other.
            mTempHotelInfo = mBasicHotelInfo;

        }
    }

    @Override
    public void onConnectError(UIData caller) {
        // A failed save only shows a toast. The screen stays in edit mode with the inputs intact,
        // so the user can retry.
        if (caller.getCommandType().equals(CommonApiManager.modifyHotelInfo)) {
            baseShowToast(R.string.hotel_modify_basic_hotel_info_error);
        } else if (caller.getCommandType()
                .equals(CommonApiManager.getHotelInfo)) {
            baseShowToast(caller.getReponseMessage());
            // Skips the view updates if the activity has already been destroyed by the time the
            // error arrives.
            if (!isDestroyed()) {
                initModeView(null);
            }
            // A failed load hides the map section and puts the error overlay over the main layout.
            showFailLayout();
        }
    }

    /**
     * Starts the reload before removing the overlay. The overlay object is kept in
     * view_networkError and reused if the next load also fails.
     */
    public void onNetworkRetry(View view) {
        initConnect();
        if (view_networkError != null) {
            ((ViewGroup) view_networkError.getParent())
                    .removeView(view_networkError);
        }
    }

    private void showConnectErrorLayout() {
        LogUtils.e("KK", "showConnectErrorLayout");
        showErrorLayout(false);
    }

    private void showFailLayout() {
        LogUtils.e("KK", "showFailLayout");
        showErrorLayout(true);
    }

    /**
     * Hides the map section, then adds the overlay at full size, since -1 is
     * ViewGroup.LayoutParams.MATCH_PARENT. With showFail true the tip text is replaced by the
     * generic network-error string; with false the layout keeps its own text.
     */
    private void showErrorLayout(boolean showFail) {
        findViewById(R.id.layout_map).setVisibility(View.GONE);

        if (view_networkError == null) {
            view_networkError = View.inflate(this,
                    R.layout.bms_layout_network_error, null);
        }

        mMainLayout.addView(view_networkError, -1, -1);

        if (showFail) {
            ((TextView) view_networkError
                    .findViewById(R.id.bms_layout_network_error_tip))
                    .setText(getString(R.string.bms_network_error_tip));
        }
    }

    /**
     * Plain message dialog. Its single positive button has an empty handler, and AlertDialog
     * dismisses itself when that button is pressed.
     */
    private void showDialog(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Dialog);
        builder.setTitle(title);
        builder.setMessage(message);

        builder.setPositiveButton("知道了",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

        builder.create().show();
    }

}

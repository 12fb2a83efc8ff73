/*
 * Builds an account settings page: a push-notification switch with a begin and end hour picker for
 * when messages arrive, a share popup, feedback and about links, and logout. initView loads the
 * saved receive window into two 24-entry hour label lists. showTimePicker feeds those labels to
 * two cyclic wheels, and each wheel change relabels the end hours that fall on the next day.
 * Confirming the picker attempts push binding, sends the chosen hours to the server and saves the
 * window, while unchecking the switch, cancelling or tapping the dim backdrop turns notifications
 * off with a -1/-1/0 request. Of all network results, only the logout command is acted on, in
 * onConnectFinish and onConnectError.
 */
package com.velralio.merchant.funtion.home.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.merchant.PageRouter;
import com.velralio.merchant.R;
import com.velralio.merchant.base.BaseActivityManager;
import com.velralio.merchant.base.BaseVolleyFragment;
import com.velralio.merchant.funtion.home.adapter.BMSTimeWheelPickerAdapter;
import com.velralio.merchant.funtion.login.api.LoginApiManager;
import com.velralio.merchant.funtion.login.api.LoginApiParams;
import com.velralio.merchant.funtion.share.ui.BMSWeiboActivity;
import com.velralio.merchant.funtion.share.utils.BMSShareFactory;
import com.velralio.merchant.funtion.share.utils.ShareQQ;
import com.velralio.merchant.net.UIData;
import com.velralio.merchant.utils.BMSUtils;
import com.velralio.merchant.utils.LogUtils;
import com.velralio.merchant.utils.SPUtils;
import com.velralio.merchant.utils.ToastUtils;
import com.velralio.merchant.utils.TrackAgentUtils;
import com.velralio.merchant.view.wheel.OnWheelChangedListener;
import com.velralio.merchant.view.wheel.WheelView;

import java.util.ArrayList;

/**
 * The fragment itself is the click listener for every button and share target, the checked-change
 * listener for the notification switch, and the touch listener for the dim backdrop behind the
 * picker.
 */
public class FourthFragment extends BaseVolleyFragment implements CompoundButton.OnCheckedChangeListener, View.OnTouchListener {
    private static final String STARTTIME = "00:00";

    /**
     * Label for end index 0, so midnight on the end list reads as 24:00 rather than 0:00 and means
     * the end of the day.
     */
    private static final String ENDTIME = "24:00";

    /**
     * One-line summary of the saved receive window, visible only while the switch is on.
     */
    private TextView mCurrentRecvTimeZone;

    private Animation mFromBottomAnimation;

    private Animation mToBottomAnimation;

    private Animation.AnimationListener mInListener;

    private Animation.AnimationListener mOutListener;

    private boolean isInitConnect = false;

    private boolean isPickerShown = false;

    /**
     * Index i holds (i, "i:00") for hours 0 to 23, so an item index on the begin wheel is also its
     * hour.
     */
    private ArrayList<Pair<Integer, String>> beginTimeList = new ArrayList();

    /**
     * Same 24 hours as the begin list, but index 0 is labelled 24:00 and indices up to the begin
     * hour carry a next-day prefix from configDateAcrossDay; the Integer stays the plain hour,
     * which is what gets sent and saved.
     */
    private ArrayList<Pair<Integer, String>> endTimeList = new ArrayList();

    /**
     * Saved begin label such as "8:00", replaced from BMSUtils in initTimeData and again after
     * each confirm.
     */
    private String beginTime = "00:00";

    /**
     * Saved end label; midnight is stored as "24:00" and is matched back to end index 0.
     */
    private String endTime = "24:00";

    /**
     * Scratch labels built in the confirm branch of onClick before they are copied into beginTime
     * and endTime.
     */
    private String curBeginTime = "";

    private String curEndTime = "";

    /**
     * 设置界面分享popupWindow
     */
    private PopupWindow shareWindow;

    private WheelView mBeginTimePicker;

    private WheelView mEndTimePicker;

    private BMSTimeWheelPickerAdapter mBeginTimeAdapter;

    private BMSTimeWheelPickerAdapter mEndTimeAdapter;

    private OnWheelChangedListener mOnWheelChangedListener;

    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener;

    private View.OnTouchListener mOnTouchListener;

    private Bundle mSavedInstanceState;

    private View rootView;

    public static final int COIN_REQUEST_CODE = 1003;

    @Override
    protected void initData() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mSavedInstanceState = savedInstanceState;
        // With a null parent the root's XML layout params are not applied. Every later view lookup
        // goes through rootView, so nothing that reads it may run before this.
        rootView = inflater.inflate(R.layout.fragment_fourth, null, false);
        return rootView;
    }

    @Override
    public void onConnectFinish(UIData uiData) {
        // Only the logout command is handled; results of the setReceiveTime and bindHotelUser
        // requests are not looked at here.
        if (uiData.getCommandType().equals(LoginApiManager.logout4Client)) {
            logout();
        }
    }

    private void logout() {
        // 强制下线
        TrackAgentUtils.recordClickEvent(getContext(), "TuiChuZhangHao_me");
        // Runs whether or not the server accepted the logout, because both network callbacks call
        // this for that command.
        BMSUtils.clearCache();
        // 清空所有activity
        BaseActivityManager.getInstance().finishAll();
        // 跳转酒店登录
        PageRouter.toApplicationLoginPage(getActivity());
    }

    @Override
    public void onConnectError(UIData uiData) {
        // Every failed request shows its server message, and a failed logout still signs out
        // locally, so a failing server call cannot leave the user signed in on the device.
        ToastUtils.show(getContext(), uiData.getReponseMessage());
        if (uiData.getCommandType().equals(LoginApiManager.logout4Client)) {
            logout();
        }
    }

    @Override
    protected void initView() {
        // Has to run first: it builds the hour lists and next-day labels that the summary text
        // below, and later the wheels, read.
        initTimeData();
        // 收取新消息开关按钮
        boolean checked = BMSUtils.isRecvMessageOpen();
        ((CheckBox) rootView.findViewById(R.id.notify)).setChecked(checked);
        ((CheckBox) rootView.findViewById(R.id.notify)).setOnCheckedChangeListener(this);
        // 退出当前账号
        rootView.findViewById(R.id.exit).setOnClickListener(this);
        rootView.findViewById(R.id.share).setOnClickListener(this);
        rootView.findViewById(R.id.feedback).setOnClickListener(this);
        // 关于界面
        rootView.findViewById(R.id.aboutus).setOnClickListener(this);
        // 顶部主标题酒店名从缓存中取
        ((TextView) rootView.findViewById(R.id.title_name)).setText(BMSUtils.getCurrentHotelName());

        // 设置分享
        View shareView = getActivity().getLayoutInflater().inflate(R.layout.bms_settings_share_layout, null);
        // Full-screen and focusable so the share sheet covers the page; its R.id.layout backdrop
        // dismisses it on tap through onClick.
        shareWindow = new PopupWindow(shareView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        shareWindow.setTouchable(true);
        shareWindow.setOutsideTouchable(true);
        // An empty background drawable lets PopupWindow act on the outside-touch setting and
        // dismiss on back press.
        shareWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        shareView.findViewById(R.id.layout).setOnClickListener(this);
        shareView.findViewById(R.id.cancel).setOnClickListener(this);
        shareView.findViewById(R.id.weixin).setOnClickListener(this);
        shareView.findViewById(R.id.qqhaoyou).setOnClickListener(this);
        shareView.findViewById(R.id.qqkongjian).setOnClickListener(this);
        shareView.findViewById(R.id.duanxin).setOnClickListener(this);
        shareView.findViewById(R.id.pengyouquan).setOnClickListener(this);
        shareView.findViewById(R.id.xinlangweibo).setOnClickListener(this);

        mBeginTimePicker = (WheelView) rootView.findViewById(R.id.begin_time);
        mEndTimePicker = (WheelView) rootView.findViewById(R.id.end_time);

        mCurrentRecvTimeZone = (TextView) rootView.findViewById(R.id.recv_time);
        // Summary visibility follows the stored switch state, matching what onCheckedChanged does
        // on later toggles.
        if (checked) {
            mCurrentRecvTimeZone.setVisibility(View.VISIBLE);
        } else {
            mCurrentRecvTimeZone.setVisibility(View.GONE);
        }
        // The end text comes from endTimeList, not from endTime, so an overnight window shows its
        // next-day label. For example, saved 22:00 to 6:00 shows begin "22:00" and end index 6
        // with the prefix, because configDateAcrossDay(22) marked indices 1 to 22.
        mCurrentRecvTimeZone.setText(String.format(getResources().getString(R.string.bms_settings_default_push_msg_time),
                beginTime, endTimeList.get(getCurrentrTimePosition(endTime, false)).second));
    }

    @Override
    protected void setListener() {
        initAnimations();
        // Shared by both wheels. On any scroll it highlights the new item in the scrolled adapter,
        // recomputes the next-day end hours from the begin wheel, and pushes fresh labels to both
        // adapters.
        mOnWheelChangedListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                ((BMSTimeWheelPickerAdapter) wheel.getViewAdapter()).setCurrItem(wheel.getCurrentItem());
                // The % 24 keeps the wheel index inside the 24-entry lists. For example, moving
                // the begin wheel from 5 to 7 adds the prefix to end indices 6 and 7, while the
                // end wheel's selected index stays where it was.
                configDateAcrossDay(mBeginTimePicker.getCurrentItem() % 24);
                mBeginTimeAdapter.setDataList(getTimeList(beginTimeList));
                mEndTimeAdapter.setDataList(getTimeList(endTimeList));
                mBeginTimeAdapter.notifyDataChangedEvent();
                mEndTimeAdapter.notifyDataChangedEvent();
            }
        };

        mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    BMSUtils.setRecvMessageOpen(true);
                    rootView.findViewById(R.id.recv_time).setVisibility(View.VISIBLE);
                    showTimePicker();
                } else {
                    BMSUtils.setRecvMessageOpen(false);
                    rootView.findViewById(R.id.recv_time).setVisibility(View.GONE);
                    // 酒店推送设置
                    requestHttp(LoginApiParams.setReceiveTime(-1, -1, 0, BMSUtils.getUserName()),
                            LoginApiManager.setReceiveTime, StringResponse.class, FourthFragment.this, true);
                }
                TrackAgentUtils.recordClickEvent(getContext(), "JieShouXinXiaoXi_me");
            }
        };

        mOnTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean result = false;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    switch (v.getId()) {
                        case R.id.trans_bg:// background
                            rootView.findViewById(R.id.time_picker).startAnimation(mToBottomAnimation);
                            isPickerShown = false;
                            rootView.findViewById(R.id.trans_bg).setOnTouchListener(null);
                            ((CheckBox) rootView.findViewById(R.id.notify)).setChecked(false);
                            result = true;
                        default:
                            break;
                    }
                }
                return result;
            }
        };

        mOutListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                showImageBack();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        };

        mInListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (animation.equals(mToBottomAnimation)) {
                    rootView.findViewById(R.id.time_picker).setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                hideImageBack();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        };
    }

    private void initAnimations() {
        mFromBottomAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.translate_from_bottom);
        mToBottomAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.translate_to_bottom);
        mFromBottomAnimation.setAnimationListener(mOutListener);
        mToBottomAnimation.setAnimationListener(mInListener);
    }

    /**
     * Shows the picker and backdrop, rebuilds both adapters from the current label lists and puts
     * each wheel on the saved hour; it is reached when the switch is turned on.
     */
    protected void showTimePicker() {
        rootView.findViewById(R.id.time_picker).setVisibility(View.VISIBLE);
        // The picker is made visible before this call so that showImageBack sees it as shown and
        // registers the backdrop touch handler.
        showImageBack();
        isPickerShown = true;
        mBeginTimePicker.setVisibleItems(5);
        mBeginTimePicker.setWheelBackground(R.drawable.bms_time_wheel_picker_item_back);
        mBeginTimePicker.setWheelForeground(R.color.transparent);
        // All three shadow colours have zero alpha, so the wheel draws no visible fade at its top
        // and bottom.
        mBeginTimePicker.setShadowColor(0x00FFFFFF, 0x00FFFFFF, 0x00FFFFFF);

        mBeginTimeAdapter = new BMSTimeWheelPickerAdapter(getContext(), getTimeList(beginTimeList), true);
        mBeginTimePicker.setViewAdapter(mBeginTimeAdapter);
        // A saved "8:00" resolves to 8, so the wheel opens on index 8.
        mBeginTimePicker.setCurrentItem(getCurrentrTimePosition(beginTime, true));
        // Highlights the opening item in the adapter, the same step the wheel listener performs on
        // every scroll.
        mBeginTimeAdapter.setCurrItem(mBeginTimePicker.getCurrentItem() % 24);
        // Cyclic, so scrolling past 23 wraps around to 0.
        mBeginTimePicker.setCyclic(true);
        mBeginTimePicker.addChangingListener(mOnWheelChangedListener);
        mBeginTimePicker.setInterpolator(new LinearInterpolator());

        mEndTimePicker.setVisibleItems(5);
        mEndTimePicker.setWheelBackground(R.drawable.bms_time_wheel_picker_item_back);
        mEndTimePicker.setWheelForeground(R.color.transparent);
        mEndTimePicker.setShadowColor(0x00FFFFFF, 0x00FFFFFF, 0x00FFFFFF);

        mEndTimeAdapter = new BMSTimeWheelPickerAdapter(getContext(), getTimeList(endTimeList), false);
        mEndTimePicker.setViewAdapter(mEndTimeAdapter);
        // A saved "24:00" resolves to end index 0. A plain hour such as "6:00" still finds index 6
        // when its label carries the next-day prefix, because the lookup uses contains.
        mEndTimePicker.setCurrentItem(getCurrentrTimePosition(endTime, false));
        mEndTimeAdapter.setCurrItem(mEndTimePicker.getCurrentItem() % 24);
        // Both wheels share one listener, so moving either one refreshes the labels of both.
        mEndTimePicker.addChangingListener(mOnWheelChangedListener);
        mEndTimePicker.setCyclic(true);
        mEndTimePicker.setInterpolator(new LinearInterpolator());

        rootView.findViewById(R.id.confirmop).setOnClickListener(this);
        rootView.findViewById(R.id.cancelop).setOnClickListener(this);
    }

    /**
     * Rebuilds both lists from scratch and reapplies the next-day labels for the saved begin hour;
     * clearing first keeps each list at exactly 24 entries.
     */
    private void initTimeData() {
        beginTime = BMSUtils.getSettingRecvMessageBeginTime();
        endTime = BMSUtils.getSettingRecvMessageEndTime();
        beginTimeList.clear();
        endTimeList.clear();
        for (int i = 0; i < 24; i++) {
            Pair beginData = new Pair(i, i + "" + ":00");
            beginTimeList.add(beginData);
            Pair endData;
            // Hour 0 on the end list becomes 24:00, so choosing it ends the window at midnight
            // instead of starting the day.
            if (i == 00) {
                endData = new Pair(i, FourthFragment.ENDTIME);// 24:00
            } else {
                endData = new Pair(i, i + "" + ":00");
            }
            endTimeList.add(i, endData);
        }
        // Marks the overnight end hours before any wheel exists, so the first summary text already
        // carries the prefix.
        configDateAcrossDay(getCurrentrTimePosition(beginTime, true));
    }

    /**
     * Maps a label back to its hour by substring match and returns the first hit, or 0 when
     * nothing matches. The begin scan starts at index 0, so "3:00" matches index 3 before it can
     * reach "13:00".
     */
    private int getCurrentrTimePosition(String time, boolean isBeginTimeList) {
        int position = 0;
        if (isBeginTimeList) {
            for (int i = 0; i < 24; i++) {
                if (beginTimeList.get(i).second.contains(time)) {
                    return beginTimeList.get(i).first;
                }
            }
        } else {
            // The scan skips index 0, so "24:00" is matched only by the exact comparison below,
            // while contains lets a plain "6:00" match the prefixed label at index 6.
            for (int i = 1; i < 24; i++) {
                if (endTimeList.get(i).second.contains(time)) {
                    return endTimeList.get(i).first;
                }
            }
            // Exact match for the midnight label; if neither loop nor this check matches, the
            // method falls through to 0.
            if (time.equals(endTimeList.get(0).second)) {
                return endTimeList.get(0).first;
            }
        }
        return position;
    }

    /**
     * End indices 1 to position get the next-day prefix and later indices get the plain label;
     * index 0 (24:00) is never touched. Ending at or before the begin hour means the window runs
     * past midnight. For example, position 3 gives 1 to 3 prefixed and 4 to 23 plain, and position
     * 0 prefixes nothing.
     */
    private void configDateAcrossDay(int position) {
        for (int i = 1; i <= position; i++) {
            // The label is rebuilt from the stored Integer, not from the old text, so repeated
            // calls never stack prefixes.
            String value = "次日" + endTimeList.get(i).first + ":00";
            Pair endData = new Pair(i, value);
            endTimeList.set(i, endData);
        }
        for (int i = position + 1; i < 24; i++) {
            String value = endTimeList.get(i).first + ":00";
            Pair endData = new Pair(i, value);
            endTimeList.set(i, endData);
        }
    }

    /**
     * Copies the labels in index order, so list indices and wheel item indices stay aligned.
     */
    private ArrayList<String> getTimeList(ArrayList<Pair<Integer, String>> list) {
        ArrayList<String> ret = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            ret.add(list.get(i).second);
        }
        return ret;
    }

    protected void showImageBack() {
        rootView.findViewById(R.id.trans_bg).setVisibility(View.VISIBLE);
        // The backdrop touch handler is registered only while the picker is really on screen;
        // isShown also requires every ancestor to be visible.
        if (rootView.findViewById(R.id.time_picker).isShown()) {
            rootView.findViewById(R.id.trans_bg).setOnTouchListener(FourthFragment.this);
        }
    }

    private void hideImageBack() {
        rootView.findViewById(R.id.trans_bg).setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // R.id.layout is the popup's full-screen backdrop, so tapping outside the share
            // buttons acts like cancel.
            case R.id.layout:
            case R.id.cancel:// 取消
                shareWindow.dismiss();
                break;
            case R.id.qqhaoyou:
                new ShareQQ(getActivity()).shareToQQ();
                shareWindow.dismiss();
                break;
            case R.id.qqkongjian:
                new ShareQQ(getActivity()).shareToQZone();
                shareWindow.dismiss();
                break;
            case R.id.xinlangweibo:
                startActivity(new Intent(getActivity(), BMSWeiboActivity.class));
                shareWindow.dismiss();
                break;
            case R.id.weixin:
                BMSShareFactory.weixin(getActivity());
                shareWindow.dismiss();
                break;
            case R.id.duanxin:
                BMSShareFactory.duanxin(getActivity());
                shareWindow.dismiss();
                break;
            case R.id.pengyouquan:
                BMSShareFactory.pengyouquan(getActivity());
                shareWindow.dismiss();
                break;
            case R.id.share:// 推荐
                int[] share = new int[2];
                v.getLocationOnScreen(share);
                // Shown centred; the popup fills the screen, so the zero offsets change nothing.
                shareWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                TrackAgentUtils.recordClickEvent(getContext(), "TuiJian_me");
                break;
            case R.id.feedback:// 意见反馈
                Intent feedbackIntent = new Intent(getActivity(), BMSFeedbackActivity.class);
                startActivity(feedbackIntent);
                TrackAgentUtils.recordClickEvent(getContext(), "FanKui_me");
                break;
            case R.id.exit:// 退出当前账号
                // Only the request is sent here; the local sign-out happens in onConnectFinish or
                // onConnectError once the logout command returns.
                BMSUtils.clearSearchHotelIdList();
                // 请求注销
                String clientId = SPUtils.getString("deviceToken");
                requestHttp(LoginApiParams.logout4Client(BMSUtils.getHotelID(), BMSUtils.getUserName(), clientId, BMSUtils.getSessionID()),
                        LoginApiManager.logout4Client, StringResponse.class, this, true);
                break;
            case R.id.confirmop:
                // Closes the picker and drops the backdrop touch handler before the wheels are
                // read.
                rootView.findViewById(R.id.time_picker).setVisibility(View.GONE);
                isPickerShown = false;
                rootView.findViewById(R.id.trans_bg).setOnTouchListener(null);
                hideImageBack();

                // The wheel index % 24 selects the list entry, and the pair's first value is the
                // hour, passed to the server as a double.
                double recvBeginTime = beginTimeList.get(mBeginTimePicker.getCurrentItem() % 24).first;
                curBeginTime = beginTimeList.get(mBeginTimePicker.getCurrentItem() % 24).first + ":00";
                double recvEndTime;
                // End index 0 is midnight and is sent as 24, not 0, so a window from 8 to midnight
                // goes out as 8 to 24.
                if ((endTimeList.get(mEndTimePicker.getCurrentItem() % 24).first) == 0) {
                    recvEndTime = 24;
                    curEndTime = "24:00";
                } else {
                    recvEndTime = endTimeList.get(mEndTimePicker.getCurrentItem() % 24).first;
                    curEndTime = endTimeList.get(mEndTimePicker.getCurrentItem() % 24).first + ":00";
                }
                // 开启接收消息，状态为1
                bindHotelUser();// 绑定推送关系
                // Status 1 turns receiving on. bindHotelUser runs just before this and may send
                // nothing if it finds the device already bound or data missing.
                requestHttp(LoginApiParams.setReceiveTime(recvBeginTime, recvEndTime, 1, BMSUtils.getUserName()),
                        LoginApiManager.setReceiveTime, StringResponse.class, FourthFragment.this, true);
                // Saved right after the request is queued, without waiting for its result.
                beginTime = curBeginTime;// 更新页面初始时间
                endTime = curEndTime;
                BMSUtils.setSettingRecvMessageBeginTime(beginTime);// 更新SP存储
                BMSUtils.setSettingRecvMessageEndTime(endTime);
                // Same lookup as in initView, so overnight windows show the next-day prefix in the
                // summary.
                mCurrentRecvTimeZone.setText(String.format(getResources().getString(R.string.bms_settings_default_push_msg_time),
                        beginTime, endTimeList.get(getCurrentrTimePosition(endTime, false)).second));
                break;
            // Unchecking the switch below fires onCheckedChanged(false), because the switch was on
            // when the picker opened. That turns notifications off and sends the -1/-1/0 request,
            // so cancel disables receiving instead of keeping the old window.
            case R.id.cancelop:
                hideImageBack();
                rootView.findViewById(R.id.time_picker).setVisibility(View.GONE);
                isPickerShown = false;
                rootView.findViewById(R.id.trans_bg).setOnTouchListener(null);
                ((CheckBox) rootView.findViewById(R.id.notify)).setChecked(false);
                break;
            case R.id.aboutus:// 关于
                Intent aboutIntent = new Intent(getActivity(), BMSAboutActivity.class);
                startActivity(aboutIntent);
                TrackAgentUtils.recordClickEvent(getContext(), "GuanYuELong_me");
                break;
            default:
                break;
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Turning the switch on only stores the flag and opens the picker; nothing is sent until
        // confirm. Turning it off sends -1, -1 and status 0 at once.
        if (isChecked) {
            BMSUtils.setRecvMessageOpen(true);
            rootView.findViewById(R.id.recv_time).setVisibility(View.VISIBLE);
            showTimePicker();
        } else {
            BMSUtils.setRecvMessageOpen(false);
            rootView.findViewById(R.id.recv_time).setVisibility(View.GONE);
            // 酒店推送设置
            requestHttp(LoginApiParams.setReceiveTime(-1, -1, 0, BMSUtils.getUserName()),
                    LoginApiManager.setReceiveTime, StringResponse.class, this, true);
        }
        TrackAgentUtils.recordClickEvent(getContext(), "JieShouXinXiaoXi_me");
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean result = false;
        int eventAction = event.getAction();
        switch (eventAction) {
            // Only ACTION_DOWN on the backdrop is handled; it closes the picker and unchecks the
            // switch, with the same result as cancel.
            case MotionEvent.ACTION_DOWN:
                switch (v.getId()) {
                    case R.id.trans_bg:// background
                        hideImageBack();
                        rootView.findViewById(R.id.time_picker).setVisibility(View.GONE);
                        // The picker is already hidden when the slide-out animation starts.
                        rootView.findViewById(R.id.time_picker).startAnimation(mToBottomAnimation);
                        isPickerShown = false;
                        rootView.findViewById(R.id.trans_bg).setOnTouchListener(null);
                        ((CheckBox) rootView.findViewById(R.id.notify)).setChecked(false);
                        // Returning true consumes the touch so it does not reach views behind the
                        // backdrop.
                        result = true;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * 绑定酒店对应的用户
     */
    private void bindHotelUser() {
        // Each lookup sits inside try, so a failing lookup leaves its value empty and the checks
        // below then skip the request.
        String mhotelId = "";
        String hotelName = "";
        String userName = "";
        String groupId = "";

        try {
            mhotelId = BMSUtils.getCurrentMHotelID(); // 绑定用mhotelID
            hotelName = BMSUtils.getCurrentHotelName();
            userName = BMSUtils.getUserName();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Group accounts send their group id; every other account sends "0".
        if (BMSUtils.isGroupAccount()) {
            try {
                groupId = BMSUtils.getGroupID() + "";
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            groupId = "0";
        }

        String deviceToken = SPUtils.getString("deviceToken");
        // The bound flag is stored per hotel under mhotelId followed by "bindHotelUser"; when it
        // is set and a device token exists, only a log line is written.
        if (SPUtils.getBoolean(mhotelId + "bindHotelUser", false) && !TextUtils.isEmpty(deviceToken)) {
            LogUtils.e("KK", "BMSIndexActivity推送接口已绑定:" + userName + "; deviceToken:" + deviceToken + "; hotelName:" + hotelName + "; hotelId:" + mhotelId);
        } else if (!TextUtils.isEmpty(mhotelId) && !TextUtils.isEmpty(hotelName) && !TextUtils.isEmpty(userName) && !TextUtils.isEmpty(deviceToken)) {
            LogUtils.e("KK", "BMSIndexActivity中需绑定--ClientID=" + deviceToken + "; hotelId=" + mhotelId + "; hotelName=" + hotelName + "; userName=" + userName);
            // Reached only when hotel id, hotel name, user name and device token are all
            // non-empty.
            requestHttp(LoginApiParams.bindHotelUser(groupId, BMSUtils.getCurrentMHotelID(), BMSUtils.getCurrentHotelID(), hotelName, userName, deviceToken),
                    LoginApiManager.bindHotelUser, StringResponse.class, FourthFragment.this, true);
        } else {
            LogUtils.e("KK", "BMSIndexActivity中参数不全,无法绑定推送设备");
        }
    }

    /**
     * 推送--解绑
     */
    private void unbindHotelUser() {
        String mhotelId = "";
        String passportName = "";

        try {
            mhotelId = BMSUtils.getCurrentMHotelID();
            passportName = BMSUtils.getUserName();
        } catch (Exception e) {
            e.printStackTrace();
        }

        String clientId = SPUtils.getString("deviceToken");
        if (!TextUtils.isEmpty(mhotelId) && !TextUtils.isEmpty(passportName) && !TextUtils.isEmpty(clientId)) {
            requestHttp(LoginApiParams.unBindHotelUser(mhotelId, passportName, clientId),
                    LoginApiManager.unBindHotelUser, StringResponse.class, this, true);
            SPUtils.putBoolean(mhotelId + "bindHotelUser", false);
            LogUtils.e("KK", "设备推送解绑:hotelId=" + mhotelId + " ; userName=" + passportName + " ; deviceToken=" + clientId);
        } else {
            LogUtils.e("KK", "BMSIndexActivity中参数不全,无法解绑推送设备");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}

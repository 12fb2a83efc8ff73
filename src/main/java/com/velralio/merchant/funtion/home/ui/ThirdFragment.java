/*
 * Shows the current hotel's support contacts and lets the user open the phone dialer for each one.
 * The fragment starts with built-in default numbers, which initData puts on screen. Each time it
 * becomes visible, it requests the hotel's contact info, and onConnectFinish parses the reply into
 * infos and calls refreshUI. refreshUI overwrites both the m…Content fields and their views.
 * onClick reads those same fields, so a call button always dials the value last shown. initView
 * must bind the views before initData or refreshUI run, since both write to them without null
 * checks.
 */
package com.velralio.merchant.funtion.home.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.merchant.R;
import com.velralio.merchant.base.BaseVolleyFragment;
import com.velralio.merchant.funtion.hotel.api.CommonApiManager;
import com.velralio.merchant.funtion.hotel.api.CommonApiParams;
import com.velralio.merchant.funtion.hotel.model.ContactInfoModel;
import com.velralio.merchant.net.UIData;
import com.velralio.merchant.utils.BMSUtils;
import com.velralio.merchant.utils.LogUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

public class ThirdFragment extends BaseVolleyFragment implements View.OnClickListener {
    public NBSTraceUnit _nbs_trace;

    private TextView mTitleName;
    private LinearLayout mLlTitle;

    private TextView mTvHotelName;// 当前酒店

    // E-booking 部分
    private TextView mTvEbkTitle;
    private TextView mTvEbkContent;
    private ImageView mBtnEbkCall;

    // 业务经理（无业务经理不展示）
    private LinearLayout mLlMm;
    private TextView mTvMmTitle;
    private TextView mTvMmContent;
    private ImageView mBtnMmCall;

    // 业务助理（无业务助理不展示）
    private LinearLayout mLlMa;
    private TextView mTvMaTitle;
    private TextView mTvMaContent;
    private ImageView mBtnMaCall;

    // 房态
    private TextView mTvStatusContent;
    private ImageView mBtnStatusCall;

    // 订单问题
    private TextView mTvOrderContent;
    private ImageView mBtnOrderCall;

    // 买断组
    private TextView mTvBuyoutTitle;
    private TextView mTvBuyoutContent;

    // 审核
    private TextView mTvAuditContent;
    private ImageView mBtnAuditCall;

    /**
     * Last parsed contact reply; it is replaced wholesale on every reply for the contact command
     * and is null before the first one.
     */
    private ContactInfoModel infos;

    /**
     * Defaults shown by initData until a reply arrives; refreshUI overwrites them, and onClick
     * dials whatever value is current at click time.
     */
    private String mEbkContent = "400-555-0100转6";
    /**
     * Manager and assistant numbers start empty, which keeps their call buttons from dialing until
     * a reply supplies a phone.
     */
    private String mMmContent = "";
    private String mMaContent = "";
    private String mBuyoutContent = "buyout@mail.example";
    private String mStatusContent = "4005550100转1";
    private String mOrderContent = "4005550100转2";
    private String mAuditContent = "4005550100转4";
    /**
     * Marks a contact value as an address rather than a number: any value containing it gets an
     * invisible call button and is never passed to actionDial.
     */
    private final String Sign = "@";

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.velralio.merchant.funtion.home.ui.ThirdFragment", container);
        // rootView is kept because initView finds every child view through it.
        rootView = inflater.inflate(R.layout.fragment_third, null, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.velralio.merchant.funtion.home.ui.ThirdFragment");
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
        // The hotel id is read when the page becomes visible, so each request asks for whichever
        // hotel is current at that moment. The reply returns through onConnectFinish under the
        // same command constant.
        if (isVisibleToUser) {
            requestHttp(CommonApiParams.getHotelContactInfo4MapiModify(BMSUtils.getCurrentHotelID()), CommonApiManager.getHotelContactInfo4MapiModify, StringResponse.class, this, true);
        }
    }

    @Override
    public void onConnectFinish(UIData uiData) {
        // Only the contact command is handled here; replies for other commands pass through
        // unchanged.
        if (uiData.getCommandType().equals(CommonApiManager.getHotelContactInfo4MapiModify)) {
            if (infos != null) {
                infos = null;
            }
            // fastjson maps the response text onto ContactInfoModel; on a null result the screen
            // keeps its previous values and only a log line is written.
            infos = JSONObject.parseObject(uiData.getResponseObj().toString(), ContactInfoModel.class);
            if (infos == null) {
                LogUtils.e("获取联系人失败");
                return;
            }
            refreshUI();
        }
    }

    /**
     * Errors are ignored, so the defaults or the last good contacts stay on screen.
     */
    @Override
    public void onConnectError(UIData uiData) {
    }

    @Override
    protected void initView() {
        // Binds each view through rootView and registers this fragment as the listener for every
        // call button; onClick tells the buttons apart by id.
        mTitleName = (TextView) rootView.findViewById(R.id.title_name);
        mLlTitle = (LinearLayout) rootView.findViewById(R.id.ll_title);

        mTvHotelName = (TextView) rootView.findViewById(R.id.tv_hotel_name);
        mTvEbkTitle = (TextView) rootView.findViewById(R.id.tv_ebk_title);
        mTvEbkContent = (TextView) rootView.findViewById(R.id.tv_ebk_content);
        mBtnEbkCall = (ImageView) rootView.findViewById(R.id.btn_ebk_call);
        mBtnEbkCall.setOnClickListener(this);
        mLlMm = (LinearLayout) rootView.findViewById(R.id.ll_mm);
        mTvMmTitle = (TextView) rootView.findViewById(R.id.tv_mm_title);
        mTvMmContent = (TextView) rootView.findViewById(R.id.tv_mm_content);
        mBtnMmCall = (ImageView) rootView.findViewById(R.id.btn_mm_call);
        mBtnMmCall.setOnClickListener(this);
        mLlMa = (LinearLayout) rootView.findViewById(R.id.ll_ma);
        mTvMaTitle = (TextView) rootView.findViewById(R.id.tv_ma_title);
        mTvMaContent = (TextView) rootView.findViewById(R.id.tv_ma_content);
        mBtnMaCall = (ImageView) rootView.findViewById(R.id.btn_ma_call);
        mBtnMaCall.setOnClickListener(this);
        mTvStatusContent = (TextView) rootView.findViewById(R.id.tv_status_content);
        mBtnStatusCall = (ImageView) rootView.findViewById(R.id.btn_status_call);
        mBtnStatusCall.setOnClickListener(this);
        mTvOrderContent = (TextView) rootView.findViewById(R.id.tv_order_content);
        mBtnOrderCall = (ImageView) rootView.findViewById(R.id.btn_order_call);
        mBtnOrderCall.setOnClickListener(this);
        mTvBuyoutTitle = (TextView) rootView.findViewById(R.id.tv_buyout_title);
        mTvAuditContent = (TextView) rootView.findViewById(R.id.tv_audit_content);
        mBtnAuditCall = (ImageView) rootView.findViewById(R.id.btn_audit_call);
        mBtnAuditCall.setOnClickListener(this);
    }

    /**
     * Copies each contact from infos into its field and its view together, so the text shown and
     * the number dialed always match. Manager and assistant values may be null and are guarded;
     * the other getters are trimmed directly.
     */
    private void refreshUI() {
        // 更新当前酒店
        mTvHotelName.setText("当前酒店 : "+ BMSUtils.getCurrentHotelName());
        // 更新 E-booking
        mEbkContent = infos.getEbookingUseConsult().trim();
        mTvEbkContent.setText(mEbkContent);
        // 业务经理
        if (infos.getMManger() == null) {
            mTvMmTitle.setText("业务经理 : ");
        } else {
            mTvMmTitle.setText("业务经理 : " + infos.getMManger());
        }
        // A null phone becomes an empty string so the visibility test below and onClick see one
        // value for "no number".
        if (infos.getMMPhone() == null) {
            mMmContent = "";
        } else {
            mMmContent = infos.getMMPhone().trim();
        }
        mTvMmContent.setText(mMmContent);
        if (TextUtils.isEmpty(mMmContent) || mMmContent.contains(Sign)) {
            mBtnMmCall.setVisibility(View.INVISIBLE);
        } else {
            mBtnMmCall.setVisibility(View.VISIBLE);
        }
        // The whole row is hidden only when both name and phone are null; an empty-string phone
        // with a null name still shows the row. The & here gives the same result as && because
        // both sides are plain null checks.
        if ((infos.getMManger() == null) & (infos.getMMPhone() == null)) {
            mLlMm.setVisibility(View.GONE);
        } else {
            mLlMm.setVisibility(View.VISIBLE);
        }
        // 业务助理
        if (infos.getMAssistant() == null) {
            mTvMaTitle.setText("业务助理 : ");
        } else {
            mTvMaTitle.setText("业务助理 : " + infos.getMAssistant());
        }
        if (infos.getMAPhone() == null) {
            mMaContent = "";
        } else {
            mMaContent = infos.getMAPhone().trim();
        }
        mTvMaContent.setText(mMaContent);
        // Same rule as the manager row: an empty value or one containing @ gets no visible call
        // button.
        if (TextUtils.isEmpty(mMaContent) || mMaContent.contains(Sign)) {
            mBtnMaCall.setVisibility(View.INVISIBLE);
        } else {
            mBtnMaCall.setVisibility(View.VISIBLE);
        }
        // The assistant row is hidden only when both assistant name and phone are null.
        if ((infos.getMAssistant() == null) & (infos.getMAPhone() == null)) {
            mLlMa.setVisibility(View.GONE);
        } else {
            mLlMa.setVisibility(View.VISIBLE);
        }
        // 买断组邮箱
        mBuyoutContent = infos.getBuyOutGroupEmail().trim();
        // Room-status, order and audit numbers replace the built-in defaults and are what their
        // buttons dial from now on.
        mStatusContent = infos.getHotelRoomStatus().trim();
        mTvStatusContent.setText(mStatusContent);
        mOrderContent = infos.getHotelOrder().trim();
        mTvOrderContent.setText(mOrderContent);
        mAuditContent = infos.getAuditOrder().trim();
        mTvAuditContent.setText(mAuditContent);
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void initData() {
        // Shows the hotel name and the current field values, which are the built-in defaults
        // unless refreshUI has already run.
        mTvHotelName.setText("当前酒店 : "+ BMSUtils.getCurrentHotelName());
        mTvEbkContent.setText(mEbkContent);
        mTvMmContent.setText(mMmContent);
        mTvMaContent.setText(mMaContent);
        mTvStatusContent.setText(mStatusContent);
        mTvOrderContent.setText(mOrderContent);
        mTvAuditContent.setText(mAuditContent);
    }

    /**
     * 执行拨打电话跳转操作
     */
    private void actionDial(String num) {
        // Strips dashes and turns 转 into a comma, which the dialer treats as a pause before the
        // following digits: "400-555-0100转6" becomes tel:4005550100,6.
        num = num.replace("-", "");
        num = num.replace("转", ",");
        try {
            // ACTION_DIAL only opens the dialer with the number filled in; the user still has to
            // press call. Failures, such as no dialer app being present, are caught and logged.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + num));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            LogUtils.e("KK", "跳转拨号盘异常:" + e.getMessage());
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The manager and assistant cases repeat refreshUI's empty/@ test, so those two values are
        // never dialed when they hold no number.
        switch (v.getId()) {
            case R.id.btn_ebk_call:
                actionDial(mEbkContent);
                break;
            case R.id.btn_mm_call:
                if (!TextUtils.isEmpty(mMmContent) && !mMmContent.contains(Sign))
                    actionDial(mMmContent);
                break;
            case R.id.btn_ma_call:
                if (!TextUtils.isEmpty(mMaContent) && !mMaContent.contains(Sign))
                    actionDial(mMaContent);
                break;
            case R.id.btn_status_call:
                actionDial(mStatusContent);
                break;
            case R.id.btn_order_call:
                actionDial(mOrderContent);
                break;
            case R.id.btn_audit_call:
                actionDial(mAuditContent);
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate so the whole creation step is measured; the other
        // lifecycle overrides bracket their super calls the same way.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(bundle);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), this);
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.velralio.merchant.funtion.home.ui.ThirdFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.velralio.merchant.funtion.home.ui.ThirdFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.velralio.merchant.funtion.home.ui.ThirdFragment", this);
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.velralio.merchant.funtion.home.ui.ThirdFragment");
    }
}

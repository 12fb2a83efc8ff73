/*
 * Home dashboard for a merchant account. It shows the current hotel's name in the title bar, three
 * headline figures, and a ten-cell grid of feature entries with count badges. Each time the page
 * becomes visible, and again after another hotel is picked, it sends two requests: one for the
 * account's rights and index figures, one for pending counts. onConnectFinish routes each reply by
 * command type, either to updateSalesData or into the badges array that the grid adapter renders.
 * Grid taps go through the canGo methods, which check a BMSUtils privilege flag and then either
 * open a screen or show a toast. Replies depend on the views found in initView and initTitle and
 * on the adapter built in initData.
 */
package com.velralio.merchant.funtion.home.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.merchant.R;
import com.velralio.merchant.base.BaseVolleyFragment;
import com.velralio.merchant.funtion.comment.ui.BMSCommentDetailActivity;
import com.velralio.merchant.funtion.home.adapter.HomeGridAdapter;
import com.velralio.merchant.funtion.home.model.GroupHotelItem;
import com.velralio.merchant.funtion.hotel.ui.BMSHotelBasicInfoActivity;
import com.velralio.merchant.funtion.image.ui.BMSImageManagerActivity;
import com.velralio.merchant.funtion.login.api.LoginApiManager;
import com.velralio.merchant.funtion.login.api.LoginApiParams;
import com.velralio.merchant.funtion.login.model.EbookingInfo;
import com.velralio.merchant.funtion.order.api.OrderApiManager;
import com.velralio.merchant.funtion.order.api.OrderApiParams;
import com.velralio.merchant.funtion.order.ui.BMSOrderManagerActivity;
import com.velralio.merchant.funtion.price.ui.BMSRoomPriceManagerActivity;
import com.velralio.merchant.funtion.promotion.ui.BMSSalesPromotionFirstActivity;
import com.velralio.merchant.funtion.qrcode.CaptureActivity;
import com.velralio.merchant.funtion.review.ui.BMSReviewManagerActivity;
import com.velralio.merchant.funtion.review.ui.BMSReviewManagerTipActivity;
import com.velralio.merchant.funtion.room.ui.BMSRoomDayActivity;
import com.velralio.merchant.funtion.settlement.ui.BMSSettlementManagerActivity;
import com.velralio.merchant.funtion.weixin_pay.ui.BMSWeixinPayManagerActivity;
import com.velralio.merchant.net.UIData;
import com.velralio.merchant.notification.NotificationCallback;
import com.velralio.merchant.utils.BMSUtils;
import com.velralio.merchant.utils.LogUtils;
import com.velralio.merchant.utils.SPUtils;
import com.velralio.merchant.utils.ToastUtils;
import com.velralio.merchant.utils.TrackAgentUtils;
import com.velralio.merchant.utils.Utils;
import com.velralio.merchant.view.JumpyDigitalTextView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

public class FirstFragment extends BaseVolleyFragment {
    private View rootView;
    /**
     * Selects which screen to reopen when a BIND_REQUEST_CODE result comes back; the initial -1
     * matches neither case in onActivityResult, so nothing opens.
     */
    private int state = -1;
    /**
     * Set to true when the page becomes visible and its two requests go out.
     */
    private boolean isInitConnect = false;
    public static final int ITEMSPERPAGE = 12;
    public static final int ALL_FUNCTION = 10;
    public static final int COMMENT_COUNT_REFRESH = 0;
    public static final int ORDER_COUNT_REFRESH = 1;
    /**
     * Request codes tell onActivityResult which started screen returned; ORDER_REQUEST_CODE is
     * only acted on together with ORDER_RESULT_CODE.
     */
    public static final int ORDER_REQUEST_CODE = 1000;
    public static final int ORDER_RESULT_CODE = 1001;
    public static final int BIND_REQUEST_CODE = 1002;
    public static final int COIN_REQUEST_CODE = 1003;
    public static final int GROUP_HOTEL_REQUEST_CODE = 1004;
    public static final int ORDER_REVIEW_REQUEST_CODE = 1005;
    /**
     * titles, badges and images are parallel arrays indexed by grid position. Index i here must
     * match case i in the click switch, and indexes 0 and 1 are the ones onConnectFinish fills
     * with counts. Adding an entry means extending all three arrays and the switch.
     */
    private final String[] titles = {"订单管理", "订单审核", "房态管理", "房价维护", "财务结算", "促销管理", "支付", "信息维护", "图片管理", "酒店点评"};
    /**
     * Mutable badge counts handed to the adapter; only positions 0 (orders to confirm) and 1
     * (orders to audit) are ever changed here, and the rest stay 0.
     */
    private int[] badges = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    private final int[] images = {R.mipmap.icon_order_manage, R.mipmap.icon_order_review, R.mipmap.icon_room_status, R.mipmap.icon_room_price, R.mipmap.icon_settlement, R.mipmap.icon_promotion, R.mipmap.icon_pay, R.mipmap.icon_hotel_info, R.mipmap.icon_picture_manage, R.mipmap.icon_hotel_comment};
    private HomeGridAdapter adapter;
    public static final String NEW_ORDER_COUNT = "new_order_count";
    public static boolean flag_is_resume = false;
    /**
     * Static, so it is shared by every instance; initTitle shows the guide overlay only while this
     * is true.
     */
    public static boolean isFullGuidePageShow = false;
    private TextView mLeftText;
    private GridView mGridView;
    private JumpyDigitalTextView tv_uv, tv_orders, tv_sales;
    private NotificationCallback notificationCallback = null;

    /**
     * Last parsed rights reply; updateSalesData reads its index data to fill the three headline
     * counters.
     */
    private EbookingInfo.Rights4ClientBean mExtraInfo;
    /**
     * Set to true on the first call to updateSalesData, even when the reply held no data.
     */
    private boolean isInitSalesData = false;

    public NBSTraceUnit _nbs_trace;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.velralio.merchant.funtion.home.ui.FirstFragment", container);
        // Inflated with a null parent and attachToRoot false, so the returned view is added by the
        // fragment framework and not by this call.
        rootView = inflater.inflate(R.layout.fragment_first, null, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.velralio.merchant.funtion.home.ui.FirstFragment");
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Tracing hooks wrap the lifecycle calls here and in the other overrides; the superclass
        // calls sit between them.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
        // Runs on every switch to visible, not just the first, so returning to this page
        // re-fetches both rights and counts.
        if (isVisibleToUser) {
            isInitConnect = true;
            requestHttp(LoginApiParams.queryUserRights4Client(BMSUtils.getUserName()), LoginApiManager.queryUserRights4Client, StringResponse.class, this, true);//权益自查询
            requestHttp(OrderApiParams.queryIndexCount(), OrderApiManager.queryIndexCount, StringResponse.class, this, false);
        }
    }

    @Override
    public void onConnectFinish(UIData date) {
        // Replies are told apart only by command type. The rights reply is parsed from its string
        // form into Rights4ClientBean and passed to BMSUtils before the counters are refreshed.
        if (date.getCommandType().equals(LoginApiManager.queryUserRights4Client)) {
            mExtraInfo = JSONObject.parseObject(date.getResponseObj().toString(), EbookingInfo.Rights4ClientBean.class);
            BMSUtils.setEbookingPrivilegeInfo(mExtraInfo);
            //首页app权益信息
            updateSalesData();
        } else if (date.getCommandType().equals(OrderApiManager.queryIndexCount)) {
            // The count reply is cast straight to a JSONObject. A missing key resets that badge to
            // 0 instead of keeping an older number; for example, {"confirmCount":3} with no
            // auditCount gives badges {3,0,0,...}.
            JSONObject jsonObject = (JSONObject) date.getResponseObj();
            if (jsonObject.containsKey("confirmCount")) {
                int newOrderCount = jsonObject.getIntValue("confirmCount");
                LogUtils.e("newOrderCount=" + newOrderCount);
                badges[0] = newOrderCount;
            } else {
                badges[0] = 0;
            }
            if (jsonObject.containsKey("auditCount")) {
                int newReviewCount = jsonObject.getIntValue("auditCount");
                LogUtils.e("newReviewCount=" + newReviewCount);
                badges[1] = newReviewCount;
            } else {
                badges[1] = 0;
            }
            // Passes the same array the adapter already holds, so the adapter can redraw the new
            // counts.
            adapter.setData(badges);
        }
    }

    @Override
    public void onConnectError(UIData uiData) {
        // For a rights failure, the server message is shown, or a fixed resource string when that
        // message is null or empty. For a count failure, both badges are zeroed rather than left
        // showing old values.
        String toastMsg = uiData.getReponseMessage();
        if (uiData.getCommandType().equals(LoginApiManager.queryUserRights4Client)) {
            ToastUtils.show(getContext(), TextUtils.isEmpty(toastMsg) ? getResources().getString(R.string.bms_login_data_insufficient) : toastMsg);
        } else if (uiData.getCommandType().equals(OrderApiManager.queryIndexCount)) {
            badges[0] = 0;
            badges[1] = 0;
            adapter.setData(badges);
        }
    }

    @Override
    protected void initView() {
        tv_uv = (JumpyDigitalTextView) rootView.findViewById(R.id.tv_uv);
        tv_orders = (JumpyDigitalTextView) rootView.findViewById(R.id.tv_orders);
        tv_sales = (JumpyDigitalTextView) rootView.findViewById(R.id.tv_sales);
        mGridView = rootView.findViewById(R.id.grid_view);
    }

    @Override
    protected void initData() {
        initTitle();
        // The adapter receives the three parallel arrays, so badge updates later only need setData
        // with the badges array.
        adapter = new HomeGridAdapter(getActivity(), titles, badges, images);
        mGridView.setAdapter(adapter);
    }

    @Override
    protected void setListener() {
        // Maps grid positions 0 to 9 onto the canGo checks in the same order as titles; a position
        // outside 0 to 9 does nothing.
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                switch (position) {
                    case 0:
                        canGoOrder();//订单管理
                        break;
                    case 1:
                        canGoOrderReview();//订单审核
                        break;
                    case 2:
                        canGoRoom();//房态管理
                        break;
                    case 3:
                        canGoRoomPrice();//房价维护
                        break;
                    case 4:
                        canGoSettlement();//财务结算
                        break;
                    case 5:
                        canGoSalesPromotion();//促销管理
                        break;
                    case 6:
                        canGoWeixinPay();//支付
                        break;
                    case 7:
                        canGoBasicInfo();//信息维护
                        break;
                    case 8:
                        canGoImage();//图片管理
                        break;
                    case 9:
                        canGoComment();//酒店点评
                        break;
                }
                NBSActionInstrumentation.onItemClickExit();
            }
        });
    }

    private void initTitle() {
        mLeftText = (TextView) rootView.findViewById(R.id.bms_title_left_text);
        ImageView indexArror = (ImageView) rootView.findViewById(R.id.bms_down_arror);
        ImageView actionEntrance = (ImageView) rootView.findViewById(R.id.bms_swap_action_entrance);
        // This fragment is the click listener here and for the title and guide page below; onClick
        // dispatches by view id.
        actionEntrance.setOnClickListener(this);
        final View guidePage = rootView.findViewById(R.id.guide_page);
        // Hidden by default; only the single-hotel branch below can show it.
        guidePage.setVisibility(View.GONE);
        // Caps the hotel name at two thirds of the screen width, e.g. 1080 px wide gives a 720 px
        // limit.
        mLeftText.setMaxWidth(Utils.getScreenWidth(getActivity()) * 2 / 3);
        mLeftText.setText(BMSUtils.getCurrentHotelName());
        // Group and supplier accounts get a tappable title with a down arrow for switching hotels,
        // and see the scan entry only when scan-code login is enabled. Other accounts get no arrow
        // but always see the scan entry.
        if (BMSUtils.isGroupAccount() || BMSUtils.isSupplierAccount()) {
            rootView.findViewById(R.id.index_title).setOnClickListener(this);
            indexArror.setVisibility(View.VISIBLE);
            if (BMSUtils.isScanCodeLoginEnable()) {
                actionEntrance.setVisibility(View.VISIBLE);
            } else {
                actionEntrance.setVisibility(View.GONE);
            }
        } else {
            indexArror.setVisibility(View.GONE);
            actionEntrance.setVisibility(View.VISIBLE);
            // The guide is shown at most once: only if BMSUtils has not recorded it as shown and
            // the static flag is on. setGuidePageShow records it, and the posted task hides it
            // after 10 * 1000 ms = 10 s, unless a tap in onClick hides it first.
            if (!BMSUtils.isShowGuidePage() && isFullGuidePageShow) {
                guidePage.setVisibility(View.VISIBLE);
                guidePage.setOnClickListener(this);
                BMSUtils.setGuidePageShow();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        guidePage.setVisibility(View.GONE);
                    }
                }, 10 * 1000);
            }
        }
    }

    /**
     * 首页权益自查询信息
     */
    private void updateSalesData() {
        // Marked as initialised before the data check, so an empty reply still counts.
        isInitSalesData = true;
        // With no reply or no index data, all three counters show "-".
        if (mExtraInfo == null || mExtraInfo.getAppIndexData() == null) {
            tv_sales.setContent("-");
            tv_orders.setContent("-");
            tv_uv.setContent("-");
        } else {
            String reserveSale = "-";//预订营销额
            String reserveOrder = "-";//预订订单量
            String uv = "-";
            // Each value keeps its "-" default until its getter returns. If, say, getReserveOrder
            // throws, reserveSale is already filled while order and uv stay "-".
            try {
                reserveSale = mExtraInfo.getAppIndexData().getReserveSales();
                reserveOrder = mExtraInfo.getAppIndexData().getReserveOrder();
                uv = mExtraInfo.getAppIndexData().getUv();
            } catch (Exception e) {
                LogUtils.e("KK", "updateSalesData()--> " + e.getMessage().toString());
            }

            // Null or empty values from the server are also shown as "-".
            tv_orders.setContent(TextUtils.isEmpty(reserveOrder) ? "-" : reserveOrder);
            tv_uv.setContent(TextUtils.isEmpty(uv) ? "-" : uv);
            tv_sales.setContent(TextUtils.isEmpty(reserveSale) ? "-" : reserveSale);
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The superclass handler runs first, before the id switch below.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.index_title: {
                // Clears the stored bind flag, keyed as the current hotel id followed by
                // "bindHotelUser", before the hotel picker opens, so a later bindHotelUser for
                // that hotel id sends the binding again instead of returning early.
                SPUtils.putBoolean(BMSUtils.getCurrentMHotelID() + "bindHotelUser", false);
                startActivityForResult(new Intent(getContext(), BMSGroupHotelSelectActivity.class), GROUP_HOTEL_REQUEST_CODE);
                break;
            }
            // Tapping the guide overlay hides it before the 10-second timer does.
            case R.id.guide_page:
                v.setVisibility(View.GONE);
                break;
            case R.id.bms_swap_action_entrance: {
                // Records the click event before the scanner screen opens.
                TrackAgentUtils.recordClickEvent(getContext(), "BMS_QR_ENTRY", null);
                startActivity(new Intent(getContext(), CaptureActivity.class), null);
                break;
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ORDER_REQUEST_CODE && resultCode == ORDER_RESULT_CODE) {
            data.getIntExtra(NEW_ORDER_COUNT, 0);
        } else if (requestCode == BIND_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            switch (state) {
                case 0:
                    canGoOrder();//订单管理
                    break;
                case 1:
                    canGoRoom();//房态管理
                    break;
            }
        } else if (requestCode == GROUP_HOTEL_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            GroupHotelItem item = (GroupHotelItem) data.getExtras().getSerializable("hotelName");
            if (item != null) {
                String hotelName = item.getShotelName();
                // Updates the title and the stored id and name first, so the two requests and
                // bindHotelUser below run for the newly picked hotel.
                mLeftText.setText(hotelName);
                BMSUtils.setCurrentHotelID(item.getShotelID());
                BMSUtils.setCurrentHotelName(item.getShotelName());
                BMSUtils.restoreLastAccessHotelName(item);
                requestHttp(LoginApiParams.queryUserRights4Client(BMSUtils.getUserName()), LoginApiManager.queryUserRights4Client, StringResponse.class, this, true);//权益自查询
                requestHttp(OrderApiParams.queryIndexCount(), OrderApiManager.queryIndexCount, StringResponse.class, this, false);
                bindHotelUser();
            }
        }
    }

    /**
     * The bundle is optional; with null the intent carries no extras.
     */
    private void baseStartActivity(Class<? extends Activity> cls, Bundle bundle) {
        Intent intent = new Intent();
        if (null != bundle) {
            intent.putExtras(bundle);
        }
        intent.setClass(getContext(), cls);
        startActivity(intent);
    }

    private void baseShowToast(int resId) {
        ToastUtils.show(getContext(), getContext().getString(resId));
    }

    /**
     * Used for the order and review screens, whose results come back through onActivityResult.
     */
    public void baseStartActivityForResult(Class<? extends Activity> cls, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(getContext(), cls);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Gathers the hotel id, hotel name and user name, plus a group id that is the BMSUtils group
     * id for group accounts and "0" otherwise. A failed lookup leaves that value as an empty
     * string.
     */
    private void bindHotelUser() {
        String mHotelId = "";
        String hotelName = "";
        String userName = "";
        String groupId = "";
        try {
            mHotelId = BMSUtils.getCurrentMHotelID();
            hotelName = BMSUtils.getCurrentHotelName();
            userName = BMSUtils.getUserName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (BMSUtils.isGroupAccount()) {
            try {
                groupId = BMSUtils.getGroupID() + "";
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            groupId = "0";
        }

        // The push device token saved in SPUtils under "deviceToken"; binding needs it to be
        // non-empty.
        String clientId = SPUtils.getString("deviceToken");

        // Skips the request when this hotel id is already flagged as bound and a token exists.
        // Otherwise it binds only when id, name, user and token are all non-empty, and just logs
        // when any one is missing.
        if (SPUtils.getBoolean(mHotelId + "bindHotelUser", false) && !TextUtils.isEmpty(clientId)) {
            LogUtils.e("KK", "BMSIndexActivity推送接口已绑定:" + userName + "; deviceToken:" + clientId + "; hotelName:" + hotelName + "; hotelId:" + mHotelId);
            return;
        } else if (!TextUtils.isEmpty(mHotelId) && !TextUtils.isEmpty(hotelName) && !TextUtils.isEmpty(userName) && !TextUtils.isEmpty(clientId)) {
            LogUtils.e("KK", "BMSIndexActivity中需绑定--ClientID=" + clientId + "; hotelId=" + mHotelId + "; hotelName=" + hotelName + "; userName=" + userName);
            // Sends both the current M hotel id and the current hotel id, each read again from
            // BMSUtils.
            requestHttp(LoginApiParams.bindHotelUser(groupId, BMSUtils.getCurrentMHotelID(), BMSUtils.getCurrentHotelID(), hotelName, userName, clientId), LoginApiManager.bindHotelUser, StringResponse.class, this, true);
        } else {
            LogUtils.e("KK", "BMSIndexActivity中参数不全,无法绑定推送设备");
        }

    }

    /**
     * Each canGo method follows one pattern: record a click event, check one BMSUtils privilege,
     * then open the screen or show the matching toast.
     */
    private void canGoRoomPrice() {
        TrackAgentUtils.recordClickEvent(getContext(), "FangJiaWeiHu_home", null);
        if (BMSUtils.isRoomPricePrivilege()) {
            baseStartActivity(BMSRoomPriceManagerActivity.class, null);
        } else {
            baseShowToast(R.string.need_room_price_priority);
        }
    }

    private void canGoSalesPromotion() {
        TrackAgentUtils.recordClickEvent(getContext(), "CuXiaoGuanLi_home", null);
        if (BMSUtils.isPromotionPrivilege()) {
            baseStartActivity(BMSSalesPromotionFirstActivity.class, null);
        } else {
            baseShowToast(R.string.need_sales_promotion_priority);
        }
    }

    private void canGoRoom() {
        TrackAgentUtils.recordClickEvent(getContext(), "FangTaiGuanLi_home", null);
        if (BMSUtils.isProductPrivilege()) {
            baseStartActivity(BMSRoomDayActivity.class, null);
        } else {
            baseShowToast(R.string.need_room_priority);
        }
    }

    private void canGoImage() {
        TrackAgentUtils.recordClickEvent(getContext(), "TuPianGuanLi_home", null);
        if (BMSUtils.isPicUploadPrivilege()) {
            startActivity(new Intent(getContext(), BMSImageManagerActivity.class));
        } else {
            baseShowToast(R.string.need_pic_upload_priority);
        }
    }

    /**
     * Settlement needs just one of the prepay or cash-pay privileges; the toast appears only when
     * both are missing.
     */
    private void canGoSettlement() {
        TrackAgentUtils.recordClickEvent(getContext(), "CaiWuJieSuan_home", null);
        if (!BMSUtils.isPerpayPrivilege() && !BMSUtils.isCashPayPrivilege()) {
            baseShowToast(R.string.need_settlement_priority);
        } else {
            baseStartActivity(BMSSettlementManagerActivity.class, null);
        }
    }

    private void canGoBasicInfo() {
        TrackAgentUtils.recordClickEvent(getContext(), "BianJi_me", null);
        if (BMSUtils.isHotelInformationPrivilege()) {
            baseStartActivity(BMSHotelBasicInfoActivity.class, null);
        } else {
            baseShowToast(R.string.need_hotel_info_priority);
        }
    }

    /**
     * Only records the event and shows a fixed in-progress message; no screen opens.
     */
    private void canDataCenter() {
        TrackAgentUtils.recordClickEvent(getContext(), "BMS_DATA_CENTER_MANAGE_ENTRY", null);
        ToastUtils.show(getContext(), "开发中...");
    }

    private void canGoOrder() {//订单管理
        TrackAgentUtils.recordClickEvent(getContext(), "DingDanGuanLi_home", null);
        if (BMSUtils.isOrderPrivilege()) {
            // Started for a result with ORDER_REQUEST_CODE, so onActivityResult can tell that the
            // order screen returned with ORDER_RESULT_CODE.
            baseStartActivityForResult(BMSOrderManagerActivity.class, ORDER_REQUEST_CODE);
        } else {
            baseShowToast(R.string.need_order_priority);
        }
    }

    private void canGoComment() {//酒店点评
        TrackAgentUtils.recordClickEvent(getContext(), "JiuDianDianPing_home", null);
        if (BMSUtils.isHotelCommentPrivilege()) {
            baseStartActivity(BMSCommentDetailActivity.class, null);
        } else {
            baseShowToast(R.string.need_comment_priority);
        }
    }

    private void canGoWeixinPay() {//支付
        TrackAgentUtils.recordClickEvent(getContext(), "ZhiFu_home", null);
        if (BMSUtils.isWeixinPayPrivilege()) {
            baseStartActivity(BMSWeixinPayManagerActivity.class, null);
        } else {
            baseShowToast(R.string.need_weixin_pay_priority);
        }
    }

    /**
     * Without the verify-in-shop privilege, nothing else is checked.
     */
    private void canGoOrderReview() {//订单审核
        TrackAgentUtils.recordClickEvent(getContext(), "DingDanShenHe_home", null);
        if (!BMSUtils.isVerifyInshopPrivilege()) {
            baseShowToast(R.string.need_order_resume_priority);
            return;
        }
        // Group accounts that are not also supplier accounts open the review screen with no
        // location or offsite check.
        if (BMSUtils.isGroupAccount() && !BMSUtils.isSupplierAccount()) {
            baseStartActivityForResult(BMSReviewManagerActivity.class, ORDER_REVIEW_REQUEST_CODE);
        } else {
            // Other accounts skip the location check only if they hold the offsite review
            // privilege.
            if (BMSUtils.isOffsiteReviewPrivilege()) {
                baseStartActivityForResult(BMSReviewManagerActivity.class, ORDER_REVIEW_REQUEST_CODE);
            } else {
                // A location status of 0 opens the review screen. Statuses 1 to 3 open the tip
                // screen, with the status passed under "type" from a second call to
                // isCurrentLocationProper. Any other value opens nothing.
                int status = BMSUtils.isCurrentLocationProper();
                switch (status) {
                    case 0:
                        baseStartActivityForResult(BMSReviewManagerActivity.class, ORDER_REVIEW_REQUEST_CODE);
                        break;
                    case 1:
                    case 2:
                    case 3:
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", BMSUtils.isCurrentLocationProper());
                        baseStartActivity(BMSReviewManagerTipActivity.class, bundle);
                        break;
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the whole create step is measured.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), this);
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.velralio.merchant.funtion.home.ui.FirstFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.velralio.merchant.funtion.home.ui.FirstFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.velralio.merchant.funtion.home.ui.FirstFragment", this);
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.velralio.merchant.funtion.home.ui.FirstFragment");
    }
}

/*
 * Shows the hotel's notifications in a pull-to-refresh list. Each time the fragment becomes
 * visible, and on every pull-down, it resets to page 0 and requests the first page. A pull-up
 * raises the page number and requests the next page. onConnectFinish parses the reply, replaces
 * the list for page 0 or appends to it for later pages, toggles the empty-state view and pushes
 * the list to the adapter. Tapping a row opens the message detail screen for that notification,
 * while the lifecycle overrides wrap their super calls in instrumentation hooks.
 */
package com.velralio.merchant.funtion.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.merchant.R;
import com.velralio.merchant.base.BaseVolleyFragment;
import com.velralio.merchant.funtion.message.adapter.BMSNotificationListAdapter;
import com.velralio.merchant.funtion.message.api.MsgApiManager;
import com.velralio.merchant.funtion.message.api.MsgApiParams;
import com.velralio.merchant.funtion.message.model.BaseNotificationBean;
import com.velralio.merchant.funtion.message.model.NotificationDto;
import com.velralio.merchant.funtion.message.ui.BMSMessageDetailActivity;
import com.velralio.merchant.library.PullToRefreshBase;
import com.velralio.merchant.library.PullToRefreshListView;
import com.velralio.merchant.net.UIData;
import com.velralio.merchant.utils.BMSUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;

public class SecondFragment extends BaseVolleyFragment {

    /**
     * The current page is sent as the second argument of listMsgByPushType. It also decides
     * whether a reply replaces the list (0) or appends to it; initConnect and pull-down both reset
     * it to 0.
     */
    private int pageIndex = 1;
    private static final int pageSize = 10;
    public NBSTraceUnit _nbs_trace;
    private LinearLayout iv_no_data;
    private PullToRefreshListView mPullToRefreshListView_notification;
    private ListView lv_message_notification;
    private BMSNotificationListAdapter mAdapter_notification;
    private ArrayList<NotificationDto> dataArrayList_notification;

    public static boolean flag_new_bulletin = false;
    public static boolean flag_new_notification = false;
    public static boolean flag_isResume = false;

    public static int msgType = 5;
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.velralio.merchant.funtion.home.ui.SecondFragment", container);
        // The inflated view is kept in rootView because initView looks up its widgets there, so
        // initView relies on onCreateView having run first.
        rootView = inflater.inflate(R.layout.fragment_second, null, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
                "com.velralio.merchant.funtion.home.ui.SecondFragment");
        return rootView;
    }

    @Override
    protected void setListener() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the fragment becomes visible, the list is reloaded from page 0.
        if (isVisibleToUser) {
            initConnect();
        }

    }

    @Override
    public void onConnectFinish(UIData result) {
        // Called on both success and error, so the refresh indicator always stops.
        completePullWidget();
        if (result.getCommandType().equals(MsgApiManager.listMsgByPushType)) {
            // The reply body is a bare JSON array, so it is wrapped as {"data":[...]} to fit
            // BaseNotificationBean. A null body becomes "null" through String.valueOf, which
            // yields a null list and falls into the empty branch below.
            BaseNotificationBean notificationBean = JSONObject.parseObject("{\"data\":" + String.valueOf(result.getResponseObj()) + "}", BaseNotificationBean.class);
            ArrayList<NotificationDto> notificationDto = notificationBean.getData();
            if (notificationDto != null && !notificationDto.isEmpty()) {
                // Page 0 replaces the list with a shallow clone of the fetched page, while later
                // pages append at the end. For example, 10 rows from page 0 followed by 4 from
                // page 1 gives 14 rows.
                if (this.pageIndex == 0) {
                    this.dataArrayList_notification = (ArrayList<NotificationDto>) notificationDto.clone();

                } else {
                    this.dataArrayList_notification.addAll(dataArrayList_notification.size(), notificationDto);
                }

                this.iv_no_data.setVisibility(View.INVISIBLE);
            } else {
                // When a page comes back empty, the empty-state view appears only if nothing has
                // been loaded yet, so an empty later page keeps the existing rows on screen.
                if (dataArrayList_notification != null && dataArrayList_notification.size() > 0) {
                    this.iv_no_data.setVisibility(View.INVISIBLE);
                } else {
                    this.iv_no_data.setVisibility(View.VISIBLE);
                }
            }
            // initData normally creates the adapter already, so this branch mostly updates it;
            // creating one here covers the case where it is still null.
            if (this.mAdapter_notification == null) {
                this.mAdapter_notification = new BMSNotificationListAdapter(getActivity(), dataArrayList_notification);
                lv_message_notification.setAdapter(mAdapter_notification);
            } else {
                this.mAdapter_notification.setData(dataArrayList_notification);
                this.mAdapter_notification.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onConnectError(UIData result) {
        completePullWidget();
    }

    @Override
    protected void initView() {
        iv_no_data = (LinearLayout) rootView.findViewById(R.id.iv_no_data);

        mPullToRefreshListView_notification = (PullToRefreshListView) rootView.findViewById(R.id.list_notification);
        mPullToRefreshListView_notification.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Pull-down restarts from page 0, while pull-up raises the page before requesting.
                // After page 0, successive pull-ups send 1, then 2.
                pageIndex = 0;
                getNotification(pageIndex);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                pageIndex++;
                getNotification(pageIndex);
            }
        });
        lv_message_notification = mPullToRefreshListView_notification.getRefreshableView();
        lv_message_notification.setDividerHeight(0);
        lv_message_notification.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                NBSActionInstrumentation.onItemClickEnter(arg1, position, this);
                // the list has a pull-to-refresh header at position 0
                NotificationDto notificationDto = dataArrayList_notification.get(position - 1);
                if (notificationDto != null) {
                    Bundle bundle = new Bundle();
                    // The detail screen receives a fixed type of 5 together with the serializable
                    // notification.
                    bundle.putInt("msgType", 5);
                    bundle.putSerializable("message", notificationDto);
                    Intent intent = new Intent(getActivity(), BMSMessageDetailActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                NBSActionInstrumentation.onItemClickExit();
            }
        });
    }

    @Override
    protected void initData() {
        // Sets up an empty list and adapter before any reply arrives. It needs
        // lv_message_notification, so it depends on initView having run.
        dataArrayList_notification = new ArrayList();
        mAdapter_notification = new BMSNotificationListAdapter(getActivity(), dataArrayList_notification);
        lv_message_notification.setAdapter(mAdapter_notification);
    }

    public void initConnect() {
        this.pageIndex = 0;
        getNotification(pageIndex);
    }

    private void completePullWidget() {
        // onRefreshComplete is posted to run 100 ms later on the list view instead of being called
        // directly.
        mPullToRefreshListView_notification.postDelayed(new Runnable() {

            @Override
            public void run() {

                mPullToRefreshListView_notification.onRefreshComplete();
            }
        }, 100);
    }

    private String hotelId = "";

    private void getBulletin(int targetWay) {
        requestHttp(MsgApiParams.getHotelMessage(1, targetWay, 10), MsgApiManager.getHotelMessage, StringResponse.class, this,true);
    }

    private void getNotification(int targetWay) {
        // Any exception while reading the hotel ID falls back to an empty ID, and the request is
        // still sent.
        try {
            hotelId = BMSUtils.getCurrentMHotelID();
        } catch (Exception e) {
            hotelId = "";
        }

        // The third argument, 10, is the number of rows requested per page.
        requestHttp(MsgApiParams.listMsgByPushType(hotelId, targetWay, 10), MsgApiManager.listMsgByPushType, StringResponse.class, this,true);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate, so the fragment's own creation work is inside the
        // traced span.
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
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.velralio.merchant.funtion.home.ui.SecondFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.velralio.merchant.funtion.home.ui.SecondFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(), "com.velralio.merchant.funtion.home.ui.SecondFragment", this);
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.velralio.merchant.funtion.home.ui.SecondFragment");
    }

}

/*
 * Shows one hotel's room inventory day by day in a pull-to-refresh list, fetched in windows of
 * pageSize days. Pull-down resets pageIndex to 1, clears detailsResponses and asks for the first
 * window. Pull-up asks for the window after the last one that arrived. onConnectFinish advances
 * pageIndex, merges the new days into detailsResponses and pushes that list to the adapter.
 * Tapping a day, or the right button, opens a detail screen with request code 100, and any return
 * from it reloads from the first page.
 */
package com.velralio.merchant.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velralio.baseframe.net.CommandType;
import com.velralio.baseframe.net.UIData;
import com.velralio.merchant.library.PullToRefreshBase;
import com.velralio.merchant.library.PullToRefreshListView;
import com.velralio.merchant.Log;
import com.velralio.merchant.R;
import com.velralio.merchant.funtion.room.adapter.BMSRoomDateListAdapter;
import com.velralio.merchant.connect.ConnectFactory;
import com.velralio.merchant.funtion.room.model.InventoryDetailsResponse;
import com.velralio.merchant.funtion.room.model.RoomTypeDetail;
import com.velralio.merchant.model.StoreInfo;

import java.util.ArrayList;
import java.util.Calendar;
import com.velralio.merchant.funtion.room.ui.BMSRoomDayActivity;
import com.velralio.merchant.funtion.room.ui.BMSBatchManagerActivity;

/**
 * 房间管理
 */
public class BMSRoomManagerActivity extends BMSActivity implements
        PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {
    /**
     * Overlay shown when a request fails; onNetworkRetry hides it again.
     */
    private LinearLayout layout_cover;
    private TextView layout_cover_tip;

    PullToRefreshListView mPullListView;

    ListView mListView;
    BMSRoomDateListAdapter mAdapter;
    // 商家信息
    private StoreInfo storeInfo;
    /**
     * One-based page of the day window; it only advances after a non-empty successful response.
     */
    private int pageIndex = 1;
    /**
     * Days per window, so page 1 covers today through today plus 13.
     */
    private int pageSize = 14;
    /**
     * Captured once in onCreate and used only for the end of the window.
     */
    Calendar today;
    /**
     * Stays null until the first successful load, so click handlers and mergeData check for null.
     */
    private ArrayList<InventoryDetailsResponse> detailsResponses = null;

    /**
     * Empty until getBundle reads it from the storeInfo extra; it is sent with every request.
     */
    private String hotelId = "";

    @Override
    public void initConnect() {
        getRoomTypesByDay(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bms_room_manager_layout);
        today = Calendar.getInstance();
        initView();
        getBundle();

    }

    private void initView() {
        baseSetTitleText(R.string.room_manager);
        baseSetButtonLeftText(R.string.bms_back);
        layout_cover = (LinearLayout) findViewById(R.id.layout_cover);
        layout_cover_tip = (TextView) findViewById(R.id.bms_layout_network_error_tip);
        mPullListView = (PullToRefreshListView) findViewById(R.id.date_list);
        mPullListView.setOnRefreshListener(this);
        mListView = mPullListView.getRefreshableView();
        mListView.setDivider(new ColorDrawable(0));
        mListView.setDividerHeight(0);
        mListView.setOnItemClickListener(this);
        baseSetButtonRightText(R.string.batch_manager);
    }

    private void getBundle() {
        // A missing storeInfo extra makes the next line throw.
        storeInfo = (StoreInfo) getIntent().getSerializableExtra("storeInfo");
        hotelId = storeInfo.getHotelId();
    }

    private void test() {
        mAdapter = new BMSRoomDateListAdapter(this, null);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        getRoomTypesByDay(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        getRoomTypesByDay(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // A click before any data has loaded does nothing.
        if (detailsResponses != null && detailsResponses.size() > 0) {
            // Subtracts one so list position 1 maps to the first response.
            InventoryDetailsResponse detailsResponse = detailsResponses
                    .get(position - 1);
            detailsResponse.setHotelId(hotelId);
            Bundle bundle = new Bundle();
            bundle.putSerializable("InventoryDetailsResponse", detailsResponse);
            baseStartActivityForResult(BMSRoomDayActivity.class, bundle, 100);

        }

    }

    @Override
    public boolean buttonRightOnClick() {
        if (detailsResponses != null && detailsResponses.size() > 0) {
            // Batch editing takes its room-type list only from the first loaded day.
            InventoryDetailsResponse detailsResponse = detailsResponses.get(0);
            if (detailsResponse.getRoomTypeDetail() != null
                    && detailsResponse.getRoomTypeDetail().length > 0) {
                Bundle bundle = new Bundle();
                RoomTypeDetail[] array = detailsResponse.getRoomTypeDetail();
                ArrayList<RoomTypeDetail> roomTypes = new ArrayList<RoomTypeDetail>();
                // Copies the array into an ArrayList so it can go into the bundle as a
                // Serializable.
                for (RoomTypeDetail roomTypeDetail : array) {
                    roomTypes.add(roomTypeDetail);
                }
                bundle.putSerializable("roomTypeIDList", roomTypes);
                bundle.putString("hotelId", hotelId);
                baseStartActivityForResult(BMSBatchManagerActivity.class,
                        bundle, 100);
            }

        }
        return super.buttonRightOnClick();
    }

    private void getRoomTypesByDay(boolean enterRefresh) {
        // The refresh branch clears the list but keeps it non-null, so the next mergeData takes
        // its duplicate-skipping path. Both branches then request the window for the current
        // pageIndex.
        if (enterRefresh) {// reload from the first page
            pageIndex = 1;
            if (detailsResponses != null) {
                detailsResponses.clear();
                notifyUI();
            }
            Calendar start = getBeginCalendar();
            Calendar end = getEndCalendar();
            ConnectFactory.getInventoryDetails(start, end, hotelId, this);
        } else {
            Calendar start = getBeginCalendar();
            Calendar end = getEndCalendar();
            ConnectFactory.getInventoryDetails(start, end, hotelId, this);
        }

    }

    /**
     * Counts from the current clock time, moved (pageIndex - 1) * pageSize days and set to noon.
     * For page 2 that is today plus 14, at 12:00:00.000.
     */
    private Calendar getBeginCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, (pageIndex - 1) * pageSize);
        calendar.set(Calendar.HOUR_OF_DAY, 12);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /**
     * Counts from the date in today at midnight, moved pageIndex * pageSize - 1 days and set to
     * noon. For page 1 that is today plus 13, so each window holds exactly pageSize days.
     */
    private Calendar getEndCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH),
                today.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        calendar.add(Calendar.DAY_OF_YEAR, pageIndex * pageSize - 1);
        calendar.set(Calendar.HOUR_OF_DAY, 12);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        Log.d(TAG, "endCalendar" + calendar.get(Calendar.YEAR) + " "
                + (calendar.get(Calendar.MONTH) + 1) + " "
                + (calendar.get(Calendar.DAY_OF_MONTH)) + " "
                + calendar.get(Calendar.MINUTE));
        return calendar;
    }

    @Override
    public void onConnectFinish(UIData uiData) {
        // Ends the pull animation for success and failure alike.
        completePullWidget();
        // A response code of 0 means success; anything else shows the overlay with the server's
        // message.
        if (uiData.getResponseCode() == 0) {
            switch (uiData.getCommandType()) {
                case GETINVENTORYDETAILS:
                    ArrayList<InventoryDetailsResponse> responses = (ArrayList<InventoryDetailsResponse>) uiData
                            .getResponseObj();
                    if (responses != null && responses.size() > 0) {
                        // An empty room-type list on the first day only raises a toast; the page
                        // is still merged and pageIndex still advances.
                        if (responses.get(0).getRoomTypeDetail() == null
                                || responses.get(0).getRoomTypeDetail().length == 0) {
                            baseShowToast(R.string.no_serve_room_type);
                        }
                        pageIndex++;
                        mergeData(responses);
                        notifyUI();
                    } else {
                        baseShowToast(R.string.no_serve_room_type);
                    }
            }

        } else {
            // Refreshes the list on failure so a list cleared by a pull-down is redrawn empty.
            if (uiData.getCommandType() == CommandType.GETINVENTORYDETAILS) {
                notifyUI();
            }
            baseShowToast(uiData.getReponseMessage());
            layout_cover.setVisibility(View.VISIBLE);
            layout_cover_tip.setText(getString(R.string.bms_network_error_tip));
        }
    }

    @Override
    public void onConnectError(UIData uiData) {
        // Unlike onConnectFinish, this path shows a fixed network-error tip rather than a server
        // message.
        super.onConnectError(uiData);
        completePullWidget();
        if (uiData.getCommandType() == CommandType.GETINVENTORYDETAILS) {
            notifyUI();
        }
        layout_cover.setVisibility(View.VISIBLE);
        layout_cover_tip.setText(getString(R.string.bms_network_error));
    }

    public void onNetworkRetry(View view) {
        initConnect();
        layout_cover.setVisibility(View.GONE);
    }

    /**
     * The first load copies every item, nulls included. Later loads add only items not already
     * present by equals, and skip nulls.
     */
    private void mergeData(ArrayList<InventoryDetailsResponse> responses) {
        if (detailsResponses == null) {
            detailsResponses = new ArrayList<InventoryDetailsResponse>();
            detailsResponses.addAll(responses);
        } else {
            for (InventoryDetailsResponse s : responses) {
                if (!detailsResponses.contains(s)) {
                    if (s != null)
                        detailsResponses.add(s);
                }
            }
        }
    }

    private void notifyUI() {
        // The adapter is made on first use. After that its storeInfos field is pointed at the
        // current list before the change is signalled.
        if (mAdapter == null) {
            mAdapter = new BMSRoomDateListAdapter(this, detailsResponses);
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.storeInfos = detailsResponses;
            mAdapter.notifyDataSetChanged();
        }

    }

    private void completePullWidget() {
        // Posts onRefreshComplete 100 ms later rather than calling it at once.
        mPullListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullListView.onRefreshComplete();
            }

        }, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code for request 100, including a cancel, reloads from the first page.
        if (requestCode == 100) {
            getRoomTypesByDay(true);

        }
    }
}

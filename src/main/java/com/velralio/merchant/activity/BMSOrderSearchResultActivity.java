/*
 * Shows the paged results of an order search. initConnect turns the "result" JSON extra of the
 * launching intent into an OrderCondition and sends a request, and later requests reuse that
 * condition with the user's group and hotel IDs. Answers come back through onConnectFinish or
 * onConnectError. Both stop the pull-to-refresh spinner, then either replace or extend the orders
 * shown through the adapter, or show an error cover. Pull-down, onResume after a first answer and
 * the error retry resend the request, pull-up asks for the next page of ten, and tapping a row
 * opens the order detail screen.
 */
package com.velralio.merchant.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velralio.baseframe.net.UIData;
import com.velralio.baseframe.pulllib.library.PullToRefreshBase;
import com.velralio.baseframe.pulllib.library.PullToRefreshListView;
import com.velralio.merchant.R;
import com.velralio.merchant.adapter.BMSOrderSearchResultAdapter;
import com.velralio.merchant.connect.ConnectFactory;
import com.velralio.merchant.model.OrderCondition;
import com.velralio.merchant.model.OrderList;
import com.velralio.merchant.utils.BMSUtils;

/**
 * 订单查询结果Activity
 */
public class BMSOrderSearchResultActivity extends BMSActivity
{

    public static final int REQUEST_CODE_SEARCH_CONDITION = 1002;

    // 全部订单
    private static final int ALL = 2;

    private LinearLayout layout_cover;

    private TextView layout_cover_tip;

    /**
     * Orders shown so far. A page-0 answer replaces it and later pages add to it, and its
     * reserList backs both the adapter and the row click handler.
     */
    private OrderList mOrderList;

    private View mSearchResultView;

    private TextView mSearchResultTV;

    private ListView mListView;

    private PullToRefreshListView mPullToRefreshListView;

    private BMSOrderSearchResultAdapter mBMSOrderSearchResultAdapter;

    /**
     * Starts empty and is replaced in initConnect when the intent carries a "result" JSON string;
     * every request reads its filters from here.
     */
    private OrderCondition mOrderCondition = new OrderCondition();

    private String groupID;

    private String hotelID;

    /**
     * Set by the first onConnectFinish, so onResume reloads only after an answer has arrived;
     * until then the request comes from initConnect.
     */
    private boolean initNetwork;

    private static final int STARTPAGEINDEX = 0;

    /**
     * Zero-based page the next request asks for. onConnectFinish reads it to choose between
     * replacing and appending, so it must still hold the requested page when the answer arrives.
     */
    private int pageIndex = STARTPAGEINDEX;

    private static final int pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bms_order_search_result_layout);
        baseSetTitleText(R.string.bms_order_search_result);
        baseSetButtonLeftText(R.string.bms_back);

        // Concatenating with an empty string turns the numeric IDs into the strings the request
        // takes.
        groupID = BMSUtils.getDetailEbookingUser().getGroupID() + "";
        hotelID = BMSUtils.getDetailEbookingUser().getHotelID() + "";

        initView();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        getOrderList();
    }

    private void getOrderList()
    {

        if (initNetwork)
        {
            pageIndex = STARTPAGEINDEX;
            doGetOrderListNew();
        }
    }

    private void initView()
    {

        this.layout_cover = (LinearLayout) this.findViewById(R.id.layout_cover);
        layout_cover_tip = (TextView) this.findViewById(R.id.bms_layout_network_error_tip);

        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.list);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
        {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                pageIndex = STARTPAGEINDEX;
                doGetOrderListNew();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                if (mOrderList != null && mOrderList.reserList != null)
                {
                    // Integer division by the page size of 10 gives the next page: 20 loaded
                    // orders give page 2, and 25 also give page 2. That partly filled page is
                    // asked for again, and the duplicate check in onConnectFinish drops the
                    // repeats. With nothing loaded yet, pageIndex keeps its value.
                    pageIndex = mOrderList.reserList.size() / pageSize + STARTPAGEINDEX;
                }
                doGetOrderListNew();
            }
        });
        mListView = mPullToRefreshListView.getRefreshableView();
        // A 1-pixel silver divider between rows; onConnectFinish sets it to 0 when there are no
        // orders.
        mListView.setDivider(new ColorDrawable(getResources().getColor(R.color.phone_silver)));
        mListView.setDividerHeight(1);

        mSearchResultView = findViewById(R.id.search_result_layout);
        mSearchResultTV = (TextView) findViewById(R.id.search_result_text);
        mSearchResultView.setVisibility(View.GONE);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
            {
                // With no orders loaded, a tap does nothing.
                if (mOrderList.reserList.size() == 0)
                {
                    return;
                }
                else
                {
                    Bundle bundle = new Bundle();
                    // List positions run one ahead of reserList indexes, so position 1 opens the
                    // first order.
                    bundle.putString("orderNO", mOrderList.reserList.get(arg2 - 1).reserveNo);
                    bundle.putString("orderProxy", mOrderList.reserList.get(arg2 - 1).proxyAbbr);
                    // Passed as true only when the order is one-settlement and
                    // BMSUtils.isOneSettlement() is also true.
                    bundle.putBoolean("oneSettlement",
                            mOrderList.reserList.get(arg2 - 1).isOneSettlement && BMSUtils.isOneSettlement());
                    bundle.putBoolean("orderFollowingUp", mOrderList.reserList.get(arg2 - 1).isFollowingUp);
                    baseStartActivity(BMSOrderDetailActivity.class, bundle);
                }
            }
        });
    }

    @Override
    public void onConnectFinish(UIData result)
    {
        initNetwork = true;
        completePullWidget();

        if (result.getResponseCode() == 0)
        {
            switch (result.getCommandType())
            {
            case GETORDER_NEW:
            {
                OrderList data = (OrderList) result.getResponseObj();
                // Page 0 replaces the list. A later page adds each order that the list's contains
                // check does not find, so overlapping pages add no duplicates.
                if (pageIndex == STARTPAGEINDEX)
                {
                    mOrderList = data;
                }
                else
                {
                    for (int i = 0; i < data.reserList.size(); i++)
                    {
                        if (!mOrderList.reserList.contains(data.reserList.get(i)))
                        {
                            mOrderList.reserList.add(data.reserList.get(i));
                        }
                    }
                }
                // The total always comes from the latest answer, whichever page it was.
                mOrderList.totalCount = data.totalCount;

                // The adapter is created and attached on the first success; after that it gets the
                // new data and a change notification.
                if (mBMSOrderSearchResultAdapter == null)
                {
                    mBMSOrderSearchResultAdapter = new BMSOrderSearchResultAdapter(this);
                    mBMSOrderSearchResultAdapter.setData(mOrderList);
                    mListView.setAdapter(mBMSOrderSearchResultAdapter);
                }
                else
                {
                    mBMSOrderSearchResultAdapter.setData(mOrderList);
                    mBMSOrderSearchResultAdapter.notifyDataSetChanged();
                }

                mSearchResultView.setVisibility(View.GONE);
                // The total count is formatted into the tip. The whole text is colored light blue,
                // then the first six characters and the last one are recolored light gray, so only
                // the middle stays blue.
                String str = String.format(getString(R.string.bms_order_search_result_tip), mOrderList.totalCount);
                SpannableString stext = new SpannableString(str);
                stext.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bms_light_blue)), 0, stext.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                stext.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bms_light_gray)), 0, 6,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                stext.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bms_light_gray)), stext.length() - 1,
                        stext.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mSearchResultTV.setText(stext);
            }
                break;
            default:
                break;
            }

        }
        else
        {
            switch (result.getCommandType())
            {
            default:
                break;
            }
            baseShowToast(result.getReponseMessage());
            // A failed response shows the cover with the network error tip text, while
            // onConnectError uses the shorter network error string.
            layout_cover.setVisibility(View.VISIBLE);
            layout_cover_tip.setText(getString(R.string.bms_network_error_tip));
            
        }

        // The divider is hidden when there is nothing to separate, including a null list after a
        // failed first request.
        if (mOrderList == null || mOrderList.reserList.size() == 0)
        {
            mListView.setDividerHeight(0);
        }
        else
        {
            mListView.setDividerHeight(1);
        }
    }

    @Override
    public void onConnectError(UIData result)
    {
        completePullWidget();
        switch (result.getCommandType())
        {
        default:
            break;
        }
        baseShowToast(result.getReponseMessage());
        layout_cover.setVisibility(View.VISIBLE);
        layout_cover_tip.setText(getString(R.string.bms_network_error));
    }

    /**
     * pageIndex is left as it was, so after a failed pull-up the same later page is asked for and
     * its answer is appended.
     */
    public void onNetworkRetry(View v)
    {
        // Hides the error cover and sends the request for the current page again.
        layout_cover.setVisibility(View.GONE);
        doGetOrderListNew();
    }

    @Override
    public void initConnect()
    {
        // Without extras the empty default condition stays, and the request is sent unfiltered by
        // its fields.
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null)
        {
            String dataString = mBundle.getString("result");
            mOrderCondition = JSONObject.parseObject(dataString, OrderCondition.class);
        }

        ConnectFactory.getOrderListNew(pageSize, pageIndex, groupID, hotelID, mOrderCondition.getHotelIDList(), "", ALL, true,
                mOrderCondition.getArriveDate(), mOrderCondition.getLeaveDate(), mOrderCondition.getGuestName(),
                mOrderCondition.getReserveNum(), mOrderCondition.getConfirmNum(), this);
    }

    private void completePullWidget()
    {
        // onRefreshComplete is queued on the view and runs 100 ms later, not inside the current
        // callback.
        mPullToRefreshListView.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                mPullToRefreshListView.onRefreshComplete();
            }
        }, 100);
    }

    private void doGetOrderListNew()
    {
        // Sends the same request as initConnect but keeps the current condition instead of reading
        // the intent again; the page size of 10 and the pageIndex field choose the slice.
        ConnectFactory.getOrderListNew(pageSize, pageIndex, groupID, hotelID, mOrderCondition.getHotelIDList(), "", ALL, true,
                mOrderCondition.getArriveDate(), mOrderCondition.getLeaveDate(), mOrderCondition.getGuestName(),
                mOrderCondition.getReserveNum(), mOrderCondition.getConfirmNum(), this);
    }

}

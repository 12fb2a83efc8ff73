/*
 * Lets the user pick one of the group's hotels and hands it back to the caller as the activity
 * result. The content container holds one of two inflated layouts: a common layout with recent
 * hotels plus a paged list of all hotels, or a search layout with paged results for the typed
 * name. Mode records which layout is showing and decides which list, adapter and view each method
 * uses. getListData sends a paged search request, onConnectFinish merges each non-empty page into
 * mResponseList, and notifyUI binds that list to the current mode's adapter. Tapping a row in any
 * list returns that item and closes the screen.
 */
package com.velralio.merchant.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.velralio.baseframe.config.BMSSharedPreferences;
import com.velralio.baseframe.net.CommandType;
import com.velralio.baseframe.net.UIData;
import com.velralio.baseframe.pulllib.library.PullToRefreshBase;
import com.velralio.baseframe.pulllib.library.PullToRefreshListView;
import com.velralio.merchant.R;
import com.velralio.merchant.adapter.BMSGroupHotelListAdapter;
import com.velralio.merchant.connect.ConnectFactory;
import com.velralio.merchant.model.GroupHotelListItemInfo;
import com.velralio.merchant.utils.BMSUtils;

import java.util.ArrayList;

public class BMSGroupHotelSelectActivity extends BMSActivity
{
    private Context mContext = this;
    private ViewGroup mContentView;
    private ImageView mSearchIcon;
    private EditText mSearchBarEdit;
    private ImageView mDeleteButton;
    private ImageView mConfirmButton;
    private ListView mHotelResultListView;
    private ListView mAllHotelListView;
    private ListView mRecentHotelListView;
    private PullToRefreshListView mAllHotelRefreshListView;
    private PullToRefreshListView mHotelResultRefreshListView;
    private BMSGroupHotelListAdapter mRecentHotelListAdpter;
    private BMSGroupHotelListAdapter mSearchHotelListadapter;
    private BMSGroupHotelListAdapter mAllHotelListAdapter;
    /**
     * Holds every page received since the last refresh, with duplicates removed by mergeData.
     * notifyUI hands this same list object to the active mode's list, so the all-hotel and search
     * lists share it.
     */
    private ArrayList<GroupHotelListItemInfo> mResponseList;
    private TextWatcher mTextWatcher;
    private View.OnClickListener mOnClickListener;
    private View mErrorPage;
    private AdapterView.OnItemClickListener mOnItemClickListener;
    private PullToRefreshBase.OnRefreshListener2<ListView> mOnRefreshListener;
    /**
     * Mode starts at the default int 0, the value of MODE_COMMON. Only initSelectContent and
     * initSearchResultContent change it.
     */
    private static int MODE_COMMON = 0;
    private static int MODE_SEARCH = 1;
    private int Mode;
    /**
     * Advances by one for each non-empty page received, so after two loaded pages the next pull-up
     * asks for page 2.
     */
    private int pageIndex = 0;// 数据起始index
    private int itemsPerPage = 20; // 每页个数
    /**
     * Filled by initData before initSelectContent builds the recent-hotel adapter over it.
     */
    private ArrayList<GroupHotelListItemInfo> mRecentHotelList = new ArrayList<GroupHotelListItemInfo>();
    private ArrayList<GroupHotelListItemInfo> mAllHotelList = new ArrayList<GroupHotelListItemInfo>();
    private ArrayList<GroupHotelListItemInfo> mSearchResultList = new ArrayList<GroupHotelListItemInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Listeners must exist before initViews attaches them, and initData must fill the recent
        // list before initViews builds its adapter, so this order is required.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bms_group_hotel_select_layout);
        baseSetTitleText(R.string.bms_select_group_hotel_title);
        baseSetButtonLeftText(R.string.bms_back);
        initListeners();
        initData();
        initViews();
    }

    private void initData()
    {
        // The recent list is the stored last-accessed entries in reversed order.
        mRecentHotelList = BMSUtils.reverseArrayItem(BMSUtils
                .loadLastAccessHotelName());
        // Writes false under the key made of the user name plus "bindHotelUser" each time the
        // screen is created.
        BMSSharedPreferences.putBoolean(BMSUtils.getDetailEbookingUser()
                .getUserName() + "bindHotelUser", false);
    }

    private void initListeners()
    {
        mTextWatcher = new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count)
            {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Empty text shows only the search icon; any text hides the icon and shows the
                // delete and confirm buttons.
                if (mSearchBarEdit.getText().toString().equals(""))
                {
                    mSearchIcon.setVisibility(View.VISIBLE);
                    mDeleteButton.setVisibility(View.GONE);
                    mConfirmButton.setVisibility(View.GONE);
                } else
                {
                    mSearchIcon.setVisibility(View.GONE);
                    mDeleteButton.setVisibility(View.VISIBLE);
                    mConfirmButton.setVisibility(View.VISIBLE);
                }
            }
        };

        mOnClickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                switch (v.getId())
                {
                case R.id.delete:
                    mSearchBarEdit.setText("");
                    break;
                case R.id.search_button:
                    // The common layout's list view is removed when the search layout is inflated.
                    // Dropping its adapter makes notifyUI build a new one for the list view
                    // inflated later.
                    mAllHotelListAdapter = null;
                    // The layout switches first, so getListData sees MODE_SEARCH and sends the
                    // typed text instead of an empty name.
                    initSearchResultContent();
                    getListData(true);
                    break;
                default:
                    break;
                }
            }
        };

        mOnItemClickListener = new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id)
            {

                view.findViewById(R.id.hotel_select).setVisibility(
                        View.VISIBLE);
                // If the source list matches none of the three views, this empty item is what gets
                // returned.
                GroupHotelListItemInfo currentItemInfo = new GroupHotelListItemInfo();
                if (parent == mRecentHotelListView)
                {
                    currentItemInfo = mRecentHotelList.get(position);
                } else if (parent == mAllHotelListView)
                {
                    // The pull-to-refresh lists are read with a one-position shift, so position 1
                    // maps to index 0. The recent list uses its position directly.
                    currentItemInfo = mAllHotelList.get(position - 1);
                } else if (parent == mHotelResultListView)
                {
                    currentItemInfo = mSearchResultList.get(position - 1);
                }
                Intent intent = new Intent();
                Bundle mBundle = new Bundle();
                // The caller reads the chosen item from the extras under the key "hotelName".
                mBundle.putSerializable("hotelName", currentItemInfo);
                intent.putExtras(mBundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        };

        mOnRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>()
        {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView)
            {
                // Pull-down restarts from page 0, while pull-up asks for the next page without
                // clearing.
                getListData(true);
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView)
            {
                getListData(false);
            }
        };
    }

    /**
     * With refresh true, it resets pageIndex to 0, empties the loaded data and requests the first
     * page. With refresh false, it requests page pageIndex as it stands. Common mode searches with
     * an empty name and search mode with the trimmed typed text, always 20 items per page. For
     * example, after two loaded pages a pull-down requests page 0 and a pull-up requests page 2.
     */
    protected void getListData(boolean refresh)
    {
        if (refresh)
        {
            pageIndex = 0;
            // This is skipped before the first response, when nothing is loaded. Otherwise
            // notifyUI redraws the now-empty list before the new page arrives.
            if (mResponseList != null)
            {
                mResponseList.clear();
                if (Mode == MODE_COMMON)
                {
                    mAllHotelList.clear();
                } else if (Mode == MODE_SEARCH)
                {
                    mSearchResultList.clear();
                }
                notifyUI();
            }
            if (Mode == MODE_COMMON)
            {
                ConnectFactory.sSearchHotelByName(BMSUtils.getGroupId(), "",
                        itemsPerPage, pageIndex, this);
            } else if (Mode == MODE_SEARCH)
            {
                ConnectFactory.sSearchHotelByName(BMSUtils.getGroupId(),
                        mSearchBarEdit.getText().toString().trim(),
                        itemsPerPage, pageIndex, this);
            }
        } else
        {
            if (Mode == MODE_COMMON)
            {
                ConnectFactory.sSearchHotelByName(BMSUtils.getGroupId(), "",
                        itemsPerPage, pageIndex, this);
            } else if (Mode == MODE_SEARCH)
            {
                ConnectFactory.sSearchHotelByName(BMSUtils.getGroupId(),
                        mSearchBarEdit.getText().toString().trim(),
                        itemsPerPage, pageIndex, this);
            }
        }

    }

    private void initViews()
    {
        mSearchIcon = (ImageView) findViewById(R.id.search_icon);
        mSearchBarEdit = (EditText) findViewById(R.id.search);
        mDeleteButton = (ImageView) findViewById(R.id.delete);
        mConfirmButton = (ImageView) findViewById(R.id.search_button);
        mContentView = (ViewGroup) findViewById(R.id.hotel_select_content);
        mSearchBarEdit.addTextChangedListener(mTextWatcher);
        mConfirmButton.setOnClickListener(mOnClickListener);
        mDeleteButton.setOnClickListener(mOnClickListener);
        initSelectContent();

    }

    @SuppressLint("InflateParams")
    private void initSelectContent()
    {
        // Switching back to common mode restarts paging at 0 for the all-hotel list.
        Mode = MODE_COMMON;
        pageIndex = 0;
        // Discards whichever layout was showing, so the list views from the previous layout are no
        // longer on screen.
        mContentView.removeAllViews();
        View mSelectcontent = getLayoutInflater().inflate(
                R.layout.bms_group_hotel_select_item_layout, null);
        mContentView.addView(mSelectcontent, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        mRecentHotelListView = (ListView) mContentView
                .findViewById(R.id.recent_hotel_listview);
        mAllHotelRefreshListView = (PullToRefreshListView) mContentView
                .findViewById(R.id.all_hotel_listview);
        mRecentHotelListAdpter = new BMSGroupHotelListAdapter(mContext,
                mRecentHotelList);
        mRecentHotelListView.setAdapter(mRecentHotelListAdpter);
        mRecentHotelListView.setOnItemClickListener(mOnItemClickListener);
        mAllHotelRefreshListView.setOnRefreshListener(mOnRefreshListener);
        mAllHotelListView = mAllHotelRefreshListView.getRefreshableView();
        mAllHotelListView.setOnItemClickListener(mOnItemClickListener);
        mAllHotelRefreshListView.setVisibility(View.VISIBLE);
        baseSetButtonLeftText(R.string.bms_back);
        mErrorPage = mContentView.findViewById(R.id.error_page);
        // The error page starts hidden and is shown by onConnectFinish or onConnectError when a
        // search fails or returns nothing.
        mErrorPage.setVisibility(View.GONE);

    }

    @SuppressLint("InflateParams")
    protected void initSearchResultContent()
    {
        // Only the first call from common mode inflates the search layout. Later searches reach
        // only the second block, which hides the error page and shows the result lists again after
        // an empty or failed search.
        if (Mode == MODE_COMMON)
        {
            Mode = MODE_SEARCH;
            pageIndex = 0;
            mContentView.removeAllViews();
            View mSelectcontent = getLayoutInflater().inflate(
                    R.layout.bms_group_hotel_select_result_layout, null);
            mContentView.addView(mSelectcontent, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
            mHotelResultRefreshListView = (PullToRefreshListView) mContentView
                    .findViewById(R.id.search_result_listview);
            mHotelResultRefreshListView.setOnRefreshListener(mOnRefreshListener);
            mHotelResultListView = mHotelResultRefreshListView
                    .getRefreshableView();
            mHotelResultListView.setOnItemClickListener(mOnItemClickListener);
            mHotelResultRefreshListView.setVisibility(View.VISIBLE);
            // In search mode the left button reads cancel, and buttonLeftOnClick then returns to
            // the common layout instead of leaving.
            baseSetButtonLeftText(R.string.dialog_cancel);
            mErrorPage = mContentView.findViewById(R.id.error_page);
            mErrorPage.setVisibility(View.GONE);
        }
        if (Mode == MODE_SEARCH)
        {
            mErrorPage = mContentView.findViewById(R.id.error_page);
            mErrorPage.setVisibility(View.GONE);
            mHotelResultRefreshListView.setVisibility(View.VISIBLE);
            mHotelResultListView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initConnect()
    {
        getListData(true);
    }

    @Override
    public void onConnectFinish(final UIData uiData)
    {
        // The pull indicator is finished whatever the outcome.
        completePullWidget();
        // A response code of 0 counts as success. Any other code shows the server message.
        if (uiData.getResponseCode() == 0)
        {
            switch (uiData.getCommandType())
            {
            case SSEARCHHOTELBYNAME:
                ArrayList<GroupHotelListItemInfo> response = (ArrayList<GroupHotelListItemInfo>) uiData
                        .getResponseObj();
                // An empty page means the end of the data. The error page replaces the list only
                // when nothing is loaded at all. For example, a first search with no match shows
                // the error page, but an empty third page only shows the toast.
                if (response == null || response.size() <= 0)
                {
                    baseShowToast(R.string.bms_search_result_over);
                    if (mResponseList == null || mResponseList.size() == 0)
                    {
                        mErrorPage.setVisibility(View.VISIBLE);
                        if (Mode == MODE_COMMON)
                        {
                            mAllHotelListView.setVisibility(View.GONE);
                        } else if (Mode == MODE_SEARCH)
                        {
                            mHotelResultListView.setVisibility(View.GONE);
                        }
                    }
                } else
                {
                    // pageIndex advances only for a non-empty page, so the next pull-up requests
                    // the following page.
                    pageIndex++;
                    mergeData(response);
                    notifyUI();
                }
                break;
            default:
                break;
            }
        } else
        {
            // A failed search shows the error page and hides the current mode's list. A failure of
            // any command shows the message toast.
            if (uiData.getCommandType() == CommandType.SSEARCHHOTELBYNAME)
            {
                mErrorPage.setVisibility(View.VISIBLE);
                if (Mode == MODE_COMMON)
                {
                    mAllHotelListView.setVisibility(View.GONE);
                } else if (Mode == MODE_SEARCH)
                {
                    mHotelResultListView.setVisibility(View.GONE);
                }
            }
            baseShowToast(uiData.getReponseMessage());

        }
    }

    @Override
    public void onConnectError(UIData uiData)
    {
        super.onConnectError(uiData);
        completePullWidget();
        if (uiData.getCommandType() == CommandType.SSEARCHHOTELBYNAME)
        {
            // Unlike the failure path in onConnectFinish, this only shows the error page and
            // leaves the list visibility unchanged.
            mErrorPage.setVisibility(View.VISIBLE);
        }
    }

    private void notifyUI()
    {
        // Any successful redraw clears an earlier error state.
        mErrorPage.setVisibility(View.GONE);
        if (Mode == MODE_COMMON)
        {
            // The mode's list and mResponseList become the same object, so later merges change
            // both.
            mAllHotelList = mResponseList;
            mAllHotelListView.setVisibility(View.VISIBLE);
            if (mAllHotelListAdapter == null)
            {
                mAllHotelListAdapter = new BMSGroupHotelListAdapter(this,
                        mAllHotelList);
                mAllHotelListView.setAdapter(mAllHotelListAdapter);
            } else
            {
                // The existing adapter gets the new list through its mArray field and is told to
                // redraw.
                mAllHotelListAdapter.mArray = mAllHotelList;
                mAllHotelListAdapter.notifyDataSetChanged();
            }
        } else if (Mode == MODE_SEARCH)
        {
            // Visibility is not set here, because initSearchResultContent already made the result
            // list visible.
            mSearchResultList = mResponseList;
            if (mSearchHotelListadapter == null)
            {
                mSearchHotelListadapter = new BMSGroupHotelListAdapter(this,
                        mSearchResultList);
                mHotelResultListView.setAdapter(mSearchHotelListadapter);
            } else
            {
                mSearchHotelListadapter.mArray = mSearchResultList;
                mSearchHotelListadapter.notifyDataSetChanged();
            }
        }

    }

    private void mergeData(ArrayList<GroupHotelListItemInfo> response)
    {
        // The first page is copied in whole. Later pages add only items whose equals finds no
        // match, so a repeated item from an overlapping page is not shown twice.
        if (mResponseList == null)
        {
            mResponseList = new ArrayList<GroupHotelListItemInfo>();
            mResponseList.addAll(response);
        } else
        {
            for (GroupHotelListItemInfo temp : response)
            {
                if (!mResponseList.contains(temp))
                {
                    mResponseList.add(temp);
                }
            }
        }
    }

    private void completePullWidget()
    {
        if (Mode == MODE_COMMON)
        {
            // onRefreshComplete runs 100 ms later, posted on the list view of the current mode.
            mAllHotelListView.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    mAllHotelRefreshListView.onRefreshComplete();
                }
            }, 100L);

        } else if (Mode == MODE_SEARCH)
        {
            mHotelResultListView.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    mHotelResultRefreshListView.onRefreshComplete();
                }
            }, 100L);
        }
    }

    @Override
    public boolean buttonLeftOnClick()
    {
        // Common mode defers to the base behaviour. Search mode always returns true after
        // restoring the common layout.
        boolean flag = true;
        if (Mode == MODE_COMMON)
        {
            flag = super.buttonLeftOnClick();
        } else if (Mode == MODE_SEARCH)
        {
            // getListData runs while Mode is still MODE_SEARCH, so it sends the now-empty search
            // text. Dropping the search adapter makes the next search build a new one.
            // initSelectContent then inflates the common layout and sets MODE_COMMON.
            mSearchBarEdit.setText("");
            getListData(true);
            mSearchHotelListadapter = null;
            initSelectContent();
        }
        return flag;
    }

}

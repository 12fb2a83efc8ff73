/*
 * Shows a merchant's orders in a pull-to-refresh list with three tabs: untreated orders (curTab 0)
 * are fetched with getOrderList, and today's or all orders (curTab 1 or 2) are fetched with
 * searchOrder plus a keyword typed into a search header. Every request passes this activity as its
 * callback. onConnectFinish then either replaces mOrderList with page zero or appends the next
 * page to it, and hands the list to the adapter. pageIndex, curTab and the search text are shared
 * state that the requests read, so they must be set before ConnectFactory is called. Tapping an
 * order opens the detail screen with its reserve number.
 */
package com.velralio.merchant.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velralio.baseframe.net.UIData;
import com.velralio.merchant.library.PullToRefreshBase;
import com.velralio.merchant.library.PullToRefreshListView;
import com.velralio.merchant.Log;
import com.velralio.merchant.R;
import com.velralio.merchant.adapter.BMSOrderManagerListAdapterBackup;
import com.velralio.merchant.connect.ConnectFactory;
import com.velralio.merchant.model.OrderListBackup;
import com.velralio.merchant.utils.BMSUtils;
import com.velralio.merchant.funtion.order.ui.BMSOrderDetailActivity;

@SuppressLint("Registered")
public class BMSOrderManagerActivityBackup extends BMSActivity implements
		CompoundButton.OnCheckedChangeListener,View.OnClickListener {
	private PullToRefreshListView mPullToRefreshListView;
	private ListView mListView;
	private BMSOrderManagerListAdapterBackup mBMSOrderManagerListAdapter;
	/**
	 * Zero-based page counter. A fresh load resets it to STARTPAGEINDEX and pull-up increments it.
	 * onConnectFinish compares it with STARTPAGEINDEX to decide between replacing and appending.
	 */
	private int pageIndex = STARTPAGEINDEX;
	private static final int STARTPAGEINDEX = 0;
	private static final int pageSize = 10;
    private String hotelUser;
    private OrderListBackup mOrderList;
    /**
     * Selected tab: 0 untreated, 1 today, 2 all. It also tells whether mHeaderView is attached,
     * since only tabs 1 and 2 add it.
     */
    private int curTab = 0;
    private static final int today = 1;
    private static final int all = 2;
    private TextView message_count;
    private Intent resultIntent = new Intent();
    /**
     * Stays false until the first response arrives, so the first onResume sends no request of its
     * own. After that, each resume reloads page zero of the current tab, for example on returning
     * from the detail screen.
     */
    private boolean initNetwork;
    private EditText search;
    private Button search_cancel;
    private View mHeaderView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bms_order_manager_layout);
        baseSetTitleText(R.string.bms_order_manager);
        baseSetButtonLeftText(R.string.bms_back);
        // The group ID is concatenated with an empty string to get the string that every request
        // takes as its user argument.
        hotelUser = BMSUtils.getEbookingUser().getGroupID()+"";
		initView();
	}

	@Override
	public void onResume(){
		super.onResume();
		if(initNetwork){
            pageIndex = 0;
            // Tab 0 has no keyword, so it uses the plain list call. The other tabs resend the
            // current search text together with the tab number.
            if(curTab == 0){
                ConnectFactory.getOrderList(hotelUser
                        ,pageIndex
                        ,pageSize
                        ,this);
            }else{
                ConnectFactory.searchOrder(hotelUser
                        ,pageIndex
                        ,pageSize
                        ,curTab
                        ,search.getText().toString()
                        ,this);
            }
		}
	}
	
	@SuppressLint("InflateParams")
	private void initView() {
        ((RadioButton)findViewById(R.id.untreated_group)).setOnCheckedChangeListener(this);
		((RadioButton)findViewById(R.id.today_group)).setOnCheckedChangeListener(this);
		((RadioButton)findViewById(R.id.all_group)).setOnCheckedChangeListener(this);
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.list);
		mPullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase refreshView) {
						// Pull-down restarts at the first page, so the response replaces the list
						// instead of being appended to it.
						pageIndex = STARTPAGEINDEX;
                        if(curTab == 0){
                            ConnectFactory.getOrderList(hotelUser
                                    , pageIndex
                                    , pageSize
                                    , BMSOrderManagerActivityBackup.this);
                        }else{
                            ConnectFactory.searchOrder(hotelUser
                                    , pageIndex
                                    , pageSize
                                    , curTab
                                    , search.getText().toString()
                                    , BMSOrderManagerActivityBackup.this);
                        }
					}
					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase refreshView) {
						// Pull-up moves to the next page before the request, e.g. from 0 to 1, so
						// the response is appended to the rows already shown.
						++pageIndex;
                        if(curTab == 0){
                            ConnectFactory.getOrderList(hotelUser
                                    , pageIndex
                                    , pageSize
                                    , BMSOrderManagerActivityBackup.this);
                        }else{
                            ConnectFactory.searchOrder(hotelUser
                                    , pageIndex
                                    , pageSize
                                    , curTab
                                    , search.getText().toString()
                                    , BMSOrderManagerActivityBackup.this);
                        }
					}
				});

		mListView = mPullToRefreshListView.getRefreshableView();
		mListView.setDivider(new ColorDrawable(getResources().getColor(
				R.color.phone_silver)));
		mListView.setDividerHeight(1);
        // The search header is inflated once and is attached to the list only for tabs 1 and 2, in
        // onCheckedChanged. Its views are looked up from the header itself, not from the activity
        // layout.
        mHeaderView =  getLayoutInflater().inflate(R.layout.bms_order_manager_list_header, null);
        search_cancel =(Button) mHeaderView.findViewById(R.id.search_cancel);
        search_cancel.setOnClickListener(this);
        search_cancel.setVisibility(View.GONE);
        search =(EditText)mHeaderView.findViewById(R.id.search);
        search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Key code 66 hides the keyboard and starts a fresh keyword search from page zero.
                // Returning false lets the EditText still handle the key itself.
                if(keyCode == 66){
                    hideInputMethod();
                    pageIndex = 0;
                    ConnectFactory.searchOrder(hotelUser, pageIndex, pageSize, curTab, search.getText().toString(), BMSOrderManagerActivityBackup.this);
                }
                return false;
            }
        });
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                // The cancel button shows only while there is text, so clearing the text,
                // including the setText("") calls on a tab change, hides it again.
                if(s.length() > 0 ){
                    search_cancel.setVisibility(View.VISIBLE);
                }else{
                    search_cancel.setVisibility(View.GONE);
                }
            }
        });
        message_count  = (TextView)findViewById(R.id.message_count);
        // INVISIBLE rather than GONE keeps the badge's space in the layout until setMessageCount
        // fills it.
        message_count.setVisibility(View.INVISIBLE);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps are ignored while the list is empty or when they land on a header row, so
                // header rows cannot be turned into an order index.
                if(mOrderList.reserList.size() != 0){
                    Log.print("mOrderList.reserList.size()------->" + mOrderList.reserList.size());
                    Bundle bundle = new Bundle();
                    // skip the header rows in front of the orders
                    position = position - 1;
                    // For tabs 1 and 2 the search header is a second row to skip. Tapping list
                    // position 2 in the today tab gives 2 - 1 - 1 = 0, the first order, while in
                    // tab 0 the same tap gives index 1.
                    if(curTab > 0)position = position - 1;
                    if(position < 0 || position >= mOrderList.reserList.size()) return;
                    bundle.putString("orderNO", mOrderList.reserList.get(position).reserveNo);
                    bundle.putBoolean("orderUntreated", curTab == 0);
                    baseStartActivity(BMSOrderDetailActivity.class, bundle);
                }
            }
        });
	}

	@Override
	public void onConnectFinish(UIData uiData) {
		// Runs for both success and failure, so the pull indicator is reset whether or not the
		// request worked.
		initNetwork = true;
		completePullWidget();
        search.clearFocus();
		if(uiData.getResponseCode()==0){
            OrderListBackup  orderList = (OrderListBackup)uiData.getResponseObj();
            // pageIndex is read when the response arrives. A page-zero response replaces the list,
            // and any later page adds its rows and both string lists to the current mOrderList.
            if(pageIndex == STARTPAGEINDEX){
            	mOrderList = orderList;
            }else{
                mOrderList.reserList.addAll(orderList.reserList);
                mOrderList.reserListTypeStrings.addAll(orderList.reserListTypeStrings);
                mOrderList.searchReserveEnumString.addAll(orderList.searchReserveEnumString);
            }
			// Only the untreated-orders call updates the badge count. The count is also put in the
			// result intent under new_order_count, for a caller that started this activity for a
			// result.
			switch(uiData.getCommandType()){
				case GETORDERLIST:
					mOrderList.totalCount = orderList.totalCount;
					setMessageCount(mOrderList.totalCount);
					resultIntent.putExtra("new_order_count", mOrderList.totalCount);
					setResult(1001, resultIntent);
					break;
				default:
					break;
			}
			// The adapter is created on the first successful response. Later responses reuse it
			// and only swap its data.
			if(mBMSOrderManagerListAdapter==null){
				mBMSOrderManagerListAdapter = new BMSOrderManagerListAdapterBackup(this);
				mBMSOrderManagerListAdapter.setData(mOrderList);
				mListView.setAdapter(mBMSOrderManagerListAdapter);
			}else{
				mBMSOrderManagerListAdapter.setData(mOrderList);
                mBMSOrderManagerListAdapter.notifyDataSetInvalidated();
			}

		}else{
			// On failure mOrderList keeps its previous rows and only a toast is shown.
			baseShowToast(uiData.getReponseMessage());
		}
        // The divider is hidden while no orders are loaded, so an empty list draws no lines.
        if(mOrderList!=null && mOrderList.reserList.size()!=0){
            mListView.setDividerHeight(1);
        }else{
            mListView.setDividerHeight(0);
        }
	}

	@Override
	public void initConnect() {
		// Loads an untreated-orders page using the current pageIndex, which is STARTPAGEINDEX
		// until a tab change or a pull changes it.
		ConnectFactory.getOrderList(hotelUser
				,pageIndex
				,pageSize
				,this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecking a button also calls this listener, so only the newly checked button does
		// anything.
		if(isChecked){
            // curTab still holds the previous tab here, so the header is removed only if it was
            // added, before the new tab may add it again.
            if(curTab !=0)
            mListView.removeHeaderView(mHeaderView);
			setOnChecked(buttonView.getId());
			// Old rows are cleared at once, before the new tab's request returns, so the previous
			// tab's orders do not show under the new tab.
			if(mBMSOrderManagerListAdapter != null)
			{
				mOrderList = new OrderListBackup();
				mListView.setDividerHeight(0);
                mBMSOrderManagerListAdapter.setData(mOrderList);
                mBMSOrderManagerListAdapter.notifyDataSetInvalidated();
			}
			switch(buttonView.getId()){
				case R.id.untreated_group:
					curTab = 0;
					pageIndex = 0;
                    // Clearing the text also hides the cancel button through the TextWatcher.
                    search.setText("");
					ConnectFactory.getOrderList(hotelUser
							,pageIndex
							,pageSize
							,this);
					break;
				case R.id.all_group:
                    mListView.addHeaderView(mHeaderView);
					curTab = 2;
                    pageIndex = 0;
                    if(search!=null) search.setText("");
					ConnectFactory.searchOrder(hotelUser, pageIndex, pageSize, 2, "", this);
					break;
				case R.id.today_group:
                    mListView.addHeaderView(mHeaderView);
					curTab = 1;
                    pageIndex = 0;
                    if(search!=null) search.setText("");
					ConnectFactory.searchOrder(hotelUser, pageIndex, pageSize, 1, "", this);
					break;
				default:
					break;
			}
		}
	} 	
	
	/**
	 * Unchecks all three buttons and then checks the given one. Unchecking fires the listener only
	 * with isChecked false, which onCheckedChanged ignores. Checking a button that is already
	 * checked fires no listener, so this does not loop.
	 */
	private void setOnChecked(int id){
		((RadioButton)findViewById(R.id.untreated_group)).setChecked(false);
		((RadioButton)findViewById(R.id.today_group)).setChecked(false);
		((RadioButton)findViewById(R.id.all_group)).setChecked(false);
		((RadioButton)findViewById(id)).setChecked(true);
	}
	
	
    /**
     * Caps the badge at two digits: 42 shows as 42 and 150 shows as 99+. Zero hides the badge but
     * keeps its space.
     */
    public void setMessageCount(int message){
        if(message == 0){
            message_count.setVisibility(View.INVISIBLE);
        }else{
            message_count.setVisibility(View.VISIBLE);
            if(message > 99){
                message_count.setText("99+");
            }else{
                message_count.setText(message + "");
            }
        }
    }
    
	/**
	 * Unlike setMessageCount, this shows the full number, so 150 stays 150.
	 */
	public void setOrderCount(int message){
        if(message == 0){
            message_count.setVisibility(View.INVISIBLE);
        }else{
            message_count.setVisibility(View.VISIBLE);
            message_count.setText(message+"");
        }
    }
	
	private void completePullWidget(){
		 // Ends the refresh 100 ms later on the view's message queue rather than immediately
		 // inside the response callback.
		 mPullToRefreshListView.postDelayed(new Runnable() {
				@Override
				public void run() {
					mPullToRefreshListView.onRefreshComplete();
				}
			}, 100);
	}

    @Override
    public void onClick(View v) {
        // Clearing the search reloads page zero of the current tab with no keyword, so the list
        // returns to the unfiltered tab.
        if(search_cancel == v){
            search.setText("");
            hideInputMethod();
            pageIndex = 0;
            ConnectFactory.searchOrder(hotelUser, pageIndex, pageSize, curTab, "", this);
        }
    }
    private void hideInputMethod(){
        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focused = getCurrentFocus();
        // Without a focused view there is no window token to pass, so nothing is hidden.
        if(focused == null) return;
        im.hideSoftInputFromWindow(focused.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}

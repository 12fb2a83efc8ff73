/*
 * Shows one page of review orders, chosen by type (today's unreviewed, other unreviewed, or
 * history), in a pull-to-refresh list. initList requests the page at pageIndex through
 * ConnectFactory, and the result returns through onConnectFinish or onConnectError. A response for
 * page 0 replaces the list and any later page is appended, then pageIndex advances and the adapter
 * gets the data. Tapping a row expands it and records it in lastPosition, which the adapter's
 * expand state mirrors; a later AUDITORDER result keeps or removes that row. For type 0, count
 * changes go to the badge listener, which setBMSBadgeChangeListener must supply before any result
 * arrives.
 */
package com.velralio.merchant.activity.review;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.velralio.baseframe.net.UICallback;
import com.velralio.baseframe.net.UIData;
import com.velralio.merchant.library.PullToRefreshBase;
import com.velralio.merchant.library.PullToRefreshBase.OnRefreshListener2;
import com.velralio.merchant.library.PullToRefreshListView;
import com.velralio.merchant.R;
import com.velralio.merchant.funtion.review.adapter.BMSReviewAdapter;
import com.velralio.merchant.funtion.review.adapter.BMSReviewAdapter.ViewHolder;
import com.velralio.merchant.connect.ConnectFactory;
import com.velralio.merchant.funtion.review.model.OrderAudit;
import com.velralio.merchant.funtion.review.model.OrderAuditList;
import com.velralio.merchant.funtion.review.model.OrderReviewAction;
import com.velralio.merchant.utils.DateTimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;
import com.velralio.merchant.funtion.review.ui.BMSReviewManagerActivity;

/**
 * 点评订单列表
 */
@SuppressLint("ValidFragment") public class BMSReviewFragment extends Fragment implements BMSReviewFragmentConnectCallback, OnItemClickListener {
	
	private int badgeCount = 0;
	
	/**
	 * Next page to request; 0 means a fresh load that replaces the list, and each successful page
	 * response increments it.
	 */
	private int pageIndex = 0;
	private int pageSize = 10;
	/**
	 * Total reported by the server; initList compares the loaded size against it to stop paging,
	 * and removals on the type 0 page decrement it locally.
	 */
	public int orderCount = 0;
	
	
	/**
	 * TODAY and NOTTODAY are passed straight to getOrderAuditList, while HISTORY uses
	 * recentOrderAudit instead.
	 */
	public static final int TODAY = 0;	// 3种类型
	public static final int NOTTODAY = 1;
	public static final int HISTORY = 2;	
	
	private int type;
	
	/**
	 * Shown on a connect error; tapping it retries the current page.
	 */
	private LinearLayout layout_fragment_cover; // 异常提示
	
	private PullToRefreshListView mPullToRefreshListView;
	
	private ListView listview;
	private BMSReviewAdapter adapter;
	
	/**
	 * Data index of the expanded row, or -1 when none is expanded; kept in step with
	 * adapter.setExpand.
	 */
	private int lastPosition = -1;
	
	private ArrayList<OrderAudit> mOrderAuditList ;
	
	private UICallback uiCallback;
	
	private BMSBadgeChangeListener mBMSBadgeChangeListener ;
	
	private LiuyanCallback mLiuyanCallback;

	@Override
	public void onConnectFinish(UIData uiData) {
		// Every command type finishes the pull widget and hides the error cover before its result
		// is handled.
		completePullWidget();
		layout_fragment_cover.setVisibility(View.GONE);
		switch (uiData.getCommandType()) {
		case GETORDERAUDITLIST: // 未点评列表
			OrderAuditList orderAuditList = (OrderAuditList) uiData.getResponseObj();
			// With pageSize 10, the first response replaces the list with 10 rows and sets
			// pageIndex to 1; the next appends, giving 20 rows and pageIndex 2.
			if (pageIndex == 0) {
				mOrderAuditList = orderAuditList.orderAuditList ;
			} else {
				mOrderAuditList.addAll(orderAuditList.orderAuditList);
			}
			pageIndex++;
			orderCount = orderAuditList.orderCount;
			adapter.setData(mOrderAuditList);
			
			if(type == 0){
				mBMSBadgeChangeListener.badgeCountChange(orderAuditList.orderCount);
			}
			
			break;
			
		case AUDITORDER:	// 点评后操作
			OrderReviewAction orderReviewAction =  (OrderReviewAction) uiData.getResponseObj();
			// At -1 no row is expanded or it was already removed, so the result changes nothing.
			if (lastPosition != -1) {
				OrderAudit order = mOrderAuditList.get(lastPosition) ;
				// For auditType 2 the row's fate depends on the days between the server date and
				// the order's leave date; any other audit type removes the row.
				if(orderReviewAction.auditType == 2){
					Calendar leaveDCalendar = Calendar.getInstance();
					leaveDCalendar.setTimeInMillis(order.leaveDate);
					// setTimeZone keeps the instant set just above but makes the calendar fields
					// read in GMT+0.
					leaveDCalendar.setTimeZone(TimeZone.getTimeZone("GMT+0"));
					Calendar nowCalendar = getCalendarDate(orderReviewAction.serverTime);
					Long between = DateTimeUtils.getDaysBetween(nowCalendar,
							leaveDCalendar);
					// 未点评今日
					if(type == 0 ){	
						// On the type 0 page a difference of 0 or less keeps the row and sets
						// auditStatus to 2; otherwise the row is removed and the badge drops by
						// one.
						if (between <= 0) { // 变已经处理
							order.auditStatus = 2;
						} else { // 删除、减1
							mOrderAuditList.remove(lastPosition);
							orderCount--;
							mBMSBadgeChangeListener.badgeCountChange(orderCount);
							lastPosition = -1;
						}
					}
					else{	// 未点评非今日
						// On other pages only a difference of exactly 1 keeps the row; a removal
						// here leaves orderCount and the badge untouched.
						if (between == 1) { // 变已经处理
							order.auditStatus = 2;
						} else { // 删除
							mOrderAuditList.remove(lastPosition);
							lastPosition = -1;
						}
					}
					
				}else{
					mOrderAuditList.remove(lastPosition);
					if(type == 0 ){
						orderCount--;
						mBMSBadgeChangeListener.badgeCountChange(orderCount);
					}
					lastPosition = -1;
				}
				// After a removal this collapses every row; a kept row stays expanded because
				// lastPosition is unchanged.
				adapter.setExpand(lastPosition);
				adapter.setData(mOrderAuditList);
			}
			break;
			
		case RECENTORDERAUDIT:	// 已点评列表
			OrderAuditList recentOrderAudit = (OrderAuditList) uiData.getResponseObj();
			// History responses carry their rows in hotelReserList rather than orderAuditList.
			orderCount = recentOrderAudit.orderCount;
			if(pageIndex == 0){
				mOrderAuditList = recentOrderAudit.hotelReserList;
			}else{
				mOrderAuditList.addAll(recentOrderAudit.hotelReserList);
			}
			pageIndex++;
			adapter.setData(mOrderAuditList);
			
			break;

		default:
			break;
		}
		
	}

	
	/**
	 * The empty constructor is for the framework rebuilding the fragment; it leaves type at 0 and
	 * both callbacks null, so BMSReviewManagerActivity builds its pages anew instead.
	 */
	public BMSReviewFragment(){}
	/**
	 * 构造函数
	 * @param uiCallback		connect回调
	 * @param type			3种类型
	 * @param liuyanCallback	留言回调
	 */
	private BMSReviewFragment(UICallback uiCallback,int type,LiuyanCallback liuyanCallback){
		this.type = type;
		this.uiCallback = uiCallback;
		this.mLiuyanCallback = liuyanCallback;
	}
	
	/**
	 * Type and callbacks are held in plain fields, not in the fragment's arguments.
	 */
	public static BMSReviewFragment newInstance(UICallback uiCallback,int type,LiuyanCallback liuyanCallback) {
		BMSReviewFragment bmsReviewFragment = new BMSReviewFragment(uiCallback,type,liuyanCallback);
		return bmsReviewFragment;
	}
	
	public void setBMSBadgeChangeListener(BMSBadgeChangeListener bMSBadgeChangeListener){
		this.mBMSBadgeChangeListener = bMSBadgeChangeListener ;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The list and adapter exist before onCreateView attaches the adapter; the adapter
		// receives the type and both callbacks.
		mOrderAuditList = new ArrayList<OrderAudit>();
		adapter = new BMSReviewAdapter(getActivity(),type,mLiuyanCallback,uiCallback);
	}
	
	/**
	 * Together these start the first load once the view exists and the page is visible, whichever
	 * happens last.
	 */
	private boolean isCreateView;
	private boolean isVisibleToUser;
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Each time the page becomes visible after its view exists, it reloads from page 0; before
		// that, only the flag is set and onCreateView loads.
		if(isVisibleToUser){
			if(isCreateView){
				pageIndex = 0;
				initList();
			} 
			this.isVisibleToUser = true;
		} 
	}
	
	@SuppressLint("InflateParams") @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.bms_review_list, null);
		
		layout_fragment_cover = (LinearLayout) view.findViewById(R.id.layout_fragment_cover);
		mPullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.list);
		mPullToRefreshListView
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull down restarts at page 0, while pull up requests the next pageIndex.
						pageIndex = 0;
						initList();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						initList();
					}
				});

		listview =  mPullToRefreshListView.getRefreshableView();

		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);
		
		isCreateView = true;
		if(isVisibleToUser){
			pageIndex =0;
			initList();
		} 
		
		layout_fragment_cover.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// pageIndex is kept, so the retry requests the page that failed.
				initList();
				layout_fragment_cover.setVisibility(View.GONE);
			}
		});
		return view;
	}

	/**
	 * 初始化列表
	 */
	private void initList() {
		// Outside HISTORY, paging stops once loaded rows reach orderCount: with orderCount 20 and
		// two pages loaded, pageIndex is 2 and 20 rows exist, so a toast shows and no request is
		// sent.
		if (type != HISTORY
				&& pageIndex > 0
				&& mOrderAuditList.size() >= orderCount) {
			Toast.makeText(getActivity(), "没有啦", 0).show();
			completePullWidget();
		} else {
			// A page 0 load empties and collapses the list before the request, so old rows are not
			// shown while waiting.
			if (pageIndex == 0) { // 清空数组
				mOrderAuditList.clear();
				adapter.setExpand(-1);
				adapter.setData(mOrderAuditList);
			}

			if (type != HISTORY) {

				// hotelIDList is a static field of BMSReviewManagerActivity, read by every page.
				ConnectFactory.getOrderAuditList(type,
						BMSReviewManagerActivity.hotelIDList, pageSize,
						pageIndex, uiCallback);

			} else {
				ConnectFactory.recentOrderAudit(
						BMSReviewManagerActivity.hotelIDList, pageSize,
						pageIndex, uiCallback);
			}
		}
	}
	
	@Override
	public void onConnectError(UIData uiData) {
		completePullWidget();
		// Only the type 0 page resets its badge to 0; the loaded rows stay and the cover offers a
		// retry.
		if (type == 0) {
			mBMSBadgeChangeListener.badgeCountChange(0);
		}
		Toast.makeText(getActivity(), "暂无数据哦，请稍后刷新试试",
				0).show();
		layout_fragment_cover.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 点击ListView条目，展开或收起操作区域
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, final View view, int position,
			long id) {
		if (mOrderAuditList.size() == 0) {
			// 列表为空
			return;
		}
		// The raw position counts list header views, so they are subtracted to get the data index.
		position = position - listview.getHeaderViewsCount();
		// A second tap on the expanded row collapses it in place through its ViewHolder.
		if (lastPosition == position) {
			// 调整状态
			ViewHolder viewHolder = (ViewHolder) view.getTag();
			viewHolder.review_action_layout.setVisibility(View.GONE);
			viewHolder.review_action_history_layout
					.setVisibility(View.GONE);
			viewHolder.review_info_name_layout
					.setVisibility(View.GONE);
			viewHolder.review_info_name_text
					.setVisibility(View.VISIBLE); // 名字
			// 同一个控件
			lastPosition = -1;
			adapter.setExpand(lastPosition);
		} else {
			// 上次点击
			int firstP = listview.getFirstVisiblePosition() - 1;
			int lastP = listview.getLastVisiblePosition() - 1;
			// 刷新上一条目为不显示状态
			if (firstP <= lastPosition && lastP >= lastPosition
					&& lastPosition >= 0) {
				// The matching view is the one tagged with the Integer index, and its parent
				// carries the ViewHolder.
				View v = parent.findViewWithTag(lastPosition);
				if (v != null) {
					v = (View) v.getParent();
					if (v != null) {
						ViewHolder lastViewHolder = (ViewHolder) v
								.getTag();
						lastViewHolder.review_action_layout
								.setVisibility(View.GONE);
						lastViewHolder.review_action_history_layout
								.setVisibility(View.GONE);
						lastViewHolder.review_info_name_layout
								.setVisibility(View.GONE);
						lastViewHolder.review_info_name_text
								.setVisibility(View.VISIBLE); // 名字
					}
				}
			}

			lastPosition = position;
			ViewHolder viewHolder = (ViewHolder) view.getTag();
			
			// Unreviewed pages show the action area and name layout, while history shows its own
			// action area and keeps the name text.
			if(type != HISTORY){
				viewHolder.review_action_layout.setVisibility(View.VISIBLE);
				viewHolder.review_info_name_layout.setVisibility(View.VISIBLE);
				viewHolder.review_info_name_text.setVisibility(View.GONE); // 名字
			}else{
				viewHolder.review_action_history_layout.setVisibility(View.VISIBLE);
				viewHolder.review_info_name_layout.setVisibility(View.GONE);
				viewHolder.review_info_name_text.setVisibility(View.VISIBLE); // 名字
			}
			
			adapter.setExpand(lastPosition);
		}

	}
	
	
	private void completePullWidget() {
		// onRefreshComplete runs 100 ms later on the list view's message queue.
		mPullToRefreshListView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPullToRefreshListView.onRefreshComplete();
			}
		}, 100);
	}
	/**
	 * Reads year, month and day at fixed offsets 0-4, 5-7 and 8-10, subtracting 1 because Calendar
	 * months start at 0; hour and minute stay at the current time, and a shorter string throws
	 * StringIndexOutOfBoundsException.
	 */
	public static Calendar getCalendarDate(String date) {
		Calendar calendar = Calendar.getInstance();
		
		calendar.set(Integer.parseInt(date.substring(0, 4)),
				Integer.parseInt(date.substring(5, 7)) - 1,
				Integer.parseInt(date.substring(8, 10)));
		return calendar;
	}


	/**
	 * Lets outside callers reload the page from page 0.
	 */
	public void refresh() {
		pageIndex = 0;
		initList();
	}
	
}

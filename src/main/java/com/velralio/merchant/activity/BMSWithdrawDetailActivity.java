/*
 * Shows a paged, pull-to-refresh list of either income records or payment records for the current
 * supplier, picked by the "withdraw_detail_mode" int extra. initConnect reads that mode, sets the
 * title and requests the first page, while onCreate builds the views and the refresh listener.
 * Pulling down resets to page 1, clears the list and refetches, and pulling up fetches the next
 * page. onConnectFinish merges each non-empty page into the list, advances pageIndex and redraws
 * through notifyUI, or shows a toast and a tappable empty view. Mode, pageIndex, both lists and
 * both adapters are shared by every method.
 */
package com.velralio.merchant.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velralio.baseframe.net.CommandType;
import com.velralio.baseframe.net.UIData;
import com.velralio.baseframe.pulllib.library.PullToRefreshBase;
import com.velralio.baseframe.pulllib.library.PullToRefreshListView;
import com.velralio.merchant.R;
import com.velralio.merchant.adapter.BMSIncomeDetailAdapter;
import com.velralio.merchant.adapter.BMSPaymentDetailAdapter;
import com.velralio.merchant.connect.ConnectFactory;
import com.velralio.merchant.model.VIncomeResult;
import com.velralio.merchant.model.VPaymentResult;
import com.velralio.merchant.utils.BMSUtils;

import java.util.ArrayList;


public class BMSWithdrawDetailActivity extends BMSActivity {

	public static final int ENTRY_DETAIL = 0; // 入账明细界面
	public static final int WITHDRAW_DETAIL = 1; // 提现明细界面
	/**
	 * Stays -1 until initConnect reads the extra. Any value other than 0 or 1 makes initConnect
	 * toast and finish, and turns getListData, notifyUI, clearData and both merges into no-ops.
	 */
	private int Mode = -1; // 标识

	private PullToRefreshListView mWithDrawDetailRefreshListView;
	private ListView mWithDrawDetailListView;
	private PullToRefreshBase.OnRefreshListener2<ListView> mOnRefreshListener;
	private BMSIncomeDetailAdapter mBMSIncomeDetailAdapter;
	private BMSPaymentDetailAdapter mBMSPaymentDetailAdapter;

	private ArrayList<VIncomeResult> mVIncomeResultList = new ArrayList<VIncomeResult>();
	private ArrayList<VPaymentResult> mVPaymentResultList = new ArrayList<VPaymentResult>();

	/**
	 * The 1-based page to request next. It only advances when a non-empty page arrives, so an
	 * empty or failed load asks for the same page again on the next pull-up.
	 */
	private int pageIndex = 1;
	private int pageSize = 10;
	private String supplierId;

	private View mEmptyView;

	@Override
	public void initConnect() {
		Mode = getIntent().getExtras().getInt("withdraw_detail_mode");

		if (Mode == ENTRY_DETAIL) {
			baseSetTitleText(R.string.bms_entry_detail_title);
		} else if (Mode == WITHDRAW_DETAIL) {
			baseSetTitleText(R.string.bms_withdraw_detail_title);
		}

		// This local shadows the field set in onCreate, and both come from the same BMSUtils call.
		String supplierId = BMSUtils.getSupplierID();
		switch (Mode) {
		case ENTRY_DETAIL:
			ConnectFactory.getIncomeRecordList(supplierId, pageSize, pageIndex,
					this);
			break;
		case WITHDRAW_DETAIL:
			ConnectFactory.getPaymentRecordList(supplierId, pageSize,
					pageIndex, this);
			break;
		// An unknown mode ends the screen before any request is sent.
		default:
			baseShowToast(R.string.bms_error);
			BMSWithdrawDetailActivity.this.finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


        supplierId = BMSUtils.getSupplierID();
		setContentView(R.layout.bms_withdraw_detail_layout);
		baseSetButtonLeftText(R.string.bms_back);
		// Must run before initViews, which registers mOnRefreshListener. In the reverse order a
		// null listener would be registered.
		initListeners();
		initViews();

	}

	private void initViews() {
		mEmptyView = findViewById(R.id.empty_view);
		mWithDrawDetailRefreshListView = (PullToRefreshListView) findViewById(R.id.withdraw_detail_content);
		mWithDrawDetailRefreshListView.setOnRefreshListener(mOnRefreshListener);

		mWithDrawDetailListView = mWithDrawDetailRefreshListView
				.getRefreshableView();

	}

	private void initListeners() {
		mOnRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				getListData(true);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				getListData(false);
			}
		};
	}

	/**
	 * true resets to page 1, empties the list and redraws it before the request, so stale rows are
	 * not shown while loading. false requests pageIndex, which already points one past the last
	 * page loaded.
	 */
	protected void getListData(boolean refresh) {
		switch (Mode) {
		case ENTRY_DETAIL:
			if (refresh) {
				pageIndex = 1;
				if (mVIncomeResultList != null) {
					clearData();
					notifyUI();
				}
				ConnectFactory.getIncomeRecordList(supplierId, pageSize,
						pageIndex, this);
			} else {

				ConnectFactory.getIncomeRecordList(supplierId, pageSize,
						pageIndex, this);
			}
			break;
		case WITHDRAW_DETAIL:
			if (refresh) {
				pageIndex = 1;
				if (mVPaymentResultList != null) {
					clearData();
					notifyUI();
				}
				ConnectFactory.getPaymentRecordList(supplierId, pageSize,
						pageIndex, this);
			} else {

				ConnectFactory.getPaymentRecordList(supplierId, pageSize,
						pageIndex, this);
			}
			break;
		default:
			break;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onConnectFinish(UIData uiData) {
		// The pull indicator is finished on every response, whether it succeeded or failed.
		completePullWidget();
		// Code 0 is treated as success. Any other code only toasts, and the list keeps its rows.
		if (uiData.getResponseCode() == 0) {
			switch (uiData.getCommandType()) {
			case GETINCOMERECORDLIST:
				ArrayList<VIncomeResult> incomeResponseList = (ArrayList<VIncomeResult>) uiData
						.getResponseObj();
				if (incomeResponseList != null && incomeResponseList.size() > 0) {
					mWithDrawDetailRefreshListView.setVisibility(View.VISIBLE);
					mEmptyView.setVisibility(View.GONE);
					// For example, after page 1 arrives pageIndex goes from 1 to 2, so the next
					// pull-up asks for page 2 with pageSize 10.
					pageIndex++;
					mergeIncomeData(incomeResponseList);
					notifyUI();
				} else {
					// An empty or null page ends paging with a toast. The empty view replaces the
					// list only when nothing has been loaded at all, so an empty later page keeps
					// the existing rows.
					baseShowToast(R.string.bms_withdraw_result_over);
					if (mVIncomeResultList == null
							|| mVIncomeResultList.size() == 0) {
						mWithDrawDetailRefreshListView.setVisibility(View.GONE);
						mEmptyView.setVisibility(View.VISIBLE);
						((TextView) mEmptyView.findViewById(R.id.title))
								.setText(R.string.bms_income_empyp_tip);
						// Tapping the empty view reloads from page 1, as a pull-down would.
						mEmptyView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								getListData(true);
							}
						});
					}
				}
				break;

			case GETPAYMENTRECORDLIST:
				ArrayList<VPaymentResult> paymentResponseList = (ArrayList<VPaymentResult>) uiData
						.getResponseObj();
				if (paymentResponseList != null
						&& paymentResponseList.size() > 0) {
					mWithDrawDetailRefreshListView.setVisibility(View.VISIBLE);
					mEmptyView.setVisibility(View.GONE);
					pageIndex++;
					mergePaymentData(paymentResponseList);
					notifyUI();
				} else {
					baseShowToast(R.string.bms_withdraw_result_over);
					if (mVPaymentResultList == null
							|| mVPaymentResultList.size() == 0) {
						mWithDrawDetailRefreshListView.setVisibility(View.GONE);
						mEmptyView.setVisibility(View.VISIBLE);
						((TextView) mEmptyView.findViewById(R.id.title))
								.setText(R.string.bms_withdraw_emtyp_tip);
						mEmptyView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								getListData(true);
							}
						});
					}
				}
				break;
			default:
				break;
			}

		} else {
			// Only for this command type is the inner list hidden. Other failures just toast.
			if (uiData.getCommandType() == CommandType.GETPHOTOINFOLIST) {
				mWithDrawDetailListView.setVisibility(View.GONE);
			}
			baseShowToast(R.string.bms_net_error);

		}

	}

	@Override
	public void onConnectError(UIData uiData) {
		super.onConnectError(uiData);
		completePullWidget();
		// For this command type an empty list is merged and the screen redrawn, which adds no rows
		// but creates and attaches the adapter if it did not exist yet.
		if (uiData.getCommandType() == CommandType.GETPHOTOINFOLIST) {
			switch (Mode) {
			case ENTRY_DETAIL:
				ArrayList<VIncomeResult> nullList1 = new ArrayList<VIncomeResult>();
				mergeIncomeData(nullList1);
				notifyUI();
				break;
			case WITHDRAW_DETAIL:
				ArrayList<VPaymentResult> nullList2 = new ArrayList<VPaymentResult>();
				mergePaymentData(nullList2);
				notifyUI();
				break;
			default:
				break;
			}

		}

	}

	/**
	 * onRefreshComplete is posted to the list view's queue and runs 100 ms later, not at once.
	 */
	private void completePullWidget() {
		mWithDrawDetailListView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mWithDrawDetailRefreshListView.onRefreshComplete();
			}
		}, 100);
	}

	/**
	 * The first call builds the adapter and attaches it. Later calls point the adapter's list
	 * field at the current list, which covers a merge that replaced a null list with a new one,
	 * then notify it.
	 */
	private void notifyUI() {
		switch (Mode) {
		case ENTRY_DETAIL:
			if (mBMSIncomeDetailAdapter == null) {
				mBMSIncomeDetailAdapter = new BMSIncomeDetailAdapter(this,
						mVIncomeResultList);
				mWithDrawDetailListView.setAdapter(mBMSIncomeDetailAdapter);
			} else {
				mBMSIncomeDetailAdapter.mVIncomeResultList = mVIncomeResultList;
				mBMSIncomeDetailAdapter.notifyDataSetChanged();
			}
			break;
		case WITHDRAW_DETAIL:
			if (mBMSPaymentDetailAdapter == null) {
				mBMSPaymentDetailAdapter = new BMSPaymentDetailAdapter(this,
						mVPaymentResultList);
				mWithDrawDetailListView.setAdapter(mBMSPaymentDetailAdapter);
			} else {
				mBMSPaymentDetailAdapter.mVPaymentResultList = mVPaymentResultList;
				mBMSPaymentDetailAdapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}

	private void clearData() {
		// Makes the inner list visible again, in case a failed photo-info request hid it.
		mWithDrawDetailListView.setVisibility(View.VISIBLE);
		switch (Mode) {
		case ENTRY_DETAIL:
			mVIncomeResultList.clear();
			break;
		case WITHDRAW_DETAIL:
			mVPaymentResultList.clear();
			break;
		default:
			break;
		}
	}

	/**
	 * Does nothing outside entry mode. Duplicates are detected with contains, which goes by
	 * VIncomeResult's equals. For example, a list of A,B merged with a page of B,C becomes A,B,C.
	 */
	private void mergeIncomeData(ArrayList<VIncomeResult> response) {
		switch (Mode) {
		case ENTRY_DETAIL:
			if (mVIncomeResultList == null) {
				mVIncomeResultList = new ArrayList<VIncomeResult>();
				mVIncomeResultList.addAll(response);
			} else {
				for (VIncomeResult temp : response) {
					if (!mVIncomeResultList.contains(temp)) {
						mVIncomeResultList.add(temp);
					}
				}
			}
			break;
		default:
			break;
		}

	}

	/**
	 * The payment counterpart of mergeIncomeData. It acts only in withdraw mode and skips records
	 * already present by VPaymentResult's equals.
	 */
	private void mergePaymentData(ArrayList<VPaymentResult> response) {
		switch (Mode) {
		case WITHDRAW_DETAIL:
			if (mVPaymentResultList == null) {
				mVPaymentResultList = new ArrayList<VPaymentResult>();
				mVPaymentResultList.addAll(response);
			} else {
				for (VPaymentResult temp : response) {
					if (!mVPaymentResultList.contains(temp)) {
						mVPaymentResultList.add(temp);
					}
				}
			}
			break;
		default:
			break;
		}
	}

}

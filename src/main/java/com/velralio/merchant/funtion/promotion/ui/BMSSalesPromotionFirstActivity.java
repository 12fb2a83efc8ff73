/*
 * Lets the user pick up to three rate plans from one hotel's promotion products and pass them on
 * to the next step. A first request fetches the hotel's room types. onConnectFinish turns that
 * answer into a product-list request built from each room's sroomId and sroomName, and the product
 * answer fills an expandable list whose adapter reports taps through the handler.
 * flag_promotion_type, set by the two tabs, decides which room and product lists are fetched and
 * which second screen Next opens. selectedRPs is the selection that the handler, the header
 * buttons, deleteSelected and Next all read or change.
 */
package com.velralio.merchant.funtion.promotion.ui;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.merchant.R;
import com.velralio.merchant.base.BaseVolleyActivity;
import com.velralio.merchant.funtion.promotion.adapter.BMSRPManagerExpListViewAdapter;
import com.velralio.merchant.funtion.promotion.api.PromotionApiManager;
import com.velralio.merchant.funtion.promotion.api.PromotionApiParams;
import com.velralio.merchant.funtion.promotion.model.GetTailProductListRequest;
import com.velralio.merchant.funtion.promotion.model.ProductInfoModel;
import com.velralio.merchant.funtion.promotion.model.RoomTypeModel;
import com.velralio.merchant.library.PullToRefreshBase;
import com.velralio.merchant.library.PullToRefreshExpandableListView;
import com.velralio.merchant.net.UIData;
import com.velralio.merchant.utils.BMSUtils;

import java.util.ArrayList;
import java.util.List;

public class BMSSalesPromotionFirstActivity extends BaseVolleyActivity
		implements CompoundButton.OnCheckedChangeListener
{

	private PullToRefreshExpandableListView mPullToFreshListView;
	private ExpandableListView mListView;
	private BMSRPManagerExpListViewAdapter mListViewAdapter;
	private PullToRefreshBase.OnRefreshListener2<ExpandableListView> mOnRefreshListener;
	private ExpandableListView.OnGroupClickListener mOnGroupClickListener;

	private LinearLayout ll_tip;

	private LinearLayout bms_layout_network_error;
	private ImageView bms_layout_network_error_icon;
	private TextView bms_layout_network_error_tip;

	private Handler handler;

	private ArrayList<ProductInfoModel> productInfoList;

	private Button bms_btn_promotion_header_1;
	private Button bms_btn_promotion_header_2;
	private Button bms_btn_promotion_header_3;

	private Button btn_next;

	/**
	 * Must match the three header buttons, since notifySelectedButton finds them by the names
	 * bms_btn_promotion_header_1 to _3; a larger limit with no extra buttons would make
	 * getIdentifier return 0.
	 */
	private final int maximum = 3;
	/**
	 * Kept in the order of selection, so the first pick shows on header button 1.
	 */
	private ArrayList<ProductInfoModel.ProductInfoListBean> selectedRPs = new ArrayList<ProductInfoModel.ProductInfoListBean>();

	/**
	 * Starts at 0 to match initConnect, which fetches the room list of type 0.
	 */
	private int flag_promotion_type = 0;// (0  点睛 1 尾房)

	@Override
	protected void initContentView()
	{
		setContentView(R.layout.activity_bmssales_promotion_1);
		baseSetTitleText(BMSUtils.getCurrentHotelName());
		baseSetButtonRightText(R.string.bms_history);
		// initListners must run before initViews, because initViews hands mOnRefreshListener and
		// mOnGroupClickListener to the list; in the other order both would still be null there.
		initListners();
		initViews();
		initHandler();
		initConnect();
	}

	@Override
	public void onConnectFinish(UIData task)
	{
		// Both room-type answers take the same path, and the product request that follows is
		// chosen by the current flag, not by which command answered.
		if (task.getCommandType().equals(PromotionApiManager.getTailRoomTypeList)
				|| task.getCommandType().equals(
						PromotionApiManager.getSetPromotionRoomTypeList))
		{
			ArrayList<RoomTypeModel> rooms = null;
			if (task.getResponseObj() != null)
			{
				// Only sroomId and sroomName of each parsed room are copied into the request
				// below.
				rooms = (ArrayList<RoomTypeModel>) JSONArray.parseArray(task
						.getResponseObj().toString(), RoomTypeModel.class);
			}
			if (rooms != null && rooms.size() > 0)
			{
				GetTailProductListRequest requesBody = new GetTailProductListRequest();
				requesBody.setHotelID(BMSUtils.getCurrentHotelID());
				requesBody.setPromotionType(flag_promotion_type);
				List<GetTailProductListRequest.RoomTypeInfoListBean> roomTypeInfoList = new ArrayList<GetTailProductListRequest.RoomTypeInfoListBean>();
				for (int i = 0, size = rooms.size(); i < size; i++)
				{
					GetTailProductListRequest.RoomTypeInfoListBean R = new GetTailProductListRequest.RoomTypeInfoListBean();
					R.setSroomId(rooms.get(i).getSroomId());
					R.setSroomName(rooms.get(i).getSroomName());
					roomTypeInfoList.add(R);
				}
				requesBody.setRoomTypeInfoList(roomTypeInfoList);
				// A flag other than 0 or 1 sends no product request, and the screen is left as it
				// was.
				if (flag_promotion_type == 1)
				{
					requestHttp(PromotionApiParams
							.getTailProductList(requesBody),
							PromotionApiManager.getTailProductList,
							StringResponse.class, this, true);
				} else if (flag_promotion_type == 0)
				{
					requestHttp(PromotionApiParams
							.getSetPromotionProductList(requesBody),
							PromotionApiManager.getSetPromotionProductList,
							StringResponse.class, this, true);
				}

			} else
			{
				showEmptyLayer();
			}

		} else if (task.getCommandType().equals(
				PromotionApiManager.getTailProductList)
				|| task.getCommandType().equals(
						PromotionApiManager.getSetPromotionProductList))
		{
			// Like the room branch, a null response leaves the list null and shows the empty
			// layer.
			productInfoList = task.getResponseObj() == null ? null
					: (ArrayList<ProductInfoModel>) JSONArray
					.parseArray(task.getResponseObj().toString(),
							ProductInfoModel.class);
			if (productInfoList != null && productInfoList.size() > 0)
			{
				notifyUI();
			} else
			{
				showEmptyLayer();
			}
		}
	}

	@Override
	public void onConnectError(UIData task)
	{
		// Any failed request shows its message and then the error layer; tapping that layer calls
		// onNetworkRetry.
		baseShowToast(task.getReponseMessage());
		showErrorLayer();
	}

	/**
	 * The error and the empty state share one layout and differ only in icon and text; notifyUI
	 * hides it again once data arrives.
	 */
	private void showErrorLayer()
	{
		bms_layout_network_error.setVisibility(View.VISIBLE);
		bms_layout_network_error_icon
				.setImageResource(R.drawable.icon_wifi);
		bms_layout_network_error_tip.setText( "网络连接出错,请点击页面重试");
	}
	private void showEmptyLayer()
	{
		bms_layout_network_error.setVisibility(View.VISIBLE);
		bms_layout_network_error_icon
				.setImageResource(R.drawable.bms_nodata_tip_bg);
		bms_layout_network_error_tip.setText( "未获取到数据");
	}

	/**
	 * Always fetches the type-0 room list, whichever tab is checked.
	 */
	public void initConnect()
	{
		requestHttp(PromotionApiParams.getSetPromotionRoomTypeList(BMSUtils
				.getCurrentHotelID()),
				PromotionApiManager.getSetPromotionRoomTypeList,
				StringResponse.class, this, true);

	}

	/**
	 * Finds the selection by matching the button's text against "roomTypeName-ratePlanName" with
	 * case ignored, and removes only the first match. Example: with [A, B] selected, tapping A
	 * leaves [B], which then shows on button 1 while button 2 is hidden.
	 */
	public void deleteSelected(View v)
	{
		Button b = (Button) v;
		String rm = b.getText().toString();
		Log.e("KK", rm);
		for (int i = 0; i < selectedRPs.size(); i++)
		{
			if (rm.equalsIgnoreCase(selectedRPs.get(i).getRoomTypeName() + "-"
					+ selectedRPs.get(i).getRatePlanName()))
			{
				selectedRPs.remove(i);
				break;
			}
		}
		notifySelectedButton();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Also runs on first start, after initContentView, so coming back from the second screen
		// always starts with nothing selected.
		selectedRPs.clear();
		notifySelectedButton();
	}

	/**
	 * Passes the selectedRPs list itself under "ratePlan"; an empty selection is not blocked.
	 */
	public void Next(View v)
	{
		Bundle params = new Bundle();
		params.putSerializable("ratePlan", selectedRPs);
		if (flag_promotion_type == 1)// 尾房第一步
		{
			baseStartActivity(BMSSalesPromotionSecondActivity.class, params);
		} else if (flag_promotion_type == 0)// 点睛第一步
		{
			baseStartActivity(BMSSalesPromotionHourRoomSecondActivity.class, params);
		}
	}

	public void onNetworkRetry(View v)
	{
		initConnect();
	}

	private void initHandler()
	{
		// 点击后触发
		handler = new Handler()
				{
					@Override
					public void handleMessage(android.os.Message msg)
					{
						// Only messages with what == 1 carry a ProductInfoListBean. The limit is
						// checked before the duplicate check, so with three selected, tapping one
						// of them shows the limit toast rather than "already selected".
						if (msg.what == 1)
						{
							ProductInfoModel.ProductInfoListBean p = (ProductInfoModel.ProductInfoListBean) msg.obj;

							if (selectedRPs.size() == maximum)
							{
								baseShowToast("每次最多选择" + maximum + "个房型");
							} else if (selectedRPs.contains(p))
							{
								baseShowToast("已选中" + p.getRatePlanName());
							} else
							{
								selectedRPs.add(p);
								notifySelectedButton();
							}
						}
						super.handleMessage(msg);
					}
				};
	}

	/**
	 * 更新图标
	 */
	private void notifySelectedButton()
	{
		// Hides all three buttons, then shows the first selectedSize of them with their labels;
		// for two selections, buttons 1 and 2 are visible and button 3 stays hidden.
		int selectedSize = selectedRPs.size();
		bms_btn_promotion_header_1.setVisibility(View.GONE);
		bms_btn_promotion_header_2.setVisibility(View.GONE);
		bms_btn_promotion_header_3.setVisibility(View.GONE);
		for (int i = 0; i < selectedSize; i++)
		{
			int id = getIdFromR("bms_btn_promotion_header_" + (i + 1), "id",
					getPackageName());
			((Button) findViewById(id)).setText(selectedRPs.get(i)
					.getRoomTypeName()
					+ "-" + selectedRPs.get(i).getRatePlanName());
			findViewById(id).setVisibility(View.VISIBLE);
		}
	}

	private int getIdFromR(String strId, String type, String packageName)
	{
		return getResources().getIdentifier(strId, type, packageName);
	}

	private void initListners()
	{
		mOnRefreshListener = new PullToRefreshBase.OnRefreshListener2<ExpandableListView>()
		{

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ExpandableListView> refreshView)
			{
				// The pull indicator closes 100 ms later, whether or not the request has answered.
				completePullWidget();
				// Reloads the room list for the current tab, and the answer then goes through
				// onConnectFinish just as a tab switch does.
				if (flag_promotion_type == 0)
				{
					requestHttp(PromotionApiParams
							.getSetPromotionRoomTypeList(BMSUtils
									.getCurrentHotelID()),
							PromotionApiManager.getSetPromotionRoomTypeList,
							StringResponse.class, BMSSalesPromotionFirstActivity.this,
							true);
				}
				if (flag_promotion_type == 1)
				{
					requestHttp(
							PromotionApiParams.getTailRoomTypeList(BMSUtils
									.getCurrentHotelID()),
							PromotionApiManager.getTailRoomTypeList,
							StringResponse.class, BMSSalesPromotionFirstActivity.this,
							true);
				}
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ExpandableListView> refreshView)
			{
				Toast.makeText(BMSSalesPromotionFirstActivity.this, "没有啦",
						Toast.LENGTH_SHORT).show();
				completePullWidget();
			}

		};
		mOnGroupClickListener = new ExpandableListView.OnGroupClickListener()
		{

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id)
			{
				// Returning false leaves the list's own expand and collapse on group tap in place.
				return false;
			}
		};
	}

	private void completePullWidget()
	{
		mListView.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				mPullToFreshListView.onRefreshComplete();
			}
		}, 100);
	}

	private void initViews()
	{

		((RadioButton) findViewById(R.id.tab_hour_room))
				.setOnCheckedChangeListener(this);
		((RadioButton) findViewById(R.id.tab_tail_room))
				.setOnCheckedChangeListener(this);

		ll_tip = (LinearLayout) findViewById(R.id.ll_tip);

		bms_layout_network_error = (LinearLayout) findViewById(R.id.bms_layout_network_error);
		// Hidden until an error or an empty result calls showErrorLayer or showEmptyLayer.
		bms_layout_network_error.setVisibility(View.GONE);
		bms_layout_network_error_icon = (ImageView) findViewById(R.id.bms_layout_network_error_icon);
		bms_layout_network_error_tip = (TextView) findViewById(R.id.bms_layout_network_error_tip);
		// 显示添加过的3张图标

		bms_btn_promotion_header_1 = (Button) findViewById(R.id.bms_btn_promotion_header_1);
		bms_btn_promotion_header_2 = (Button) findViewById(R.id.bms_btn_promotion_header_2);
		bms_btn_promotion_header_3 = (Button) findViewById(R.id.bms_btn_promotion_header_3);

		btn_next = (Button) findViewById(R.id.btn_next);

		mPullToFreshListView = (PullToRefreshExpandableListView) findViewById(R.id.listview);
		mPullToFreshListView.setOnRefreshListener(mOnRefreshListener);
		mListView = mPullToFreshListView.getRefreshableView();
		mListView.setOnGroupClickListener(mOnGroupClickListener);
	}

	/**
	 * 更新UI数据
	 */
	private void notifyUI()
	{
		bms_layout_network_error.setVisibility(View.GONE);
		// The tip shows each time data arrives and is hidden 6000 ms later by the Runnable below.
		ll_tip.setVisibility(View.VISIBLE);
		// The adapter keeps the list it was built with, so a later response builds a new adapter
		// on the new productInfoList.
		if (mListViewAdapter == null)
		{

			mListViewAdapter = new BMSRPManagerExpListViewAdapter(
					BMSSalesPromotionFirstActivity.this, productInfoList, handler);
			mListView.setAdapter(mListViewAdapter);

		} else
		{
			mListViewAdapter = new BMSRPManagerExpListViewAdapter(
					BMSSalesPromotionFirstActivity.this, productInfoList, handler);
			mListView.setAdapter(mListViewAdapter);
			mListViewAdapter.notifyDataSetChanged();
		}

		// Opens every group so each product's rate plans are visible at once; setSelectedGroup(0)
		// then moves the list to the first group.
		int groupCount = mListViewAdapter.getGroupCount();
		for (int i = 0; i < groupCount; i++)
		{
			mListView.expandGroup(i);
		}

		mListView.setSelectedGroup(0);

		ll_tip.postDelayed(new Runnable()
		{

			@Override
			public void run()
			{
				ll_tip.setVisibility(View.GONE);
			}
		}, 6000);

	}

	@Override
	public boolean buttonRightOnClick()
	{
		// Returning true tells the base class that the tap has been handled.
		baseStartActivity(BMSSalesPromotionHistoryActivity.class);
		return true;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		// Only the newly checked button acts; the unchecked one also fires here with isChecked
		// false and is ignored.
		if (isChecked)
		{
			// Switching tabs drops the earlier selection, because it belongs to the other
			// promotion type.
			selectedRPs.clear();
			notifySelectedButton();
			// 置为空
			setOnChecked(buttonView.getId());
			switch (buttonView.getId())
			{
			case R.id.tab_hour_room:
				flag_promotion_type = 0;
				requestHttp(PromotionApiParams
						.getSetPromotionRoomTypeList(BMSUtils
								.getCurrentHotelID()),
						PromotionApiManager.getSetPromotionRoomTypeList,
						StringResponse.class, this, true);
				break;
			case R.id.tab_tail_room:
				flag_promotion_type = 1;
				requestHttp(PromotionApiParams.getTailRoomTypeList(BMSUtils
						.getCurrentHotelID()),
						PromotionApiManager.getTailRoomTypeList,
						StringResponse.class, this, true);
				break;
			}
		}
	}

	/**
	 * Unchecking the two buttons fires onCheckedChanged with false, which returns at once, and
	 * re-checking an already checked button fires nothing, so this does not loop back into a new
	 * request.
	 */
	private void setOnChecked(int id)
	{
		((RadioButton) findViewById(R.id.tab_hour_room)).setChecked(false);
		((RadioButton) findViewById(R.id.tab_tail_room)).setChecked(false);
		((RadioButton) findViewById(id)).setChecked(true);
	}
}

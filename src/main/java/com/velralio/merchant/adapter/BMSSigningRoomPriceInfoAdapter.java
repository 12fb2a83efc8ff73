/*
 * Shows room types as an expandable list with one group per room type, headed by its name, and one
 * child holding that room's price details. The child layout depends on the business line passed to
 * the constructor: 2 builds the Yufu view, 3 the Xianfu view, and any other value returns
 * convertView unchanged. Each child's delete control removes the room and either refreshes the
 * list or hands back to the hosting activity. Its edit control opens an add-item activity for a
 * result and records the position for getCurrentPosition. Both actions cast the Context to
 * BMSSigningRoomPriceInfoActivity.
 */
package com.velralio.merchant.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velralio.merchant.Log;
import com.velralio.merchant.R;
import com.velralio.merchant.activity.BMSSigningRoomPriceAddItemActivity;
import com.velralio.merchant.activity.BMSSigningRoomPriceInfoActivity;
import com.velralio.merchant.model.RoomType;

import java.util.ArrayList;

/*
 * 签约房价适配器（代理 用于显示预付签约房价和现付签约房价）
 */
public class BMSSigningRoomPriceInfoAdapter extends BaseExpandableListAdapter
{
	private String TAG = "BMSSigningRoomPriceInfoAdapter";
	/**
	 * Set by editItem to the group being edited and -1 until the first edit; the activity reads it
	 * through getCurrentPosition when the started activity returns.
	 */
	private int currentPosition = -1;
 
	/*
	 * 预付业务线;团购业务线;现付业务线;常量标识
	 */
	private int mBusinessLine;

	/*
	 * 程序上下文
	 */
	private Context mContext;

	/*
	 * 组对象 用于缓冲组 用户显示组视图
	 */
	private ArrayList<String> groupList;

	/*
	 * 子视图对象 用于存储所有子对象
	 */
	private ArrayList<RoomType> childList;

	/*
	 * 预付房价数组 存储所有子数据
	 */
	private ArrayList<RoomType> mRoomPriceList;
	/**
	 * 跟换预付房价数据
	 */
	public void setData(ArrayList<RoomType> roomList){
		// mRoomPriceList, groupList and childList are all taken from the new data, so group
		// count and views read the new rooms.
		this.mRoomPriceList = roomList;
		// Clearing first keeps groupList the same size as roomList, and names are re-added in
		// order so group i names room i; nothing here calls notifyDataSetChanged, so a caller who
		// wants the new rows drawn must call it after setData.
		groupList.clear();
		for (int i = 0; i < roomList.size(); i++)
		{
			groupList.add(roomList.get(i).getRoomTypeName());
		}
		// roomList is kept by reference, so later deleteItem calls also remove entries from the
		// caller's list.
		childList = roomList;
	}
	/**
	 * These values are the case labels of getChildView's switch; any other business line builds no
	 * child view.
	 */
	private static final int mBusinessLineYufu = 2;
	private static final int mBusinessLineTuan = 1;
	private static final int mBusinessLineXianfu = 3;

	/*
	 * 构造函数 初始化绑定到视图(VIEW)数据
	 * 
	 * @param context：父视图上下文
	 * 
	 * @param roomPriceList:房价数组
	 * 
	 * @param BusinessLine:预付业务;团购业务;现付业务常量标识
	 */
	public BMSSigningRoomPriceInfoAdapter(Context context, ArrayList<RoomType> roomPriceList, int BusinessLine)
	{
		mContext = context;
		mBusinessLine = BusinessLine;
		// roomPriceList must be non-null, because its size is read below.
		mRoomPriceList = roomPriceList;

		// 初始话组和子视图数据
		groupList = new ArrayList<String>();
		// The empty list made here is replaced by roomPriceList after the loop, so childList ends
		// up as that same list.
		childList = new ArrayList<RoomType>();
		
		for (int i = 0; i < roomPriceList.size(); i++)
		{
			// add(i, ...) appends in order because i equals the current size on each pass, so
			// group i names room i.
			groupList.add(i, roomPriceList.get(i).getRoomTypeName());
		}
		childList = roomPriceList;
	}

	/**
	 * 返回组个数
	 */
	@Override
	public int getGroupCount()
	{
		// The group count comes from groupList, which deleteItem shrinks together with childList
		// so that the indexes stay paired.
		return groupList.size();
	}

	/**
	 * 子视图个数
	 */
	@Override
	public int getChildrenCount(int groupPosition)
	{
		// Each group has a single child, the room at the group's index, so the list only ever asks
		// for child 0.
		return 1;
	}

	/**
	 * 跟进组排序获取data-->String
	 */
	@Override
	public String getGroup(int groupPosition)
	{
		return groupList.get(groupPosition);
	}

	/**
	 * 根据组的排名查找子视图数据
	 */
	@Override
	public RoomType getChild(int groupPosition, int childPosition)
	{
		// Reads mRoomPriceList while the child views read childList; both refer to the same
		// list.
		RoomType mTempItem = mRoomPriceList.get(groupPosition);
		return mTempItem;
	}

	/**
	 * 获取组Id
	 */
	@Override
	public long getGroupId(int groupPosition)
	{
		return groupPosition;
	}

	/**
	 * 获取子视图的Id
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition)
	{
		return childPosition;
	}

	/**
	 * Id是否稳定
	 */
	@Override
	public boolean hasStableIds()
	{
		return false;
	}

	/**
	 * 定义父视图布局
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
	{
		Log.print("groupPosition-->" + groupPosition);
		// A new layout is inflated on every call and convertView is not used, so this holder only
		// groups the view references locally.
		GroupHolder holder = new GroupHolder();
		View view = View.inflate(mContext, R.layout.bms_signing_room_price_list_group_layout, null);

		holder.image = (ImageView) view.findViewById(R.id.image);
		holder.roomType = (TextView) view.findViewById(R.id.room_type);
		holder.divider1 = view.findViewById(R.id.dividerline1);
		holder.divider2 = view.findViewById(R.id.dividerline2);

		holder.roomType.setText(groupList.get(groupPosition));

		// Expanded groups show the up arrow and the second divider; collapsed groups show the down
		// arrow and the first divider, except the last group, which uses the second, e.g. with
		// three collapsed groups, positions 0 and 1 show dividerline1 and position 2 shows
		// dividerline2.
		if (isExpanded)
		{
			holder.image.setImageResource(R.drawable.bms_message_arrow_up);
			holder.divider1.setVisibility(View.GONE);
			holder.divider2.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.image.setImageResource(R.drawable.bms_message_arrow_down);
			if (groupPosition == groupList.size() - 1)
			{
				holder.divider2.setVisibility(View.VISIBLE);
				holder.divider1.setVisibility(View.GONE);
			}
			else
			{
				holder.divider1.setVisibility(View.VISIBLE);
				holder.divider2.setVisibility(View.GONE);
			}
		}
		return view;
	}

	/**
	 * 组视图控件持有类
	 */
	private class GroupHolder
	{
		public ImageView image;
		public TextView roomType;
		public View divider1;
		public View divider2;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
	{
		// For value 1 and any unlisted value, convertView is returned as passed, and it may be
		// null.
		switch (mBusinessLine)
		{
		case mBusinessLineYufu:
			convertView = getChildViewDetailYufu(groupPosition, childPosition, isLastChild, convertView, parent);
			break;
		case mBusinessLineTuan:
			//should not use this adapter
			break;
		case mBusinessLineXianfu:
			convertView = getChildViewDetailXianfu(groupPosition, childPosition, isLastChild, convertView, parent);
			break;
		default:
			break;
		}
		return convertView;
	}

	/**
	 * Builds or reuses the Yufu child row and fills it from the room at groupPosition in
	 * childList, which is the room named by the group at the same index.
	 */
	private View getChildViewDetailYufu(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
	{
		// 用于重复展开时避免重复布局解释，提高性能
		final ChildViewHolderYufu mChildViewHolder;
		if (convertView == null)
		{

			// 只有需要一个子VIEW且长度为一定长的子VIEW才考虑这么做
			convertView = View.inflate(mContext, R.layout.bms_signing_room_price_list_child_layout_yufu, null);
			mChildViewHolder = new ChildViewHolderYufu();
			mChildViewHolder.counterPrice = (TextView) convertView.findViewById(R.id.counter_price);
			mChildViewHolder.settlementPrice = (TextView) convertView.findViewById(R.id.settlement_price);
			mChildViewHolder.latesetKeepingTime = (TextView) convertView.findViewById(R.id.lateset_keeping_time);
			mChildViewHolder.roomAccount = (TextView) convertView.findViewById(R.id.room_account);
			mChildViewHolder.breakfastOption = (TextView) convertView.findViewById(R.id.breakfast_option);
			mChildViewHolder.wlanOption = (TextView) convertView.findViewById(R.id.wlan_option);
			mChildViewHolder.edit = convertView.findViewById(R.id.item_edit);
			mChildViewHolder.delete = convertView.findViewById(R.id.item_delete);
			convertView.setTag(mChildViewHolder);
		}
		else
		{
			mChildViewHolder = (ChildViewHolderYufu) convertView.getTag();
		}

		// Prices and retention time are set as RoomType returns them; reserved rooms is turned
		// into text by string concatenation.
		mChildViewHolder.counterPrice.setText( childList.get(groupPosition).getRetailPrice());
		mChildViewHolder.settlementPrice.setText(childList.get(groupPosition).getSettlementPrice());
		mChildViewHolder.latesetKeepingTime.setText(childList.get(groupPosition).getRetentionTime());
		mChildViewHolder.roomAccount.setText(childList.get(groupPosition).getReservedRooms()+"");
		// A breakfast value of 0 shows no_breakfast; any other value is formatted into the
		// has_breakfast pattern, e.g. 2 fills its placeholder with 2.
		if (childList.get(groupPosition).getIsContainBreakfast() == 0)
		{
			mChildViewHolder.breakfastOption.setText(R.string.no_breakfast);
		}
		else
		{
			mChildViewHolder.breakfastOption.setText(String.format(mContext.getText(R.string.has_breakfast).toString(),childList.get(groupPosition).getIsContainBreakfast()));
		}

		// Broadband text: an empty value shows no_wlan, "0" shows free_wlan, and anything else is
		// formatted into no_free_wlan; a null value throws on equals.
		if (childList.get(groupPosition).getIsContaionbroadband().equals(""))
		{
			mChildViewHolder.wlanOption.setText(R.string.no_wlan);
		}
		else
		{
			if (childList.get(groupPosition).getIsContaionbroadband().equals("0"))
			{
				mChildViewHolder.wlanOption.setText(R.string.free_wlan);
			}
			else
			{
				mChildViewHolder.wlanOption.setText(String.format(mContext.getText(R.string.no_free_wlan).toString(),childList.get(groupPosition).getIsContaionbroadband()));
			}
		}

		// New listeners replace the old ones on every bind, so a recycled row's buttons act on the
		// group it now shows, with groupPosition captured as final.
		mChildViewHolder.edit.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// The id check passes only for the item_edit view this listener is attached to.
				switch (v.getId())
				{
				case R.id.item_edit:
					editItem(groupPosition);
					break;
				}
			}
		});

		mChildViewHolder.delete.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				switch (v.getId())
				{
				case R.id.item_delete:
					deleteItem(groupPosition);
					break;
				}
			}
		});

		return convertView;
	}

	/**
	 * Follows the same steps as the Yufu row, and also fills the preferential price, elong price
	 * and commission rate.
	 */
	private View getChildViewDetailXianfu(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
	{
		// 用于重复展开时避免重复布局解释，提高性能
		final ChildViewHolderXianfu mChildViewHolder;
		if (convertView == null)
		{

			// 只有需要一个子VIEW且长度为一定长的子VIEW才考虑这么做
			convertView = View.inflate(mContext, R.layout.bms_signing_room_price_list_child_layout_xianfu, null);
			mChildViewHolder = new ChildViewHolderXianfu();
			mChildViewHolder.counterPrice = (TextView) convertView.findViewById(R.id.counter_price);
			mChildViewHolder.preferentialPrice = (TextView) convertView.findViewById(R.id.counter_preferential_price);
			mChildViewHolder.elongPrice = (TextView) convertView.findViewById(R.id.elong_price);
			mChildViewHolder.latesetKeepingTime = (TextView) convertView.findViewById(R.id.lateset_keeping_time);
			mChildViewHolder.roomAccount = (TextView) convertView.findViewById(R.id.room_account);
			mChildViewHolder.commissionRate = (TextView) convertView.findViewById(R.id.commission_rate);
			mChildViewHolder.breakfastOption = (TextView) convertView.findViewById(R.id.breakfast_option);
			mChildViewHolder.wlanOption = (TextView) convertView.findViewById(R.id.wlan_option);
			mChildViewHolder.edit = convertView.findViewById(R.id.item_edit);
			mChildViewHolder.delete = convertView.findViewById(R.id.item_delete);
			convertView.setTag(mChildViewHolder);
		}
		else
		{
			mChildViewHolder = (ChildViewHolderXianfu) convertView.getTag();
		}

		mChildViewHolder.counterPrice.setText(childList.get(groupPosition).getRetailPrice());
		mChildViewHolder.preferentialPrice.setText(childList.get(groupPosition).getPreferentialPrice());
		mChildViewHolder.elongPrice.setText(childList.get(groupPosition).getElongPrice());
		mChildViewHolder.latesetKeepingTime.setText(childList.get(groupPosition).getRetentionTime());
		mChildViewHolder.roomAccount.setText(childList.get(groupPosition).getReservedRooms()+"");
		
        //commission rate
		mChildViewHolder.commissionRate.setText(childList.get(groupPosition).getCommissionRate());

		if (childList.get(groupPosition).getIsContainBreakfast() == 0)
		{
			mChildViewHolder.breakfastOption.setText(R.string.no_breakfast);
		}
		else
		{
			mChildViewHolder.breakfastOption.setText(String.format(mContext.getText(R.string.has_breakfast).toString(),childList.get(groupPosition).getIsContainBreakfast()));
		}

		if (childList.get(groupPosition).getIsContaionbroadband().equals(""))
		{
			mChildViewHolder.wlanOption.setText(R.string.no_wlan);
		}
		else
		{
			if (childList.get(groupPosition).getIsContaionbroadband().equals("0"))
			{
				mChildViewHolder.wlanOption.setText(R.string.free_wlan);
			}
			else
			{
				mChildViewHolder.wlanOption.setText(String.format(mContext.getText(R.string.no_free_wlan).toString(),childList.get(groupPosition).getIsContaionbroadband()));
			}
		}

		// Listeners are rebound on each bind for the same reason as in the Yufu row.
		mChildViewHolder.edit.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				switch (v.getId())
				{
				case R.id.item_edit:
					editItem(groupPosition);
					break;
				}
			}
		});

		mChildViewHolder.delete.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				switch (v.getId())
				{
				case R.id.item_delete:
					deleteItem(groupPosition);
					break;
				}
			}
		});

		return convertView;
	}

	/**
	 * 删除并更新视图
	 * 
	 * @param groupPosition
	 */
	private void deleteItem(int groupPosition)
	{
		// Removing the same index from both lists keeps group i paired with room i; an index out
		// of range throws IndexOutOfBoundsException.
		groupList.remove(groupPosition);
		childList.remove(groupPosition);
		//考虑当前只有一个房型的情况
		if(groupList.isEmpty()){
			// mContext must be a BMSSigningRoomPriceInfoActivity, or this cast throws
			// ClassCastException; once the last room is gone, the activity is called instead of
			// notifyDataSetChanged.
			BMSSigningRoomPriceInfoActivity mainActivity= (BMSSigningRoomPriceInfoActivity) mContext;
			mainActivity.setRoomPriceList();
		}else{
			// The remaining groups shift down one place, e.g. deleting group 1 of 3 moves the
			// former group 2 to index 1.
			notifyDataSetChanged();
		}

	}

	/**
	 * 修改单行数据项
	 * 
	 * @param position
	 */
	protected void editItem(int position)
	{
		// currentPosition tells the result handler which group was edited, and the RoomType
		// travels as a Serializable extra under roomprice_item_input.
		RoomType editContent = childList.get(position);
		currentPosition = position;

		BMSSigningRoomPriceInfoActivity mainActivity = (BMSSigningRoomPriceInfoActivity) mContext;
		Intent intent = new Intent();
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("roomprice_item_input", editContent);
		intent.putExtras(mBundle);
		intent.setClass(mContext, BMSSigningRoomPriceAddItemActivity.class);
		// Request code 0; the result comes back to the activity's onActivityResult and never
		// reaches this adapter.
		mainActivity.startActivityForResult(intent, 0);
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		return true;
	}

	/**
	 * View references for the Yufu child, cached as the row tag.
	 */
	private class ChildViewHolderYufu
	{
		public TextView counterPrice;
		public TextView settlementPrice;
		public TextView latesetKeepingTime;
		public TextView roomAccount;
		public TextView breakfastOption;
		public TextView wlanOption;
		public View edit;
		public View delete;
	}

	/**
	 * Xianfu child views: the Yufu fields plus preferential price, elong price and commission
	 * rate.
	 */
	private class ChildViewHolderXianfu
	{
        public TextView counterPrice;
		public TextView preferentialPrice;
		public TextView elongPrice;
		public TextView latesetKeepingTime;
		public TextView roomAccount;
		public TextView breakfastOption;
		public TextView commissionRate;
		public TextView wlanOption;
		public View edit;
		public View delete;
	}
	
	/**
	 * 获得当前点击修改的项目位置
	 */
  public int getCurrentPosition(){
	  return  currentPosition;
  } 
	

}

/*
 * Feeds an expandable list of up to two sections. Group 0 lists hotel comments with good and bad
 * counts. Group 1 lists product statistics with sold and used counts and price, and exists only
 * when BMSUtils.isEbookingUser() is false at construction. An empty section still reports one
 * child, drawn as a placeholder layout. The setters swap a child list and trigger a refresh. Group
 * and child views are inflated anew on every call, and convertView is not reused.
 */
package com.velralio.merchant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.velralio.merchant.Log;
import com.velralio.merchant.R;
import com.velralio.merchant.model.HotelComment;
import com.velralio.merchant.model.StatisticProduct;
import com.velralio.merchant.utils.BMSUtils;

import java.util.ArrayList;

public class BMSIndexListAdapter extends BaseExpandableListAdapter {

	/**
	 * Holds string resource ids used as group titles, in display order.
	 */
	private ArrayList<Integer> group ;
	private ArrayList<HotelComment> child1 = new ArrayList<HotelComment>() ;
	private ArrayList<StatisticProduct> child2 = new ArrayList<StatisticProduct>() ;
	private ArrayList<Integer> groupIcon ;
	private Context context;

	public BMSIndexListAdapter(Context context) {
		this.context = context;
		group = new ArrayList<Integer>();
		group.add(R.string.bms_index_list_group1);
		// The user type is read once here, so the group count stays fixed for this adapter's life.
		if(!BMSUtils.isEbookingUser()){
			group.add(R.string.bms_index_list_group2);
		}
		
		groupIcon = new ArrayList<Integer>();
		groupIcon.add(R.drawable.bms_index_list_group1);
		if(!BMSUtils.isEbookingUser()){
			groupIcon.add(R.drawable.bms_index_list_group2);
		}
	}
	
	/**
	 * Replaces the product list for group 1 and redraws the list immediately.
	 */
	public void setChild2(ArrayList<StatisticProduct> child2) {
		this.child2 = child2;
		notifyDataSetChanged();
	}
	
	public void setChild1(ArrayList<HotelComment> child1) {
		this.child1 = child1;
		notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		return group.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The minimum is 1 so the placeholder row appears. For example, an empty child1 gives 1,
		// while four comments give 4. Any group other than 0 is counted from child2.
		int count = 1;
		
		if (groupPosition == 0) {
			if(child1.size() != 0 ){
				count = child1.size();
			}
		} else {
			if(child2.size() != 0 ){
				count = child2.size();
			}
		}
			
		return count;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return group.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns null for the placeholder row of an empty group.
		Object obj = null;
		if (groupPosition == 0) {
			if(child1.size() != 0 ){
				obj = child1.get(childPosition);
			}
		} else {
			if(child2.size() != 0 ){
				obj = child2.get(childPosition);
			}
		}
		return obj;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		Log.print("groupPosition-->"+groupPosition);
		GroupHolder holder;

		View view;
		
		// A position past the last group gets a blank View instead of an inflated header.
		if (groupPosition > group.size() - 1) {
			view = new View(context);
		}else{
			view = View.inflate(context, R.layout.bms_index_list_group_layout,
				null);
			holder = new GroupHolder();
			holder.text = (TextView) view.findViewById(R.id.text);
			// The stored value is a resource id, so setText resolves it to the localized title.
			holder.text.setText(group.get(groupPosition));
			
			//设置分割线是否显示
			if(groupPosition == 0){
	    		view.findViewById(R.id.index_list_group_header).setVisibility(View.GONE);
	    	}else{
	    		view.findViewById(R.id.index_list_group_header).setVisibility(View.VISIBLE);
	    	}
		}

		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		View view = null;

		// At most two groups exist, so group 1 is the only other case to test. An empty group
		// draws the placeholder layout, and no holder fields or child data are read.
		if (((groupPosition == 0) && (child1.size() == 0))
				|| ((groupPosition == 1) && (child2.size() == 0))){
			view = View.inflate(context, R.layout.bms_index_list_empty,
					null);
		} else {

			// The holder is never set as a tag; it only groups the lookups for this freshly
			// inflated view.
			ChildHolder holder = new ChildHolder();

			view  = View.inflate(context,
					R.layout.bms_index_list_child_layout, null);

			holder.title = (TextView) view.findViewById(R.id.title);
			holder.good = (TextView) view.findViewById(R.id.good);
			holder.bad = (TextView) view.findViewById(R.id.bad);
			holder.totalConsume = (TextView) view.findViewById(R.id.totalconsume);
			holder.consumed = (TextView) view.findViewById(R.id.consumed);
			holder.totalPrice = (TextView) view.findViewById(R.id.totalprice);
			holder.group1 = view.findViewById(R.id.group1);
			holder.group2 = view.findViewById(R.id.group2);
			
			//判断分割线显示
			if (groupPosition == 0) {
				holder.group1.setVisibility(View.VISIBLE);
				holder.group2.setVisibility(View.GONE);
				
				holder.title.setText(child1.get(childPosition).hotelName);
				holder.bad.setText(child1.get(childPosition).badComment);
				holder.good.setText(child1.get(childPosition).goodComment);

				// The last child of a group gets the long bottom line and the others the short
				// one. For example, with three comments, children 0 and 1 show short lines and
				// child 2 shows a long one.
				if (childPosition == child1.size() - 1) {
					view.findViewById(R.id.bottomline_long).setVisibility(View.VISIBLE);
		    		view.findViewById(R.id.bottomline_short).setVisibility(View.GONE);
				}else{
					view.findViewById(R.id.bottomline_short).setVisibility(View.VISIBLE);
		    		view.findViewById(R.id.bottomline_long).setVisibility(View.GONE);
				}
				
			} else {
				holder.group1.setVisibility(View.GONE);
				holder.group2.setVisibility(View.VISIBLE);
				
				holder.title.setText(child2.get(childPosition).prodName);
				// Sold, used and price values are inserted into formatted string resources, so
				// their text layout comes from the resources.
				holder.totalConsume.setText(context.getResources().getString(
					R.string.bms_index_list_group2_totalconsume,
					child2.get(childPosition).saleNum));
				holder.consumed.setText(context.getResources().getString(
					R.string.bms_index_list_group2_consumed,
					child2.get(childPosition).usedNum));
				holder.totalPrice.setText(context.getResources().getString(
					R.string.bms_price,
					child2.get(childPosition).salePrice));
				
				if (childPosition == child2.size() - 1) {
					view.findViewById(R.id.bottomline_long).setVisibility(View.VISIBLE);
		    		view.findViewById(R.id.bottomline_short).setVisibility(View.GONE);
				}else{
					view.findViewById(R.id.bottomline_short).setVisibility(View.VISIBLE);
		    		view.findViewById(R.id.bottomline_long).setVisibility(View.GONE);
				}
			}
		}
		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child, including the placeholder row, reports as selectable.
		return true;
	}

	private class GroupHolder {
		public TextView text;
	}

	private class ChildHolder {
		public TextView title;
		public TextView good;
		public TextView bad;
		public TextView totalConsume;
		public TextView consumed;
		public TextView totalPrice;
		
		public View group1;
		public View group2;
	}
}

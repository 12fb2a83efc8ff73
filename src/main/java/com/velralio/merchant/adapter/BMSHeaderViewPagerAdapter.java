/*
 * Splits a flat list of header grid items across the pages of a ViewPager, nine items per page.
 * Each page view comes from the supplied view list. When the pager instantiates a page, the view
 * is attached at full size, its slice of items is wrapped in a new BMSHeaderGridViewAdapter, and
 * that adapter and the shared click listener are set on the grid found by id. The page count
 * follows the view list, not the item count, so the caller must size the view list to the items.
 */
package com.velralio.merchant.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.velralio.merchant.R;
import com.velralio.merchant.model.IndexHeaderGridItem;
import com.velralio.merchant.funtion.image.model.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class BMSHeaderViewPagerAdapter extends PagerAdapter {

	public List<View> mListViews;
	private Context mContext;
	private NoScrollGridView mGridView;
	private ArrayList<IndexHeaderGridItem> mArrayList;
	private AdapterView.OnItemClickListener mListener;
	
	private ViewGroup mHeaderRadioButtonGroup;
	/**
	 * Items per page: page n covers item indices n*9 through n*9+8.
	 */
	private int indexPerpage = 9;

	private BMSHeaderGridViewAdapter mGridViewAdapter;

	public BMSHeaderViewPagerAdapter(Context mContext, List<View> mListViews,
			ArrayList<IndexHeaderGridItem> mArray, AdapterView.OnItemClickListener mListner) {
		this.mListViews = mListViews;
		this.mContext = mContext;
		this.mArrayList = mArray;
		this.mListener = mListner;
	}

	@Override
	public int getCount() {
		return mListViews.size();// 返回页卡的数量
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@SuppressLint("NewApi")
	@Override
	public Object instantiateItem(View arg0, int arg1) {// 这个方法用来实例化页卡
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT); 
		// Page views are given full-size params before being attached to the pager.
		mListViews.get(arg1).setLayoutParams(lp); 
		((ViewPager) arg0).addView(mListViews.get(arg1), 0);// 添加页卡
		
		ArrayList<IndexHeaderGridItem> mTempArray = new ArrayList<IndexHeaderGridItem>();
		// The upper bound is min(start+9, size). For example, with 20 items page 2 starts at 18
		// and stops at min(27, 20) = 20, so it gets items 18 and 19. A page with no items left
		// gets an empty list.
		for(int i = arg1 * indexPerpage ; i< ((arg1 * indexPerpage + indexPerpage) <= mArrayList.size() 
				? (arg1 * indexPerpage + indexPerpage) : mArrayList.size()) ; i++){
			mTempArray.add(mArrayList.get(i));
		}
		mGridView = (NoScrollGridView) arg0.findViewById(R.id.grid_view);
		// The adapter of whichever page was instantiated last is kept here. ViewPager also builds
		// neighbouring pages, so this need not be the visible page.
		mGridViewAdapter = new BMSHeaderGridViewAdapter(mContext, mTempArray, mGridView);
		mGridView.setAdapter(mGridViewAdapter);
		mGridView.setOnItemClickListener(mListener);
		
		// The page view itself is returned as the page key, which is why isViewFromObject can
		// compare by identity.
		return mListViews.get(arg1);
	}

	@Override
	public void destroyItem(View arg0, int arg1, Object arg2) {
		((ViewPager) arg0).removeView(mListViews.get(arg1));// 删除页卡
	}
	
	
	public BMSHeaderGridViewAdapter getGridViewAdapter() {
		return mGridViewAdapter;
	}

	public void setGridViewAdapter(BMSHeaderGridViewAdapter mGridViewAdapter) {
		this.mGridViewAdapter = mGridViewAdapter;
	}
}

/*
 * Fills a header grid with IndexHeaderGridItem cells, each showing a label and an image. Items
 * whose function id is -100000 are drawn as blank cells that still hold their grid position. Other
 * items get their label, image and enabled state from the item. In both cases the cell's layout
 * view carries the item as its tag, so code handling that view can read which item it shows.
 */
package com.velralio.merchant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velralio.merchant.R;
import com.velralio.merchant.model.IndexHeaderGridItem;

import java.util.ArrayList;

public class BMSHeaderGridViewAdapter extends BaseAdapter {
	ArrayList<IndexHeaderGridItem> mArrayList;
	Context mContext;
	/**
	 * The GridView passed by the caller, kept alongside the data.
	 */
	GridView mGridView;

	public BMSHeaderGridViewAdapter(Context context, ArrayList<IndexHeaderGridItem> gridItems, GridView parent) {
		this.mContext = context;
		this.mArrayList = gridItems;
		this.mGridView = parent;

	}

	@Override
	public int getCount() {
		return mArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return mArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public class ViewHolder {

		TextView mTextView;
		ImageView mMainImage;
		TextView mTipImage;
		View mLayoutView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder mViewHolder;
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.bms_index_header_grid_item_layout, null);
			mViewHolder.mTextView = (TextView) convertView.findViewById(R.id.text);
			mViewHolder.mMainImage = (ImageView) convertView.findViewById(R.id.image);
			mViewHolder.mTipImage = (TextView) convertView.findViewById(R.id.tip_icon);
			mViewHolder.mLayoutView = (View) convertView.findViewById(R.id.ll);
			convertView.setTag(mViewHolder);

		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}


		// Text and image become INVISIBLE rather than GONE, so the cell keeps its size and the
		// grid layout does not shift.
		if (mArrayList.get(position).getFunctionId() == -100000) {
			mViewHolder.mTextView.setText("InValidate");
			mViewHolder.mMainImage.setImageResource(R.drawable.icon_1);
			mViewHolder.mTextView.setVisibility(View.INVISIBLE);
			mViewHolder.mMainImage.setVisibility(View.INVISIBLE);
			mViewHolder.mLayoutView.setTag(mArrayList.get(position));
		} else {
			mViewHolder.mTextView.setText(mArrayList.get(position).getFunctionTextId());
			mViewHolder.mMainImage.setImageResource(mArrayList.get(position).getFunctionImageId());
			// Only the image's enabled state follows the item; the text and the cell are left as
			// they are.
			mViewHolder.mMainImage.setEnabled(mArrayList.get(position).isEnabled());
			mViewHolder.mLayoutView.setTag(mArrayList.get(position));
		}
		return convertView;
	}
}

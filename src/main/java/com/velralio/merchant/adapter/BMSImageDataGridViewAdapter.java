/*
 * Binds image records to grid cells. A record with a null image id gets a separate "first item"
 * cell instead of a normal image cell. Normal cells show the image type name and load the picture
 * from its URL through the shared static DefaultBitmapUtils, set up with loading and failure
 * placeholders and paused while this grid scrolls or flings. A cover flag overlay is shown on any
 * record marked as cover, whichever kind of cell it uses.
 */
package com.velralio.merchant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velralio.baseframe.xutils.util.DefaultBitmapUtils;
import com.velralio.merchant.R;
import com.velralio.merchant.model.ImageBriefInfo;

import java.util.ArrayList;

public class BMSImageDataGridViewAdapter extends BaseAdapter {

	private Context mContext ;
	public ArrayList<ImageBriefInfo> mArray ;
	private GridView mGridView ;

	public BMSImageDataGridViewAdapter(Context mContext, ArrayList<ImageBriefInfo> mArray, GridView mGridView){
		this.mContext = mContext;
		this.mArray = mArray;
		this.mGridView = mGridView;
	}
	
	@Override
	public int getCount() {
		return mArray.size();
	}

	@Override
	public Object getItem(int position) {
		return mArray.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder mViewHolder = null;
		
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.bms_image_data_item, null);
			mViewHolder.mNormalItem = convertView.findViewById(R.id.normal_item);
			mViewHolder.mFirstitem = convertView.findViewById(R.id.first_item);
			mViewHolder.mImage = (ImageView)convertView.findViewById(R.id.image);
			mViewHolder.mImageType = (TextView)convertView.findViewById(R.id.image_type);
			mViewHolder.mCoverImage = (ImageView)convertView.findViewById(R.id.coverFlag);
			convertView.setTag(mViewHolder);
		}else{
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		// The flag is reset first because cells are recycled; otherwise a cell that once showed a
		// cover would keep the flag for a non-cover item.
		mViewHolder.mCoverImage.setVisibility(View.GONE);
		// A null id swaps the visible sub-layout and skips image loading entirely.
		if(mArray.get(position).getImageId() == null ){
			mViewHolder.mNormalItem.setVisibility(View.GONE);
			mViewHolder.mFirstitem.setVisibility(View.VISIBLE);
		}else{
			mViewHolder.mNormalItem.setVisibility(View.VISIBLE);
			mViewHolder.mFirstitem.setVisibility(View.GONE);
			
			mViewHolder.mImageType.setText(mArray.get(position).getImageTypeNameCN());
			// The static bitmap utility is set up again before each display, so it uses these
			// placeholders and this grid's scroll-pause setting when the image loads.
			DefaultBitmapUtils.initBitmapUtils(mContext);
			DefaultBitmapUtils.setDefaultLoadingImage(R.drawable.bms_image_loading);
			DefaultBitmapUtils.setDefaultLoadFailedImage(R.drawable.bms_image_load_failed);
			DefaultBitmapUtils.setListImageViewPauseOnScrollAndFling(mGridView);
			DefaultBitmapUtils.bitmapUtils.display(mViewHolder.mImage, mArray.get(position).getURL());
		}
		
		// Checked for both cell kinds, after the reset above, so only cover items end up with the
		// flag visible.
		if(mArray.get(position).isCover()){
			mViewHolder.mCoverImage.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}

	class ViewHolder {
		public View mNormalItem;
		public View mFirstitem;
		public ImageView mImage;
		public TextView mImageType;
		public ImageView mCoverImage;
		
	}
}
